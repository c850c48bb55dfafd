/*
 * Shows HindiCountingDto pages in a RecyclerView, with two images and four texts per item, and
 * plays a page-turn animation on every bind. The adapter remembers the last bound position, so
 * bind can tell whether the list moved forward or back and pick the page_next or page_prev
 * animator. Each bind also calls OnItemShakeListener.onItemShake with the bound position before
 * the views are filled.
 */
package com.brarazo.hindikidslearning.adapter

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.ViewIds
import com.brarazo.hindikidslearning.dto.HindiCountingDto

class CountingAdapter(
    private val context: Context,
    private val countingList: List<HindiCountingDto>,
    private val itemShake: OnItemShakeListener
)
    : RecyclerView.Adapter<CountingAdapter.CountingViewHolder>() {
    interface OnItemShakeListener {
        fun onItemShake(position: Int)
    }

    /**
     * Both animator sets are loaded once and shared by all holders; animateView retargets a set to
     * the item view being bound, so each set has only one target at a time.
     */
    private val pageNextAnimator = AnimatorInflater.loadAnimator(context, R.animator.page_next) as AnimatorSet
    private val pagePrevAnimator = AnimatorInflater.loadAnimator(context, R.animator.page_prev) as AnimatorSet
    /**
     * Position of the most recent bind; it starts at 0, so the first bind chooses the forward
     * animation.
     */
    private var currentPosition = 0
    override fun onBindViewHolder(holder: CountingViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountingViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.hindi_counting_adapter, parent, false)
        return CountingViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return countingList.size
    }

    inner class CountingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The animation starts before the listener call, so the listener runs while it is already
         * playing.
         */
        private fun animateView(set: AnimatorSet, position: Int) {
            set.setTarget(itemView)
            set.start()
            itemShake.onItemShake(position)
        }
        fun bind(position: Int) {
            // Example: after position 3 was bound, binding 3 or 4 uses page_next and binding 2
            // uses page_prev.
            if (position >= currentPosition) {
                animateView(pageNextAnimator,position)
            } else {
                animateView(pagePrevAnimator,position)
            }
            // image1 becomes the view's background, while image2 below becomes its image content.
            val image1 = itemView.findViewById<ImageView>(ViewIds.image1)
            image1.setBackgroundResource(countingList[position].image1)

            val image2 = itemView.findViewById<ImageView>(ViewIds.image2)
            image2.setImageResource(countingList[position].image2)

            val text1 = itemView.findViewById<TextView>(ViewIds.text1)
            text1.text = countingList[position].text1

            val text2 = itemView.findViewById<TextView>(ViewIds.text2)
            text2.text = countingList[position].text2

            val text3 = itemView.findViewById<TextView>(ViewIds.text3)
            text3.text = countingList[position].text3

            val text4 = itemView.findViewById<TextView>(ViewIds.text4)
            text4.text = countingList[position].text4
            // Saved last, so the next bind compares its position against this one.
            currentPosition = position
        }
    }
}
