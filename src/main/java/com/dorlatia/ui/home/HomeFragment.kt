/*
 * Home screen with two buttons that move on through the nav graph: one goes to the profile preview
 * without arguments, the other to the favourite list. The second passes a MenuData under menuData,
 * the key that FavoriteListFragmentArgs.fromBundle requires.
 */
package com.dorlatia.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.dorlatia.BaseFragment
import com.dorlatia.R
import com.dorlatia.utils.Constants
import com.dorlatia.utils.model.MenuData

class HomeFragment : BaseFragment() {

    override fun getToolBar(): Toolbar = requireView().findViewById(R.id.toolbar)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btnProfile).setOnClickListener {
            findNavController().navigate(R.id.action_nav_home_to_nav_preview_profile)
        }
        view.findViewById<Button>(R.id.btnFavorite).setOnClickListener {
            // Type.DEFAULT plus the favourite title and description; bundleOf can hold MenuData
            // because it is Serializable, and leaving it out would make fromBundle throw.
            val menu = MenuData(getString(R.string.my_favorite), getString(R.string.my_favorite_description), Constants.Type.DEFAULT)
            findNavController().navigate(R.id.action_nav_home_to_nav_favorite_list, bundleOf("menuData" to menu))
        }
    }
}
