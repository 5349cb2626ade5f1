package com.dranelio.pattern.view.chart

import android.graphics.Canvas
import android.graphics.Paint

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

import java.lang.reflect.Field

class CustomLineChartRenderer(
    chart: LineDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : LineChartRenderer(chart, animator, viewPortHandler) {

    override fun drawDataSet(c: Canvas?, dataSet: ILineDataSet?) {
        // The render paint is reused for every data set, so non-custom sets are reset to BUTT;
        // otherwise one set's cap would carry over to the next.
        mRenderPaint.strokeCap = (dataSet as? CustomLineDataSet)?.customLineCap ?: Paint.Cap.BUTT

        super.drawDataSet(c, dataSet)
    }

    /**
     * mImageCaches is the base renderer's bitmap cache, read here via reflection.
     * It has to be cleared when the styling of a data set changes (for example a color change
     * for highlighting), otherwise stale cached bitmaps are drawn.
     */
    private val imageCache: HashMap<*, *>? by lazy {
        // The field is looked up once, on the first resetBitmapCache call.
        try {
            val field: Field = LineChartRenderer::class.java.getDeclaredField("mImageCaches")
            // The field is private to the base renderer, so access must be enabled before reading
            // it.
            field.isAccessible = true
            (field.get(this) as? HashMap<*, *>)
        } catch (e: Throwable) {
            // If the lookup fails, the cache stays null and resetBitmapCache does nothing.
            null
        }
    }

    fun resetBitmapCache() {
        imageCache?.clear()
    }
}
