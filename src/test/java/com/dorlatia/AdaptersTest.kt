/*
 * Robolectric tests that bind each list adapter into a laid-out RecyclerView and check what its
 * rows show and report; one test covers the emoji text helper. bind, row, text and resIdOf build
 * the list, fetch a holder by position, and read back a view or a drawable's resource id. Each
 * test makes its own data.
 */
package com.dorlatia

import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.dorlatia.network.response.ActivitiesResponse
import com.dorlatia.network.response.InitialConfigResponse
import com.dorlatia.ui.activities.ActivitiesAdapter
import com.dorlatia.ui.chat.adapter.ChatListAdapter
import com.dorlatia.ui.member.MemberAdapter
import com.dorlatia.ui.search.SearchLabelAdapter
import com.dorlatia.utils.Constants
import com.dorlatia.utils.model.ChatData
import com.dorlatia.utils.model.MemberData
import com.dorlatia.utils.setMessage
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private fun bind(adapter: RecyclerView.Adapter<*>) = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
        // A fixed 1080 by 9000 size makes LinearLayoutManager lay out, and so bind, every row of
        // these short lists; rows outside the height would have no holder.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 9000)
    }

    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!

    private fun RecyclerView.text(position: Int, id: Int) = row(position).itemView.findViewById<TextView>(id)

    /**
     * Robolectric's shadow records the resource a drawable came from, so drawables are compared by
     * id.
     */
    private fun resIdOf(drawable: android.graphics.drawable.Drawable) = shadowOf(drawable).createdFromResId

    @Test
    fun chatTimeReadsByAgeAndBadgesFollowTheRow() {
        val now = System.currentTimeMillis()
        // One hour, two days and ten days back, meant to select the HH:mm, weekday and MM/dd
        // formats checked below.
        val dates = listOf(Date(now - 3_600_000), Date(now - 2 * 86_400_000L), Date(now - 10 * 86_400_000L))
        // Row i has i unread messages, so row 0 has none and row 1 has one; only row 1 has level
        // SERVICE.
        val chats = dates.mapIndexed { i, date -> ChatData("n$i", "hi", 0, Timestamp(date), new = i, level = if (i == 1) Constants.Level.SERVICE else null) }
        // Row 3 is type 1, a sticker, and row 4 is type 2, an emoji.
        val list = bind(ChatListAdapter(chats + ChatData("sticker", "x", 1) + ChatData("emoji", " yes", 2)))
        assertEquals(listOf("HH:mm", "E", "MM/dd").mapIndexed { i, f -> SimpleDateFormat(f, Locale.ENGLISH).format(dates[i]) },
            (0..2).map { list.text(it, R.id.tvTime).text.toString() })
        // The unread badge is gone at 0 and visible at 1.
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { list.text(it, R.id.tvUnread).visibility })
        // A null level hides the service badge.
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { list.text(it, R.id.tvLevelService).visibility })
        // A sticker row shows a fixed label, not its msg x.
        assertEquals("[Sticker]", list.text(3, R.id.tvContent).text.toString())
        // An emoji row shows the [heart] code before its msg, giving [heart] yes.
        assertEquals("[heart] yes", list.text(4, R.id.tvContent).text.toString())
        // In EDIT mode, each row's btnEdit reports its own item through onItemDelete.
        val edit = ChatListAdapter(chats, Constants.Type.EDIT)
        var deleted: ChatData? = null
        edit.onItemDelete = { deleted = it }
        bind(edit).row(1).itemView.findViewById<View>(R.id.btnEdit).performClick()
        assertEquals(chats[1], deleted)
    }

    @Test
    fun setMessageShowsEachEmojiCodeAsItsImage() {
        val tv = TextView(context)
        // Example: smile, heart, smile in text order yields three spans.
        tv.setMessage("a[smile]b[heart][smile]")
        // Sorted by start because setMessage adds every smile span before any heart span.
        val spans = (tv.text as Spanned).let { text -> text.getSpans(0, text.length, ImageSpan::class.java).sortedBy { text.getSpanStart(it) } }
        assertEquals(listOf(R.mipmap.emoji_smile, R.mipmap.emoji_heart, R.mipmap.emoji_smile), spans.map { resIdOf(it.drawable) })
        // Brackets around an unknown word are not a code, so no span is added.
        tv.setMessage("plain [x] text")
        assertEquals("plain [x] text", tv.text.toString())
        assertEquals(0, (tv.text as Spanned).getSpans(0, tv.text.length, ImageSpan::class.java).size)
        tv.setMessage(null)
        assertEquals("", tv.text.toString())
    }

    @Test
    fun searchLabelMarksSelectedIdsAndClicksGiveTheId() {
        // Ids 3 and 1 are listed out of order, so ids and positions differ.
        val adapter = SearchLabelAdapter(listOf(InitialConfigResponse.EducationData(3, "Master"), InitialConfigResponse.EducationData(1, "College")), Constants.Filter.education)
        adapter.setSelectedList(intArrayOf(1))
        var clicked = -1
        adapter.onItemClick = { clicked = it }
        val list = bind(adapter)
        assertEquals("Master", list.text(0, R.id.tvContent).text)
        // Row 0 (id 3) keeps the unselected background, and row 1 (id 1) gets the selected one.
        assertEquals(listOf(R.drawable.search_item_unselected, R.drawable.search_item_selected), (0..1).map { resIdOf(list.text(it, R.id.tvContent).background) })
        list.row(0).itemView.performClick()
        // Clicking row 0 gives its id 3, not its position 0.
        assertEquals(3, clicked)
    }

    @Test
    fun memberRowsFollowTheTypeAndLevel() {
        val members = listOf(MemberData(1, "Vip", level = Constants.Level.VIP), MemberData(2, "Basic", level = 0))
        fun rowsOf(type: Int) = bind(MemberAdapter(members, type))
        val plain = rowsOf(Constants.Type.DEFAULT).row(0) as MemberAdapter.View1Holder
        assertTrue(plain !is MemberAdapter.View2Holder)
        // A VIP row shows only the VIP badge; INVISIBLE keeps the other badges' space in the
        // layout.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE), listOf(plain.tvLevelVIP, plain.tvLevelNew, plain.tvLevelService).map { it.visibility })
        // Row 0 has no image url, yet sivPhoto must end up with a drawable.
        waitUntil { plain.sivPhoto.drawable != null }
        assertEquals(View.GONE, (rowsOf(Constants.Type.TYPE2).row(1) as MemberAdapter.View2Holder).ivClose.visibility)
        val cancel2 = MemberAdapter(members, Constants.Type.CANCEL2)
        var clicked: MemberData? = null
        cancel2.onItemClick = { clicked = it }
        (bind(cancel2).row(1) as MemberAdapter.View2Holder).ivClose.apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        assertEquals(members[1], clicked)
        // CANCEL1 uses a third holder type with a visible cancel label.
        val cancel1 = rowsOf(Constants.Type.CANCEL1).row(0) as MemberAdapter.Cancel1ViewHolder
        assertEquals(View.VISIBLE, cancel1.tvCancel.visibility)
    }

    @Test
    fun activityRowsUseTheirTypesLayout() {
        val items = listOf(ActivitiesResponse.ActivitiesListData("Walk", "05/01", null, "By the river"))
        fun rowOf(type: Int) = bind(ActivitiesAdapter(items, type)).row(0) as ActivitiesAdapter.ViewHolder
        // TYPE4 and TYPE3 rows use ViewHolder2, which shows short_description.
        assertEquals("By the river", (rowOf(Constants.Type.TYPE4) as ActivitiesAdapter.ViewHolder2).tvContent.text)
        assertTrue(rowOf(Constants.Type.TYPE3) is ActivitiesAdapter.ViewHolder2)
        assertTrue(rowOf(Constants.Type.TYPE2) !is ActivitiesAdapter.ViewHolder2)
        // A width above 0 means a fixed size, since MATCH_PARENT is -1 and WRAP_CONTENT is -2:
        // DEFAULT rows don't have one, and TYPE2 rows do.
        assertEquals(listOf(false, true), listOf(Constants.Type.DEFAULT, Constants.Type.TYPE2).map { rowOf(it).ivPhoto.layoutParams.width > 0 })
    }
}
