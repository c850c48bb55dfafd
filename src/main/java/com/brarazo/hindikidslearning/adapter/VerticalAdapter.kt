/*
 * Shows a vertical list of alphabet cards with ad rows in between, and each slide's isAd flag
 * picks the row kind and layout. An alphabet card's play box is checked when the slide's play flag
 * is false. A user toggle reports the mp3, or a cleared selection, to the listener, flips play,
 * rebinds all rows and remembers the position. The adapter also registers as SlideShowFragment's
 * audio callback. When slide audio stops, the remembered slide's play flag is set back, so its box
 * unchecks on rebind.
 */
package com.brarazo.hindikidslearning.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.gms.ads.AdView
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.controllers.activities.MainActivity
import com.brarazo.hindikidslearning.dto.AlphabetDto
import com.brarazo.hindikidslearning.fragments.SlideShowFragment

class VerticalAdapter(
    context: Context,
    private val slides: List<AlphabetDto>,
    private val itemClick: VerticalClickListener
) : RecyclerView.Adapter<VerticalAdapter.VerticalViewHolder>(), SlideShowFragment.SlideAudioCallback {


    /**
     * Holds the position the user last toggled. It starts at 0, so a stop callback before any
     * toggle resets the first slide.
     */
    private var selectedPosition: Int = 0
    private val glide: RequestManager = Glide.with(context)
    private val inflater = LayoutInflater.from(context)

    init {
        // There is a single registration slot, so each new adapter replaces the previous one as
        // the receiver of onSlideAudioStop.
        SlideShowFragment.callBack = this
    }

    interface VerticalClickListener {
        fun onSelectionCleared()
        fun onItemSelected(mp3: Int)
    }

    inner class VerticalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            // An isAd of 0 binds an alphabet card and 1 binds an ad, matching the view types from
            // getItemViewType.
            when (slides[position].isAd) {
                0 -> AlphaViewHolder().bindAlpha(position)
                1 -> AdViewHolder().bindAd()
            }
        }

        //Alphabet viewHolder
        inner class AlphaViewHolder : RecyclerView.ViewHolder(itemView) {
            fun bindAlpha(position: Int) {
                itemView.findViewById<TextView>(R.id.listHindiAlpha).text = slides[position].hindiAlpha
                itemView.findViewById<TextView>(R.id.listEngAlpha).text = slides[position].englishAlpha
                glide.load(slides[position].firstPic).into(itemView.findViewById<ImageView>(R.id.listImgAlpha))
                glide.load(slides[position].textPic).into(itemView.findViewById<ImageView>(R.id.listTxtAlpha))

                // A play value of true means not playing, so the box shows unchecked.
                itemView.findViewById<CheckBox>(R.id.listItemPlay).isChecked = !slides[position].play
                itemView.findViewById<CheckBox>(R.id.listItemPlay).setOnCheckedChangeListener { buttonView, _ ->
                    val checkBox = buttonView as CheckBox
                    // Setting isChecked during a bind can fire the listener left from an earlier
                    // bind. Only a press counts as a user toggle, so programmatic updates never
                    // reach toggleItem.
                    if (checkBox.isPressed) {
                        toggleItem(checkBox, position, slides[position].mp3)
                    }
                }
                itemView.findViewById<CardView>(R.id.cardView).setOnClickListener {
                    // Marking the box pressed for the click lets a card tap pass the isPressed check
                    // in the listener; it is unpressed after, so a later rebind cannot toggle it.
                    itemView.findViewById<CheckBox>(R.id.listItemPlay).isPressed = true
                    itemView.findViewById<CheckBox>(R.id.listItemPlay).performClick()
                    itemView.findViewById<CheckBox>(R.id.listItemPlay).isPressed = false
                }
            }
        }

        //AD view holder
        inner class AdViewHolder : RecyclerView.ViewHolder(itemView) {
            fun bindAd() {
                // Each bind shows the banner and loads a new ad with the shared request from
                // MainActivity.
                itemView.findViewById<AdView>(R.id.adVertical).visibility = View.VISIBLE
                itemView.findViewById<AdView>(R.id.adVertical).loadAd(MainActivity.adRequest)
            }
        }
    }

    /**
     * The box's new state picks the callback: checked sends mp3 to onItemSelected, and unchecked
     * calls onSelectionCleared. play is stored as the inverse, so checking row 3 sets
     * slides[3].play to false and selectedPosition to 3.
     */
    private fun toggleItem(box: CheckBox, position: Int, mp3: Int) {
        if (box.isChecked) itemClick.onItemSelected(mp3)
        else itemClick.onSelectionCleared()
        slides[position].play = !box.isChecked

        // Notify all items in the RecyclerView of the update (including the items before and after)
        notifyDataSetChanged()
        selectedPosition = position
    }


    override fun onSlideAudioStop() {
        // Update the current position of Checkbox
        slides[selectedPosition].play = true
        // The rebind turns that row's restored play flag into an unchecked box.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalViewHolder {
        // Any view type other than 1 gets the alphabet layout.
        val view: View = when (viewType) {
            0 -> inflater.inflate(R.layout.vertical_adapter, parent, false)
            1 -> inflater.inflate(R.layout.vertical_in_between_ad, parent, false)
            else -> {inflater.inflate(R.layout.vertical_adapter, parent, false)}
        }
        return VerticalViewHolder(view)
    }


    override fun onBindViewHolder(holder: VerticalViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Using isAd as the view type keeps ad rows and alphabet rows in separate recycled pools, each
     * with its own layout.
     */
    override fun getItemViewType(position: Int): Int = slides[position].isAd
    override fun getItemCount(): Int = slides.size
}
