package com.brarazo.hindikidslearning.controllers.activities

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.Utils.NonScrollRecyclerView
import com.brarazo.hindikidslearning.ViewIds
import com.brarazo.hindikidslearning.dto.AlphabetDto
import com.brarazo.hindikidslearning.adapter.SlideAdapter
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import org.json.JSONArray

/**
 * An activity that plays a slide show of letters, each with its own audio clip.
 */
class SlideShowAlphabets : BaseActivity(), AudioManager.OnAudioFocusChangeListener {

    private val viewCache = HashMap<Int, View>()
    /**
     * What slide we're on.
     */
    private var slideIndex = 0

    /**
     * Whether audio focus is held.
     */
    private  var audioFocusGranted = false
    /**
     * Whether a clip has been started and not stopped since.
     */
    private var slidePlaying: Boolean = false


    private lateinit var audioManager: AudioManager

    /**
     * Slides data.
     */
    private val slides: MutableList<AlphabetDto> = ArrayList()

    /**
     * Audio resource ids, one per slide.
     */
    private val mp3Resources: MutableList<Int> = mutableListOf()
    /**
     * Player for alphabet MP3.
     */
    private var player = MediaPlayer()

    /**
     * Load slides from intent args.
     */
    private fun loadSlides() {
        mp3Resources.clear()
        slides.clear()

        // Both extras are JSON arrays of the same length. The i-th mp3 entry is a string holding a
        // raw resource id, and a shorter array throws JSONException.
        val jsonString = intent.getStringExtra("SlideShowList")
        val mp3String = intent.getStringExtra("SlideShowMp3")

        // The bottom bar is recoloured only when a colour is supplied; otherwise the layout
        // default is kept.
        if(intent.hasExtra("ColorInt")) {
            findViewById<LinearLayout>(ViewIds.bottomButtons).setBackgroundColor(intent.getIntExtra("ColorInt", resources.getColor(R.color.colorPrimary)))
        }

        val slideJsonArray = JSONArray(jsonString)
        val media = JSONArray(mp3String)
        for (i in 0 until slideJsonArray.length()) {
            val alphabet = Gson().fromJson(slideJsonArray.get(i).toString(), AlphabetDto::class.java)
            slides.add(alphabet)
            val result = media.getString(i)

            mp3Resources.add(Integer.parseInt(result))
        }


    }

