package com.brarazo.hindikidslearning.Utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that a finger does not scroll; only the code moves it, with scrollToPosition.
 * Touches still reach its OnTouchListener, where the screens read swipes.
 */
class NonScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /**
     * Never intercepting leaves touches with the children, so taps on a slide's pictures still
     * land.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean = false

    /**
     * The OnTouchListener runs before this, so it still sees each event it receives.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean = false
}
