/*
 * Draws a horizontal row of round dots joined by short lines to mark progress through a series of
 * steps. init reads the dot size, dot count, current index and line thickness from XML attributes,
 * then builds the three paints and the line geometry from them. totalDots and currentDotIndex can
 * change later, and each change triggers a redraw. onDraw places the dots left to right, filling
 * those up to and including currentDotIndex and outlining the rest, and onMeasure reports a size
 * computed from the same geometry.
 */
package com.dranelio.pattern.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dranelio.pattern.R
import kotlin.math.max

class ProgressDotsView : View {
    private var dotSize = 0f  // Read from the styled attributes
    private lateinit var greyFilledPaint : Paint
    private lateinit var greyStrokePaint : Paint
    private lateinit var greyLinePaint : Paint
    /**
     * The vertical centre of the connecting lines, at half the dot size.
     */
    private var lineY = 0f
    /**
     * Connector length is 0.8 × dotSize; for example, a dotSize of 20 gives 16.
     */
    private var lineWidth = 0f
    private lateinit var ovalRectF: RectF

    private var lineThickness = 0f

    var totalDots = 0
        set(value) {
            field = value
            // The width follows the dot count, so a wrap_content view is measured again.
            requestLayout()
            invalidate()
        }
    /**
     * Only a redraw is needed here, because the measured size does not depend on the index.
     */
    var currentDotIndex = 0
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
            context, attrs, defStyle
    ) {
        init(attrs, defStyle)
    }

    /**
     * All constructors share this method. Attributes are read before the paints are built because
     * the stroke widths and line geometry depend on them.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ProgressDotsView, defStyle, 0
        )

        // try/finally recycles the TypedArray even if one of the reads throws.
        try {
            dotSize = typedArray.getDimension(R.styleable.ProgressDotsView_dotSize, 0f)
            totalDots = typedArray.getInt(R.styleable.ProgressDotsView_totalDots, 0)
            currentDotIndex = typedArray.getInt(R.styleable.ProgressDotsView_currentDot, 0)
            lineThickness = typedArray.getDimension(R.styleable.ProgressDotsView_lineThickness, 0f)
        }
        finally {
            typedArray.recycle()
        }

        // Set up the paints
        val color = ContextCompat.getColor(context, R.color.color_on_surface_emphasis_medium)
        greyFilledPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        greyFilledPaint.style = Paint.Style.FILL
        greyFilledPaint.color = color

        greyStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        greyStrokePaint.style = Paint.Style.STROKE
        greyStrokePaint.color = color
        // Outlined dots use a stroke at 70% of the connector thickness.
        greyStrokePaint.strokeWidth = lineThickness * 0.7f

        greyLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        greyLinePaint.strokeWidth = lineThickness
        greyLinePaint.color = color

        lineY = dotSize * 0.5f
        lineWidth = dotSize * 0.8f

        ovalRectF = RectF()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        var left = 0f
        // The paint switches to the outline once past currentDotIndex and never switches back; for
        // example, an index of 1 fills dots 0 and 1.
        var paint = greyFilledPaint
        for (d in 0 until totalDots) {
            if (d > currentDotIndex) paint = greyStrokePaint
            ovalRectF.set(left, 0f, left + dotSize, dotSize)
            canvas.drawOval(ovalRectF, paint)

            // The last dot gets no connector. With dotSize 20, lineWidth 16 and 3 dots, the dots
            // start at x = 0, 36 and 72, so the row ends at 92.
            if (d < totalDots - 1) {
                val startX = left + dotSize
                canvas.drawLine(startX, lineY, startX + lineWidth, lineY, greyLinePaint)
                left = startX + lineWidth
            }
        }
    }

    private fun calculateDesiredHeight(): Int {
        return dotSize.toInt()
    }
    private fun calculateDesiredWidth(): Int {
        // For example, 3 × 20 + 2 × 16 = 92. With zero dots, max keeps the connector count at 0
        // rather than −1, so the width is 0.
        return (totalDots * dotSize + max(totalDots - 1, 0) * lineWidth).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // EXACTLY takes the parent's size; the other modes use the size computed from the dots.
        val width: Int = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            MeasureSpec.AT_MOST -> max(calculateDesiredWidth(), 0)
            else -> calculateDesiredWidth()
        }

        val height: Int = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> max(calculateDesiredHeight(), 0)
            else -> calculateDesiredHeight()
        }

        setMeasuredDimension(width, height)
    }

    /**
     * A plain View has no children to position, so this override does nothing.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) { }
}
