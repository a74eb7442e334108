/*
 * Binds a list of MemberData into a RecyclerView, choosing one of three row layouts from a single
 * adapter-wide type value rather than from each item. onCreateViewHolder maps that type to a
 * holder class, and onBindViewHolder fills the holder by casting to the matching class, so the
 * type used when views were created must match the one used when binding. View2Holder extends
 * View1Holder, so the TYPE2 and CANCEL2 paths share the photo, text and level-badge binding. Taps
 * are reported through the onItemClick callback with the row's MemberData, and nothing happens
 * while the callback is null.
 */
package com.dorlatia.ui.member

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorlatia.R
import com.dorlatia.utils.Constants
import com.dorlatia.utils.model.MemberData
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView

import timber.log.Timber

/**
 * mData is read by position on each bind and never changed here; type starts at DEFAULT, which
 * falls through to the View1Holder layout.
 */
class MemberAdapter(
    private val mData: List<MemberData>,
    private var type: Int = Constants.Type.DEFAULT
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by the host; the same callback fires whether the tap lands on the whole row, the close
     * icon or the edit button, depending on type.
     */
    var onItemClick: ((MemberData) -> Unit)? = null

    /**
     * TYPE2 and CANCEL2 share one layout because both need ivClose; CANCEL1 uses the edit layout;
     * any other value, including DEFAULT, gets the plain layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Constants.Type.TYPE2, Constants.Type.CANCEL2 -> {
                View2Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_member_type2, parent, false)
                )
            }
            Constants.Type.CANCEL1 -> {
                Cancel1ViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_member_type_edit, parent, false)
                )
            }
            else -> {
                View1Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_member_type1, parent, false)
                )
            }
        }
    }

    /**
     * Only stores the value and triggers no refresh, so rows already bound keep their current
     * holders until the adapter is notified.
     */
    fun setType(mType: Int) {
        type = mType
    }

    // All items share the adapter-wide display type
    override fun getItemViewType(position: Int): Int {
        return type
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Branches on the adapter field type, not on the holder's class, so the casts below hold only
     * if the holders were created under the same type.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val data = mData[position]

        Timber.e("$position:${data.level}")
        // CANCEL1 rows have no photo or level badges, and only btnEdit reports the item; the row
        // itself gets no click listener.
        if (type == Constants.Type.CANCEL1) {
            viewHolder as Cancel1ViewHolder
            viewHolder.tvName.text = data.nickname
            viewHolder.tvAge.text = data.ageStr
            viewHolder.tvContent.text = "${data.educationStr} ${data.residenceStr} ${data.job}"
            if (type == Constants.Type.CANCEL1) {
                viewHolder.tvCancel.visibility = View.VISIBLE
            } else {
                viewHolder.ivDelete.visibility = View.VISIBLE
            }
            viewHolder.btnEdit.setOnClickListener {
                onItemClick?.invoke(data)
            }
        } else {
            viewHolder as View1Holder
            viewHolder.tvName.text = data.nickname
            viewHolder.tvAge.text = data.ageStr
            viewHolder.tvContent.text = "${data.educationStr} ${data.residenceStr} ${data.job}"
            // A null or blank image loads the empty-image drawable directly; otherwise that
            // drawable is shown while loading and on failure, so a recycled row does not keep an
            // earlier member's photo.
            if (data.image.isNullOrBlank()) {
                Glide.with(viewHolder.itemView.context)
                    .load(R.mipmap.a1_4_1empty_image)
                    .into(viewHolder.sivPhoto)
            } else {
                Glide.with(viewHolder.itemView.context)
                    .load(data.image)
                    .placeholder(R.mipmap.a1_4_1empty_image)
                    .error(R.mipmap.a1_4_1empty_image)
                    .into(viewHolder.sivPhoto)
            }

            // Cleared explicitly because holders are recycled; leaving it unset would show the
            // previous member's introduction.
            if (data.introduction != null) {
                viewHolder.tvIntroduction.text = data.introduction
            } else {
                viewHolder.tvIntroduction.text = ""
            }

            // One badge is visible for a known level and none otherwise; INVISIBLE rather than
            // GONE keeps the badge space reserved, so row layout does not shift between levels.
            when (data.level) {
                Constants.Level.SERVICE -> {
                    viewHolder.tvLevelService.visibility = View.VISIBLE
                    viewHolder.tvLevelVIP.visibility = View.INVISIBLE
                    viewHolder.tvLevelNew.visibility = View.INVISIBLE
                }
                Constants.Level.VIP -> {
                    viewHolder.tvLevelService.visibility = View.INVISIBLE
                    viewHolder.tvLevelVIP.visibility = View.VISIBLE
                    viewHolder.tvLevelNew.visibility = View.INVISIBLE
                }
                Constants.Level.NEW -> {
                    viewHolder.tvLevelService.visibility = View.INVISIBLE
                    viewHolder.tvLevelVIP.visibility = View.INVISIBLE
                    viewHolder.tvLevelNew.visibility = View.VISIBLE
                }
                else -> {
                    viewHolder.tvLevelService.visibility = View.INVISIBLE
                    viewHolder.tvLevelVIP.visibility = View.INVISIBLE
                    viewHolder.tvLevelNew.visibility = View.INVISIBLE
                }
            }

            // The click target depends on type: CANCEL2 reports only through ivClose, while TYPE2
            // and the default use the whole row.
            when (type) {
                Constants.Type.CANCEL2 -> {
                    viewHolder as View2Holder
                    viewHolder.ivClose.visibility = View.VISIBLE
                    viewHolder.ivClose.setOnClickListener {
                        onItemClick?.invoke(data)
                    }
                }
                Constants.Type.TYPE2 -> {
                    viewHolder as View2Holder
                    viewHolder.ivClose.visibility = View.GONE
                    viewHolder.itemView.setOnClickListener {
                        onItemClick?.invoke(data)
                    }
                }
                else -> {
                    viewHolder.itemView.setOnClickListener {
                        onItemClick?.invoke(data)
                    }
                }
            }
        }
    }

    /**
     * Open so View2Holder can add ivClose while reusing these lookups; each view is found once,
     * when the holder is created.
     */
    open inner class View1Holder(v: View) : RecyclerView.ViewHolder(v) {
        var sivPhoto: ShapeableImageView = v.findViewById(R.id.sivPhoto)
        var tvName: TextView = v.findViewById(R.id.tvName)
        var tvContent: TextView = v.findViewById(com.dorlatia.happybreeze.R.id.tvContent)
        var tvAge: TextView = v.findViewById(com.dorlatia.happybreeze.R.id.tvAge)
        var tvLevelNew: TextView = v.findViewById(com.dorlatia.happybreeze.R.id.tvLevelNew)
        var tvLevelVIP: TextView = v.findViewById(com.dorlatia.happybreeze.R.id.tvLevelVIP)
        var tvLevelService: TextView = v.findViewById(com.dorlatia.happybreeze.R.id.tvLevelService)
        var tvIntroduction: TextView = v.findViewById(R.id.tvIntroduction)
    }

    /**
     * Kept apart from View1Holder because the edit layout has no photo or level badges.
     */
    inner class Cancel1ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var tvName: TextView = v.findViewById(R.id.tvName)
        var tvContent: TextView = v.findViewById(com.dorlatia.happybreeze.R.id.tvContent)
        var tvAge: TextView = v.findViewById(com.dorlatia.happybreeze.R.id.tvAge)
        var tvCancel: TextView = v.findViewById(R.id.tvCancel)
        var ivDelete: ImageView = v.findViewById(R.id.ivDelete)
        var btnEdit: Button = v.findViewById(com.dorlatia.happybreeze.R.id.btnEdit)
    }

    /**
     * Serves both TYPE2 and CANCEL2; ivClose visibility is set on every bind.
     */
    inner class View2Holder(v: View) : View1Holder(v) {
        var ivClose: ImageView = v.findViewById(com.dorlatia.happybreeze.R.id.ivClose)
    }
}
