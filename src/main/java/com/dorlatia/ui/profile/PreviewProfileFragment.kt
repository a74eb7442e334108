/*
 * Fetches profile data with previewMyData, saves it through PreferencesUtil and fills this
 * screen's labels, read-only fields and photo pager from it. onViewCreated sets the optional
 * toolbar title, starts the request and routes the modify button to the modify-profile
 * destination. The Retrofit callback arrives later, so the fragment's view may be gone by then and
 * is checked before it is used. Ids in the response become titles by searching lists held on
 * mActivity. The photo list ends up in setupPhotoPagerData.
 */
package com.dorlatia.ui.profile

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.dorlatia.BaseFragment
import com.dorlatia.ProjectConstants
import com.dorlatia.R
import com.dorlatia.network.AppClientManager
import com.dorlatia.network.response.PreviewMydataResponse
import com.dorlatia.utils.Constants
import com.dorlatia.utils.LoadingDialog
import com.dorlatia.utils.PreferencesUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class PreviewProfileFragment : BaseFragment() {
    private val args: PreviewProfileFragmentArgs by navArgs()

    override fun getToolBar(): Toolbar {
        // Uses view!!, so calling this before the view is created or after it is destroyed throws.
        return view!!.findViewById(R.id.toolbar)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_preview_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null title keeps whatever title the layout inflates with.
        if (args.title != null) {
            view.findViewById<TextView>(R.id.tvToolbarTitle).text = args.title
        }

        previewMyData()
        view.findViewById<Button>(R.id.btnModify).setOnClickListener {
            findNavController().navigate(R.id.action_nav_preview_profile_to_nav_modify_profile)
        }
    }

    private fun previewMyData() {
        // Both callbacks cancel this dialog, so it closes on success, on an error code and on
        // failure alike.
        LoadingDialog.show(mContext)
        AppClientManager.instance.service.previewMyData().enqueue(object :
                Callback<PreviewMydataResponse> {
            override fun onResponse(
                    call: Call<PreviewMydataResponse>,
                    response: Response<PreviewMydataResponse>
            ) {
                Timber.e("previewMyData:" + response.body())
                // The dialog is cancelled before the body is examined, so a null body or any code
                // other than 1000 just closes it and changes nothing on screen.
                LoadingDialog.cancel()
                response.body()?.let {
                    if (it.code == 1000) {
                        it.data?.let {
                            // Saved before the view check, so the data is stored even when the
                            // screen has already gone; the level below is then read back from
                            // PreferencesUtil, not from the response.
                            PreferencesUtil.instances.setMyData(it)
                            // The user may have left the screen before the answer came.
                            if (view == null) return

                            // set level
                            when (PreferencesUtil.instances.level) {
                                // The when has no else branch, so a level matching none of these
                                // three leaves tvLevel as laid out.
                                Constants.Level.NEW -> {
                                    view!!.findViewById<TextView>(R.id.tvLevel)
                                            .setText(R.string.level_new)
                                }
                                Constants.Level.VIP -> {
                                    view!!.findViewById<TextView>(R.id.tvLevel)
                                            .setText(R.string.level_vip)
                                    view!!.findViewById<TextView>(R.id.tvLevel)
                                            .setTextColor(Color.parseColor(ProjectConstants.VIP_TEXT))
                                }
                                Constants.Level.SERVICE -> {
                                    // The service level gets an empty level label, and the service
                                    // group is shown instead.
                                    view!!.findViewById<TextView>(R.id.tvLevel).text = ""
                                    view!!.findViewById<Group>(R.id.groupService).visibility =
                                            View.VISIBLE
                                }
                            }

                            view!!.findViewById<TextView>(R.id.tvNickname).text = it.nickname
                            // Looks up the residence id in mActivity.residenceList; with no match
                            // the title is null and the template below prints the word null in its
                            // place.
                            val residence =
                                    mActivity.residenceList.find { r -> r.residence_id == it.residence }?.title
                            val dot = getString(R.string.dot)
                            view!!.findViewById<TextView>(R.id.tvInfo).text =
                                    "$residence$dot${it.age}$dot${it.job}"
                            // The counts go through a string template because setText with an Int
                            // would be taken as a string resource id.
                            view!!.findViewById<TextView>(R.id.tvFavorite).text = "${it.be_favorite}"
                            view!!.findViewById<TextView>(R.id.tvWatched).text = "${it.be_watched}"

                            view!!.findViewById<EditText>(R.id.etFirstName).setText(it.first)
                            view!!.findViewById<EditText>(R.id.etLastName).setText(it.last)
                            view!!.findViewById<EditText>(R.id.etGender)
                                    .setText(mActivity.genderList.find { g -> g.gender_id == it.gender }?.title)
                            view!!.findViewById<EditText>(R.id.etResidence).setText(residence)
                            view!!.findViewById<EditText>(R.id.etEducation).setText(mActivity.educationList.find { e -> e.education_id == it.education }?.title)
                            view!!.findViewById<EditText>(R.id.etConstellation)
                                    .setText(mActivity.constellationList.find { c -> c.constellation_id == it.constellation }?.title)
                            view!!.findViewById<EditText>(R.id.etHeight).setText(it.height.toString())
                            view!!.findViewById<EditText>(R.id.etJob).setText(it.job)
                            view!!.findViewById<EditText>(R.id.etAboutMe).setText(it.introduction)

                            setupPhotoPagerData(it.photos)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<PreviewMydataResponse>, t: Throwable) {
                LoadingDialog.cancel()
                // Without a view there is nothing to show the error on, so a late failure only
                // closes the dialog.
                if (view != null) errorNetwork()
            }
        })
    }

    private fun setupPhotoPagerData(photoList: List<String>) {
        // A new adapter is built on every successful response and replaces any earlier one on
        // vpPhoto.
        val adapter = PhotoPagerAdapter(photoList)
        adapter.setItemClickListener(object : PhotoItemClick {
        })
        view!!.findViewById<ViewPager2>(R.id.vpPhoto).adapter = adapter

        // attach links one dot tab to each pager page and needs the adapter set first, since
        // TabLayoutMediator rejects a ViewPager2 without one; the empty configure lambda leaves
        // the tabs without text.
        TabLayoutMediator(
                view!!.findViewById<TabLayout>(R.id.tlDotsPhoto),
                view!!.findViewById<ViewPager2>(R.id.vpPhoto)
        ) { tab, position -> }.attach()
    }
}
