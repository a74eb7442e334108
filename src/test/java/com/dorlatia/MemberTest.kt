/*
 * Checks a member's detail screen against the seeded data: the fields, level, favourite and viewer
 * counts and photo pager, the favourite and block toggles, a chat tap before the detail has
 * answered, a service member, and the reduced view opened from a chat. Each test logs in as the
 * default account and opens the member through openMember, which returns once the nickname is
 * filled.
 */
package com.dorlatia

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MemberTest {
    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both give false.
     */
    private fun MainActivity.visible(id: Int) = view<View>(id).visibility == View.VISIBLE

    @Test
    fun detailShowsFieldsTitlesCountsAndPhotos() {
        val main = loggedIn()
        main.openMember(5)
        assertEquals("Eve", main.text(R.id.tvNickname))
        assertEquals("VIP", main.text(R.id.tvLevel))
        assertEquals("Kaohsiung · 30 · Doctor", main.text(R.id.tvInfo))
        // These are the favourited-by and viewed-by counts; the test server counts viewers other
        // than the member, and opening this detail adds the logged-in user as a viewer.
        assertEquals(listOf("2", "3"), listOf(main.text(R.id.tvFavorite), main.text(R.id.tvWatched)))
        assertEquals(listOf("Female", "Kaohsiung", "PhD", "Leo", "168", "Doctor", "Night shifts"),
            listOf(R.id.etGender, R.id.etResidence, R.id.etEducation, R.id.etConstellation, R.id.etHeight, R.id.etJob, R.id.etAboutMe).map { main.text(it) })
        assertEquals(3, main.view<ViewPager2>(R.id.vpPhoto).adapter!!.itemCount)
        // One dot tab per photo, which matches the pager's three pages.
        assertEquals(3, main.view<TabLayout>(R.id.tlDotsPhoto).tabCount)
        assertTrue(main.visible(R.id.ivFav))
        assertTrue(!main.visible(R.id.ivBlock) && !main.visible(R.id.tvService))
    }

    @Test
    fun favouriteAndBlockTogglesReloadTheMember() {
        val main = loggedIn()
        main.openMember(5)
        main.click(R.id.btnFav)
        // Member 5 is already a favourite, so the tap removes her: ivFav hides and her
        // favourited-by count goes from 2 to 1 after the reload.
        waitUntil { !main.visible(R.id.ivFav) }
        assertEquals("1", main.text(R.id.tvFavorite))
        // The shadow reports which resource id the button's drawable was created from, so the test
        // can check that the light, unfavourited star is shown.
        val light = org.robolectric.Shadows.shadowOf(main.view<ImageView>(R.id.btnFav).drawable)
        assertEquals(R.mipmap.a2_1_2favorite_big_light, light.createdFromResId)
        main.onBackPressed()
        main.waitFor(R.id.nav_home)
        main.click(R.id.btnFavorite)
        main.waitFor(R.id.nav_favorite_list)
        val favorites = main.view<RecyclerView>(R.id.rvMember)
        // The list still shows ten rows because page one takes the first ten of the remaining
        // eleven favourites, with Ben now first.
        waitUntil { favorites.adapter!!.itemCount == 10 }
        assertEquals("Ben", favorites.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvName).text)
        main.openMember(5)
        main.click(R.id.btnBlock)
        // Blocking is checked both on screen through ivBlock and in the activity's blockList; the
        // second tap must undo both.
        waitUntil { main.visible(R.id.ivBlock) && main.blockList.any { it.member_id == 5 } }
        main.click(R.id.btnBlock)
        waitUntil { !main.visible(R.id.ivBlock) && main.blockList.none { it.member_id == 5 } }
    }

    @Test
    fun chatTapOrLeavingBeforeTheDetailAnswers() {
        // The detail's answer is held, so the screen has no data yet when chat is tapped, and the
        // tap must leave navigation on the detail.
        val held = Held("/member/detail")
        val main = loggedIn(answer = held)
        main.nav.navigate(R.id.nav_member, bundleOf("memberId" to 5))
        main.waitFor(R.id.nav_member)
        main.click(R.id.btnChat)
        assertEquals(R.id.nav_member, main.nav.currentDestination?.id)
        // The answer is released only after the detail is gone; release then waits for the loading
        // dialog shown last to close.
        main.onBackPressed()
        main.waitFor(R.id.nav_home)
        held.release()
    }

    @Test
    fun serviceMemberShowsServiceGroupAndNoBlock() {
        val main = loggedIn()
        main.openMember(3)
        // A service member has an empty level and shows the service label in place of the block
        // button.
        assertEquals("", main.text(R.id.tvLevel))
        assertTrue(main.visible(R.id.tvService) && !main.visible(R.id.btnBlock))
    }

    @Test
    fun openedFromChatHidesChatFavouriteAndBlock() {
        val main = loggedIn()
        // isFromChat travels in the navigation arguments, and with it set the chat, favourite and
        // block buttons must all be hidden.
        main.openMember(8, isFromChat = true)
        assertEquals("Hugo", main.text(R.id.tvNickname))
        assertTrue(listOf(R.id.btnChat, R.id.btnFav, R.id.btnBlock).none { main.visible(it) })
    }
}
