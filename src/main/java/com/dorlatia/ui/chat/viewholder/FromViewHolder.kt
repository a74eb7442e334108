/*
 * Looks up the views of one From message row once when created, so binding code can set text,
 * images and status without repeated findViewById calls; unlike ToViewHolder it also carries a
 * photo view.
 */
package com.dorlatia.ui.chat.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorlatia.happybreeze.R
import com.dorlatia.utils.AutoLinkTextView

class FromViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    var tvContent: AutoLinkTextView = v.findViewById(R.id.tvContent)
    var tvTime: TextView = v.findViewById(R.id.tvTime)
    var tvStatus: TextView = v.findViewById(com.dorlatia.R.id.tvStatus)
    var tvDate: TextView = v.findViewById(com.dorlatia.R.id.tvDate)
    var ivPhoto: ImageView = v.findViewById(R.id.ivPhoto)
    var ivSticker: ImageView = v.findViewById(com.dorlatia.R.id.ivSticker)
}
