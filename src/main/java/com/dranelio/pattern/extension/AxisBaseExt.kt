package com.dranelio.pattern.extension

import android.content.Context
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import health.pattern.mobile.core.resource.StringResource

/**
 * Labels the axis with [formatter]; null brings back the axis's default labels.
 */
fun AxisBase.setOptionalValueFormatter(context: Context, formatter: ((Double) -> StringResource)?) {
    valueFormatter = formatter?.let {
        object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase): String =
                it(value.toDouble()).resolve(context)
        }
    }
}
