/*
 * Fills in the settings that SimpleDailyAveragesChartHistoryItemProducer builds its chart from for
 * blood glucose: checkBG tasks, bloodGlucose measurements, the shared summarizer, a visible
 * thirty-day average line, the blood glucose title and the fourth chart color.
 */
package health.pattern.mobile.core.feature.history.producer.chart

import health.pattern.mobile.core.feature.history.helper.BloodGlucoseHistorySummarizer
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

class BloodGlucoseChartHistoryItemProducer(
    resources: HistoryResources
) : SimpleDailyAveragesChartHistoryItemProducer(resources) {

    override val summarizer = BloodGlucoseHistorySummarizer()

    override val taskType = TaskType.checkBG

    override val measurementType = MeasurementType.bloodGlucose

    /**
     * With no line style and filled circle markers, each day's value shows as a dot rather than a
     * connected line.
     */
    override val lineStyle = HistoryChartDataSet.Line.Style.LineStyle.None

    override val markerStyle =
        HistoryChartDataSet.Line.Style.MarkerStyle.FilledCircle()

    override val isThirtyDayAverageLineVisible = true

    override val title: StringResource = Strings.History.BloodGlucose.title

    override val color: ColorResource = resources.theme.colors.chart.dataSet4
}
