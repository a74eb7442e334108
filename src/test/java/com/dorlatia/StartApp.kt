package com.dorlatia

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command (not a test): starts the API stand-in and MainActivity under
 * Robolectric, the app's host, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private fun shown(view: View): List<String> = when {
        !view.isShown -> listOf()
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString())
        else -> listOf()
    }

    @Test
    fun start() {
        val main = startApp()
        println("${main.getString(R.string.app_name)} started against ${Api.server.url("/")}; the first screen shows:")
        shown(main.screen.requireView()).forEach { println("  [$it]") }
    }
}
