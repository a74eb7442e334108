package com.dorlatia

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.dorlatia.apistub.ApiServer
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.time.Duration
import java.util.concurrent.CountDownLatch

/** The API stand-in on a free loopback port, with fresh seed state for each app start. */
object Api {
    val server: MockWebServer by lazy {
        MockWebServer().apply {
            start(InetAddress.getLoopbackAddress(), 0)
            System.setProperty("happybreeze.api_url", url("/").toString())
        }
    }
}

/** Runs the main looper a frame at a time until done() holds, while the API answers on its own threads. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}

/** The running app's controller, to recreate it as Android does after a process death. */
lateinit var app: ActivityController<MainActivity>

/** answer(path) may hold or replace the stand-in's answer; null lets the stand-in answer. */
fun startApp(answer: (String) -> MockResponse? = { null }): MainActivity {
    val api = ApiServer()
    Api.server.dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest) = answer(request.requestUrl!!.encodedPath()) ?: api.dispatch(request)
    }
    app = Robolectric.buildActivity(MainActivity::class.java)
    return app.setup().get().also { main ->
        waitUntil { main.residenceList.isNotEmpty() }
    }
}

val MainActivity.nav: NavController
    get() = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

val MainActivity.screen: Fragment
    get() = supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment!!

/** A view of the screen shown now. */
fun <T : View> MainActivity.view(id: Int): T = screen.requireView().findViewById(id)

fun MainActivity.text(id: Int): String = view<TextView>(id).text.toString()

fun MainActivity.click(id: Int) = view<View>(id).performClick()

/** Waits until the screen with this destination id has its view. */
fun MainActivity.waitFor(destination: Int) = waitUntil { nav.currentDestination?.id == destination && screen.view != null }

fun MainActivity.login(mobile: String, password: String) {
    view<EditText>(R.id.etMobile).setText(mobile)
    view<EditText>(R.id.etPassword).setText(password)
    click(R.id.btnLogin)
}

/** Logs in, waits for home and for the loading dialog to close. */
fun loggedIn(mobile: String = "0900000001", password: String = "pass1234", answer: (String) -> MockResponse? = { null }) = startApp(answer).apply {
    login(mobile, password)
    waitFor(R.id.nav_home)
}

/** An answer hook that keeps the answers to one path back until release. */
class Held(private val path: String) : (String) -> MockResponse? {
    private val gate = CountDownLatch(1)

    override fun invoke(requested: String): MockResponse? = null.also { if (requested == path) gate.await() }

    /** Lets the answer go and waits until the loading dialog shown last has closed. */
    fun release() {
        val loading = ShadowDialog.getLatestDialog()
        gate.countDown()
        waitUntil { !loading.isShowing }
    }
}

fun latestDialogMessage(): String? =
    (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

/** Opens a member's detail as the nav graph does and waits for it to load. */
fun MainActivity.openMember(memberId: Int, isFromChat: Boolean = false) {
    nav.navigate(R.id.nav_member, androidx.core.os.bundleOf("memberId" to memberId, "isFromChat" to isFromChat))
    waitFor(R.id.nav_member)
    waitUntil { text(R.id.tvNickname).isNotEmpty() }
}
