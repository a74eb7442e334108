/*
 * Caches the views of one To message row at creation so binding code can fill them directly; it
 * matches FromViewHolder's fields except that it has no photo view.
 */
package com.dorlatia.ui.chat.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorlatia.happybreeze.R
import com.dorlatia.utils.AutoLinkTextView

class ToViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    var tvContent: AutoLinkTextView = v.findViewById(R.id.tvContent)
    var tvTime: TextView = v.findViewById(R.id.tvTime)
    var tvStatus: TextView = v.findViewById(com.dorlatia.R.id.tvStatus)
    var tvDate: TextView = v.findViewById(com.dorlatia.R.id.tvDate)
    var ivSticker: ImageView = v.findViewById(com.dorlatia.R.id.ivSticker)
}
