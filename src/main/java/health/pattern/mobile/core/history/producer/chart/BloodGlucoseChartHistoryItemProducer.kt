/*
 * Configures blood glucose history as a daily-averages chart by supplying the settings its parent
 * type declares: check-BG tasks, blood glucose measurements, filled circle markers with no
 * connecting line, the thirty-day average line shown, and the title and chart color taken from the
 * resources.
 */
package health.pattern.mobile.core.history.producer.chart

import health.pattern.mobile.core.history.helper.BloodGlucoseHistorySummarizer
import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType

class BloodGlucoseChartHistoryItemProducer(resources: HistoryResources) : SimpleDailyAveragesChartHistoryItemProducer(resources) {
    override val summarizer = BloodGlucoseHistorySummarizer()
    override val taskType = TaskType.checkBG
    override val measurementType = MeasurementType.bloodGlucose
    override val lineStyle = HistoryChartDataSet.Line.Style.LineStyle.None
    override val markerStyle = HistoryChartDataSet.Line.Style.MarkerStyle.FilledCircle()
    override val isThirtyDayAverageLineVisible = true
    override val title = resources.strings.bloodGlucose.title
    override val color = resources.theme.colors.chart.dataSet4
}
