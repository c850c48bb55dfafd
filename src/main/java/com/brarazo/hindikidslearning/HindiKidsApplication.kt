package com.brarazo.hindikidslearning

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * The app's Application: hands the process lifecycle to ApplicationLifecycleListener, which runs the
 * background music.
 */
class HindiKidsApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // The process lifecycle gives one start and one stop for the whole app rather than one per
        // activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationLifecycleListener())
    }
}
