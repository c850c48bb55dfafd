/*
 * Builds a vertical slide list from two index-aligned JSON arrays in the arguments: slide objects
 * and their audio resource ids written as strings. Tapping an item makes the adapter call
 * audioController, which plays that audio on the MediaPlayer held by MainActivity's companion and
 * releases the previous player first. Each stop or completion is reported to the static callBack.
 * Audio is stopped on pause and on destroy, so callBack must be assigned before the fragment first
 * pauses.
 */
package com.brarazo.hindikidslearning.fragments

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.adapter.VerticalAdapter
import com.brarazo.hindikidslearning.controllers.activities.MainActivity
import com.brarazo.hindikidslearning.dto.AlphabetDto
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.fragment_vertical.*
import org.json.JSONArray

class SlideShowFragment : BaseFragment() {
    /**
     * The adapter holds this same list, so loadSlides refills it and then notifies the adapter.
     */
    private val slides = ArrayList<AlphabetDto>()
    /**
     * Reused and mutated on every loop pass; only copies go into the list.
     */
    private var currentSlide = AlphabetDto()

    private fun loadSlides() {
        val slideJson = arguments!!.getString("SlideShowList")
        // Entry i of this array belongs to slide i and must parse as an Int resource id, for
        // example "123" gives 123.
        val mp3Json = arguments!!.getString("SlideShowMp3")
        val slideArray = JSONArray(slideJson)
        val mp3Array = JSONArray(mp3Json)

        slides.clear()
        for (index in 0 until slideArray.length()) {
            currentSlide = Gson().fromJson(slideArray.get(index).toString(), AlphabetDto::class.java)

            currentSlide.mp3 = mp3Array.getString(index).toInt()
            // Every tenth slide is preceded by an ad entry when ads are enabled
            currentSlide.isAd = if (index != 0 && index % 10 == 0 && !prefs.isAdFree()) 1 else 0
            // Copying is needed because currentSlide is changed again below and on the next pass.
            // With 25 slides and ads on, indices 10 and 20 each add an extra entry, giving 27.
            slides.add(currentSlide.copy())

            if (currentSlide.isAd == 1) {
                // The flagged copy goes in first, then the same slide unflagged, so the real slide
                // follows its ad entry.
                currentSlide.isAd = 0
                slides.add(currentSlide.copy())
            }
        }
        // setupSlideList must run first, since the adapter is assumed to exist here.
        verticalRecyclerView.adapter!!.notifyDataSetChanged()
    }

    private val audioController = object : VerticalAdapter.VerticalClickListener {
        override fun onItemSelected(mp3: Int) {
            // Stops any playing audio and reports the stop before the new clip begins.
            onSelectionCleared()
            // The old player is released before a new one replaces it in the shared field.
            MainActivity.mediaPlayer.release()
            MainActivity.mediaPlayer = MediaPlayer.create(mainActivity, mp3)
            MainActivity.mediaPlayer.start()
            // Completion reports through the same callback as a manual stop.
            MainActivity.mediaPlayer.setOnCompletionListener { callBack.onSlideAudioStop() }
        }

        override fun onSelectionCleared() {
            // Stop is called only while playing, but the callback fires either way.
            if (MainActivity.mediaPlayer.isPlaying)
                MainActivity.mediaPlayer.stop()
            callBack.onSlideAudioStop()
        }
    }

    private fun setupSlideList() {
        verticalRecyclerView.setHasFixedSize(true)
        verticalRecyclerView.layoutManager = LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false)
        verticalRecyclerView.adapter = VerticalAdapter(mainActivity, slides, audioController)
    }

    override fun onDestroy() {
        // Stops audio and notifies callBack before the fragment goes away.
        audioController.onSelectionCleared()
        super.onDestroy()
    }

    override fun onPause() {
        audioController.onSelectionCleared()
        super.onPause()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_vertical, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity.toolbar.setNavigationIcon(R.drawable.ic_back_btn)

        setupSlideList()
        // With no arguments the list stays empty.
        if (arguments != null)
            loadSlides()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Must be set before any audio event or pause, since onSelectionCleared calls it
         * unconditionally and an unset lateinit throws.
         */
        lateinit var callBack: SlideAudioCallback
    }

    interface SlideAudioCallback {
        fun onSlideAudioStop()
    }
}
