/*
 * Caches the only two views of an unsent message row, its content text and date, found at
 * creation.
 */
package com.dorlatia.ui.chat.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorlatia.happybreeze.R

class UnsendViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    var tvContent: TextView = v.findViewById(R.id.tvContent)
    var tvDate: TextView = v.findViewById(com.dorlatia.R.id.tvDate)
}
