/*
 * Passes the end of any clip on to ItemsSlideShowFragment's shared callBack.
 */
package com.brarazo.hindikidslearning.fragments

import android.media.MediaPlayer

internal object ItemsCompletionListener : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        ItemsSlideShowFragment.callBack.onComplete()
    }
}
