/*
 * Shows a vertical list of entries built from two JSON strings in the arguments, and plays each
 * entry's sound through the one MediaPlayer kept on MainActivity. The adapter gets
 * playbackController and calls it to stop playback or to pick an entry. Completion reaches the
 * static callBack only when a clip ends or a playing clip is cut off by a new pick. Pausing or
 * destroying the fragment stops playback without a report.
 */
package com.brarazo.hindikidslearning.fragments

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.ViewIds
import com.brarazo.hindikidslearning.controllers.activities.MainActivity
import com.brarazo.hindikidslearning.adapter.VerticalItemsAdapter
import com.brarazo.hindikidslearning.dto.ItemsDto
import kotlinx.android.synthetic.main.fragment_vertical.*
import org.json.JSONArray

class ItemsSlideShowFragment : BaseFragment() {

    /**
     * Filled only by loadSlideItems, which clears it first, so each load replaces the entries.
     */
    private val items = mutableListOf<ItemsDto>()
    /**
     * Scratch value for the entry being parsed; only copies of it are added to items.
     */
    private var currentItem = ItemsDto()

    /**
     * Passing true reports completion through callBack. Passing false, as onDestroy and onPause do, stops
     * without reporting.
     */
    private val playbackController = object : VerticalItemsAdapter.ItemsActionListener {
        override fun onPlayToggled(isStopping: Boolean) {
            val playerInstance = MainActivity.mediaPlayer
            // Nothing is reported when idle. A playing clip cut off by a new pick is stopped and
            // reported. A pause stops it silently.
            if (playerInstance.isPlaying) {
                playerInstance.stop()
                if (isStopping) callBack.onComplete()
            }
        }

        override fun onItemSelected(mp3: Int) {
            // Reports completion only if a clip was still playing, then frees that player before
            // the replacement is created.
            onPlayToggled(true)
            MainActivity.mediaPlayer.release()
            MainActivity.mediaPlayer = MediaPlayer.create(mainActivity, mp3)
            MainActivity.mediaPlayer.start()
            MainActivity.mediaPlayer.setOnCompletionListener(ItemsCompletionListener)
        }
    }

    companion object {
        /**
         * Static, so every instance shares it; reading it before it is assigned throws.
         */
        lateinit var callBack: ItemsCompletionCallback
    }

    override fun onDestroy() {
        playbackController.onPlayToggled(false)
        super.onDestroy()
    }

    override fun onPause() {
        playbackController.onPlayToggled(false)
        super.onPause()
    }

    private fun loadSlideItems() {
        // Needs non-null arguments, which onViewCreated checks first.
        val jsonArray = JSONArray(arguments!!.getString("SlideShowList"))
        val jsonArrayMp3 = JSONArray(arguments!!.getString("SlideShowMp3"))

        items.apply {
            clear()
            for (i in 0 until jsonArray.length()) {
                currentItem = Gson()
                    .fromJson(
                        jsonArray.get(i).toString(),
                        ItemsDto::class.java
                    )
                // Pairs entry i with the i-th sound id; a shorter mp3 array or a non-numeric
                // string throws.
                currentItem.mp3 = jsonArrayMp3.getString(i).toInt()
                // every tenth item gets an ad entry before it, unless ads are turned off
                currentItem.isAd = if (i == 0 || i % 10 != 0 || prefs.isAdFree()) 0 else 1
                // With 21 entries and ads on, i = 10 and i = 20 each add an isAd 1 copy, then an
                // isAd 0 copy, giving 23 list entries.
                add(currentItem.copy())
                if (currentItem.isAd == 1) {
                    currentItem.isAd = 0
                    add(currentItem.copy())
                }
            }
        }
    }

    private fun setupRecyclerView() {
        verticalRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false)
            // The adapter is built before loadSlideItems fills items.
            adapter = VerticalItemsAdapter(mainActivity, items, playbackController)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_vertical, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity.findViewById<Toolbar>(ViewIds.toolbar).setNavigationIcon(R.drawable.ic_back_btn)
        setupRecyclerView()
        // Without arguments the list stays empty.
        if (arguments != null) loadSlideItems()
    }

    override fun onDestroyView() = super.onDestroyView()

    /**
     * onComplete runs when a clip ends, or when a playing clip is stopped with a report.
     */
    interface ItemsCompletionCallback {
        fun onComplete()
    }
}
