/*
 * Builds the history list for one exercise type: the chart items from
 * ExerciseChartHistoryItemProducer come first, then one section per week from
 * TasksByWeekAggregator, asked for a week count of 4. Cardio and mindfulness weeks show the logged
 * duration per day under a min/max/average header. Other types show completed against scheduled
 * exercises per day under a percent header. Both week builders decode exerciseDone measurements
 * from JSON, log and drop entries that fail, and match the rest to scheduled exercises by
 * userExerciseUuid. A week with no matching scheduled exercise adds nothing.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.data.HistoryBaseDataRowViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.chart.ExerciseChartHistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.exercise.ExerciseIntensity
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.ExerciseDone
import health.pattern.mobile.core.model.ui.userFacingString
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.durationOfSeconds

/**
 * Holds no mutable state between calls, so repeated produceItems calls on the same context give
 * the same list apart from which day counts as today.
 */
internal class ExerciseDetailsHistoryItemProducer(
    private val exerciseType: ExerciseType,
    resources: HistoryResources
) : HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()
    private val topItemProducer = ExerciseChartHistoryItemProducer(exerciseType, resources)

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val items = mutableListOf<HistoryItem>()
        // Chart items are added before any week section, so they stay at the top of the list.
        items += topItemProducer.produceItems(context)

        val weekCount = 4
        // Week sections are appended in the order the aggregator returns them.
        for (week in weekAggregator.aggregateTasks(context.tasks, weekCount)) {
            // Cardio and mindfulness are summarized by time spent; every other type by completion
            // count.
            val weekItems = when (exerciseType) {
                ExerciseType.cardio, ExerciseType.mindfulness -> durationWeekData(week)
                else -> genericWeekData(week)
            }
            items += weekItems
        }

        return items
    }

    /**
     * Returns a header followed by one row per day that has scheduled exercises of this type, or
     * an empty list when no day has any.
     */
    private fun genericWeekData(week: TasksByWeekAggregator.Week): List<HistoryItem> {
        val today = Now.asLocalDate()
        val items = mutableListOf<HistoryItem>()
        val title = HistoryDataUtils.titleForWeek(resources, week)

        var totalCount = 0
        var doneCount = 0

        for (day in week.days) {
            val dayTitle = HistoryDataUtils.titleForDay(resources, day, null)

            var dayTotal = 0
            var dayDone = 0

            // Every task of the week is checked against each day, and isForDay decides whether it
            // belongs to that day.
            for (task in week.tasks) {
                // A task without params or exercises counts as having no matching exercise and is
                // skipped below.
                val allExercises = task.params?.exercises ?: emptyList()
                val exercises = allExercises.filter { it.type.matches(exerciseType) }

                if (!task.isForDay(day) || exercises.isEmpty()) {
                    continue
                }

                // Each matching exercise in a task adds one to the day's expected total.
                dayTotal += exercises.size

                // Each decoded measurement whose userExerciseUuid matches one of this task's
                // filtered exercises counts as one done. Two records for the same exercise
                // therefore add two.
                val exerciseDone = task.measurements
                    .filter { it.type.matches(MeasurementType.exerciseDone) }
                    .filter { it.json != null }
                    .mapNotNull {
                        try {
                            ExerciseDone.decodeFromJsonNode(it.json!!, resources.jsonMapper)
                        } catch (throwable: Throwable) {
                            defaultLogger?.log(
                                from = this,
                                level = LogLevel.Error,
                                message = "Could not decode measurement data",
                                throwable = throwable
                            )
                            // A measurement that fails to decode is dropped, so its exercise
                            // counts as not done.
                            return@mapNotNull null
                        }
                    }
                    .filter { exercises.any { e -> e.userExerciseUuid == it.userExerciseUuid } }

                dayDone += exerciseDone.size
            }

            // Days without scheduled exercises get no row and leave the week totals unchanged.
            if (dayTotal == 0) {
                continue
            }

            totalCount += dayTotal
            doneCount += dayDone

            val rowItem = HistoryGenericDataRowViewModel(
                StyledString(dayTitle, typography = resources.theme.typography.data.rowTitleEmphasized.takeIf { day == today } ?: resources.theme.typography.data.rowTitle),
                null,
                null,
                Strings.Common.Label.Completion.styledOutOfTotalCompleted(dayDone, dayTotal).let {
                    StyledString(it, typography = resources.theme.typography.data.rowData, emphasizedTypography = resources.theme.typography.data.rowDataEmphasized)
                },
                null,
                null
            ).let { HistoryDataRowType.Generic(it) }.let { HistoryItem.DataRow(it) }

            items += rowItem
        }

        // An empty list here means no day had scheduled exercises, so the week gets no header
        // either.
        if (items.isEmpty()) {
            return emptyList()
        }

        // Example: 3 done out of 4 scheduled gives 0.75, which is passed on as 75.0.
        val percent = if (totalCount > 0) doneCount.toDouble() / totalCount.toDouble() else 0.0
        val headerItem = HistoryGenericDataHeaderViewModel(
            title = title,
            value = StyledString(Strings.Common.Value.styledPercent(percent * 100.0), typography = resources.theme.typography.data.header, emphasizedTypography = resources.theme.typography.data.headerEmphasized)
        ).let { HistoryDataHeaderType.Generic(it) }.let { HistoryItem.DataHeader(it) }

        // The header is inserted at index 0 only after all rows are built, because its value
        // depends on their totals.
        items.add(0, headerItem)

        return items
    }

    /**
     * Shows each scheduled day's summed duration, with a one-intensity badge, under a header of
     * the min, max and mean daily duration.
     */
    private fun durationWeekData(week: TasksByWeekAggregator.Week): List<HistoryItem> {
        val today = Now.asLocalDate()
        val items = mutableListOf<HistoryItem>()
        val title = HistoryDataUtils.titleForWeek(resources, week)

        // Sentinel that the first positive daily sum replaces.
        var min = Double.MAX_VALUE
        // Double.MIN_VALUE is the smallest positive double, not a negative number. Only sums above
        // zero reach max, so any real value replaces it.
        var max = Double.MIN_VALUE
        var sum = 0.0
        var count = 0

        for (day in week.days) {
            val dayTitle = HistoryDataUtils.titleForDay(resources, day, null)

            var totalCount = 0
            var sumDuration = 0.0
            val intensities = mutableSetOf<ExerciseIntensity>()

            for (task in week.tasks) {
                val allExercises = task.params?.exercises ?: emptyList()
                val exercises = allExercises.filter { it.type.matches(exerciseType) }

                if (!task.isForDay(day) || exercises.isEmpty()) {
                    continue
                }

                totalCount += exercises.size

                val exerciseDone = task.measurements
                    .filter { it.type.matches(MeasurementType.exerciseDone) }
                    .filter { it.json != null }
                    .mapNotNull {
                        try {
                            ExerciseDone.decodeFromJsonNode(it.json!!, resources.jsonMapper)
                        } catch (throwable: Throwable) {
                            defaultLogger?.log(
                                from = this,
                                level = LogLevel.Error,
                                message = "Could not decode measurement data",
                                throwable = throwable
                            )
                            return@mapNotNull null
                        }
                    }
                    .filter { exercises.any { e -> e.userExerciseUuid == it.userExerciseUuid } }

                // Durations are added as seconds, and a null duration adds 0. The day's sum is
                // later truncated to whole seconds by toLong.
                sumDuration += exerciseDone.sumOf { it.duration?.toDouble() ?: 0.0 }
                // A set keeps each distinct intensity once, however many records carry it.
                exerciseDone.mapNotNull { it.intensityValue }.forEach { intensities.add(it) }
            }

            if (totalCount == 0) {
                continue
            }

            val rowItem = HistoryGenericDataRowViewModel(
                StyledString(dayTitle, typography = resources.theme.typography.data.rowTitleEmphasized.takeIf { day == today } ?: resources.theme.typography.data.rowTitle),
                null,
                if (intensities.size == 1) intensities.first().let {
                    HistoryBaseDataRowViewModel.Badge(
                        label = it.userFacingString,
                        textColor = resources.theme.colors.onPrimarySurfaceEmphasisHigh,
                        backgroundColor = when (it) {
                            // Each ExerciseIntensity value maps to its own badge color.
                            ExerciseIntensity.light -> resources.theme.colors.badgeLevelNeutral
                            ExerciseIntensity.moderate -> resources.theme.colors.badgeLevel4
                            ExerciseIntensity.vigorous -> resources.theme.colors.badgeLevel6
                        }
                    )
                } else null,
                resources.formatters.duration
                    .styledBriefHoursAndMinutes
                    .format(durationOfSeconds(sumDuration.toLong()))
                    .let { StyledString(it, typography = resources.theme.typography.data.rowData, emphasizedTypography = resources.theme.typography.data.rowDataEmphasized) },
                null,
                null
            ).let { HistoryDataRowType.Generic(it) }.let { HistoryItem.DataRow(it) }

            items += rowItem

            // Example: days of 600, 0 and 1200 seconds give sum 1800 and count 2. That yields a
            // mean of 900, a min of 600 and a max of 1200.
            sum += sumDuration
            // Days without any recorded duration are left out of min, max and average.
            if (sumDuration > 0) {
                min = Math.min(min, sumDuration)
                max = Math.max(max, sumDuration)
                count += 1
            }
        }

        if (items.isEmpty()) {
            return emptyList()
        }

        // The mean counts only days with a positive duration. Zero days add nothing to sum, so
        // they do not lower it.
        val mean = if (count > 0) sum / count.toDouble() else 0.0
        // If no day had a positive duration, both sentinels are still set and are shown as 0
        // instead.
        if (min == Double.MAX_VALUE) min = 0.0
        if (max == Double.MIN_VALUE) max = 0.0

        // The header uses the plain briefHoursAndMinutes formatter, and each value is truncated to
        // whole seconds.
        val formatter = resources.formatters.duration.briefHoursAndMinutes
        val headerItem = HistoryGenericDataHeaderViewModel(
            title = title,
            value = Strings.History.Common.Summary.styledMinMaxAvg(
                formatter.format(durationOfSeconds(min.toLong())),
                formatter.format(durationOfSeconds(max.toLong())),
                formatter.format(durationOfSeconds(mean.toLong()))
            ).let { StyledString(it, typography = resources.theme.typography.data.header, emphasizedTypography = resources.theme.typography.data.headerEmphasized) }
        ).let { HistoryDataHeaderType.Generic(it) }.let { HistoryItem.DataHeader(it) }

        // The header goes in front of the day rows, as in genericWeekData.
        items.add(0, headerItem)

        return items
    }
}
