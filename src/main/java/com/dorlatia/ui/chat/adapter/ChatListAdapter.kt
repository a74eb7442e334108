/*
 * Renders chat conversations in one of two modes, held in type. EDIT rows show the name, the last
 * message and a delete button, while any other type shows a photo, time, unread badge and service
 * label and reports taps. getItemViewType returns the mode for every row, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the holder by the same mode. setContent
 * turns the message kind into preview text, and getTimeText turns the last update into a short
 * relative date.
 */
package com.dorlatia.ui.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorlatia.R
import com.dorlatia.utils.Constants
import com.dorlatia.utils.EmojiConstants
import com.dorlatia.utils.model.ChatData
import com.dorlatia.utils.setMessage
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.firebase.Timestamp

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import timber.log.Timber

class ChatListAdapter(private val mData: List<ChatData>, private var type: Int = Constants.Type.DEFAULT) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClick: ((ChatData) -> Unit)? = null
    var onItemDelete: ((ChatData) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == Constants.Type.EDIT) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_chat_list_edit, parent, false)
            EditViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_chat_list, parent, false)
            ViewHolder(view)
        }
    }

    /**
     * onBindViewHolder casts by this value, so after it changes the adapter must be notified so
     * that holders are recreated with the matching layout. Binding an existing holder of the other
     * mode would fail the cast.
     */
    fun setType(mType: Int) {
        type = mType
    }

    override fun getItemViewType(position: Int) = type

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        val item = mData[position]

        if (type == Constants.Type.EDIT) {
            val holder = mHolder as EditViewHolder
            holder.tvName.text = item.nickname
            setContent(holder.tvContent, item)
            holder.btnEdit.setOnClickListener {
                // In EDIT mode only the button reacts, and it passes the row's entry to
                // onItemDelete.
                onItemDelete?.invoke(item)
            }
        } else {
            val holder = mHolder as ViewHolder
            holder.tvName.text = item.nickname
            setContent(holder.tvContent, item)
            // A missing update time leaves the field empty rather than keeping a recycled row's
            // old text.
            holder.tvTime.text = item.update?.let { getTimeText(it) } ?: ""
            holder.tvUnread.visibility = if (item.new == 0) View.GONE else View.VISIBLE
            holder.tvLevelService.visibility =
                if (item.level != null && item.level == Constants.Level.SERVICE) View.VISIBLE else View.GONE
            // A blank or null photo loads the placeholder directly; if a given photo fails to
            // load, it falls back to the same image.
            if (item.photo.isNullOrBlank()) {
                Glide.with(holder.itemView.context).load(R.mipmap.a1_4_1empty_image)
                    .into(holder.sivPhoto)
            } else {
                Glide.with(holder.itemView.context).load(item.photo)
                    .error(R.mipmap.a1_4_1empty_image).into(holder.sivPhoto)
            }
            holder.itemView.setOnClickListener {
                onItemClick?.invoke(item)
            }
        }
    }

    /**
     * Picks a format by age in seconds: under 86400 (one day) shows HH:mm, under 604800 (seven
     * days) shows the weekday abbreviation, and older updates show MM/dd. For example, an update
     * 90000 seconds ago shows a weekday such as Tue. A timestamp in the future gives a negative
     * interval and so shows HH:mm.
     */
    private fun getTimeText(update: Timestamp): String {
        // Milliseconds are divided by 1000 to match the Timestamp's whole seconds.
        val currentTime = Date().time / 1000
        val updateTime = update.seconds
        val intervalTime = currentTime - updateTime
        Timber.e(
            "Current:$currentTime, update:${updateTime}, intervalTime:${intervalTime}"
        )
        return when {
            intervalTime < 86400 -> {
                // 1天之內
                SimpleDateFormat("HH:mm", Locale.ENGLISH).format(update.toDate())
            }
            intervalTime < 604800 -> {
                // 1週之內
                SimpleDateFormat("E", Locale.ENGLISH).format(update.toDate())
            }
            else -> {
                // 大於1週
                SimpleDateFormat("MM/dd", Locale.ENGLISH).format(update.toDate())
            }
        }
    }

    /**
     * Kind 0 shows the message through setMessage, kind 1 shows a fixed sticker label, and kind 2
     * shows the message prefixed with the last entry of emojiString.
     */
    private fun setContent(tv: TextView, data: ChatData) {
        // Any type other than 0, 1 or 2 clears the text, so a recycled view shows no earlier message.
        when (data.type) {
            0 -> {
                tv.setMessage(data.msg)
            }
            1 -> {
                tv.text = tv.context.getString(R.string.sticker_msg)
            }
            2 -> {
                tv.setMessage(EmojiConstants.emojiString.last() + data.msg)
            }
            else -> tv.text = ""
        }
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var sivPhoto: ShapeableImageView = v.findViewById(R.id.sivPhoto)
        var tvName: TextView = v.findViewById(R.id.tvName)
        var tvContent: TextView = v.findViewById(R.id.tvContent)
        var tvTime: TextView = v.findViewById(R.id.tvTime)
        var tvUnread: TextView = v.findViewById(R.id.tvUnread)
        var tvLevelService: TextView = v.findViewById(R.id.tvLevelService)
    }

    inner class EditViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var tvName: TextView = v.findViewById(R.id.tvName)
        var tvContent: TextView = v.findViewById(R.id.tvContent)
        var btnEdit: Button = v.findViewById(R.id.btnEdit)
    }
}