    private fun setupRecycler() {
        (getCachedView(ViewIds.slideShowRecyclerView) as NonScrollRecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        (getCachedView(ViewIds.slideShowRecyclerView) as NonScrollRecyclerView).setHasFixedSize(true)
        (getCachedView(ViewIds.slideShowRecyclerView) as NonScrollRecyclerView).setItemViewCacheSize(0)
        val slideAdapter = SlideAdapter(this, slides, slideListener, true)
        (getCachedView(ViewIds.slideShowRecyclerView) as NonScrollRecyclerView).adapter = slideAdapter
    }
    /**
     * Move to the next slide one second after a clip ends; the list only scrolls
     * while the slide show is running, and the activity finishes after the last slide.
     */
    private fun scheduleNextSlide() {
            // slideIndex is moved forward at once, so the check in the timer uses the new value a
            // second later.
            slideIndex++
            val timer = Timer()
            timer.schedule(object: TimerTask() {
                override fun run() {
                    // One task a timer, so its thread ends once the task has run.
                    timer.cancel()
                    // The view is touched only through runOnUiThread, since TimerTask runs on a
                    // background thread. The next slide shows only while the button still reads
                    // the pause label, meaning the show was not paused in the meantime.
                    if(slideIndex < mp3Resources.size && slideIndex >= 0 && hasPauseLabel()) {
                        runOnUiThread {
                            (getCachedView(ViewIds.slideShowRecyclerView) as NonScrollRecyclerView).scrollToPosition(slideIndex)
                        }
                    }
                    else if (!(slideIndex < mp3Resources.size)) {
                        // Past the last slide the activity finishes, whatever the button state is.
                        finish()
                    }
                }
            }, 1000)

    }

    private fun hasPauseLabel(): Boolean {
        val pauseButton = findViewById<Button>(ViewIds.pauseSlide)
        // Paused or playing state is kept only in the button label; these Hindi strings must match
        // the ones set in resumePlayback and pauseSlideShow.
        return pauseButton.text.contains("रुकें", true)
    }

    /**
     * Request audio focus for this activity.
     *
     * @return Focus held?
     */
    private fun requestAudioFocus(): Boolean {

        if (!audioFocusGranted) {
            //Get the manager
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

            //Request focus on the music stream
            val audioFocusResult = audioManager.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )

            if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocusGranted = true
            }
        }
        return audioFocusGranted
    }


    private fun resumePlayback() {
        val pauseButton = findViewById<Button>(ViewIds.pauseSlide)
        pauseButton.text = "रुकें"
        // An index outside the list, for example after the last slide, closes the activity instead
        // of playing.
        if (slideIndex >= 0 && slideIndex < mp3Resources.size) {

            runOnUiThread { (getCachedView(ViewIds.slideShowRecyclerView) as NonScrollRecyclerView).scrollToPosition(slideIndex)
            }

            playResource(mp3Resources.get(slideIndex))
        } else {
            pauseSlideShow(true)
        }
    }

    /**
     * Stop the player if it is playing.
     */
    private fun stopPlayback() {

        // Only a player that is still playing gets reset, so slidePlaying stays true after a clip
        // ends on its own.
        if(player.isPlaying)
        {
            slidePlaying = false
            player.pause()
            player.stop()
            player.reset()
        }

    }





    private val slideListener = object: SlideAdapter.SlideClickListener {
        override fun onPartSoundClick(position: Int, part: Int) {

        }


        override fun onMainSoundClick(position: Int) {
            //Replay the clip when the current slide is clicked
            if (position == slideIndex) {

                // Only the current slide replays; clicks on other slides do nothing.
                playResource(mp3Resources.get(slideIndex))
            }
        }
    }



    private fun togglePlayback()
    {
        val pauseButton = findViewById<Button>(ViewIds.pauseSlide)
        if(pauseButton.text.contains("रुकें", true))
            pauseSlideShow(false)
        else
            resumePlayback()

    }


    /**
     * Pause on losing audio focus, resume the current slide when it comes back
     */
    override fun onAudioFocusChange(focusChange: Int) {

        // Focus loss codes are negative. Any non-negative change, such as a gain, resumes the
        // current slide when nothing is playing.
        if(focusChange < 0) {
            //We lost audio focus for some reason
            pauseSlideShow(false)
        } else if (!slidePlaying) {
            //We have it back, so play the current slide again
            resumePlayback()
        }
    }
    public override fun onBackPressed() {
        //Stop playback during back press
        pauseSlideShow(true)
        // finish is called twice here, through pauseSlideShow(true) and then directly, before the
        // default back handling.
        finish()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_slide_show)
        if (intent.extras != null) {
            loadSlides()
        }
        setupRecycler()
        findViewById<Button>(ViewIds.pauseSlide).setOnClickListener { v->
            togglePlayback()
        }
        findViewById<Button>(ViewIds.close).setOnClickListener { v-> finish() }

        requestAudioFocus()
    }
    override fun onDestroy() {
        pauseSlideShow(true)
        // audioManager is only set in requestAudioFocus from onCreate; this line relies on that
        // having run.
        audioManager.abandonAudioFocus(this)

        player.release()
        super.onDestroy()
    }


    override fun onPause() {
        pauseSlideShow(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // onStart and onResume both follow a new start; the slidePlaying check stops the slide
        // from playing twice.
        if(!slidePlaying)
            resumePlayback()
    }

    override fun onStart() {
        super.onStart()
        if(!slidePlaying)
            resumePlayback()
    }




    override fun onStop() {
        pauseSlideShow(false)
        super.onStop()
    }


    private fun playResource(resMp3: Int) {
        if (!this.isFinishing) {
            // The old player is released before it is replaced; create returns null if the
            // resource cannot be loaded.
            player.release()
            player =
                MediaPlayer.create(this@SlideShowAlphabets, resMp3)
            // create returns a player that is already prepared, so it starts at once.
            player.start()
            slidePlaying = true
            player.setOnCompletionListener(MediaPlayer.OnCompletionListener {
                // Only a clip that plays to the end moves the show forward; stopPlayback does not
                // trigger completion.
                scheduleNextSlide()
            })
        }
    }

    private fun pauseSlideShow(finishSlide: Boolean) {
        stopPlayback()
        if (finishSlide) {
            finish()
        } else {
            val pauseButton = findViewById<Button>(ViewIds.pauseSlide)
            // The label flips to the start text, which togglePlayback and hasPauseLabel read as
            // paused.
            pauseButton.text = "शुरू करे"
        }
    }

    /**
     * Retrieve this view from the cache if present, if not find from the activity and store
     * to the cache
     *
     */
    fun getCachedView(resourceId: Int): View {
        var view = viewCache.get(resourceId)
        if (view == null) {
            view = findViewById<View>(resourceId)
            viewCache.put(resourceId, view)
        }
        return view!!
    }

}
