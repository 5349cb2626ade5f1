/*
 * Supplies the history screens' labels and formats as StringResource values, which hold a resource
 * id and arguments until they are resolved with a context. HistoryStrings is one object that
 * implements the shared core interface and groups its text by card, each group in its own
 * anonymous object: common, chart, one per measurement type, and date ranges. Fixed labels are
 * properties. Formatted text comes from functions that pair a resource id with arguments, and
 * those arguments may be other StringResources. Enum-valued labels go through the userFacingString
 * or exercisesTitleString extensions. The helpers at the bottom wrap, join or uppercase resources
 * that are already built, and do that work only when the result is resolved.
 */
package com.dranelio.pattern.core.history

import com.dranelio.pattern.R
import com.dranelio.pattern.extension.exercisesTitleString
import com.dranelio.pattern.extension.userFacingString
import com.dranelio.pattern.extension.wrappingNumericComponentsWithTag
import health.pattern.mobile.core.history.resource.HistoryStrings as CoreHistoryStrings
import health.pattern.mobile.core.model.exercise.ExerciseIntensity
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.feeding.FeedingType
import health.pattern.mobile.core.model.foodlog.RelevantNutrient
import health.pattern.mobile.core.model.measurement.data.BloodGlucoseType
import health.pattern.mobile.core.model.measurement.data.FeedingSkipReason
import health.pattern.mobile.core.model.measurement.data.HeartRhythm
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.resource.StringResource
import java.util.Locale

/**
 * As a Kotlin object there is a single instance, and each val with an initializer in these groups
 * is built once when the object initializes. Every read of a label property therefore returns the
 * same StringResource, while each function call builds a new one.
 */
