/*
 * Shows counting entries in a RecyclerView, mixing regular cards with banner ad cards according to
 * each entry's isAd value. Tapping a card or its play box flips that entry's play flag, tells the
 * CountingActionListener to start or stop the entry's sound, records the position and rebinds
 * every row. Because init makes this adapter the slide show fragment's shared callBack, the
 * fragment's onComplete resets the recorded entry so its box shows unchecked again.
 */
package com.brarazo.hindikidslearning.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.controllers.activities.MainActivity
import com.brarazo.hindikidslearning.dto.HindiCountingDto
import com.brarazo.hindikidslearning.fragments.CountingSlideShowFragment
import kotlinx.android.synthetic.main.vertical_adapter_counting.view.*
import kotlinx.android.synthetic.main.vertical_in_between_ad.view.*

class VerticalCountingAdapter(context: Context, private val countingList: List<HindiCountingDto>, private val listener: CountingActionListener) : RecyclerView.Adapter<VerticalCountingAdapter.CountingViewHolder>(), CountingSlideShowFragment.CountingCompletionCallback {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    // Position of the last toggled entry, read by onComplete; it starts at 0, so a completion
    // before any tap resets the first entry.
    private var selectedPosition: Int = 0

    init {
        // The callBack is a single shared slot, so creating another adapter replaces this one as
        // the receiver of completions.
        CountingSlideShowFragment.callBack = this
    }

    override fun getItemViewType(position: Int): Int {
        // The isAd value is used directly as the view type, so onCreateViewHolder and bind must
        // agree that 0 means a regular card and 1 an ad card.
        return countingList[position].isAd
    }

    override fun getItemCount(): Int {
        return countingList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalCountingAdapter.CountingViewHolder {
        val view = when (viewType) {
            0 -> // regular card
                inflater.inflate(R.layout.vertical_adapter_counting, parent, false)
            1 -> // ad card
                inflater.inflate(R.layout.vertical_in_between_ad, parent, false)
            else -> inflater.inflate(R.layout.vertical_adapter_counting, parent, false)
        }
        return CountingViewHolder(view)
    }

    override fun onBindViewHolder(holder: VerticalCountingAdapter.CountingViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class CountingViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int) {
            // A new inner holder wraps the same itemView on each bind; an isAd other than 0 or 1
            // leaves the inflated row with nothing bound.
            when (countingList[position].isAd) {
                0 ->  {// regular card
                    CountingItemHolder().bindItem(position)
                }
                1 -> { // ad card
                    CountingAdHolder().bindAd()
                }
            }
        }

        /**
         * ItemViewHolder class
         */
        internal inner class CountingItemHolder : RecyclerView.ViewHolder(itemView) {

            fun bindItem(position: Int) {

                itemView.image1.setImageResource(countingList[position].image1)
                itemView.text1.text = countingList[position].text1
                itemView.text2.text = countingList[position].text4
                // The box is checked while play is false, so play true means idle: play true gives
                // an unchecked box, a tap checks it, and toggleItem then stores play false.
                itemView.listItemPlay.isChecked = !countingList[position].play

                // The isChecked assignment above runs while the listener from an earlier bind is
                // still attached; the isPressed check keeps that programmatic change from reaching
                // toggleItem.
                itemView.listItemPlay.setOnCheckedChangeListener { view, isChecked ->
                    if ((view as CheckBox).isPressed) {
                        toggleItem(view, position, countingList[position].mp3)
                    }
                }

                // Click listener
                itemView.itemCardView.setOnClickListener {
                    // Marking the box as pressed for the click lets the card tap pass the isPressed
                    // check in the box's listener; it is unpressed after, so a later rebind cannot
                    // toggle it.
                    itemView.listItemPlay.isPressed=true
                    itemView.listItemPlay.performClick()
                    itemView.listItemPlay.isPressed=false
                }
            }

            /**
             * Checked asks the listener to play the entry's mp3 and unchecked asks it to stop; the
             * flag is stored before the full rebind so every row redraws from countingList.
             */
            private fun toggleItem(box: CheckBox, position: Int, mp3: Int) {
                if (box.isChecked) {
                    listener.onItemSelected(mp3)
                } else {
                    listener.onSelectionCleared()
                }
                countingList[position].play = !box.isChecked
                this@VerticalCountingAdapter.notifyDataSetChanged()
                selectedPosition = position
            }
        }

        /**
         * AdViewHolder class
         */
        internal inner class CountingAdHolder : RecyclerView.ViewHolder(itemView) {

            fun bindAd(){
                // ADs SETUP
                itemView.adVertical.visibility = View.VISIBLE
                itemView.adVertical.loadAd(MainActivity.adRequest)
            }
        }
    }

    override fun onComplete() {
        // Setting play true makes the last toggled row's box unchecked once the rebind runs.
        countingList[selectedPosition].play = true
        notifyDataSetChanged()
    }

    interface CountingActionListener {
        fun onItemSelected(mp3: Int)
        fun onSelectionCleared()
    }
}
