/*
 * Login screen without a toolbar. Its button hands the typed mobile and password to login, with a
 * callback that moves to home on success.
 */
package com.dorlatia.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import com.dorlatia.BaseFragment
import com.dorlatia.R

/**
 * The start screen: the server checks the mobile and password, and shows its message when they fail.
 */
class LoginFragment : BaseFragment() {

    /**
     * Returns null instead of calling requireView, so nothing here needs a toolbar id in
     * fragment_login.
     */
    override fun getToolBar(): Toolbar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both fields are read when the button is clicked, so the latest input is sent; empty
        // fields go as empty strings.
        view.findViewById<Button>(R.id.btnLogin).setOnClickListener {
            login(
                view.findViewById<EditText>(R.id.etMobile).text.toString(),
                view.findViewById<EditText>(R.id.etPassword).text.toString(),
                onLoginSuccess = { findNavController().navigate(R.id.action_nav_login_to_nav_home) }
            )
        }
    }
}