object HistoryStrings : CoreHistoryStrings {
    /**
     * Time-window labels and value formats shared by several cards. Where a property and a
     * function share a name, such as sevenDayAverage and thirtyDayAverage, the property is a plain
     * label and the function puts its argument into a separate format resource.
     */
    override val common = object : CoreHistoryStrings.Common {
        override val sevenDayAverage: StringResource =
            StringResource.forId(R.string.seven_day_average)

        // The detail is itself a StringResource, passed as the format argument. For example,
        // sevenDayAverage(bpmValue(72.0)) places the bpm resource as the argument of
        // seven_day_average_format.
        override fun sevenDayAverage(detail: StringResource): StringResource =
            StringResource.forId(R.string.seven_day_average_format, detail)

        override val sevenDayCount: StringResource =
            StringResource.forId(R.string.seven_day_count)
        // The labels from here to thisWeek are each backed by their own resource, so changing one
        // of the last-N-days texts (7, 30, 45 or 90) does not affect the others.
        override val sevenDayAdherence: StringResource = StringResource.forId(R.string.seven_day_adherence)
        override val thirtyDayAverage: StringResource = StringResource.forId(R.string.thirty_day_average)

        override fun thirtyDayAverage(detail: StringResource): StringResource =
            StringResource.forId(R.string.thirty_day_average_format, detail)

        override val thirtyDayCount: StringResource =
            StringResource.forId(R.string.thirty_day_count)
        override val previousSevenDays: StringResource = StringResource.forId(R.string.previous_seven_days)
        override val lastSevenDays: StringResource = StringResource.forId(R.string.last_seven_days)
        override val lastThirtyDays: StringResource = StringResource.forId(R.string.last_thirty_days)
        override val lastFortyFiveDays: StringResource = StringResource.forId(R.string.last_forty_five_days)
        override val lastNinetyDays: StringResource = StringResource.forId(R.string.last_ninety_days)
        override val thisWeek: StringResource = StringResource.forId(R.string.this_week)

        // bpmValue and styledBpmValue take the same Double and differ only in which resource
        // formats it; the value is passed as given, with no rounding here.
        override fun bpmValue(value: Double): StringResource =
            StringResource.forId(R.string.bpm_value, value)

        override fun styledBpmValue(value: Double): StringResource =
            StringResource.forId(R.string.styled_bpm_value, value)

        override fun styledPercentValue(value: Double): StringResource =
            StringResource.forId(R.string.styled_percent_value, value)

        // count and total fill the format's slots in that order, so (3, 5) puts 3 first and 5
        // second. Any pair is passed through unchecked, including a count above total or a total
        // of zero.
        override fun styledCompletion(count: Int, total: Int): StringResource =
            StringResource.forId(R.string.styled_completion_format, count, total)

        // Unlike styledCompletion, the counts arrive as Strings, so the caller decides how the
        // numbers are written before they reach the resource.
        override fun styledGenericCompletion(count: String, total: String): StringResource =
            StringResource.forId(R.string.styled_generic_completion_format, count, total)

        // Same argument order as styledCompletion, with a day-specific format resource.
        override fun styledDayCompletion(count: Int, total: Int): StringResource =
            StringResource.forId(R.string.styled_day_completion_format, count, total)

        // Day parts, heart rhythms, glucose types, exercise intensities, nutrients, feeding types,
        // skip reasons and tacrolimus levels all resolve through userFacingString. A new enum
        // value needs a mapping there before it can show here.
        override fun dayPart(value: RoutineDayPart): StringResource =
            StringResource.forId(value.userFacingString)

        // Arguments go in min, max, avg order to match this format. chart.markerAvgMinMax takes
        // avg first, so arguments copied positionally from one call to the other would land in the
        // wrong slots.
        override fun styledMinMaxAvgHeader(
            min: StringResource,
            max: StringResource,
            avg: StringResource
        ): StringResource =
            StringResource.forId(
                R.string.styled_min_max_avg_header_format,
                min,
                max,
                avg
            )

        // Covers the case without an average; the order is min, then max.
        override fun styledMinMaxHeader(min: StringResource, max: StringResource): StringResource =
            StringResource.forId(R.string.styled_min_max_header_format, min, max)

        // The single-value counterpart of the two header formats above, taking only the average.
        override fun styledAvgHeader(avg: StringResource): StringResource =
            StringResource.forId(R.string.styled_avg_format, avg)

        override val taskStatusFailed: StringResource =
            StringResource.forId(R.string.task_status_failed)
        override val taskStatusRefused: StringResource =
            StringResource.forId(R.string.task_status_refused)
        override val tapToSee: StringResource =
            StringResource.forId(R.string.tap_to_see_history_details)
        override val viewDetails: StringResource = StringResource.forId(R.string.history_row_view_details)
        override val completed: StringResource = StringResource.forId(R.string.history_completed_generic)

        // timestamp is a StringResource built by the caller, so its date or time wording comes
        // from that resource and not from this format.
        override fun updated(timestamp: StringResource): StringResource =
            StringResource.forId(R.string.history_card_updated_format, timestamp)

        override val defaultProcessingMessage: StringResource =
            StringResource.forId(R.string.history_card_default_processing_message)
    }
    /**
     * Labels for the info panel and tap markers of history charts. The info properties come in
     * plain, seven-day and thirty-day variants of min and max, each with its own resource.
     */
    override val chart = object : CoreHistoryStrings.Chart {
        // The order here is avg, min, max, unlike common.styledMinMaxAvgHeader (min, max, avg).
        // Keep call sites matched to this function's own parameter order.
        override fun markerAvgMinMax(
            avg: StringResource,
            min: StringResource,
            max: StringResource
        ): StringResource =
            StringResource.forId(
                R.string.history_chart_marker_avg_min_max_format,
                avg,
                min,
                max
            )

        // Used when no average goes with the range; the order is min, then max.
        override fun markerMinMax(min: StringResource, max: StringResource): StringResource =
            StringResource.forId(R.string.history_chart_marker_min_max_format, min, max)

        override val infoAverage: StringResource =
            StringResource.forId(R.string.history_chart_info_average)
        override val infoDailyAverage: StringResource =
            StringResource.forId(R.string.history_chart_info_daily_average)
        override val infoNightlyAverage: StringResource =
            StringResource.forId(R.string.history_chart_info_nightly_average)
        override val infoMin: StringResource = StringResource.forId(R.string.history_chart_info_min)
        override val infoSevenDayMin: StringResource =
            StringResource.forId(R.string.history_chart_info_seven_day_min)
        override val infoThirtyDayMin: StringResource =
            StringResource.forId(R.string.history_chart_info_thirty_day_min)
        override val infoMax: StringResource = StringResource.forId(R.string.history_chart_info_max)
        override val infoSevenDayMax: StringResource =
            StringResource.forId(R.string.history_chart_info_seven_day_max)
        override val infoThirtyDayMax: StringResource =
            StringResource.forId(R.string.history_chart_info_thirty_day_max)
    }
    /**
     * A fixed title plus a count/total format whose argument order matches the completion formats
     * in common.
     */
    override val completedTasks = object : CoreHistoryStrings.CompletedTasks {
        override val title: StringResource = StringResource.forId(R.string.history_completed_tasks)

        override fun styledTaskCompletion(count: Int, total: Int): StringResource =
            StringResource.forId(R.string.styled_task_completion_format, count, total)
    }
    /**
     * This card has only fixed labels, in seven-day and thirty-day pairs for duration and heart
     * rate, and no format functions.
     */
    override val afibEpisodes = object : CoreHistoryStrings.AfibEpisodes {
        override val title: StringResource = StringResource.forId(R.string.history_afib_episodes)
        override val sevenDayAverageDuration: StringResource =
            StringResource.forId(R.string.seven_day_avg_duration)
        override val sevenDayAverageHeartRate: StringResource =
            StringResource.forId(R.string.seven_day_avg_heart_rate)
        override val thirtyDayAverageDuration: StringResource =
            StringResource.forId(R.string.thirty_day_avg_duration)
        override val thirtyDayAverageHeartRate: StringResource =
            StringResource.forId(R.string.thirty_day_avg_heart_rate)
    }
    override val afibBurden = object : CoreHistoryStrings.AfibBurden {
        override val title: StringResource = StringResource.forId(R.string.history_time_in_afib)

        // percent and duration come in as Strings that are already formatted, in that order.
        // noValue is a separate fixed label, not this format given empty arguments.
        override fun styledHeader(percent: String, duration: String): StringResource =
            StringResource.forId(R.string.styled_afib_burden_header_format, percent, duration)

        override val noValue: StringResource = StringResource.forId(R.string.styled_afib_burden_no_value)

        // The count is an Int argument to a plain string resource, not a plurals resource, so the
        // surrounding wording stays the same for any count. Compare meditation.sessionCount, which
        // picks a plural form.
        override fun episodeCount(count: Int): StringResource =
            StringResource.forId(R.string.afib_episodes_format, count)
    }
    override val weight = object : CoreHistoryStrings.Weight {
        override val title: StringResource = StringResource.forId(R.string.history_weight)
    }
    override val heartRate = object : CoreHistoryStrings.HeartRate {
        override val title: StringResource = StringResource.forId(R.string.history_heart_rate)
        override fun heartRhythm(value: HeartRhythm): StringResource =
            StringResource.forId(value.userFacingString)

        override val latestAverage: StringResource = StringResource.forId(R.string.latest_average)
        override val latestMax: StringResource = StringResource.forId(R.string.latest_max)
    }
    override val bloodPressure = object : CoreHistoryStrings.BloodPressure {
        override val title: StringResource = StringResource.forId(R.string.history_blood_pressure)
    }
    override val bloodGlucose = object : CoreHistoryStrings.BloodGlucose {
        override val title: StringResource = StringResource.forId(R.string.history_blood_glucose)

        override fun styledValue(value: Double): StringResource =
            StringResource.forId(R.string.styled_blood_glucose_format, value)

        override fun type(type: BloodGlucoseType): StringResource =
            StringResource.forId(type.userFacingString)
    }
    /**
     * lastNightLabel sits beside the title as a fixed label; this group has no format functions.
     */
    override val sleepDuration = object : CoreHistoryStrings.SleepDuration {
        override val title: StringResource = StringResource.forId(R.string.history_sleep)
        override val lastNightLabel: StringResource = StringResource.forId(R.string.last_night)
    }
    /**
     * The selector, chart title and legend labels come in wake/bed pairs, one of each for the two
     * views.
     */
    override val sleepTime = object : CoreHistoryStrings.SleepTime {
        override val title: StringResource =
            StringResource.forId(R.string.history_daily_sleep_times)
        override val detailsTitle: StringResource = StringResource.forId(R.string.history_sleep_time)
        override val timeSelectorWake: StringResource =
            StringResource.forId(R.string.sleep_time_selector_wake)
        override val timeSelectorBed: StringResource =
            StringResource.forId(R.string.sleep_time_selector_bed)
        override val chartTitleWake: StringResource =
            StringResource.forId(R.string.history_daily_wake_times)
        override val chartTitleBed: StringResource =
            StringResource.forId(R.string.history_daily_bed_times)
        override val legendWake: StringResource =
            StringResource.forId(R.string.history_chart_sleep_time_legend_wake_goal)
        override val legendBed: StringResource =
            StringResource.forId(R.string.history_chart_sleep_time_legend_bed_goal)
        override val metGoal: StringResource = StringResource.forId(R.string.sleep_time_met_goal)

        // difference is a StringResource built by the caller, so any sign or unit in it comes from
        // that resource. metGoal is a separate fixed label rather than this format with a zero
        // difference.
        override fun differenceFromGoal(difference: StringResource): StringResource =
            StringResource.forId(R.string.sleep_time_from_goal_format, difference)
    }
    /**
     * This group has its own lastFortyFiveDays, backed by a different resource from
     * common.lastFortyFiveDays, so the two can be worded independently.
     */
    override val sleepRegularity = object : CoreHistoryStrings.SleepRegularity {
        override val title: StringResource =
            StringResource.forId(R.string.history_sleep_regularity_score)
        override val detailsTitle: StringResource =
            StringResource.forId(R.string.history_sleep_regularity)
        override val previousWeeklyScore: StringResource =
            StringResource.forId(R.string.sri_previous_weekly_score)
        override val weeklyScores: StringResource = StringResource.forId(R.string.sri_weekly_scores)
        override val info: StringResource = StringResource.forId(R.string.sri_info)
        override val lastFortyFiveDays: StringResource =
            StringResource.forId(R.string.sri_last_forty_five_days)
    }
    /**
     * title and detailsTitle point at different resources, so the card and its details screen can
     * be worded differently.
     */
    override val medications = object : CoreHistoryStrings.Medications {
        override val title: StringResource =
            StringResource.forId(R.string.history_medication_adherence)
        override val detailsTitle: StringResource =
            StringResource.forId(R.string.history_completed_medications)
    }
    override val exercises = object : CoreHistoryStrings.Exercises {
        override val chartTitle: StringResource =
            StringResource.forId(R.string.history_completed_exercises)

        // The title comes from exercisesTitleString, not userFacingString, so it can read
        // differently from other labels for the same ExerciseType.
        override fun title(type: ExerciseType): StringResource =
            StringResource.forId(type.exercisesTitleString)

        override fun intensity(intensity: ExerciseIntensity): StringResource =
            StringResource.forId(intensity.userFacingString)
    }
    override val pain = object : CoreHistoryStrings.Pain {
        override val title: StringResource = StringResource.forId(R.string.history_pain)
    }
    /**
     * Step labels for charts: the total, the target and the target-met state each have a separate
     * info resource.
     */
    override val steps = object : CoreHistoryStrings.Steps {
        override val title: StringResource = StringResource.forId(R.string.history_steps)
        override val chartInfoTotalSteps: StringResource =
            StringResource.forId(R.string.history_chart_info_total_steps)
        override val chartInfoTarget: StringResource =
            StringResource.forId(R.string.history_chart_info_target)
        override val chartInfoTargetMet: StringResource =
            StringResource.forId(R.string.history_chart_info_target_met)

        // The marker has two forms: steps and target in that order here, or steps alone through
        // chartMarkerSteps. The caller chooses which one to call.
        override fun chartMarkerStepsTarget(
            steps: StringResource,
            target: StringResource
        ): StringResource =
            StringResource.forId(
                R.string.history_chart_marker_steps_target_format,
                steps,
                target
            )

        override fun chartMarkerSteps(steps: StringResource): StringResource =
            StringResource.forId(R.string.history_chart_marker_steps_format, steps)
    }
    /**
     * fever is a fixed label beside the title, with no value argument.
     */
    override val bodyTemperature = object : CoreHistoryStrings.BodyTemperature {
        override val title: StringResource = StringResource.forId(R.string.history_body_temperature)
        override val fever: StringResource = StringResource.forId(R.string.fever)
    }
    override val ecg = object : CoreHistoryStrings.Ecg {
        override val title: StringResource = StringResource.forId(R.string.history_ecg)
        override val download: StringResource = StringResource.forId(R.string.download_ecg)
    }
    override val viewContent = object : CoreHistoryStrings.ViewContent {
        override val title: StringResource = StringResource.forId(R.string.history_view_content)
    }
    override val fluidIntake = object : CoreHistoryStrings.FluidIntake {
        override val title: StringResource = StringResource.forId(R.string.history_fluid_intake)
    }
    override val workout = object : CoreHistoryStrings.Workout {
        override val title: StringResource = StringResource.forId(R.string.history_workouts)
    }
    /**
     * The tacrolimus group pairs a fixed title with an enum-driven level label.
     */
    override val tacrolimusLevel = object : CoreHistoryStrings.TacrolimusLevel {
        override val title: StringResource = StringResource.forId(R.string.history_tacrolimus_level)

        // The model type is written in full because its simple name matches the
        // CoreHistoryStrings.TacrolimusLevel interface that this object implements.
        override fun level(level: health.pattern.mobile.core.model.measurement.data.TacrolimusLevel): StringResource =
            StringResource.forId(level.userFacingString)
    }
    /**
     * lastThirtyDays here uses its own resource, separate from common.lastThirtyDays, so journal
     * wording can differ from other cards.
     */
    override val journal = object : CoreHistoryStrings.Journal {
        override val title: StringResource = StringResource.forId(R.string.history_journal)
        override val latestEntry: StringResource = StringResource.forId(R.string.latest_journal_entry)
        override val period: StringResource = StringResource.forId(R.string.journal_period_label)
        override val lastThirtyDays: StringResource =
            StringResource.forId(R.string.journal_last_thirty_days)
    }
    override val foodLog = object : CoreHistoryStrings.FoodLog {
        override val title: StringResource = StringResource.forId(R.string.history_food_log)
    }
    override val nutritionalInformation = object : CoreHistoryStrings.NutritionalInformation {
        override val title: StringResource =
            StringResource.forId(R.string.history_nutritional_information)
        override val selectedNutrient: StringResource =
            StringResource.forId(R.string.selected_nutrient)

        override fun nutrient(nutrient: RelevantNutrient): StringResource =
            StringResource.forId(nutrient.userFacingString)
    }
    /**
     * The Survey and Meditation groups are declared with an explicit interface type instead of an
     * inferred one.
     */
    override val survey: CoreHistoryStrings.Survey = object : CoreHistoryStrings.Survey {
        override val title: StringResource =
            StringResource.forId(R.string.history_survey_tracking)
        override val dataSelectorTitle: StringResource =
            StringResource.forId(R.string.survey_data_selector_title)
        override val dataSelectorAll: StringResource =
            StringResource.forId(R.string.survey_data_selector_all)

        // score is a String that is already formatted; no numeric formatting happens here.
        override fun score(score: String): StringResource =
            StringResource.forId(R.string.survey_score_format, score)
    }
    override val meditation: CoreHistoryStrings.Meditation = object : CoreHistoryStrings.Meditation {
        override val title: StringResource =
            StringResource.forId(R.string.history_meditation)
        override val sevenDayTotal: StringResource =
            StringResource.forId(R.string.seven_day_total)
        override val lessThanOneMinute: StringResource =
            StringResource.forId(R.string.less_than_one_minute)

        // Built with complex so the plural form is picked only once a context is available.
        // getQuantityString chooses the plurals entry for sessionCount and passes sessionCount
        // again as that entry's placeholder value. In English, for example, 1 and 3 select
        // different entries ("one" and "other"). The lambda ignores its key argument and uses the
        // captured count, which equals the key. The resolved text then has its numbers wrapped by
        // wrappingNumericComponentsWithTag, as withStyledNumbers does.
        override fun sessionCount(sessionCount: Int): StringResource =
            StringResource.complex(sessionCount) { context, _ ->
                context.resources.getQuantityString(
                    R.plurals.meditation_session_count,
                    sessionCount,
                    sessionCount
                ).wrappingNumericComponentsWithTag()
            }
    }
    override val abbottDailyActivity = object : CoreHistoryStrings.AbbottDailyActivity {
        override val title: StringResource =
            StringResource.forId(R.string.history_daily_activity_summary)
    }
    override val spO2 = object : CoreHistoryStrings.SpO2 {
        override val title: StringResource =
            StringResource.forId(R.string.history_spO2)
        override val thresholdLegendTitle: StringResource =
            StringResource.forId(R.string.history_chart_spO2_threshold_legend_title)
    }
    /**
     * The feeding labels pair fixed names for the four feeding kinds (tube, bottle, left and right
     * breast) with enum-driven type and skip-reason labels and a chart marker.
     */
    override val feeding = object : CoreHistoryStrings.Feeding {
        override val title: StringResource = StringResource.forId(R.string.history_daily_feedings)
        override val volume: StringResource = StringResource.forId(R.string.feeding_activity_volume)
        override val duration: StringResource =
            StringResource.forId(R.string.feeding_schedule_duration)
        override val tube: StringResource = StringResource.forId(R.string.feeding_activity_tube_feeding)
        override val bottle: StringResource =
            StringResource.forId(R.string.feeding_activity_bottle_feeding)
        override val leftBreast: StringResource =
            StringResource.forId(R.string.feeding_activity_left_breast)
        override val rightBreast: StringResource =
            StringResource.forId(R.string.feeding_activity_right_breast)

        override fun type(feedingType: FeedingType): StringResource =
            StringResource.forId(feedingType.userFacingString)

        override fun skipReason(feedingSkipReason: FeedingSkipReason): StringResource =
            StringResource.forId(feedingSkipReason.userFacingString)

        // Picks between two formats. When both breast values are null, only tube and bottle
        // appear, through the shorter format. If either breast value is present, the duration
        // format gets all four, with "-" in place of a missing side. For example, left null and
        // right present gives tube, bottle, "-", right. That "-" is a raw String while the other
        // arguments are StringResources, so this format receives mixed argument types.
        override fun chartMarker(
            tubeValue: StringResource,
            bottleValue: StringResource,
            leftBreastValue: StringResource?,
            rightBreastValue: StringResource?
        ): StringResource =
            if (leftBreastValue == null && rightBreastValue == null) {
                StringResource.forId(
                    R.string.history_chart_marker_feeding_format,
                    tubeValue,
                    bottleValue
                )
            } else {
                StringResource.forId(
                    R.string.history_chart_marker_feeding_duration_format,
                    tubeValue,
                    bottleValue,
                    leftBreastValue ?: "-",
                    rightBreastValue ?: "-"
                )
            }
    }
    /**
     * Names for the chart's selectable ranges of 1, 7, 30, 45 and 90 days. These resources are
     * separate from the last-N-days labels in common, so renaming one set leaves the other
     * unchanged.
     */
    override val dateRange = object : CoreHistoryStrings.DateRange {
        override val oneDay: StringResource =
            StringResource.forId(R.string.history_chart_date_range_one_day)
        override val sevenDays: StringResource =
            StringResource.forId(R.string.history_chart_date_range_seven_day)
        override val thirtyDays: StringResource =
            StringResource.forId(R.string.history_chart_date_range_thirty_day)
        override val fortyFiveDays: StringResource =
            StringResource.forId(R.string.history_chart_date_range_forty_five_day)
        override val ninetyDays: StringResource =
            StringResource.forId(R.string.history_chart_date_range_ninety_day)

    }

