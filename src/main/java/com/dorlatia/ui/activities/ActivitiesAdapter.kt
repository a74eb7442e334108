/*
 * Shows a fixed list of activity entries as rows whose layout is chosen once, by the type passed
 * to the constructor. getItemViewType hands that type to onCreateViewHolder, which inflates one of
 * four layouts and picks the plain or the content-bearing holder. onBindViewHolder then fills in
 * the title, time and image, adds the short description for the content layouts, and passes taps
 * to onItemClick.
 */
package com.dorlatia.ui.activities

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorlatia.R
import com.dorlatia.network.response.ActivitiesResponse
import com.dorlatia.utils.Constants
import com.bumptech.glide.Glide

class ActivitiesAdapter(private val mData: List<ActivitiesResponse.ActivitiesListData>,
                        private val type: Int = Constants.Type.DEFAULT) :
    RecyclerView.Adapter<ActivitiesAdapter.ViewHolder>() {

    /**
     * Set by the caller to receive the tapped entry; while it is null, taps do nothing.
     */
    var onItemClick: ((ActivitiesResponse.ActivitiesListData) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // TYPE3 and TYPE4 need ViewHolder2 because onBindViewHolder casts to it for those types;
        // any type not listed here falls back to the type1 layout.
        return when (viewType) {
            Constants.Type.TYPE2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_activities_type2, parent, false)
                ViewHolder(view)
            }
            Constants.Type.TYPE3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_activities_type3, parent, false)
                ViewHolder2(view)
            }
            Constants.Type.TYPE4 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_activities_type4, parent, false)
                ViewHolder2(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_activities_type1, parent, false)
                ViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every position returns the same value, so all rows share one layout and holders are
        // reused freely.
        return type
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        holder.tvTitle.text = item.title
        holder.tvTime.text = item.event_time
        Glide.with(holder.itemView.context).load(item.image).into(holder.ivPhoto)
        when (type) {
            // The cast holds because onCreateViewHolder built a ViewHolder2 for exactly these two
            // types.
            Constants.Type.TYPE3, Constants.Type.TYPE4 -> {
                (holder as ViewHolder2).tvContent.text = item.short_description
            }
        }
        // The listener is set again on each bind, so a recycled row reports its current entry
        // rather than the one it showed before.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(item)
        }
    }

    open class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var ivPhoto: ImageView = v.findViewById(R.id.ivPhoto)
        var tvTitle: TextView = v.findViewById(R.id.tvTitle)
        var tvTime: TextView = v.findViewById(R.id.tvTime)
    }

    inner class ViewHolder2(v: View) : ViewHolder(v) {
        var tvContent: TextView = v.findViewById(R.id.tvContent)
    }
}
