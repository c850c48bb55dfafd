/*
 * Runs an item slide show in which each slide in a horizontal list has an audio clip.
 * loadSlideData builds the parallel items and mp3Resources lists from intent extras, and
 * startPlayback scrolls to the slide at slideIndex and plays its clip. Each clip's completion
 * triggers scheduleAdvance, which moves the index and, after one second, scrolls forward or closes
 * the activity once the list is exhausted. The pauseSlide label serves as the play/pause state,
 * while slidePlaying keeps lifecycle callbacks and regained audio focus from restarting a clip
 * that is already running.
 */
package com.brarazo.hindikidslearning.controllers.activities

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.adapter.ItemsAdapter
import com.brarazo.hindikidslearning.dto.ItemsDto

import java.util.Timer

import kotlin.concurrent.timerTask

import kotlinx.android.synthetic.main.activity_slide_show.*

import org.json.JSONArray

class SlideShowItems : BaseActivity(), AudioManager.OnAudioFocusChangeListener {

    private lateinit var audioManager: AudioManager
    private var audioFocusGranted = false
    /**
     * items[i] is the slide shown while the raw resource mp3Resources[i] plays.
     */
    private val items = ArrayList<ItemsDto>()
    private val mp3Resources = ArrayList<Int>()
    private var mediaPlayer = MediaPlayer()
    private var slideIndex = 0
    private var slidePlaying = false

    private fun scheduleAdvance() {
        // Incremented at once, even if the show is paused, so the next start plays the following
        // item. For example, with two clips the end of clip 1 sets the index to 2, which equals
        // the size, so the task finishes the activity.
        slideIndex++
        val timer = Timer()
        timer.schedule(timerTask {
            // One task a timer, so its thread ends once the task has run.
            timer.cancel()
            // The scroll only happens while the label is the one startPlayback sets. The scroll
            // runs on the UI thread because the timer task does not.
            if (slideIndex >= 0 && mp3Resources.size > slideIndex && isPauseLabelShown()) {
                runOnUiThread {
                    // Move the slider to the current slide
                    slideShowRecyclerView.scrollToPosition(slideIndex)
                }
            } else if (slideIndex >= mp3Resources.size) {
                finish()
            }
        }, 1000)
    }

    private fun isPauseLabelShown(): Boolean {
        return pauseSlide.text.toString().equals("\u0930\u0941\u0915\u0947\u0902", ignoreCase = true)
    }

    /**
     * Nothing happens unless audio is playing, so slidePlaying stays true after a clip has already
     * completed.
     */
    private fun stopPlayback() {
        if (mediaPlayer.isPlaying) {
            slidePlaying = false
            mediaPlayer.pause()
            mediaPlayer.stop()
            mediaPlayer.reset()
        }
    }

    /**
     * Releases the old player and replaces it; slidePlaying turns true as soon as the clip is set up.
     */
    private fun playResource(resMp3: Int) {
        if (isFinishing) return
        mediaPlayer.release()
        mediaPlayer = MediaPlayer.create(this, resMp3)
        mediaPlayer.start()
        // A true slidePlaying flag stops onStart, onResume and focus regain from restarting playback.
        slidePlaying = true
        mediaPlayer.setOnCompletionListener {
            scheduleAdvance()
        }
    }

    /**
     * Once granted, focus is not requested again and true is returned directly.
     */
    private fun requestAudioFocus(): Boolean {
        if (!audioFocusGranted) {
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN)

            audioFocusGranted = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
        return audioFocusGranted
    }

    /**
     * false leaves the activity open and writes the label that togglePlayback treats as paused;
     * true closes it.
     */
    private fun pausePlayback(finish: Boolean) {
        stopPlayback()
        if (finish) {
            finish()
        } else {
            pauseSlide.text = "\u0936\u0941\u0930\u0942 \u0915\u0930\u0947"
        }
    }

    private fun startPlayback() {
        pauseSlide.text = "\u0930\u0941\u0915\u0947\u0902"
        // An index outside the list, for example 0 with no extras loaded, closes the activity
        // instead of playing.
        if (slideIndex >= 0 && slideIndex < mp3Resources.size) {
            runOnUiThread { slideShowRecyclerView.scrollToPosition(slideIndex) }
            playResource(mp3Resources[slideIndex])
        } else {
            pausePlayback(true)
        }
    }

    private fun togglePlayback() {
        // A label equal to the one startPlayback writes means playing, so the click pauses;
        // otherwise it starts.
        if (pauseSlide.text.toString().equals("\u0930\u0941\u0915\u0947\u0902", ignoreCase = true)) {
            pausePlayback(false)
        } else {
            startPlayback()
        }
    }

    private fun setupRecycler() {
        slideShowRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The adapter gets the same items list that loadSlideData filled earlier in onCreate.
        slideShowRecyclerView.adapter = ItemsAdapter(this, items, itemListener, true)
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Negative values are the focus-loss codes, and all of them pause the show.
        if (focusChange < 0) {
            pausePlayback(false)
            return
        }
        if (!slidePlaying) startPlayback()
    }

    override fun onBackPressed() {
        pausePlayback(true)
        finish()
        super.onBackPressed()
    }

    private val itemListener = object : ItemsAdapter.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // Clicks on any item other than the current slide do nothing; the current one restarts
            // its clip.
            if (position == slideIndex) {
                playResource(mp3Resources[slideIndex])
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slide_show)

        if (intent.extras != null) {
            loadSlideData()
        }

        // Slide adapter
        setupRecycler()

        pauseSlide.setOnClickListener { togglePlayback() }

        close.setOnClickListener { finish() }

        requestAudioFocus()

    }

    private fun loadSlideData() {
        // Both lists are emptied so they reflect only the current intent.
        mp3Resources.clear()
        items.clear()
        // Parameter passed from Activity that launch this activity
        val jsonObjString = intent.getStringExtra("SlideShowList")
        val mp3ObjString = intent.getStringExtra("SlideShowMp3")

        if (intent.hasExtra("ColorInt")) {
            bottomButtons.setBackgroundColor(intent.getIntExtra("ColorInt", resources.getColor(R.color.colorPrimary)))
        }

        // Entry i of the SlideShowMp3 array must be a numeric string naming a raw resource. A
        // shorter array or a non-number throws from getString or parseInt.
        val slideArray = JSONArray(jsonObjString)
        val mp3 = JSONArray(mp3ObjString)

        for (i in 0 until slideArray.length()) {
            // Get objects on indexes i
            val obj = slideArray.get(i).toString()
            val cardObject = Gson().fromJson(obj, ItemsDto::class.java)
            items.add(cardObject)

            val mp3Obj = mp3.getString(i)
            mp3Resources.add(Integer.parseInt(mp3Obj))
        }
    }

    override fun onDestroy() {
        // Audio stops before the player is released.
        pausePlayback(true)
        // audioManager was set by the requestAudioFocus call in onCreate.
        audioManager.abandonAudioFocus(this)
        mediaPlayer.release()
        super.onDestroy()
    }

    override fun onPause() {
        // The show pauses whenever the activity leaves the foreground.
        pausePlayback(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!slidePlaying) startPlayback()
    }

    override fun onStart() {
        super.onStart()
        // Whichever of onStart and onResume starts a clip first sets slidePlaying, so the other
        // does not start a second one.
        if (!slidePlaying) startPlayback()
    }

    override fun onStop() {
        pausePlayback(false)
        super.onStop()
    }

}