    /**
     * Wraps a String that is already final, with no resource lookup and no number styling.
     */
    override fun nonLocalized(string: String): StringResource =
        StringResource.forString(string)

    /**
     * The String overload tags numbers immediately, when the resource is created, because the text
     * is already known.
     */
    override fun withStyledNumbers(string: String): StringResource =
        StringResource.forString(string.wrappingNumericComponentsWithTag())

    /**
     * The StringResource overload has no text until resolve(context) runs, so the wrapping is
     * deferred inside complex. The key is a pair of the input resource and the label
     * "withStyledNumbers"; the lambda destructures that pair and uses only the first element.
     * uppercase pairs the same input with a different label, so the two wrappers never share a
     * key.
     */
    override fun withStyledNumbers(stringResource: StringResource): StringResource =
        StringResource.complex(stringResource to "withStyledNumbers") { context, (sr) ->
            sr.resolve(context).wrappingNumericComponentsWithTag()
        }

    /**
     * The vararg is turned into a list that keeps the caller's order; with no arguments the list
     * is empty.
     */
    override fun joining(vararg parts: StringResource): StringResource {
        return StringResource.joining(parts.asList())
    }

    /**
     * The text is uppercased only at resolution, with the default Locale at that moment rather
     * than when the resource was built. Case mapping depends on locale: under a Turkish default
     * locale, for example, i becomes the dotted capital İ.
     */
    override fun uppercase(stringResource: StringResource): StringResource {
        return StringResource.complex(stringResource to "uppercase") { context, (sr) ->
            sr.resolve(context).uppercase(Locale.getDefault())
        }
    }
}
