package com.brarazo.hindikidslearning.Utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView without the font's extra top and bottom padding, so a large letter sits tight in its
 * box.
 */
class NoPaddingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    init {
        // This runs after the superclass constructor has read the XML attributes, so it overrides
        // any includeFontPadding set in a layout.
        includeFontPadding = false
    }
}
