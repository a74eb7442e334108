/*
 * Lists saved search records as text rows and hands the tapped record itself to onItemClick, which
 * the caller sets after construction; while it is null, taps do nothing.
 */
package com.dorlatia.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorlatia.R
import com.dorlatia.utils.model.SearchRecordData

class SearchRecordAdapter(private val mData: List<SearchRecordData>) :
    RecyclerView.Adapter<SearchRecordAdapter.ViewHolder>() {
    var onItemClick: ((SearchRecordData) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_record, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mData[position]
        holder.tvContent.text = data.text
        // The listener captures this row's record, so a tap passes that object rather than an
        // index.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(data)
        }
    }

    /**
     * Returning the position gives every row a distinct view type, which stops holders being
     * reused across rows.
     */
    override fun getItemViewType(position: Int) = position
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var tvContent: TextView = v.findViewById(com.dorlatia.happybreeze.R.id.tvContent)
    }
}
