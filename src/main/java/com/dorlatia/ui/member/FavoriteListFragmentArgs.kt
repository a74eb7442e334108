/*
 * Reads the favourite list screen's menuData argument back out of its bundle. fromBundle sets the
 * bundle's class loader so the Serializable MenuData can be resolved. It throws
 * IllegalArgumentException when the key is absent or holds another type.
 */
package com.dorlatia.ui.member

import android.os.Bundle
import androidx.navigation.NavArgs
import com.dorlatia.utils.model.MenuData

/**
 * Written in Safe Args' form (its Gradle plugin isn't in this build).
 */
data class FavoriteListFragmentArgs(val menuData: MenuData) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FavoriteListFragmentArgs {
            bundle.classLoader = FavoriteListFragmentArgs::class.java.classLoader
            val menuData = bundle.getSerializable("menuData") as? MenuData
                ?: throw IllegalArgumentException("Required argument \"menuData\" is missing or null")
            return FavoriteListFragmentArgs(menuData)
        }
    }
}
