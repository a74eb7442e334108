/*
 * Shows a paged grid of favorite members loaded through the myFavorite service call, with two tabs
 * (every loaded member, or only those whose favorite_also flag is set) and an edit mode. Each page
 * is appended to memberList, and refreshListType then rebuilds currentMemberList, the list the
 * adapter displays, from it by the chosen tab. Paging relies on shared state: isLoading, hasMore
 * and pageNumber gate and advance the requests. Scrolling to the bottom asks for the next page. A
 * "request_key_member" fragment result can drop an unfavorited member locally.
 */
package com.dorlatia.ui.member

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlatia.BaseFragment
import com.dorlatia.ProjectConstants
import com.dorlatia.R
import com.dorlatia.network.AppClientManager
import com.dorlatia.network.request.PageRequest
import com.dorlatia.network.response.FavoriteListResponse
import com.dorlatia.utils.Constants
import com.dorlatia.utils.model.MemberData
import kotlinx.android.synthetic.main.fragment_favorite_list.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class FavoriteListFragment : BaseFragment() {

    private val args: FavoriteListFragmentArgs by navArgs()
    /**
     * Every member fetched so far, across all pages; it is the source that currentMemberList is
     * rebuilt from on each refresh.
     */
    private val memberList = arrayListOf<MemberData>()
    /**
     * This exact instance is handed to MemberAdapter, so it is only ever cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private val currentMemberList: ArrayList<MemberData> = arrayListOf()
    private lateinit var memberAdapter: MemberAdapter
    private var isBothFav = false
    private var isEdit = false

    override fun getToolBar(): Toolbar? {
        return view?.findViewById(R.id.toolbar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_favorite_list, container, false)
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvToolbarTitle.text = args.menuData.title
        args.menuData.description?.let {
            if (it.isNotBlank()) {
                tvDescription.text = it
                tvDescription.visibility = View.VISIBLE
            }
        }

        // The adapter must exist before myFavorite and refreshListType run, because
        // refreshListType calls memberAdapter.setType on the lateinit field.
        setupMemberAdapter()
        setListener()
        myFavorite()
        refreshListType()

        // Only a result whose IS_FAV is false removes anything; the member id is read under the
        // BLOCK_ID key.
        setFragmentResultListener("request_key_member") { _, bundle ->
            Timber.e("setFragmentResultListener:$bundle")
            val memberId = bundle.getInt(Constants.BundleKey.BLOCK_ID)
            val isFav = bundle.getBoolean(Constants.BundleKey.IS_FAV)
            if (!isFav) removeUnFavMember(memberId)
        }
    }

    private fun removeUnFavMember(memberId: Int?) {
        memberId?.let { id ->
            memberList.remove(memberList.firstOrNull { it.member_id == id })
            refreshListType()
        }
    }

    private fun setListener() {
        btnEdit.setOnClickListener {
            // Toggling edit mode keeps the current tab.
            isEdit = !isEdit
            refreshListType()
        }

        vMyFav.setOnClickListener {
            // Tapping the tab that is already selected does nothing; switching tabs always leaves
            // edit mode.
            if (isBothFav) {
                isBothFav = false
                isEdit = false
                refreshListType()
            }
        }

        vBothFav.setOnClickListener {
            if (!isBothFav) {
                isBothFav = true
                isEdit = false
                refreshListType()
            }
        }
    }

    private fun setupMemberAdapter() {
        Timber.e("type:${args.menuData.type}")
        memberAdapter = MemberAdapter(currentMemberList, args.menuData.type)
        memberAdapter.onItemClick = { member ->
            findNavController().navigate(
                FavoriteListFragmentDirections.actionFavoriteListFragmentToMemberFragment(
                    member.member_id
                )
            )
        }

        // TYPE2 lays members out in 2 columns; DEFAULT and any other type use 1.
        val count = when (args.menuData.type) {
            Constants.Type.DEFAULT -> {
                1
            }

            Constants.Type.TYPE2 -> {
                2
            }

            else -> 1
        }

        rvMember?.layoutManager = GridLayoutManager(mContext, count)
        rvMember?.adapter = memberAdapter

        rvMember?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                Timber.e("x:$dx, y:$dy, $hasMore")

                // canScrollVertically(1) is false once the list is at its bottom, so this fires on
                // every scroll event there; the isLoading check in myFavorite stops duplicate
                // requests.
                if (!recyclerView.canScrollVertically(1) && hasMore) {
                    Timber.e("onScrolled:T")
                    myFavorite()
                }
            }
        })
    }

    private fun myFavorite() {
        // Only one request runs at a time, and none run after hasMore turns false, whether through
        // a short page or a failure.
        if (!isLoading && hasMore) {
            isLoading = true
            pbFav.visibility = View.VISIBLE
            // The request always asks for the current pageNumber, which advances only after a full
            // page arrives.
            AppClientManager.getInstance().service.myFavorite(PageRequest(pageNumber)).enqueue(object : Callback<FavoriteListResponse> {
                override fun onResponse(call: Call<FavoriteListResponse>, response: Response<FavoriteListResponse>) {
                    response.body()?.let { result ->
                        when (result.code) {
                            // Only code 1000 with a member list counts as success; any other code,
                            // a missing body or a missing list goes to loadingFailure.
                            1000 -> {
                                result.data?.member_list?.let { list ->
                                    Timber.e("page:$pageNumber, $hasMore, list:${list.size}, $list")

                                    // A full page of 10 means further pages may follow
                                    if (list.size == 10) {
                                        // Pages of 10, 10 and 4 advance pageNumber twice and then
                                        // stop paging. If the last page holds exactly 10, one more
                                        // request is needed to find out that no more follow.
                                        pageNumber += 1
                                    } else {
                                        hasMore = false
                                    }

                                    for (member in list) {
                                        // Residence and education ids are looked up in mActivity's
                                        // lists by id, falling back to an empty string when no
                                        // entry matches.
                                        member.residenceStr =
                                            mActivity.residenceList.firstOrNull { it.residence_id == member.residence }?.title ?: ""
                                        member.educationStr =
                                            mActivity.educationList.firstOrNull { it.education_id == member.education }?.title ?: ""
                                        // For example, age 25 becomes "25" followed by the
                                        // years_old string.
                                        member.ageStr = member.age.toString() + mContext.getString(R.string.years_old)
                                    }

                                    // Pages are appended, never replaced, so the tab filter always
                                    // runs over everything loaded.
                                    memberList.addAll(list)

                                    refreshListType()
                                    cancelLoadingBar()
                                } ?: run {
                                    loadingFailure()
                                }
                            }

                            else -> {
                                loadingFailure()
                            }
                        }
                    } ?: run {
                        loadingFailure()
                    }
                }

                override fun onFailure(call: Call<FavoriteListResponse>, t: Throwable) {
                    loadingFailure()
                }
            })
        }
    }

    @SuppressLint("RestrictedApi", "NotifyDataSetChanged")
    private fun refreshListType() {
        // A page that comes while the view is gone is shown when the view is created again.
        if (view == null) return
        // Edit mode swaps the adapter to CANCEL2 for TYPE2 menus and to CANCEL1 otherwise; leaving
        // it restores the menu's own type.
        if (isEdit) {
            btnEdit.text = getString(R.string.btn_done)
            memberAdapter.setType(
                if (args.menuData.type == Constants.Type.TYPE2) {
                    Constants.Type.CANCEL2
                } else {
                    Constants.Type.CANCEL1
                }
            )
        } else {
            btnEdit.text = getString(R.string.btn_edit)
            memberAdapter.setType(args.menuData.type)
        }


        if (isBothFav) {
            vBothFav.setBackgroundResource(R.drawable.ripple_tab_selected)
            tvBothFav.setTextColor(Color.parseColor(ProjectConstants.FAV_TAB_SELECTED))
            vMyFav.setBackgroundResource(R.drawable.ripple_tab_unselected)
            tvMyFav.setTextColor(Color.parseColor(ProjectConstants.FAV_TAB_UNSELECTED))
            currentMemberList.clear()
            // With 5 loaded members of which 2 have favorite_also set, this tab shows those 2.
            currentMemberList.addAll(memberList.filter { it.favorite_also })
        } else {
            vMyFav.setBackgroundResource(R.drawable.ripple_tab_selected)
            tvMyFav.setTextColor(Color.parseColor(ProjectConstants.FAV_TAB_SELECTED))
            vBothFav.setBackgroundResource(R.drawable.ripple_tab_unselected)
            tvBothFav.setTextColor(Color.parseColor(ProjectConstants.FAV_TAB_UNSELECTED))
            currentMemberList.clear()
            currentMemberList.addAll(memberList)
        }
        // The whole backing list was rebuilt, so the entire adapter is refreshed rather than
        // single items.
        memberAdapter.notifyDataSetChanged()
    }

    private fun loadingFailure() {
        // Clearing hasMore means a failed page is not retried by scrolling.
        hasMore = false
        cancelLoadingBar()
    }

    private fun cancelLoadingBar() {
        isLoading = false
        // The ?. skips the progress bar when there is no view.
        pbFav?.visibility = View.GONE
    }
}
