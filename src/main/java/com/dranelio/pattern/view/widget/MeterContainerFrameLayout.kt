/*
 * Frame layout that caps its measured height at a dimension resource.
 */
package com.dranelio.pattern.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dranelio.pattern.R

class MeterContainerFrameLayout : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet? ) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxMeterHeight = resources.getDimensionPixelSize(R.dimen.home_header_max_meter_height)
        var heightMeasureSpec = heightMeasureSpec
        // Example: a parent offering 900 px against a 600 px cap is remeasured with AT_MOST 600,
        // so an EXACTLY spec becomes a ceiling; sizes within the cap keep their original mode.
        if (MeasureSpec.getSize(heightMeasureSpec) > maxMeterHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxMeterHeight, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
