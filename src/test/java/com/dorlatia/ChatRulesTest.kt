/*
 * Checks what the chat button on a member's detail leads to for different pairs of logged-in user
 * and member: a dialog for a blocked member, a dialog with one of the upgrade messages from the
 * initial config, or the chat screen titled with the member's nickname. Each test goes through
 * chatFrom, which logs in with a seeded account, opens one member and taps chat.
 */
package com.dorlatia

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatRulesTest {
    private fun chatFrom(mobile: String, password: String, memberId: Int): MainActivity =
        loggedIn(mobile, password).apply {
            openMember(memberId)
            click(R.id.btnChat)
            // waitUntil { true } idles the main looper once, for about 20 ms, so the dialog or
            // navigation that the tap posts has run before the caller asserts.
            waitUntil { true }
        }

    private fun MainActivity.assertChatOpensWith(nickname: String) {
        waitFor(R.id.nav_chat)
        assertEquals(nickname, view<TextView>(R.id.tvToolbarTitle).text)
    }

    @Test
    fun blockedMemberGivesTheBlockedDialog() {
        chatFrom("0900000001", "pass1234", 9)
        assertEquals("You have blocked this member.", latestDialogMessage())
    }

    @Test
    fun serviceUserGoesToChat() {
        chatFrom("0900000003", "pass3333", 4).assertChatOpensWith("Dan")
    }

    @Test
    fun userBelowVipGetsBaseToOtherMessage() {
        chatFrom("0900000002", "pass2222", 5)
        assertEquals("Upgrade to VIP to start a chat", latestDialogMessage())
    }

    @Test
    fun vipUserWithMemberBelowVipGetsVipToBaseMessage() {
        chatFrom("0900000001", "pass1234", 2)
        assertEquals("This member can't chat until they upgrade", latestDialogMessage())
    }

    @Test
    fun vipUserWithVipMemberOpensChat() {
        chatFrom("0900000001", "pass1234", 8).assertChatOpensWith("Hugo")
    }
}
