package com.dranelio.pattern.view

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max

/**
 * A simple horizontal LinearLayoutManager which scales its items and changes their alpha depending on the
 * distance between the center of each child and the center of the parent view.
 *
 * @param context The view's context.
 * @param minimumScale The minimum scale allowed for children.
 * @param maximumScale The maximum scale allowed for children.
 * @param positionToScaleFactor How much does the distance from the center of the parent view and child view affect
 *                              the scale, in dp.
 * @param minimumAlpha The minimum alpha allowed for children.
 * @param maximumAlpha The maximum alpha allowed for children.
 * @param positionToAlphaFactor How much does the distance from the center of the parent view and child view affect
 *                              the alpha, in dp.
 */
class CarouselLayoutManager constructor(
    context: Context,
    private val minimumScale: Float = 1f,
    private val maximumScale: Float = 1.3f,
    positionToScaleFactor: Float = 140f,
    private val minimumAlpha: Float = 0.5f,
    private val maximumAlpha: Float = 1f,
    positionToAlphaFactor: Float = 100f
) : LinearLayoutManager(
    context,
    HORIZONTAL,
    false
) {

    fun interface CustomStyler {
        fun apply(view: View, distanceFromCenter: Float)
    }

    /**
     * A custom styler for individual views in the carousel.
     *
     * This styler can modify additional properties of each view based on its distance from the center.
     */
    var customStyler: CustomStyler? = null

    /**
     * Converted from dp to pixels once, using the display density. For example, 140 dp at density
     * 2 becomes 280 px.
     */
    private val positionToScaleFactor: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        positionToScaleFactor,
        context.resources.displayMetrics
    )

    private val positionToAlphaFactor: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        positionToAlphaFactor,
        context.resources.displayMetrics
    )

    /**
     * Styling depends on each child's current position, so it is reapplied after every layout pass
     * and every scroll step.
     */
    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        applyScaleAndAlpha()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        applyScaleAndAlpha()
        return scrolled
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = CenterSmoothScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    private fun applyScaleAndAlpha() {
        val viewCenter = width / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i)!!
            val childCenter = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f
            val distanceFromCenter = abs(viewCenter - childCenter)
            // Scale falls off linearly from the maximum at the centre and never drops below the
            // minimum. With the defaults at density 2, a child 42 px off centre gets 1.3 - 42/280
            // = 1.15. Any child 84 px or more away stays at 1.
            val scale = max(maximumScale - distanceFromCenter / positionToScaleFactor, minimumScale)
            // With the defaults at density 2 the factor is 200 px. A child 42 px off centre gets 1
            // - 42/200 = 0.79, and the 0.5 floor is reached at 100 px.
            val alpha = max(maximumAlpha - distanceFromCenter / positionToAlphaFactor, minimumAlpha)
            child.scaleX = scale
            child.scaleY = scale
            child.alpha = alpha

            // Called after scale and alpha are set, so a custom styler can override them.
            customStyler?.apply(child, distanceFromCenter)
        }
    }

    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // Ignores snapPreference and always moves the view's centre onto the box centre. With
            // a box of 0..1000 and a view at 700..900, the result is 500 - 800 = -300.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // This value is time per pixel, so doubling it halves the scroll speed.
            return super.calculateSpeedPerPixel(displayMetrics) * 2
        }
    }
}
