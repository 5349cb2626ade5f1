/*
 * Fades the left and right edges of its children: it draws them, then paints a full-size rectangle
 * whose horizontal gradient erases destination alpha in DST_OUT mode. Opaque gradient colors erase
 * and transparent ones keep the children, so the default opaque edgeColor and transparent
 * middleColor fade out both ends. The gradient shader is built in onSizeChanged from the current
 * steps and colors.
 */
package com.dranelio.pattern.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Layout that applies a horizontal gradient mask to its children based on alpha.
 *
 * The mask values can be customized with [setMaskSteps].
 *
 * The color can also be set with:
 * - [setEdgeColor]
 * - [setMiddleColor]
 */
class HorizontalAlphaMaskLayout : FrameLayout {
    constructor(context: Context) : super(context) {
        maskPaint.alpha = -1
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        // The software layer makes DST_OUT erase only this view's own rendered pixels, and
        // setWillNotDraw(false) keeps the overridden draw from being skipped.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        maskPaint.alpha = -1
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
            context,
            attrs,
            defStyle
    ) {
        maskPaint.alpha = -1
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        setWillNotDraw(false)
    }

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var maskStep0 = 0f
    private var maskStep1 = 0.2f
    private var maskStep2 = 0.8f
    private var maskStep3 = 1.0f

    private var edgeColor = 0xFFFFFFFF.toInt()
    private var middleColor = 0

    /**
     * These setters only store values; the shader is rebuilt in onSizeChanged, so changes show
     * only after the next size change.
     */
    fun setMaskSteps(s0: Float, s1: Float, s2: Float, s3: Float) {
        maskStep0 = s0
        maskStep1 = s1
        maskStep2 = s2
        maskStep3 = s3
    }

    fun setEdgeColor(edgeColor: Int) {
        this.edgeColor = edgeColor
    }

    fun setMiddleColor(middleColor: Int) {
        this.middleColor = middleColor
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
    }

    /**
     * With width 200 and the default steps, erasure is strongest at x=0 and x=200. It ramps down
     * to none at x=40, stays clear up to x=160, then ramps back up.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The stops are fractions of the line from the left edge to the right edge.
        maskPaint.shader = LinearGradient(
                0f,
                0f,
                w.toFloat(),
                0f,
                intArrayOf(edgeColor, middleColor, middleColor, edgeColor),
                floatArrayOf(maskStep0, maskStep1, maskStep2, maskStep3),
                Shader.TileMode.CLAMP
        )
    }
}
