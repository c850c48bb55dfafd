/*
 * Shows item entries in a RecyclerView as picture cards, with banner ad cards wherever an entry's
 * isAd is 1. Pictures load through a Glide request manager with fixed default sizing, and the
 * labels are trimmed from the entry's text fields. Tapping a card or its play box flips the
 * entry's play flag, tells the ItemsActionListener to play the entry's mp3 or stop, records the
 * position and rebinds all rows. The items slide show fragment reaches this adapter through its
 * shared callBack and calls onComplete to reset the recorded entry.
 */
package com.brarazo.hindikidslearning.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.controllers.activities.MainActivity
import com.brarazo.hindikidslearning.dto.ItemsDto
import com.brarazo.hindikidslearning.fragments.ItemsSlideShowFragment
import kotlinx.android.synthetic.main.vertical_adapter_items.view.*
import kotlinx.android.synthetic.main.vertical_in_between_ad.view.*

class VerticalItemsAdapter(context: Context, private val items: List<ItemsDto>,
                           private val listener: ItemsActionListener) : RecyclerView.Adapter<VerticalItemsAdapter.ItemsViewHolder>(), ItemsSlideShowFragment.ItemsCompletionCallback {

    // Shared by all rows and built in init with default options that resize each image to 400 by
    // 250 and fit it centred.
    private val requestManager: RequestManager
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    // Last toggled position used by onComplete; it stays 0 until a tap, so an early completion
    // resets the first entry.
    private var selectedPosition: Int = 0

    init {
        requestManager = Glide.with(context).setDefaultRequestOptions(RequestOptions().override(400,250).fitCenter())
        // The fragment holds one callBack, so a newer adapter replaces this one as receiver.
        ItemsSlideShowFragment.callBack = this
    }

    override fun getItemViewType(position: Int): Int {
        // The isAd value doubles as the view type: 0 inflates a picture card, 1 an ad card,
        // anything else a picture card.
        return items[position].isAd
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalItemsAdapter.ItemsViewHolder {

        val view = when (viewType) {
            0 -> // regular card
                inflater.inflate(R.layout.vertical_adapter_items, parent, false)
            1 -> // ad card
                inflater.inflate(R.layout.vertical_in_between_ad, parent, false)
            else -> inflater.inflate(R.layout.vertical_adapter_items, parent, false)
        }
        return ItemsViewHolder(view)
    }

    override fun onBindViewHolder(holder: VerticalItemsAdapter.ItemsViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class ItemsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int){
            // Each bind wraps the same itemView in a new inner holder; isAd values other than 0 or
            // 1 bind nothing.
            when (items[position].isAd) {
                0 -> { // regular card
                    ItemsItemHolder().bindItem(position)
                }
                1 -> { // ad card
                    ItemsAdHolder().bindAd()
                }
            }
        }

        /**
         * ItemViewHolder class
         */
        internal inner class ItemsItemHolder : RecyclerView.ViewHolder(itemView) {

            fun bindItem(position: Int){

                // USE Glide
                requestManager.load(items[position].bottomBg).into(itemView.image)
                // Line breaks become spaces so the upper label is one line, for example "big\nred"
                // shows as "big red".
                itemView.textUpper.text = items[position].text1.replace("\n"," ")
                // Only the text before the first slash is shown: "a/b" gives "a", text with no
                // slash is shown whole.
                itemView.textBottom.text = items[position].text2.split("/")[0]
                // An unchecked box means play is true, the idle state that onComplete restores.
                itemView.listItemPlay.isChecked = !items[position].play

                // Setting isChecked above can fire the listener left from an earlier bind; only a
                // pressed box, as after a real tap, reaches toggleItem.
                itemView.listItemPlay.setOnCheckedChangeListener { view, isChecked ->
                    if ((view as CheckBox).isPressed) {
                        toggleItem(view, position, items[position].mp3)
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
             * A checked box starts the entry's mp3 and an unchecked one reports play turned off;
             * the stored flag is the inverse of the box so the rebind shows the same state.
             */
            private fun toggleItem(box: CheckBox, position: Int, mp3: Int) {
                if (box.isChecked) {
                    listener.onItemSelected(mp3)
                } else {
                    listener.onPlayToggled(false)
                }
                items[position].play = !box.isChecked
                this@VerticalItemsAdapter.notifyDataSetChanged()
                selectedPosition = position
            }
        }

        /**
         * AdViewHolder class
         */
        internal inner class ItemsAdHolder : RecyclerView.ViewHolder(itemView) {

            fun bindAd(){
                // ADs SETUP
                itemView.adVertical.visibility = View.VISIBLE
                itemView.adVertical.loadAd(MainActivity.adRequest)
            }
        }
    }

    // Implemented by the host: onItemSelected receives the tapped entry's mp3 value, and
    // onPlayToggled is called here only with false.
    interface ItemsActionListener {
        fun onItemSelected(mp3: Int)
        fun onPlayToggled(isPlay: Boolean)
    }

    override fun onComplete() {
        // Marks the last toggled entry idle so its box redraws unchecked.
        items[selectedPosition].play = true
        notifyDataSetChanged()
    }
}
