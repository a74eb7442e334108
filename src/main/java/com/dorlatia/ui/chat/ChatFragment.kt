/*
 * Shows one member's chat screen with that member's nickname as the toolbar title. onViewCreated
 * casts the memberData argument back to MemberDetailData. The cast throws when the argument is
 * missing, so every route here must supply it, as MemberFragmentDirections does.
 */
package com.dorlatia.ui.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dorlatia.BaseFragment
import com.dorlatia.R
import com.dorlatia.network.response.MemberDetailResponse

/**
 * The chat with one member; the conversation itself is not in this code.
 */
class ChatFragment : BaseFragment() {

    /**
     * requireView throws until onCreateView has returned a view, so this works only after that.
     */
    override fun getToolBar(): Toolbar = requireView().findViewById(R.id.toolbar)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val memberData = requireArguments().getSerializable("memberData") as MemberDetailResponse.MemberDetailData
        view.findViewById<TextView>(R.id.tvToolbarTitle).text = memberData.nickname
    }
}
