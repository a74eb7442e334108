/*
 * Shows every entry of EmojiConstants.emojiRes as an image cell from item_emoji, loaded with
 * Glide, and reports the tapped index through onItemClick so the caller can read the same array
 * entry.
 */
package com.dorlatia.ui.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.dorlatia.R
import com.dorlatia.utils.EmojiConstants
import com.bumptech.glide.Glide

class EmojiAdapter : RecyclerView.Adapter<EmojiAdapter.ViewHolder>() {

    var onItemClick: ((Int) -> Unit)? = null

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var ivEmoji: ImageView = v.findViewById(com.dorlatia.happybreeze.R.id.ivEmoji)
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_emoji,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        // The count comes straight from the shared constant array; this adapter holds no data of
        // its own.
        return EmojiConstants.emojiRes.size
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        Glide.with(holder.itemView.context)
            .load(EmojiConstants.emojiRes[position])
            .into(holder.ivEmoji)

        holder.itemView.setOnClickListener {
            // Passes the position captured at bind time; with no callback set the tap does
            // nothing.
            onItemClick?.invoke(position)
        }
    }

}
