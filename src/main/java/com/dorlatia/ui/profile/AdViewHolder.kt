/*
 * Keeps a RecyclerView row's ivPhoto ImageView, found once when the holder is created, ready for
 * binding.
 */
package com.dorlatia.ui.profile

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorlatia.happybreeze.R

class AdViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    var ivPhoto: ImageView = v.findViewById(R.id.ivPhoto)
}
