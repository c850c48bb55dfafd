/*
 * Shows a splash video and then opens MainActivity, and on each start prepares a looping
 * background player held in the companion object, where isMusicPlaying reads it.
 */
package com.brarazo.hindikidslearning.controllers.activities

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle

import com.brarazo.hindikidslearning.R

import kotlinx.android.synthetic.main.activity_splash_screen.*

class SplashScreen : BaseActivity() {


    companion object PlaybackHelper {
        /**
         * Shared by all instances. isMusicPlaying throws until prepareMusic has set it, whereas
         * releaseMusic checks isInitialized first.
         */
        lateinit var mediaPlayer: MediaPlayer
        var musicPaused = false

        fun isMusicPlaying(): Boolean {
            return mediaPlayer.isPlaying
        }

        private fun releaseMusic() {
            if (::mediaPlayer.isInitialized) mediaPlayer.release()
        }
    }

    private fun prepareMusic() {
        // Runs on every onStart, releasing the previous player before it is replaced.
        releaseMusic()
        mediaPlayer = MediaPlayer.create(this, R.raw.sound)
        // The player is created but not started here; looping makes it repeat once it is started.
        mediaPlayer.isLooping = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

    }


    override fun onStart() {
        super.onStart()
        prepareMusic()

        // Raw resource id of the splash video
        val path = "android.resource://$packageName/${R.raw.splash}"
        splash_video.setVideoURI(Uri.parse(path))
        splash_video.setOnPreparedListener { splash_video.start() }
        splash_video.setOnCompletionListener {
            // Finishing after MainActivity starts removes the splash from the back stack.
            startActivity(Intent(this@SplashScreen,MainActivity::class.java))
            finish()
        }

    }


    override fun onStop() {
        // The video is stopped here; onStart sets the URI again, so a return to this screen plays
        // it from the beginning.
        splash_video.stopPlayback()
        super.onStop()
    }


}
