/*
 * Shows each string of a fixed list as one menu row inflated from item_menu and reports taps by
 * row index through onItemClick, which the caller sets and maps back to its own list.
 */
package com.dorlatia.ui.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorlatia.R

class ChatMenuAdapter(private val data: List<String>) : RecyclerView.Adapter<ChatMenuAdapter.ViewHolder>() {

    var onItemClick: ((Int) -> Unit)? = null

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var tvContent: TextView = v.findViewById(com.dorlatia.happybreeze.R.id.tvContent)
    }

    /**
     * Every position gets its own view type, so a holder is only reused for that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_menu,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        holder.tvContent.text = data[position]

        holder.itemView.setOnClickListener {
            // With no callback set the tap does nothing.
            onItemClick?.invoke(position)
        }
    }

}
