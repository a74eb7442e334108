/*
 * Shows filter labels from the initial configuration, with type deciding whether each entry is
 * read as constellation, education or residence data. Taps report the entry's id, not its
 * position, and the ids in selectedList choose each label's background.
 */
package com.dorlatia.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorlatia.R
import com.dorlatia.network.response.InitialConfigResponse
import com.dorlatia.utils.Constants

class SearchLabelAdapter(private val mData: List<Any>, private var type: Int) :
    RecyclerView.Adapter<SearchLabelAdapter.ViewHolder>() {
    var onItemClick: ((Int) -> Unit)? = null
    /**
     * Holds ids, not positions, and is only read while binding, so a change shows on a row at its
     * next bind.
     */
    var selectedList: MutableList<Int> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_filter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Replaces the selection rather than merging it; e.g. [3, 7] leaves exactly 3 and 7 selected.
     */
    fun setSelectedList(ls: IntArray) {
        selectedList.clear()
        selectedList.addAll(ls.toList())
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var title = ""
        // If type matches no branch, the row shows an empty title and a tap reports -1.
        var id = -1
        when (type) {
            Constants.Filter.constellation -> {
                // Each element must be the class matching type, or this cast throws.
                val data = mData[position] as InitialConfigResponse.ConstellationData
                title = data.title
                id = data.constellation_id
            }

            Constants.Filter.education -> {
                val data = mData[position] as InitialConfigResponse.EducationData
                title = data.title
                id = data.education_id
            }

            Constants.Filter.residence -> {
                val data = mData[position] as InitialConfigResponse.ResidenceData
                title = data.title
                id = data.residence_id
            }
        }
        holder.tvContent.text = title

        holder.itemView.setOnClickListener {
            onItemClick?.invoke(id)
        }
        holder.tvContent.setBackgroundResource(if (selectedList.contains(id)) R.drawable.search_item_selected else R.drawable.search_item_unselected)
    }

    /**
     * Each position gets its own view type, so a holder is never reused for a different row.
     */
    override fun getItemViewType(position: Int) = position
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var tvContent: TextView = v.findViewById(com.dorlatia.happybreeze.R.id.tvContent)
    }
}
