package com.dorlatia.ui.member

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.dorlatia.R
import com.dorlatia.network.response.MemberDetailResponse

/**
 * Written in Safe Args' form (its Gradle plugin isn't in this build).
 */
object MemberFragmentDirections {
    fun actionNavMemberToNavChat(memberData: MemberDetailResponse.MemberDetailData, memberId: Int): NavDirections =
        object : NavDirections {
            override fun getActionId() = R.id.action_nav_member_to_nav_chat
            override fun getArguments() = bundleOf("memberData" to memberData, "memberId" to memberId)
        }
}
