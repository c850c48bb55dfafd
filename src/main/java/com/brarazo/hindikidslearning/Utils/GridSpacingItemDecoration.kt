package com.brarazo.hindikidslearning.Utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves the same space, in pixels, around every cell of a grid.
 */
class GridSpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbouring cells each add their offset, so with spacing 8 the gap between two cells is
        // 16 and the gap at the grid's edges is 8.
        outRect.set(spacing, spacing, spacing, spacing)
    }
}
