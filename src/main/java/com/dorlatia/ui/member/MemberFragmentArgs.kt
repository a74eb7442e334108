/*
 * Reads the member screen's arguments from a bundle: memberId is required, while title and
 * isFromChat fall back to null and false. fromBundle checks for the key itself, because getInt
 * returns 0 for a missing key, which would pass as a real id.
 */
package com.dorlatia.ui.member

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Written in Safe Args' form (its Gradle plugin isn't in this build).
 */
data class MemberFragmentArgs(
    val memberId: Int,
    val title: String? = null,
    val isFromChat: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MemberFragmentArgs {
            bundle.classLoader = MemberFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("memberId")) {
                throw IllegalArgumentException("Required argument \"memberId\" is missing and does not have an android:defaultValue")
            }
            return MemberFragmentArgs(bundle.getInt("memberId"), bundle.getString("title"), bundle.getBoolean("isFromChat", false))
        }
    }
}
