/*
 * Drives the favourites list against the test server: paging as the list scrolls, the
 * mutual-favourites tab and edit mode, a page answered while a member's detail is on top, and the
 * removal of a member unfavourited in the detail. openFavorites logs in, opens the list and waits
 * for a full first page, which the test server caps at ten members.
 */
package com.dorlatia

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorlatia.ui.member.MemberAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class FavoriteListTest {
    private val MainActivity.list get() = view<RecyclerView>(R.id.rvMember)

    private fun MainActivity.row(position: Int) = list.findViewHolderForAdapterPosition(position)!!

    private fun MainActivity.rowName(position: Int) = row(position).itemView.findViewById<TextView>(R.id.tvName).text.toString()

    private fun openFavorites() = loggedIn().apply {
        click(R.id.btnFavorite)
        waitFor(R.id.nav_favorite_list)
        waitUntil { list.adapter!!.itemCount == 10 }
    }

    @Test
    fun pagesLoadAtTheBottomUntilAShortPage() {
        val main = openFavorites()
        assertEquals("My favourites", main.text(R.id.tvToolbarTitle))
        assertEquals("Members you have added to your favourites", main.text(R.id.tvDescription))
        assertEquals("Eve", main.rowName(0))
        // tvContent holds several words separated by spaces, and the second word is expected to be
        // the residence.
        assertEquals("Kaohsiung", main.row(0).itemView.findViewById<TextView>(R.id.tvContent).text.split(" ")[1])
        assertEquals("30 years old", main.row(0).itemView.findViewById<TextView>(R.id.tvAge).text)
        // Scrolling far past the end asks for the next page; the second page holds only two
        // members, so the count reaches 12, and that short page sets hasMore to false.
        main.list.scrollBy(0, 10_000)
        waitUntil { main.list.adapter!!.itemCount == 12 }
        val screen = main.screen as BaseFragment
        assertFalse(screen.hasMore)
        // After the short page, another scroll must not ask for a third page, so pageNumber stays
        // 2 and the count stays 12.
        main.list.scrollBy(0, 10_000)
        waitUntil { true }
        assertEquals(2, screen.pageNumber)
        assertEquals(12, main.list.adapter!!.itemCount)
    }

    @Test
    @Config(qualifiers = "h1000dp")
    fun mutualTabAndEditModeSwitchRows() {
        val main = openFavorites()
        main.click(R.id.vBothFav)
        waitUntil { true }
        assertEquals(listOf("Eve", "Ben", "Finn", "Jay"), (0 until main.list.adapter!!.itemCount).map { main.rowName(it) })
        main.click(R.id.btnEdit)
        waitUntil { true }
        assertEquals("Done", main.text(R.id.btnEdit))
        // In edit mode the rows are bound with the Cancel1ViewHolder type instead of the normal
        // row holder.
        assertTrue(main.row(0) is MemberAdapter.Cancel1ViewHolder)
    }

    @Test
    fun pageAnsweredWhileAMemberIsOpenShowsOnReturn() {
        // Held keeps the answer to /favorite/list back until release, so the first page arrives
        // only after member 5's detail is on top.
        val held = Held("/favorite/list")
        val main = loggedIn(answer = held)
        main.click(R.id.btnFavorite)
        main.waitFor(R.id.nav_favorite_list)
        val favorites = main.screen as BaseFragment
        main.openMember(5)
        held.release()
        // isLoading must clear while the list is hidden, which shows that the hidden favourites
        // screen took the late answer.
        waitUntil { !favorites.isLoading }
        main.onBackPressed()
        main.waitFor(R.id.nav_favorite_list)
        waitUntil { main.list.adapter!!.itemCount == 12 }
    }

    @Test
    fun memberUnfavouritedInDetailIsGoneOnReturn() {
        val main = openFavorites()
        main.row(0).itemView.performClick()
        main.waitFor(R.id.nav_member)
        waitUntil { main.text(R.id.tvNickname) == "Eve" }
        main.click(R.id.btnFav)
        // Eve starts as a favourite, so the tap removes her, and the favourited-by count drops
        // from 2 to 1 once the detail reloads.
        waitUntil { main.text(R.id.tvFavorite) == "1" }
        main.onBackPressed()
        main.waitFor(R.id.nav_favorite_list)
        // The count check comes first because rowName(0) throws while the list is empty; once Eve
        // is gone, Ben moves up to row 0.
        waitUntil { main.list.adapter!!.itemCount > 0 && main.rowName(0) == "Ben" }
    }
}
