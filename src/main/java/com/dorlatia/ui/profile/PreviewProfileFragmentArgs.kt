package com.dorlatia.ui.profile

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Written in Safe Args' form (its Gradle plugin isn't in this build).
 */
data class PreviewProfileFragmentArgs(val title: String? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PreviewProfileFragmentArgs {
            bundle.classLoader = PreviewProfileFragmentArgs::class.java.classLoader
            return PreviewProfileFragmentArgs(bundle.getString("title"))
        }
    }
}
