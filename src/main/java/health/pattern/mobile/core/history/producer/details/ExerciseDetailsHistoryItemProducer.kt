/*
 * Builds the history list for one exercise type. The list starts with a chart section from
 * ExerciseChartHistoryItemProducer, followed by data sections for each week returned by
 * TasksByWeekAggregator (called with recentWeeksUpTo set to 4). Cardio and mindfulness weeks show
 * each day's total duration with an optional intensity badge under a min/max/avg header. Other
 * types show each day's done and planned counts under a completion percentage header. Both week
 * builders check every day against every task of the week, keep only exercises whose type matches,
 * and count exerciseDone measurements whose decoded userExerciseUuid matches one of those
 * exercises.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.data.HistoryBaseDataRowViewModel
import health.pattern.mobile.core.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.producer.chart.ExerciseChartHistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.exercise.ExerciseIntensity
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.ExerciseDone
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.durationOfSeconds

/**
 * Every count and duration below is limited to exercises whose type matches exerciseType, so one
 * producer instance serves exactly one exercise type.
 */
class ExerciseDetailsHistoryItemProducer(
    private val exerciseType: ExerciseType,
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    /**
     * The chart producer gets the same exerciseType and resources, so the chart and the rows under
     * it describe the same set of exercises.
     */
    private val topItemProducer = ExerciseChartHistoryItemProducer(exerciseType, resources)
    private val weekAggregator = TasksByWeekAggregator()

    // --------------------------------------------------------------------------------
    // HISTORY ITEM PRODUCER
    // --------------------------------------------------------------------------------

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // Chart items go first, then each week's section, appended in the order the aggregator
        // returns the weeks.
        val mutableList = mutableListOf<HistoryItem>()
        // top item
        mutableList.addAll(topItemProducer.produceItems(context))
        // data items
        val weeks = weekAggregator.aggregateTasks(
            tasks = context.tasks,
            recentWeeksUpTo = 4
        )
        weeks.forEach { week ->
            val weekItems = when (exerciseType) {
                // Cardio and mindfulness are summarised by duration; every other type falls to the
                // completion-count builder.
                ExerciseType.cardio,
                ExerciseType.mindfulness -> durationWeekData(week)
                else -> genericWeekData(week)
            }
            mutableList.addAll(weekItems)
        }
        return mutableList
    }

    /**
     * Produces a section of done/planned rows for one week, with a percentage header placed above
     * the rows.
     */
    private fun genericWeekData(
        week: TasksByWeekAggregator.Week,
    ): List<HistoryItem> {
        // Today's date is read once, so every row in this section is compared against the same day
        // when choosing the emphasized title style.
        val today = Now.asLocalDate()
        val weekItems = mutableListOf<HistoryItem>()
        // week title
        val weekTitle = HistoryDataUtils.titleForWeek(resources, week)
        var weekExercisesCount = 0
        var weekDoneCount = 0
        // day rows
        for (day in week.days) {
            val dayTitle = HistoryDataUtils.titleForDay(resources, day = day, dayPart = null)
            var dayExercisesCount = 0
            var dayDoneCount = 0
            // The inner scan revisits all of the week's tasks for each day, so the work grows as
            // days × tasks × measurements.
            for (task in week.tasks) {
                // A task without params or an exercise list adds nothing to the planned or done
                // counts.
                val taskExercises = task.params?.exercises
                    ?: continue
                val applicableExercises = taskExercises.filter { exercise ->
                    exercise.type.matches(exerciseType)
                }
                if (!task.isForDay(day) || applicableExercises.isEmpty()) {
                    continue
                }
                // Planned counts count matching exercise entries, not tasks. A task with three
                // exercises, two of them of this type, adds 2.
                dayExercisesCount += applicableExercises.size
                val doneExercises = mutableListOf<Measurement>()
                for (measurement in task.measurements) {
                    // skip measurements other than exercise done
                    if (!measurement.type.matches(MeasurementType.exerciseDone)) {
                        continue
                    }
                    // parse measurement data
                    val data = measurement.json ?: continue
                    // A measurement that fails to decode is logged and skipped, so one bad record
                    // cannot abort the whole history list.
                    val measurementData = try {
                        ExerciseDone.decodeFromJsonNode(data, resources.jsonMapper)
                    } catch (e: Throwable) {
                        defaultLogger?.log(this, LogLevel.Error, "Could not decode measurement data", e)
                        null
                    } ?: continue
                    // match against applicable exercises
                    if (applicableExercises.isNotEmpty()) {
                        // Each matching measurement is counted separately. Two exerciseDone
                        // measurements for the same userExerciseUuid add 2 to the done count.
                        val isDone = applicableExercises.any { exercise ->
                            exercise.userExerciseUuid == measurementData.userExerciseUuid
                        }
                        if (isDone) {
                            doneExercises.add(measurement)
                        }
                    }
                }
                dayDoneCount += doneExercises.size
            }
            // we need to skip empty days (e.g., for empty week)
            if (dayExercisesCount == 0) {
                // Days with no planned matching exercises get no row. If every day is skipped,
                // weekItems stays empty and the header is not added either.
                continue
            }
            // item row
            run {
                // For example, 1 done of 2 planned passes (1, 2) to styledCompletion for this row.
                val dataTitle = resources.strings.common.styledCompletion(dayDoneCount, dayExercisesCount)
                val data = StyledString(
                    dataTitle,
                    resources.theme.typography.data.rowData,
                    resources.theme.typography.data.rowDataEmphasized
                )
                // Today's row uses rowTitleEmphasized; all other days use rowTitle.
                val title = StyledString(
                    dayTitle,
                    if (day == today) {
                        resources.theme.typography.data.rowTitleEmphasized
                    } else {
                        resources.theme.typography.data.rowTitle
                    }
                )
                val viewModel = HistoryGenericDataRowViewModel(
                    title = title,
                    detail = data
                )
                weekItems.add(HistoryItem.DataRow(HistoryDataRowType.Generic(viewModel)))
            }
            // summary
            weekExercisesCount += dayExercisesCount
            // Only days that produced a row reach this point, so the week totals equal the sum of
            // the visible rows.
            weekDoneCount += dayDoneCount
        }
        // header row (hides for empty week)
        if (weekItems.isNotEmpty()) {
            // The ratio is guarded against a zero divisor; the header branch falls back to 0.0 in
            // that case.
            val contentValue = if (weekExercisesCount > 0) {
                weekDoneCount.toDouble() / weekExercisesCount
            } else {
                0.0
            }
            // The ratio is scaled to a percentage. For example, 3 done of 4 planned gives 0.75,
            // passed as 75.0.
            val weekData = resources.strings.common.styledPercentValue(contentValue * 100)
            val weekDataStyled = StyledString(
                string = weekData,
                baseStyle = resources.theme.typography.data.header,
                namedStyle = resources.theme.typography.data.headerEmphasized,
            )
            val viewModel = HistoryGenericDataHeaderViewModel(
                title = weekTitle,
                detail = weekDataStyled
            )
            val header = HistoryDataHeaderType.Generic(viewModel)
            // The header is inserted at index 0 after the loop because the week totals are only
            // known once all days have been processed.
            weekItems.add(0, HistoryItem.DataHeader(header))
        }
        return weekItems
    }

    /**
     * Produces a section of per-day duration rows for one week, with a min/max/avg header placed
     * above the rows.
     */
    private fun durationWeekData(
        week: TasksByWeekAggregator.Week,
    ): List<HistoryItem> {
        val today = Now.asLocalDate()
        val weekItems = mutableListOf<HistoryItem>()
        // week title
        val weekTitle = HistoryDataUtils.titleForWeek(resources, week)
        // min and max start at sentinel values that only days with a positive duration replace.
        // When no such day exists, the header compares against these sentinels and shows zero for
        // min, max and avg. Double.MIN_VALUE is the smallest positive double, which works here
        // because only positive durations update max.
        var min = Double.MAX_VALUE
        var max = Double.MIN_VALUE
        // Holds the week's total duration; it is divided by weekDaysCount only when the header is
        // built.
        var avg = 0.0
        var weekDaysCount = 0
        // day rows
        for (day in week.days) {
            val dayTitle = HistoryDataUtils.titleForDay(resources, day = day, dayPart = null)
            // A set, so repeated intensities on the same day collapse to a single entry for the
            // badge decision.
            val dayIntensities = mutableSetOf<ExerciseIntensity>()
            var dayDuration: Double = 0.0
            var dayExercisesCount: Int = 0
            for (task in week.tasks) {
                val taskExercises = task.params?.exercises
                    ?: continue
                val applicableExercises = taskExercises.filter { exercise ->
                    exercise.type.matches(exerciseType)
                }
                if (!task.isForDay(day) || applicableExercises.isEmpty()) {
                    continue
                }
                // This planned count is used only to decide whether the day gets a row; the row
                // itself shows duration.
                dayExercisesCount += applicableExercises.size
                for (measurement in task.measurements) {
                    // skip measurements other than exercise done
                    if (!measurement.type.matches(MeasurementType.exerciseDone)) {
                        continue
                    }
                    // parse measurement data
                    val data = measurement.json ?: continue
                    val measurementData = try {
                        ExerciseDone.decodeFromJsonNode(data, resources.jsonMapper)
                    } catch (e: Throwable) {
                        defaultLogger?.log(this, LogLevel.Error, "Could not decode measurement data", e)
                        null
                    } ?: continue
                    // match against applicable exercises
                    if (applicableExercises.isNotEmpty()) {
                        val isDone = applicableExercises.any { exercise ->
                            exercise.userExerciseUuid == measurementData.userExerciseUuid
                        }
                        if (isDone) {
                            // A missing duration adds 0. The sum is later passed to
                            // durationOfSeconds, so it is treated as seconds.
                            dayDuration += measurementData.duration?.toDouble() ?: 0.0
                            val intensity = measurementData.intensityValue
                            if (intensity != null) {
                                dayIntensities.add(intensity)
                            }
                        }
                    }
                }
            }
            // we need to skip empty days (e.g., for empty week)
            if (dayExercisesCount == 0) {
                continue
            }
            // item row
            run {
                val formatter = resources.formatters.duration
                // toLong truncates fractional seconds. For example, 90.7 becomes 90.
                val dataTitle = formatter.styledBriefHoursAndMinutes.format(
                    durationOfSeconds(dayDuration.toLong())
                )

                val data = StyledString(
                    dataTitle,
                    resources.theme.typography.data.rowData,
                    resources.theme.typography.data.rowDataEmphasized,
                )
                // A badge appears only when the day has exactly one distinct intensity. A day with
                // both light and vigorous entries, or with none, shows no badge.
                val badge = when (dayIntensities.count()) {
                    0 -> null
                    1 -> {
                        val intensity = dayIntensities.first()
                        val title = resources.strings.exercises.intensity(intensity)
                        val titleColor = resources.theme.colors.onPrimarySurfaceEmphasisHigh
                        // This when has no else branch, so every ExerciseIntensity value needs its
                        // own colour branch here.
                        val backgroundColor = when (intensity) {
                            ExerciseIntensity.moderate -> resources.theme.colors.badgeLevel4
                            ExerciseIntensity.vigorous -> resources.theme.colors.badgeLevel6
                            ExerciseIntensity.light -> resources.theme.colors.badgeLevelNeutral
                        }
                        HistoryBaseDataRowViewModel.Badge(
                            text = title,
                            textColor = titleColor,
                            backgroundColor = backgroundColor,
                        )
                    }
                    else -> null
                }
                val title = StyledString(
                    dayTitle,
                    if (day == today) {
                        resources.theme.typography.data.rowTitleEmphasized
                    } else {
                        resources.theme.typography.data.rowTitle
                    }
                )
                val viewModel = HistoryGenericDataRowViewModel(
                    title = title,
                    badge = badge,
                    detail = data
                )
                weekItems.add(HistoryItem.DataRow(HistoryDataRowType.Generic(viewModel)))
            }
            // duration calculations
            avg += dayDuration
            // Zero-duration days still get a row but are left out of min, max and the average
            // divisor. For example, days of 1800, 0 and 3600 give min 1800, max 3600 and avg 5400
            // / 2 = 2700.
            if (dayDuration > 0) {
                weekDaysCount += 1
                min = minOf(min, dayDuration)
                max = maxOf(max, dayDuration)
            }
        }
        // header row
        if (weekItems.isNotEmpty()) {
            // compose data
            val dataTitle = resources.strings.common.styledMinMaxAvgHeader(
                min = resources.formatters.duration.briefHoursAndMinutes.format(
                    durationOfSeconds((if (min == Double.MAX_VALUE) 0.0 else min).toLong())
                ),
                max = resources.formatters.duration.briefHoursAndMinutes.format(
                    durationOfSeconds((if (max == Double.MIN_VALUE) 0.0 else max).toLong())
                ),
                avg = resources.formatters.duration.briefHoursAndMinutes.format(
                    durationOfSeconds((if (weekDaysCount > 0) (avg / weekDaysCount) else 0.0).toLong())
                )
            )
            val data = StyledString(
                string = dataTitle,
                baseStyle = resources.theme.typography.data.header,
                namedStyle = resources.theme.typography.data.headerEmphasized,
            )
            val viewModel = HistoryGenericDataHeaderViewModel(
                title = weekTitle,
                detail = data
            )
            val header = HistoryDataHeaderType.Generic(viewModel)
            // As with the count-based section, the header goes to index 0 only after all day rows
            // exist, and only when at least one row was produced.
            weekItems.add(0, HistoryItem.DataHeader(header))
        }
        return weekItems
    }
}
