/*
 * Draws a task-status meter. Each completed, at-risk, failed and upcoming task becomes one colored
 * segment on an upper half-circle, and a completed-of-total label is centered under the top of the
 * arc. The order of the color list sets the segment order and count. The smaller side of the
 * available space sets every size. When all counts are zero, the group logo is shown instead.
 */
package com.dranelio.pattern.feature.home.widget

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.sp

import com.dranelio.pattern.R
import com.dranelio.pattern.activity.onboarding.GroupLogo
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import com.dranelio.pattern.feature.home.HomeTheme

import health.pattern.mobile.core.feature.home.ui.HomeScreenWidgetState
import health.pattern.mobile.core.resource.Strings

import kotlin.math.min

// Segments only get rounded end caps while there are at most this many of them.
private const val roundCapColorLimit = 10

@Composable
fun Meter(
    state: HomeScreenWidgetState.Meter,
    modifier: Modifier = Modifier
) {
    // One color per task, grouped as completed, at-risk, failed, then upcoming, which is the
    // left-to-right segment order. A negative count adds nothing, because repeat runs zero times.
    val circleColors = buildList {
        repeat(state.completed) { add(colorResource(R.color.taskCompleted)) }
        repeat(state.warning) { add(colorResource(R.color.taskAtRisk)) }
        repeat(state.failed) { add(colorResource(R.color.taskFailed)) }
        repeat(state.upcoming) { add(colorResource(R.color.taskUpcoming)) }
    }
    if (circleColors.isNotEmpty()) {
        BoxWithConstraints(modifier = modifier) {
            val density = LocalDensity.current
            // The smaller constraint is used so the square meter fits both dimensions.
            val canvasSize = min(
                a = with(density) { maxWidth.toPx() },
                b = with(density) { maxHeight.toPx() }
            )
            val meterLabel = Strings.Home.Widget.meterSummary(
                completed = state.completed,
                total = circleColors.size
            ).resolve()
            val measurer = rememberTextMeasurer()
            // The text height is a seventh of the meter size in pixels. Dividing by density and
            // font scale cancels the sp conversion, so the user's font scale does not enlarge it.
            // For example, a 350 px square at density 2.5 and scale 1 gives 50 px, or 20.sp.
            val fontSize = (canvasSize / 7f / density.density / density.fontScale).sp
            val textStyle = HomeTheme.selectorTextStyle(PatternTheme.colors.onSurfaceEmphasisHigh)
                .copy(fontSize = fontSize)
            // Measured only when the label or style changes, and used only to center the label.
            val measured = remember(meterLabel, textStyle) {
                measurer.measure(meterLabel, textStyle)
            }
            Canvas(modifier = Modifier.fillMaxSize()) {
                // Segments are separated by 4° gaps, and sweep divides the rest of 180° evenly, so
                // n sweeps plus n-1 gaps total exactly 180°. With 3 segments the gaps take 8°,
                // each sweep is about 57.3°, and the arc runs clockwise from 180° to 360° across
                // the top.
                val gaps = (circleColors.size - 1) * 4f
                var start = 180f
                val sweep = (180 - gaps) / circleColors.size
                // The stroke is a tenth of the square and the radius is 70 percent of it.
                val width = canvasSize / 10f
                val radius = canvasSize - width * 3
                // Reads the DrawScope size, because the local size below only shadows it after its
                // declaration. The center sits one stroke width above the bottom edge.
                val center = Offset(size.width / 2, size.height - width)
                val topLeft = Offset(center.x - radius, center.y - radius)
                val size = Size(radius * 2, radius * 2)
                // Each segment is drawn as two halves so its two ends can take different caps. The
                // first half runs 2° into the second to cover the seam between them.
                circleColors.forEachIndexed { index, color ->
                    val startCap = if (circleColors.size <= roundCapColorLimit && index <= 0) StrokeCap.Round else StrokeCap.Butt
                    val endCap = if (circleColors.size <= roundCapColorLimit && index >= circleColors.size - 1) StrokeCap.Round else StrokeCap.Butt
                    drawArc(
                        color = color,
                        startAngle = start,
                        sweepAngle = sweep / 2 + 2,
                        useCenter = false,
                        topLeft = topLeft,
                        size = size,
                        style = Stroke(width = width, cap = startCap)
                    )
                    drawArc(
                        color = color,
                        startAngle = start + sweep / 2,
                        sweepAngle = sweep / 2,
                        useCenter = false,
                        topLeft = topLeft,
                        size = size,
                        style = Stroke(width = width, cap = endCap)
                    )
                    // Moves past this segment and its 4° gap.
                    start += sweep + 4f
                }
                // Centered horizontally on the arc center, with its top raised by the text height
                // divided by 1.3, so most of the label sits inside the arc.
                drawText(
                    textMeasurer = measurer,
                    text = meterLabel,
                    style = textStyle.copy(fontSize = fontSize),
                    topLeft = Offset(
                        center.x - measured.size.width / 2,
                        center.y - measured.size.height / 1.3f
                    )
                )
            }
        }
    } else {
        // With no tasks, the group logo takes the meter's place.
        GroupLogo(logoPath = state.logoPath, modifier = modifier)
    }
}

/**
 * Three segments, within the round-cap limit.
 */
@ThemePreviews
@Composable
private fun MeterPreview() {
    PatternTheme {
        Meter(
            HomeScreenWidgetState.Meter(
                completed = 2,
                warning = 0,
                failed = 0,
                upcoming = 1,
                logoPath = null
            )
        )
    }
}

/**
 * Twelve segments exceed the round-cap limit, so every end is butt-capped.
 */
@ThemePreviews
@Composable
private fun MeterWithManySegmentsPreview() {
    PatternTheme {
        Meter(
            HomeScreenWidgetState.Meter(
                completed = 5,
                warning = 1,
                failed = 1,
                upcoming = 5,
                logoPath = null
            )
        )
    }
}

/**
 * All counts are zero, so the logo is shown.
 */
@ThemePreviews
@Composable
private fun MeterLogoPreview() {
    PatternTheme {
        Meter(
            HomeScreenWidgetState.Meter(
                completed = 0,
                warning = 0,
                failed = 0,
                upcoming = 0,
                logoPath = "testing"
            )
        )
    }
}
