/*
 * Runs a counting slide show: a horizontal list of slides, each paired with an audio clip, played
 * one after another. loadSlideData fills two parallel lists from the intent extras. startPlayback
 * then scrolls to the slide at slideIndex and plays its clip. When a clip completes,
 * scheduleAdvance bumps the index and, a second later, either scrolls on or closes the screen
 * after the last slide. The text of the pauseSlide button doubles as the play state: startPlayback
 * and pausePlayback write it, and togglePlayback and scheduleAdvance read it.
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
import com.brarazo.hindikidslearning.adapter.CountingAdapter
import com.brarazo.hindikidslearning.dto.HindiCountingDto

import java.util.Timer

import kotlin.concurrent.timerTask

import kotlinx.android.synthetic.main.activity_slide_show.*

import org.json.JSONArray

class SlideShowCounting : BaseActivity(), AudioManager.OnAudioFocusChangeListener {

    private lateinit var audioManager: AudioManager
    private var audioFocusGranted = false
    /**
     * Parallel to mp3Resources: startPlayback scrolls to slides[i] while it plays the raw resource
     * mp3Resources[i].
     */
    private val slides = ArrayList<HindiCountingDto>()
    private val mp3Resources = ArrayList<Int>()
    private var mediaPlayer = MediaPlayer()
    /**
     * Index into both lists; it can reach mp3Resources.size, which scheduleAdvance treats as the
     * end of the show.
     */
    private var slideIndex = 0
    private var slidePlaying = false

    private fun scheduleAdvance() {
        // The index advances before the delay, so a show paused now resumes at the next slide.
        // With three clips, the end of clip 2 sets the index to 3, which is not below size 3, so
        // the task calls finish.
        slideIndex++
        val timer = Timer()
        timer.schedule(timerTask {
            // One task a timer, so its thread ends once the task has run.
            timer.cancel()
            // The scroll happens only while the button shows the label startPlayback writes, so a
            // paused show keeps its place on screen. The TimerTask runs on the timer's own thread,
            // which is why the scroll is posted through runOnUiThread.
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
        // Compares against the same text that startPlayback writes into pauseSlide.
        return pauseSlide.text.toString().equals("\u0930\u0941\u0915\u0947\u0902", ignoreCase = true)
    }

    /**
     * Only acts while audio is playing, so a prepared but not yet started player is left alone and
     * slidePlaying keeps its value.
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
     * Each call releases the old player and replaces it; create prepares synchronously, so the
     * clip starts at once.
     */
    private fun playResource(resMp3: Int) {
        if (isFinishing) return
        mediaPlayer.release()
        mediaPlayer = MediaPlayer.create(this, resMp3)
        mediaPlayer.start()
        // slidePlaying turns true once a clip was started, so the lifecycle and focus hooks skip
        // startPlayback.
        slidePlaying = true
        mediaPlayer.setOnCompletionListener {
            scheduleAdvance()
        }
    }

    /**
     * Asks the system only until focus is granted; after a grant, every call returns true without
     * a new request.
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
     * With finish true the activity closes; with false it stays open and the button gets the other
     * label, which togglePlayback then reads as paused.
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
        // With no intent extras both lists are empty, so index 0 fails this check and the activity
        // closes.
        if (slideIndex >= 0 && slideIndex < mp3Resources.size) {
            runOnUiThread { slideShowRecyclerView.scrollToPosition(slideIndex) }
            playResource(mp3Resources[slideIndex])
        } else {
            pausePlayback(true)
        }
    }

    private fun togglePlayback() {
        // Same test as isPauseLabelShown: the label that startPlayback writes means playing, so a
        // tap pauses; any other text starts playback.
        if (pauseSlide.text.toString().equals("\u0930\u0941\u0915\u0947\u0902", ignoreCase = true)) {
            pausePlayback(false)
        } else {
            startPlayback()
        }
    }

    private fun setupRecycler() {
        slideShowRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        slideShowRecyclerView.setHasFixedSize(true)
        // A cache size of zero keeps no detached item views aside, so slides that were scrolled
        // away are bound again through the adapter.
        slideShowRecyclerView.setItemViewCacheSize(0)
        slideShowRecyclerView.adapter = CountingAdapter(this, slides, itemListener)
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Audio-focus loss codes are negative (loss, transient loss, loss with ducking), so each
        // of them pauses; a gain restarts only when no clip is marked as playing.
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

    private val itemListener = object : CountingAdapter.OnItemShakeListener {
        override fun onItemShake(position: Int) {
            // Shakes on other slides are ignored; the current slide replays its clip from the
            // start on a new player.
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
        // Clearing first means the lists hold only this intent's data.
        mp3Resources.clear()
        slides.clear()
        // Parameter passed from Activity that launch this activity
        val jsonObjString = intent.getStringExtra("SlideShowList")
        val mp3ObjString = intent.getStringExtra("SlideShowMp3")

        if (intent.hasExtra("ColorInt")) {
            bottomButtons.setBackgroundColor(intent.getIntExtra("ColorInt", resources.getColor(R.color.colorPrimary)))
        }

        // Both extras are JSON arrays read index by index. If SlideShowMp3 is shorter than
        // SlideShowList, getString throws, and a non-numeric entry makes parseInt throw; either
        // way the exception leaves onCreate.
        val slideArray = JSONArray(jsonObjString)
        val mp3 = JSONArray(mp3ObjString)

        for (i in 0 until slideArray.length()) {
            // Get objects on indexes i
            val obj = slideArray.get(i).toString()
            val cardObject = Gson().fromJson(obj,
                    HindiCountingDto::class.java)
            slides.add(cardObject)

            val mp3Obj = mp3.getString(i)
            mp3Resources.add(Integer.parseInt(mp3Obj))
        }
    }

    override fun onDestroy() {
        // Stops any audio before the player is released below.
        pausePlayback(true)
        // audioManager is set only in requestAudioFocus, which onCreate always calls first.
        audioManager.abandonAudioFocus(this)
        mediaPlayer.release()
        super.onDestroy()
    }

    override fun onPause() {
        // stopPlayback clears slidePlaying only if audio was actually playing, and only then can
        // onResume start the clip at slideIndex again.
        pausePlayback(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!slidePlaying) startPlayback()
    }

    override fun onStart() {
        super.onStart()
        // onStart and onResume both try to start; whichever starts a clip first sets slidePlaying,
        // so the other skips.
        if (!slidePlaying) startPlayback()
    }

    override fun onStop() {
        pausePlayback(false)
        super.onStop()
    }

}
