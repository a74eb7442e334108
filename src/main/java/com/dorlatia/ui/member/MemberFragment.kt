/*
 * Displays one member's profile, fetched by the member id from the navigation arguments, and lets
 * the user favorite, block or open a chat with that member. memberDetail loads the profile and, on
 * a code-1000 answer with data, fills every view, rebuilds the photo pager and publishes the block
 * and favorite state as a fragment result. The favorite and block buttons send the inverted state
 * through editFavoriteBlock and pass memberDetail as the follow-up, so the screen and the
 * published result are refreshed from the server's answer rather than changed locally. The chat
 * button reads is_block, the user's stored level and memberData, which stay at their defaults
 * until a load succeeds.
 */
package com.dorlatia.ui.member

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.dorlatia.BaseFragment
import com.dorlatia.ProjectConstants
import com.dorlatia.R
import com.dorlatia.network.AppClientManager
import com.dorlatia.network.request.MemberRequest
import com.dorlatia.network.response.MemberDetailResponse
import com.dorlatia.ui.profile.PhotoItemClick
import com.dorlatia.ui.profile.PhotoPagerAdapter
import com.dorlatia.utils.Constants
import com.dorlatia.utils.LoadingDialog
import com.dorlatia.utils.PreferencesUtil
import com.dorlatia.utils.showDlgConfirm
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class MemberFragment : BaseFragment() {
    /**
     * Supplies memberId for every request and for the fragment result, an optional toolbar title
     * and isFromChat, which decides whether any listeners are set.
     */
    private val args: MemberFragmentArgs by navArgs()
    /**
     * Assigned only after a load that returns code 1000 with data, and replaced on every reload;
     * the chat button's VIP path and toChat read it only once it is assigned.
     */
    lateinit var memberData: MemberDetailResponse.MemberDetailData
    /**
     * Mirrors the last loaded favorite flag and stays false until a load succeeds, so a tap before
     * then sends edit(1, true).
     */
    var is_favorite = false
    /**
     * Mirrors the last loaded block flag; it also gates the chat button and goes into the fragment
     * result.
     */
    var is_block = false
    /**
     * Kept so the next photo reload can detach the mediator before replacing it.
     */
    private var photoTabsMediator: TabLayoutMediator? = null

    /**
     * requireView throws if the toolbar is asked for before onCreateView has returned a view or
     * after it is destroyed.
     */
    override fun getToolBar(): Toolbar {
        return requireView().findViewById(R.id.toolbar)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_member_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        args.title?.let { title ->
            requireView().findViewById<TextView>(R.id.tvToolbarTitle).setText(title)
        }
        // chat, favorite and block actions are hidden when opened from a chat
        if (args.isFromChat) {
            requireView().findViewById<Button>(R.id.btnChat).visibility = View.GONE
            requireView().findViewById<ImageButton>(R.id.btnFav).visibility = View.GONE
            requireView().findViewById<ImageButton>(R.id.btnBlock).visibility = View.GONE
        } else {
            // Listeners are set only on this path, so from a chat the buttons stay hidden and do
            // nothing.
            setListener()
        }
        // Runs on both paths, so the profile data is loaded even when the actions are hidden.
        memberDetail()

    }

    private fun memberDetail() {
        LoadingDialog.show(mContext)
        AppClientManager.instance.service.memberDetail(
            MemberRequest(args.memberId)
        ).enqueue(object : Callback<MemberDetailResponse> {
            override fun onResponse(
                call: Call<MemberDetailResponse>,
                response: Response<MemberDetailResponse>
            ) {
                Timber.e("memberDetail:${response.body()}")
                // The dialog is dismissed before the body is checked, so a null body, a code other
                // than 1000, or missing data leaves the screen as it was; so does an answer that
                // comes after the view is gone.
                LoadingDialog.cancel()
                if (view == null) return
                response.body()?.let { body ->
                    if (body.code == 1000) {
                        body.data?.let { data ->
                            memberData = data
                            //Favorite icon
                            is_favorite = data.is_favorite
                            if (is_favorite) {
                                requireView().findViewById<ImageView>(R.id.ivFav).visibility =
                                    View.VISIBLE
                                requireView().findViewById<ImageButton>(R.id.btnFav)
                                    .setImageResource(R.mipmap.a2_1_2favorite_big_dark)
                            } else {
                                requireView().findViewById<ImageView>(R.id.ivFav).visibility =
                                    View.GONE
                                requireView().findViewById<ImageButton>(R.id.btnFav)
                                    .setImageResource(R.mipmap.a2_1_2favorite_big_light)
                            }

                            is_block = data.is_block
                            if (is_block) {
                                requireView().findViewById<ImageView>(R.id.ivBlock).visibility =
                                    View.VISIBLE
                                requireView().findViewById<ImageButton>(R.id.btnBlock)
                                    .setImageResource(R.drawable.ic_block)
                            } else {
                                requireView().findViewById<ImageView>(R.id.ivBlock).visibility =
                                    View.GONE
                                requireView().findViewById<ImageButton>(R.id.btnBlock)
                                    .setImageResource(R.drawable.ic_unblock)
                            }

                            // Only three levels are matched and there is no else branch, so any
                            // other level leaves tvLevel as the layout or an earlier load set it.
                            when(data.level) {
                                Constants.Level.NEW -> {
                                    requireView().findViewById<TextView>(R.id.tvLevel).setText(R.string.level_new)
                                }
                                Constants.Level.VIP -> {
                                    requireView().findViewById<TextView>(R.id.tvLevel).setText(R.string.level_vip)
                                    requireView().findViewById<TextView>(R.id.tvLevel).setTextColor(Color.parseColor(ProjectConstants.VIP_TEXT))
                                }
                                // A service account shows no level text but the service group
                                // instead, and its block button is hidden because it is not
                                // blockable from here.
                                Constants.Level.SERVICE -> {
                                    requireView().findViewById<TextView>(R.id.tvLevel).setText("")
                                    requireView().findViewById<Group>(R.id.groupService).visibility = View.VISIBLE
                                    requireView().findViewById<ImageButton>(R.id.btnBlock).visibility = View.GONE
                                }
                            }
                            // The favorite and watch counts are shown as plain numbers with no
                            // formatting.
                            requireView().findViewById<TextView>(R.id.tvFavorite).setText(data.be_favorite.toString())
                            requireView().findViewById<TextView>(R.id.tvWatched).setText(data.be_watched.toString())
                            //Nickname
                            requireView().findViewById<TextView>(R.id.tvNickname).setText(data.nickname)
                            //residence, age, job
                            val residenceTitle = mActivity.residenceList.firstOrNull { it.residence_id == data.residence }?.title
                            val dot = getString(R.string.dot)
                            // Joins residence title, age and job with the R.string.dot separator,
                            // so age 28 appears between the other two parts with one separator on
                            // each side.
                            requireView().findViewById<TextView>(R.id.tvInfo).setText("$residenceTitle$dot${data.age}$dot${data.job}")
                            //gender
                            requireView().findViewById<EditText>(R.id.etGender).setText(mActivity.genderList.firstOrNull { it.gender_id == data.gender }?.title)
                            //residence
                            requireView().findViewById<EditText>(R.id.etResidence).setText(residenceTitle)
                            //education
                            requireView().findViewById<EditText>(R.id.etEducation).setText(mActivity.educationList.firstOrNull { it.education_id == data.education }?.title)
                            //constellation
                            requireView().findViewById<EditText>(R.id.etConstellation).setText(mActivity.constellationList.firstOrNull { it.constellation_id == data.constellation }?.title)
                            //height
                            requireView().findViewById<EditText>(R.id.etHeight).setText(data.height.toString())
                            //job
                            requireView().findViewById<EditText>(R.id.etJob).setText(data.job)
                            //introduction
                            requireView().findViewById<EditText>(R.id.etAboutMe).setText(data.introduction)
                            // Rebuilt on every successful load, including the reloads that follow
                            // a favorite or block toggle.
                            setupPhotoPagerData(data.photos)

                            // Sent after every successful load, so a listener for
                            // request_key_member receives this member's id with the block and
                            // favorite flags as the server last reported them.
                            setFragmentResult("request_key_member", bundleOf(
                                Constants.BundleKey.BLOCK_ID to args.memberId,
                                Constants.BundleKey.IS_BLOCK to is_block,
                                Constants.BundleKey.IS_FAV to is_favorite
                            ))
                        }
                    }
                }
            }

            // Only the dialog is dismissed on failure; the views and the flags keep their previous
            // values.
            override fun onFailure(call: Call<MemberDetailResponse>, t: Throwable) {
                LoadingDialog.cancel()
            }
        })
    }

    /**
     * Category 1 is used for favorite and 2 for block by the listeners below; memberDetail is
     * handed over as the follow-up that reloads the screen.
     */
    fun edit(category: Int, isIncluded: Boolean) {
        editFavoriteBlock(args.memberId, category, isIncluded) { memberDetail() }
    }

    private fun setupPhotoPagerData(photoList: List<String>) {
        // A new adapter is made per load; its item click handler is empty, so tapping a photo does
        // nothing.
        val adapter = PhotoPagerAdapter(photoList)
        adapter.setItemClickListener(object : PhotoItemClick {
            override fun onItemClick(position: Int) {
            }
        })
        requireView().findViewById<ViewPager2>(R.id.vpPhoto).adapter = adapter
        // The tab callback sets nothing, so the tabs act only as one indicator dot per photo page.
        // Each reload replaces the mediator, so the one before is detached first.
        photoTabsMediator?.detach()
        photoTabsMediator = TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tlDotsPhoto),
            requireView().findViewById<ViewPager2>(R.id.vpPhoto)
        ) { _, _ -> }.also {
            it.attach()
        }
    }

    private fun setListener() {
        // toggles the favorite state of the member
        requireView().findViewById<ImageButton>(R.id.btnFav).setOnClickListener {
            // Sends the opposite of the last loaded flag, so the new icon appears only once the
            // follow-up reload returns.
            edit(1, !is_favorite)
        }
        // toggles the block state of the member
        requireView().findViewById<ImageButton>(R.id.btnBlock).setOnClickListener {
            edit(2, !is_block)
        }
        requireView().findViewById<Button>(R.id.btnChat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A blocked member cannot be chatted with; the user sees the blocked_member
                // confirmation instead.
                if (is_block) {
                    showDlgConfirm(mContext, getString(R.string.blocked_member))
                } else {
                    // The user's own stored level is read on each tap, not the level of the member
                    // being viewed.
                    val level = PreferencesUtil.instances.level
                    // The service check runs before the numeric comparisons, so a service account
                    // is never stopped by them and goes straight to toChat.
                    if (level == Constants.Level.SERVICE) {
                        toChat()
                    } else {
                        // A user below VIP gets the configured base_to_other_message, which is
                        // null if no config has been stored.
                        if (level < Constants.Level.VIP) {
                            dialog(PreferencesUtil.instances.initialConfigData?.base_to_other_message)
                        } else {
                            // A VIP user is stopped only when the member is known to be below VIP;
                            // if the detail has not loaded, the tap falls through to toChat, which
                            // then returns without navigating.
                            if (this@MemberFragment::memberData.isInitialized && memberData.level < Constants.Level.VIP) {
                                dialog(PreferencesUtil.instances.initialConfigData?.vip_to_base_message)
                            } else {
                                toChat()
                            }
                        }
                    }
                }
            }

        })
    }

    private fun toChat() {
        // Nothing to chat with until the member's detail has loaded.
        if (!::memberData.isInitialized) return
        // Passes the loaded detail and its member_id to the chat destination, so the chat opens
        // for the member whose data was last loaded.
        findNavController().navigate(MemberFragmentDirections.actionNavMemberToNavChat(memberData, memberData.member_id))
    }


}
