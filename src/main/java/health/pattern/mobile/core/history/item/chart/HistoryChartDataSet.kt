/*
 * Describes the data sets a history chart draws as immutable values: lines, bars, and scatter
 * points with error bars. Each variant pairs its own point type with its own Style and keys styles
 * by State. The styles map always holds a Normal entry built from the required base style.
 * ScatterWithErrorBars.Style can be turned into a Line.Style through createLineStyle, so scatter
 * sets reuse the line styling types.
 */
package health.pattern.mobile.core.history.item.chart

import health.pattern.mobile.core.collection.NonEmptyMap
import health.pattern.mobile.core.platform.UUID
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.StringResource

/**
 * Represents a data set to display in a history chart, containing a series of data points.
 *
 * @param StyleDef Type representing the style properties of this data set.
 * @property id A unique identifier for this data set.
 * @property styles Style properties for this data set, mapped by their [State].
 */
sealed interface HistoryChartDataSet<out StyleDef: Any> {
    /**
     * Each variant defaults this to a fresh random UUID string, so two data sets built from equal
     * values still get different ids unless one is passed.
     */
    val id: String
    val styles: NonEmptyMap<State, StyleDef>

    /**
     * A regular class rather than a data class, so two Line sets are equal only when they are the
     * same instance, not when their values and styles match.
     */
    class Line(
        override val id: String = UUID.randomUuidString(),
        val values: List<DataPoint>,
        baseStyle: Style,
        extraStyles: Map<State, Style> = emptyMap(),
        val label: StringResource? = null,
    ) : HistoryChartDataSet<Line.Style> {
        // The required baseStyle is stored under State.Normal, so the map is never empty and
        // always has a Normal style; any other states come only from extraStyles.
        override val styles = NonEmptyMap(
            State.Normal to baseStyle,
            extraStyles,
        )

        // The label has no default, so callers must pass null explicitly for a point without a
        // label.
        data class DataPoint(
            val x: Double,
            val y: Double,
            val label: StringResource?,
        )

        // Only color is required. The defaults give a linear line of width 1 with filled circle
        // markers of radius 4, butt caps, no fill and single-point highlighting.
        data class Style(
            val color: ColorResource,
            val highlightColor: ColorResource? = null,
            val mode: Mode = Mode.Linear,
            val lineStyle: LineStyle = LineStyle.Normal(),
            val lineCap: LineCap = LineCap.Butt,
            val markerStyle: MarkerStyle = MarkerStyle.FilledCircle(),
            val fillStyle: FillStyle = FillStyle.None,
            val highlightStyle: HighlightStyle = HighlightStyle.SinglePoint,
        ) {
            enum class Mode {
                Linear,
                Stepped,
            }

            sealed interface LineStyle {
                data class Normal(
                    val width: Float = 1f,
                ) : LineStyle

                /**
                 * With the defaults, each dash is 2 long, followed by a 4-long gap, starting at
                 * phase 0.
                 */
                data class Dashed(
                    val width: Float = 1f,
                    val lineLength: Float = 2f,
                    val spaceLength: Float = 4f,
                    val phase: Float = 0f,
                ) : LineStyle

                object None : LineStyle
            }

            enum class LineCap {
                Butt, Round, Square
            }

            sealed interface MarkerStyle {
                object None : MarkerStyle
                data class FilledCircle(
                    val radius: Float = 4f,
                ) : MarkerStyle
            }

            sealed interface FillStyle {
                /**
                 * The fill has its own color, separate from the line color, and its alpha is an
                 * Int.
                 */
                data class Filled(
                    val color: ColorResource,
                    val alpha: Int = 85,
                ) : FillStyle

                object None : FillStyle
            }

            enum class HighlightStyle {
                SinglePoint, AllPoints, Line, LineAndAllPoints,
            }
        }
    }

    /**
     * Where Line and ScatterWithErrorBars use a highlight style, Bar has only the highlightEnabled
     * flag, which defaults to false.
     */
    class Bar(
        override val id: String = UUID.randomUuidString(),
        val values: List<DataPoint>,
        baseStyle: Style,
        extraStyles: Map<State, Style> = emptyMap(),
        val highlightEnabled: Boolean = false,
        val label: StringResource? = null,
    ) : HistoryChartDataSet<Bar.Style> {
        override val styles = NonEmptyMap(
            State.Normal to baseStyle,
            extraStyles,
        )

        /**
         * Each x holds a list of y values rather than a single y, so one bar position can carry
         * several values.
         */
        data class DataPoint(
            val x: Double,
            val yValues: List<Double>,
            val label: StringResource?,
        )

        data class Style(
            val colors: List<ColorResource>,
        )
    }

    class ScatterWithErrorBars(
        override val id: String = UUID.randomUuidString(),
        val values: List<DataPoint>,
        baseStyle: Style,
        extraStyles: Map<State, Style> = emptyMap(),
        val label: StringResource? = null,
    ) : HistoryChartDataSet<ScatterWithErrorBars.Style> {
        override val styles = NonEmptyMap(
            State.Normal to baseStyle,
            extraStyles,
        )

        /**
         * meanY is nullable while minY and maxY are required, so a point can show its range
         * without a mean.
         */
        data class DataPoint(
            val x: Double,
            val minY: Double,
            val meanY: Double?,
            val maxY: Double,
            val label: StringResource?,
        )

        data class Style(
            val color: ColorResource,
            val highlightColor: ColorResource? = null,
            val markerStyle: MarkerStyle = MarkerStyle.LinesWithDots,
        ) {
            enum class MarkerStyle {
                LinesWithDots,
                SolidLines,
            }

            // Both branches keep color and highlightColor and force Round caps and
            // LineAndAllPoints highlighting, while mode and fillStyle keep their defaults, Linear
            // and None. For example, LinesWithDots gives a width-1 line with radius-2 dots, and
            // SolidLines gives a width-4 line with no markers.
            fun createLineStyle() = when (markerStyle) {
                MarkerStyle.LinesWithDots -> Pair(
                    Line.Style.LineStyle.Normal(1f),
                    Line.Style.MarkerStyle.FilledCircle(2f),
                )
                MarkerStyle.SolidLines -> Pair(
                    Line.Style.LineStyle.Normal(4f),
                    Line.Style.MarkerStyle.None,
                )
            }.let { (lineStyle, markerStyle) ->
                Line.Style(
                    color = color,
                    highlightColor = highlightColor,
                    lineStyle = lineStyle,
                    lineCap = Line.Style.LineCap.Round,
                    markerStyle = markerStyle,
                    highlightStyle = Line.Style.HighlightStyle.LineAndAllPoints,
                )
            }
        }
    }

    enum class State {
        Normal,
        Emphasized,
        Disabled,
    }
}
