/*
 * Binds a list of ItemsDto into a RecyclerView, setting drawables for an upper layout, two text
 * views, a bottom strip and an image, plus the two texts. It keeps the last bound position to
 * choose between the page_next and page_prev animators, and the same two AnimatorSet instances
 * serve every holder. Every bind calls OnItemClickListener.onItemClick with the bound position, so
 * that callback fires when items are bound; no touch handler is set here. When useMargin is true,
 * text1 gets extra margins on each bind.
 */
package com.brarazo.hindikidslearning.adapter

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.ViewIds
import com.brarazo.hindikidslearning.dto.ItemsDto

class ItemsAdapter(
    private val context: Context,
    private val itemList: List<ItemsDto>,
    private val itemClick: OnItemClickListener,
    private val useMargin: Boolean
) : RecyclerView.Adapter<ItemsAdapter.ItemsViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Starts at 0, so the first bind plays page_next.
     */
    private var currentPosition = 0
    private val pageNextAnimator: AnimatorSet = AnimatorInflater.loadAnimator(context, R.animator.page_next) as AnimatorSet
    private val pagePrevAnimator: AnimatorSet = AnimatorInflater.loadAnimator(context, R.animator.page_prev) as AnimatorSet
    /**
     * getDimension returns pixels as a float, and toInt drops the fraction.
     */
    private val margin: Int = context.resources.getDimension(R.dimen.imgTextVowelsHeightMargin).toInt()

    override fun onBindViewHolder(holder: ItemsViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemsViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.items_adapter, parent, false)
        return ItemsViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    inner class ItemsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private fun animateView(set: AnimatorSet, position: Int) {
            set.setTarget(itemView)
            set.start()
            itemClick.onItemClick(position)
        }

        /**
         * Only views whose layout params carry margins are changed; other views are left alone.
         * Example: with margin 10 px and adjustment 20, the left, right and bottom margins become
         * 30 and the top margin 50, and requestLayout makes the new margins take effect.
         */
        private fun applyMargin(view: View, adjustment: Int) {
            val layoutParams = view.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.setMargins(margin + adjustment, margin + adjustment + 20, margin + adjustment, margin + adjustment)
                view.requestLayout()
            }
        }

        fun bind(position: Int) {
            if (position >= currentPosition) {
                animateView(pageNextAnimator, position)
            } else {
                animateView(pagePrevAnimator, position)
            }

            // The margins are set on each bind while useMargin is true and are never reset, so
            // with useMargin false text1 keeps the margins from its layout.
            if (useMargin) {
                val textView1 = itemView.findViewById<TextView>(ViewIds.text1)
                applyMargin(textView1, 20)
            }

            val upperLayout = itemView.findViewById<RelativeLayout>(ViewIds.upperLayout)
            upperLayout.setBackgroundResource(itemList[position].upperBg)

            itemView.findViewById<TextView>(ViewIds.text1).setBackgroundResource(itemList[position].text1Bg)
            itemView.findViewById<TextView>(ViewIds.text2).setBackgroundResource(itemList[position].text2Bg)
            itemView.findViewById<LinearLayout>(ViewIds.bottomBg).setBackgroundResource(itemList[position].bottomBg)
            itemView.findViewById<ImageView>(ViewIds.image).setBackgroundResource(itemList[position].image)

            // Each slash in text2 becomes a line break, so "a/b" shows on two lines.
            itemView.findViewById<TextView>(ViewIds.text2).text = itemList[position].text2.replace("/", "\n")
            itemView.findViewById<TextView>(ViewIds.text1).text = itemList[position].text1

            // Recorded after all the views are filled, so the next bind can pick its animation
            // direction from it.
            currentPosition = position
        }
    }
}
