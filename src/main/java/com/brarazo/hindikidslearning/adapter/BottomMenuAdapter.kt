/*
 * Shows one thumbnail per slide in a strip and passes taps on to the listener. The highlight comes
 * from the companion's selectedPosition, which both the lesson screens and a tap write. A tap sets
 * it, rebinds every row through notifyDataSetChanged so the old highlight clears, and only then
 * calls onItemClick. Because selectedPosition lives in the companion, all instances of this
 * adapter share one highlighted index.
 */
package com.brarazo.hindikidslearning.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.ViewIds

/**
 * The thumbnail strip under a lesson, one picture per slide; the thumbnail at the shared
 * selectedPosition is highlighted.
 */
class BottomMenuAdapter(
    private val context: Context,
    private val thumbnails: List<Int>,
    private val menuClick: BottomMenuListener
) : RecyclerView.Adapter<BottomMenuAdapter.BottomMenuViewHolder>() {

    interface BottomMenuListener {
        fun onItemClick(position: Int)
    }

    companion object {
        /** Written by the lesson screens whenever their slide changes. */
        var selectedPosition = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomMenuViewHolder =
        BottomMenuViewHolder(LayoutInflater.from(context).inflate(R.layout.bottom_menu_item, parent, false))

    override fun onBindViewHolder(holder: BottomMenuViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = thumbnails.size

    inner class BottomMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            itemView.findViewById<ImageView>(ViewIds.bottomItem).setImageResource(thumbnails[position])
            // Amber marks the selected thumbnail. Every other row is set back to transparent,
            // since a recycled row may still carry the highlight from an earlier position.
            itemView.setBackgroundColor(if (position == selectedPosition) Color.parseColor("#FFC107") else Color.TRANSPARENT)
            itemView.setOnClickListener {
                selectedPosition = position
                notifyDataSetChanged()
                menuClick.onItemClick(position)
            }
        }
    }
}
