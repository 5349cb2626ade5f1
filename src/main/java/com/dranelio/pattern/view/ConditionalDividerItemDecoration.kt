package com.dranelio.pattern.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * A [DividerItemDecoration] that leaves out the divider after the items at the hidden adapter
 * positions, along with the space it takes.
 */
class ConditionalDividerItemDecoration(
    context: Context,
    private val orientation: Int
) : DividerItemDecoration(context, orientation) {

    private var hiddenAdapterPositions: Set<Int> = emptySet()
    private val bounds = Rect()

    /**
     * Positions index the adapter's current data, so the owner sets them again whenever it changes.
     */
    fun setHiddenAdapterPositions(positions: Set<Int>) {
        hiddenAdapterPositions = positions
    }

    private fun isHidden(view: View, parent: RecyclerView) =
        parent.getChildAdapterPosition(view) in hiddenAdapterPositions

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isHidden(view, parent)) {
            outRect.setEmpty()
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = drawable ?: return
        // Each divider sits at the item's bottom (vertical) or right (horizontal) edge, across the
        // whole list.
        for (child in parent.children) {
            if (isHidden(child, parent)) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            if (orientation == VERTICAL) {
                val bottom = bounds.bottom + child.translationY.roundToInt()
                divider.setBounds(0, bottom - divider.intrinsicHeight, parent.width, bottom)
            } else {
                val right = bounds.right + child.translationX.roundToInt()
                divider.setBounds(right - divider.intrinsicWidth, 0, right, parent.height)
            }
            divider.draw(c)
        }
    }
}
