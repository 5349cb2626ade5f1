/*
 * Marker for highlighted chart entries that shows the entry's attached text, centred horizontally
 * on the point and pinned to the top edge of the chart.
 */
package com.dranelio.pattern.view.chart

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.dranelio.pattern.R

internal class TopLabelMarkerView(context: Context) :
    MarkerView(context, R.layout.view_history_card_chart_marker) {

    private var textView: TextView = findViewById(R.id.textView)

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // Entries without CharSequence data leave the previous text in place.
        if (e != null && e.data != null && e.data is CharSequence) {
            textView.text = e.data as CharSequence
        }
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF = MPPointF(-(width / 2).toFloat(), 0f)

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        val offset = super.getOffsetForDrawingAtPoint(posX, posY)
        // The library draws the marker at posY plus this y offset, so -posY places it at y 0.
        return MPPointF(offset.x, -posY)
    }
}
