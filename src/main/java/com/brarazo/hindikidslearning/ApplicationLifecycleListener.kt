package com.brarazo.hindikidslearning

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.brarazo.hindikidslearning.controllers.activities.SplashScreen

/**
 * Runs the splash screen's background music with the whole app: it plays while the app is in front,
 * unless the toolbar checkbox paused it, and pauses when the app leaves the front. The events arrive
 * through ApplicationLifecycleListener_LifecycleAdapter, after the splash screen has made the player.
 */
class ApplicationLifecycleListener : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onAppCreate() {
        // Nothing plays yet: the splash screen makes the player when it starts.
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppStart() {
        // Start and resume share one path, so the music starts on whichever event comes first; the
        // isMusicPlaying check keeps the second from restarting it.
        onAppResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onAppResume() {
        if (!SplashScreen.musicPaused && !SplashScreen.isMusicPlaying()) SplashScreen.mediaPlayer.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onAppPause() {
        if (SplashScreen.isMusicPlaying()) SplashScreen.mediaPlayer.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppStop() {
        // Stop repeats pause, and the isMusicPlaying check turns that second call into a no-op.
        onAppPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onAppDestroy() {
        // A released MediaPlayer cannot be started again, so a new one must be made before the
        // music can play.
        SplashScreen.mediaPlayer.release()
    }
}
