/*
 * Lists identification centers with a title and subtitle per row, and passes the tapped entry to
 * onItemClick.
 */
package com.dorlatia.ui.center

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorlatia.R
import com.dorlatia.network.response.IdentificationCenterResponse

class CenterAdapter(private val mData: List<IdentificationCenterResponse.IdentificationCenterData>) :
    RecyclerView.Adapter<CenterAdapter.ViewHolder>() {

    var onItemClick: ((IdentificationCenterResponse.IdentificationCenterData) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_center, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        holder.tvTitle.text = item.title
        holder.tvSubTitle.text = item.sub_title
        // Replaced on each bind so the click reports the entry now shown; nothing happens while
        // onItemClick is null.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the position gives every row its own view type. onCreateViewHolder ignores it
        // and inflates the same layout, but RecyclerView only recycles holders within one type, so
        // a holder is reused only for the same position.
        return position
    }

    inner class ViewHolder(v: View) :
        RecyclerView.ViewHolder(v) {
        var tvTitle: TextView = v.findViewById(R.id.tvTitle)
        var tvSubTitle: TextView = v.findViewById(R.id.tvSubTitle)
    }
}
