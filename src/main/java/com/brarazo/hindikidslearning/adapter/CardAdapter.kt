/*
 * Fills a RecyclerView with cards from a list of MainFragmentItemDto, each with a background
 * colour, a background drawable, a Glide-loaded main image and a title. onCreateViewHolder
 * inflates adapter_fragment_main, and onBindViewHolder passes the position to CardViewHolder.bind,
 * which reads itemList at that position and sets every view from it. Tapping a card reports its
 * position to the OnItemClickListener given at construction, and all image loads go through one
 * shared Glide RequestManager.
 */
package com.brarazo.hindikidslearning.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.ViewIds
import com.brarazo.hindikidslearning.dto.MainFragmentItemDto

@SuppressLint("Range")
class CardAdapter(
    private val context: Context,
    private val itemList: List<MainFragmentItemDto>,
    private val itemClick: OnItemClickListener
) :
    RecyclerView.Adapter<CardAdapter.CardViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Default options for every main image: it is decoded to fit within 300 by 300 pixels, keeping
     * its aspect ratio, so large drawables are not loaded at full size.
     */
    private val requestOptions = RequestOptions()
        .override(300, 300)
        .fitCenter()

    /**
     * Built once per adapter from the constructor's context, so Glide ties these loads to that
     * context's lifecycle, and every bind reuses it.
     */
    private val glide: RequestManager = Glide.with(context).setDefaultRequestOptions(requestOptions)
    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.adapter_fragment_main, parent, false)
        return CardViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    inner class CardViewHolder(itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        fun bind(position: Int) {
            // Color.parseColor throws IllegalArgumentException when cardBgColor is not a colour
            // string it can read, such as one in "#RRGGBB" form.
            itemView.findViewById<CardView>(ViewIds.cardView)
                .setCardBackgroundColor(Color.parseColor(itemList[position].cardBgColor))
            // The listener receives the position captured when the item was bound, not one looked
            // up at click time.
            itemView.setOnClickListener {
                itemClick.onItemClick(position)
            }
            itemView.findViewById<RelativeLayout>(ViewIds.bgImage)
                .setBackgroundResource(itemList[position].bgImage)

            glide.load(itemList[position].mainImage)
                .into(itemView.findViewById<ImageView>(ViewIds.mainImage))

            val itemText = itemView.findViewById<TextView>(ViewIds.itemText)
            itemText.text = itemList[position].itemTitle
        }
    }
}
