/*
 * RecyclerView adapter that loads each url of mData with Glide into an AdViewHolder's ivPhoto. It
 * shows the empty image while loading and on failure, and the page count is the list size.
 */
package com.dorlatia.ui.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorlatia.R

/**
 * One page a photo url; a click reports the page's position.
 */
class PhotoPagerAdapter(private val mData: List<String>) : RecyclerView.Adapter<AdViewHolder>() {
    private var itemClick: PhotoItemClick? = null

    /**
     * May be set after binding, since each click reads itemClick at that moment; until it is set,
     * clicks do nothing.
     */
    fun setItemClickListener(click: PhotoItemClick) {
        itemClick = click
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdViewHolder {
        return AdViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_photo, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: AdViewHolder, position: Int) {
        Glide.with(holder.itemView.context).load(mData[position])
            .placeholder(R.mipmap.a1_4_1empty_image)
            .error(R.mipmap.a1_4_1empty_image)
            .into(holder.ivPhoto)
        holder.itemView.setOnClickListener {
            itemClick?.onItemClick(position)
        }
    }
}
