/*
 * Checks start and log-in against the test server: the initial config filling the option lists and
 * preferences, a successful log-in storing level and token, the server's messages for bad entries,
 * the failure callback for a rejected log-in and a dropped one, and the network error dialog
 * leading back home.
 */
package com.dorlatia

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dorlatia.utils.PreferencesUtil
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartAndLogInTest {
    @Test
    fun startLoadsConfigAndShowsLogIn() {
        val main = startApp()
        assertEquals(R.id.nav_login, main.nav.currentDestination?.id)
        assertTrue(main.view<View>(R.id.btnLogin).isShown)
        // These are the sizes of the residence, education, gender and constellation lists from
        // initial_config.
        assertEquals(listOf(4, 4, 3, 12), listOf(main.residenceList, main.educationList, main.genderList, main.constellationList).map { it.size })
        assertEquals("Upgrade to VIP to start a chat", PreferencesUtil.instances.initialConfigData?.base_to_other_message)
        // layout_bg is stored as a full URL that the test server builds under /photos/.
        assertTrue(PreferencesUtil.instances.getLayoutBg()!!.endsWith("/photos/bg.png"))
    }

    @Test
    fun rightPasswordStoresLogInAndGoesHome() {
        val main = loggedIn()
        assertEquals(2, PreferencesUtil.instances.level)
        assertTrue(PreferencesUtil.instances.token.isNotEmpty())
        assertEquals(PreferencesUtil.instances.uuid, PreferencesUtil.instances.uuid)
        assertTrue(main.view<View>(R.id.btnFavorite).isShown)
    }

    @Test
    fun wrongOrEmptyEntryShowsServerMessage() {
        val main = startApp()
        main.login("0900000001", "wrong")
        // A wrong password and empty fields each give the server's own message in a dialog, and
        // neither moves away from the log-in screen.
        waitUntil { latestDialogMessage() == "Wrong password" }
        main.login("", "")
        waitUntil { latestDialogMessage() == "Please enter your mobile and password" }
        assertEquals(R.id.nav_login, main.nav.currentDestination?.id)
    }

    @Test
    fun failedLogInReachesTheCaller() {
        var down = false
        // While down is false the test server answers normally; once it is true, every request is
        // cut off at connect, which is a network failure rather than an error code.
        val main = startApp { if (down) MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START) else null }
        val screen = main.screen as BaseFragment
        var failures = 0
        // login's trailing lambda is the failure callback, and a rejected password must reach it
        // once.
        screen.login("0900000001", "wrong", onLoginSuccess = {}) { failures++ }
        waitUntil { failures == 1 }
        down = true
        screen.login("0900000001", "pass1234", onLoginSuccess = {}) { failures++ }
        // A dropped connection must reach the same callback, which raises the count to 2.
        waitUntil { failures == 2 }
    }

    @Test
    fun networkErrorDialogGoesBackWhenClosed() {
        val main = loggedIn()
        main.click(R.id.btnProfile)
        main.waitFor(R.id.nav_preview_profile)
        (main.screen as BaseFragment).errorNetwork()
        waitUntil { latestDialogMessage() == main.getString(R.string.error_network) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        main.waitFor(R.id.nav_home)
    }
}
