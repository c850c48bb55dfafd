/*
 * Forwards the end of any clip to the callBack shared through CountingSlideShowFragment's
 * companion.
 */
package com.brarazo.hindikidslearning.fragments

import android.media.MediaPlayer

internal object CountingCompletionListener : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        CountingSlideShowFragment.callBack.onComplete()
    }
}
