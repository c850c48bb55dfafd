/*
 * Shows a vertical list of counting entries built from two JSON strings in the arguments, and
 * plays each entry's sound through the one MediaPlayer kept on MainActivity. The adapter gets
 * playbackController and calls it when an entry is picked or the selection is cleared. Pausing or
 * destroying the fragment goes through the same controller. Clip ends and every stop reach the
 * static callBack, which must be assigned before either happens.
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
import com.brarazo.hindikidslearning.adapter.VerticalCountingAdapter
import com.brarazo.hindikidslearning.dto.HindiCountingDto
import kotlinx.android.synthetic.main.fragment_vertical.*
import org.json.JSONArray

class CountingSlideShowFragment : BaseFragment() {

    /**
     * Filled only by loadSlideItems, which clears it first, so each load replaces the entries
     * rather than appending.
     */
    private val countingItems = mutableListOf<HindiCountingDto>()
    /**
     * Scratch value for the entry being parsed; only copies of it are added to countingItems.
     */
    private var currentItem = HindiCountingDto()

    /**
     * Shared by the adapter and by onDestroy and onPause, so every stop also reports completion through
     * callBack.
     */
    private val playbackController = object : VerticalCountingAdapter.CountingActionListener {
        // The report is unconditional: it runs even when nothing was playing.
        override fun onSelectionCleared() {
            if (MainActivity.mediaPlayer.isPlaying) {
                MainActivity.mediaPlayer.stop()
            }
            callBack.onComplete()
        }

        // Stops the current clip and reports it first, then releases that player before creating
        // the new one, so only one clip plays at a time.
        override fun onItemSelected(mp3: Int) {
            onSelectionCleared()

            MainActivity.mediaPlayer.release()
            MainActivity.mediaPlayer = MediaPlayer.create(mainActivity, mp3)
            MainActivity.mediaPlayer.start()
            MainActivity.mediaPlayer.setOnCompletionListener(CountingCompletionListener)
        }

    }

    companion object {
        /**
         * Static, so every instance shares it; reading it before it is assigned throws, and the
         * first pause already reads it.
         */
        lateinit var callBack: CountingCompletionCallback
    }

    override fun onDestroy() {
        playbackController.onSelectionCleared()
        super.onDestroy()
    }

    override fun onPause() {
        playbackController.onSelectionCleared()
        super.onPause()
    }

    private fun loadSlideItems() {
        // Needs non-null arguments, which onViewCreated checks first.
        val jsonArray = JSONArray(arguments!!.getString("SlideShowList"))
        val jsonArrayMp3 = JSONArray(arguments!!.getString("SlideShowMp3"))

        countingItems.apply {
            clear()
            for (i in 0 until jsonArray.length()) {
                currentItem = Gson()
                    .fromJson(
                        jsonArray.get(i).toString(),
                        HindiCountingDto::class.java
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
            // The adapter is built before loadSlideItems fills countingItems.
            adapter = VerticalCountingAdapter(mainActivity, countingItems, playbackController)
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
     * onComplete runs when a clip ends, when an entry is picked, and on every pause or destroy.
     */
    interface CountingCompletionCallback {
        fun onComplete()
    }
}
