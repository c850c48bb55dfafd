/*
 * Binds one letter slide per AlphabetDto into either a single-picture or a two-picture layout, and
 * wires every picture to report taps through SlideClickListener. Each bind also runs a page
 * animation and asks for the slide's main sound, so showing a slide plays it. The animation's
 * direction comes from currentPosition, the last bound position: a bind at or after it uses the
 * next animation, a bind before it the previous one. Both animators are shared by all holders, so
 * each bind retargets and restarts the same AnimatorSet.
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
import com.brarazo.hindikidslearning.dto.AlphabetDto

/**
 * One letter slide per AlphabetDto. The slide's viewType picks the layout: 1 shows one main
 * picture, any other value two.
 */
class SlideAdapter(
    private val context: Context,
    private val slides: List<AlphabetDto>,
    private val slideClick: SlideClickListener,
    private val useMargin: Boolean
) : RecyclerView.Adapter<SlideAdapter.SlideViewHolder>() {

    interface SlideClickListener {
        /** A tap on a part of the slide: 1 the letter, 2 the word's picture, 3 a main picture. */
        fun onPartSoundClick(position: Int, part: Int)
        fun onMainSoundClick(position: Int)
    }

    private var currentPosition = 0
    private val pageNextAnimator = AnimatorInflater.loadAnimator(context, R.animator.page_next) as AnimatorSet
    private val pagePrevAnimator = AnimatorInflater.loadAnimator(context, R.animator.page_prev) as AnimatorSet
    /**
     * The margin is read once from resources and truncated to whole pixels. It is applied around
     * the letter picture only when useMargin is set.
     */
    private val margin: Int = context.resources.getDimension(R.dimen.imgTextVowelsHeightMargin).toInt()

    override fun getItemViewType(position: Int): Int = slides[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideViewHolder {
        // viewType 1 selects the single layout; the holder keeps the same flag so its lookups pick
        // the ids that exist in the inflated layout.
        val layout = if (viewType == 1) R.layout.slide_single else R.layout.slide_double
        return SlideViewHolder(LayoutInflater.from(context).inflate(layout, parent, false), viewType == 1)
    }

    override fun onBindViewHolder(holder: SlideViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = slides.size

    inner class SlideViewHolder(itemView: View, private val single: Boolean) : RecyclerView.ViewHolder(itemView) {

        /**
         * Chooses between the single-layout id and the double-layout id of the same element, so
         * bind reads the same fields from either layout.
         */
        private fun <T : View> view(singleId: Int, doubleId: Int): T = itemView.findViewById(if (single) singleId else doubleId)

        /**
         * As in the sibling adapters, the main sound callback fires on every bind, so showing a
         * slide plays its letter.
         */
        private fun animateView(set: AnimatorSet, position: Int) {
            set.setTarget(itemView)
            set.start()
            slideClick.onMainSoundClick(position)
        }

        private fun showImage(image: ImageView, resource: Int, part: Int, position: Int) {
            image.setImageResource(resource)
            image.setOnClickListener { slideClick.onPartSoundClick(position, part) }
        }

        fun bind(position: Int) {
            // currentPosition starts at 0, so the first bind plays page_next. After slide 3,
            // binding 4 or binding 3 again plays page_next, while binding 2 plays page_prev.
            if (position >= currentPosition) {
                animateView(pageNextAnimator, position)
            } else {
                animateView(pagePrevAnimator, position)
            }
            val slide = slides[position]
            view<TextView>(ViewIds.shortAlphaSin, ViewIds.shortAlphaDbl).text = slide.shortAlpha
            view<TextView>(ViewIds.hindiAlphaSin, ViewIds.hindiAlphaDbl).text = slide.hindiAlpha
            view<TextView>(ViewIds.romanAlphaSin, ViewIds.romanAlphaDbl).text = slide.romanAlpha
            view<TextView>(ViewIds.englishAlphaSin, ViewIds.englishAlphaDbl).text = slide.englishAlpha

            val letter = view<ImageView>(ViewIds.imgTextVowelsSin, ViewIds.imgTextVowelsDbl)
            if (useMargin) {
                (letter.layoutParams as ViewGroup.MarginLayoutParams).setMargins(margin, margin, margin, margin)
                letter.requestLayout()
            }
            showImage(letter, slide.textPic, 1, position)
            showImage(view(ViewIds.imgFirstVowelsSin, ViewIds.imgFirstVowelsDbl), slide.firstPic, 2, position)
            // The single layout has one main picture. The double layout shows alphaPic1 and
            // alphaPic2, and both report part 3, so the listener cannot tell them apart.
            if (single) {
                showImage(itemView.findViewById(ViewIds.imgMainSin), slide.alphaPic1, 3, position)
            } else {
                showImage(itemView.findViewById(ViewIds.imgMainFirstDbl), slide.alphaPic1, 3, position)
                showImage(itemView.findViewById(ViewIds.imgMainSecondDbl), slide.alphaPic2, 3, position)
            }
            // This must stay last, after the direction check, so the next bind compares against
            // this slide.
            currentPosition = position
        }
    }
}
