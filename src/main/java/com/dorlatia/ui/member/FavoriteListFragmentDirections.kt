package com.dorlatia.ui.member

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.dorlatia.R

/**
 * Written in Safe Args' form (its Gradle plugin isn't in this build).
 */
object FavoriteListFragmentDirections {
    fun actionFavoriteListFragmentToMemberFragment(memberId: Int): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.action_favoriteListFragment_to_memberFragment
        override fun getArguments() = bundleOf("memberId" to memberId)
    }
}
