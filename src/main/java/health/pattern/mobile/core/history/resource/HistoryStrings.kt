/*
 * Declares the text that history screens show, typed as StringResource rather than String, with
 * one nested interface per section reached through the top-level properties. The top-level
 * functions combine or restyle StringResources and wrap raw text, so labels can be composed
 * without leaving that type. Within sections, properties are fixed labels and functions build text
 * from model enums, counts, Doubles, plain Strings or ready StringResources. Where a parameter is
 * a String or StringResource, the caller must format any number before the call.
 */
package health.pattern.mobile.core.history.resource

import health.pattern.mobile.core.model.exercise.ExerciseIntensity
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.feeding.FeedingType
import health.pattern.mobile.core.model.foodlog.RelevantNutrient
import health.pattern.mobile.core.model.measurement.data.BloodGlucoseType
import health.pattern.mobile.core.model.measurement.data.FeedingSkipReason
import health.pattern.mobile.core.model.measurement.data.HeartRhythm
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.resource.StringResource

interface HistoryStrings {
    val common: Common
    val dateRange: DateRange
    val chart: Chart
    val viewContent: ViewContent
    val workout: Workout
    val steps: Steps
    val foodLog: FoodLog
    val nutritionalInformation: NutritionalInformation
    val meditation: Meditation
    val survey: Survey
    val pain: Pain
    val tacrolimusLevel: TacrolimusLevel
    val ecg: Ecg
    val afibBurden: AfibBurden
    val afibEpisodes: AfibEpisodes
    val weight: Weight
    val feeding: Feeding
    val bloodGlucose: BloodGlucose
    val bloodPressure: BloodPressure
    val bodyTemperature: BodyTemperature
    val heartRate: HeartRate
    val spO2: SpO2
    val medications: Medications
    val journal: Journal
    val sleepDuration: SleepDuration
    val sleepRegularity: SleepRegularity
    val sleepTime: SleepTime
    val exercises: Exercises
    val completedTasks: CompletedTasks
    val fluidIntake: FluidIntake
    val abbottDailyActivity: AbbottDailyActivity

    /**
     * Declared vararg, so any number of parts, including none, can be passed directly or spread
     * from an array with the * operator.
     */
    fun joining(vararg parts: StringResource): StringResource

    fun uppercase(stringResource: StringResource): StringResource

    /**
     * Turns a raw String into a StringResource so that it can go wherever the builders below
     * expect one, for example into joining.
     */
    fun nonLocalized(string: String): StringResource

    /**
     * With the String overload below, either form can be styled directly, and raw text need not
     * pass through nonLocalized first.
     */
    fun withStyledNumbers(stringResource: StringResource): StringResource

    fun withStyledNumbers(string: String): StringResource

    /**
     * Labels and builders that are kept outside any single section.
     */
    interface Common {
        // --- General ---
        val defaultProcessingMessage: StringResource
        val tapToSee: StringResource
        val completed: StringResource
        val thisWeek: StringResource
        val lastSevenDays: StringResource
        val lastThirtyDays: StringResource
        val lastFortyFiveDays: StringResource
        val lastNinetyDays: StringResource
        val previousSevenDays: StringResource
        val viewDetails: StringResource
        val sevenDayAverage: StringResource
        val sevenDayAdherence: StringResource
        val sevenDayCount: StringResource
        val thirtyDayAverage: StringResource
        val thirtyDayCount: StringResource
        val taskStatusFailed: StringResource
        val taskStatusRefused: StringResource

        // --- Time period ---
        fun sevenDayAverage(detail: StringResource): StringResource

        /**
         * Like sevenDayAverage(detail) above, this takes the detail as a StringResource, so any
         * number in it is formatted before the call.
         */
        fun thirtyDayAverage(detail: StringResource): StringResource

        // --- Update time ---
        fun updated(timestamp: StringResource): StringResource

        /**
         * Takes the RoutineDayPart model value itself, so callers pass the day part rather than
         * choosing a label.
         */
        fun dayPart(value: RoutineDayPart): StringResource

        // --- Formatters ---
        fun bpmValue(value: Double): StringResource

        /**
         * Takes a raw Double, so unlike the header builders below it formats the number itself;
         * bpmValue above is the counterpart without styled in its name.
         */
        fun styledBpmValue(value: Double): StringResource

        /**
         * The signature does not fix whether value is a fraction or already multiplied by 100, so
         * match what existing callers pass.
         */
        fun styledPercentValue(value: Double): StringResource

        /**
         * count and total are both positional Ints, so a swap compiles: styledCompletion(3, 5) and
         * styledCompletion(5, 3) differ only in order.
         */
        fun styledCompletion(
            count: Int,
            total: Int,
        ): StringResource

        fun styledDayCompletion(
            count: Int,
            total: Int,
        ): StringResource

        /**
         * Takes count and total as Strings, for callers that format the numbers themselves instead
         * of passing Ints as the two builders above do.
         */
        fun styledGenericCompletion(
            count: String,
            total: String,
        ): StringResource

        fun styledAvgHeader(avg: StringResource): StringResource

        fun styledMinMaxHeader(
            min: StringResource,
            max: StringResource,
        ): StringResource

        /**
         * min, max and avg are all StringResource, so a misordered call still compiles; named
         * arguments keep them apart.
         */
        fun styledMinMaxAvgHeader(
            min: StringResource,
            max: StringResource,
            avg: StringResource,
        ): StringResource
    }

    interface Workout {
        val title: StringResource
    }

    interface FoodLog {
        val title: StringResource
    }

    interface NutritionalInformation {
        val title: StringResource
        val selectedNutrient: StringResource

        /**
         * Builds text from a RelevantNutrient value, while selectedNutrient above is a fixed
         * label.
         */
        fun nutrient(nutrient: RelevantNutrient): StringResource
    }

    interface Survey {
        val title: StringResource

        /**
         * score arrives as a String, so it is formatted before the call.
         */
        fun score(score: String): StringResource

        val dataSelectorTitle: StringResource
        val dataSelectorAll: StringResource
    }

    interface Pain {
        val title: StringResource
    }

    interface TacrolimusLevel {
        val title: StringResource

        /**
         * The model type is written fully qualified because, inside HistoryStrings, the plain name
         * TacrolimusLevel resolves to this nested interface.
         */
        fun level(level: health.pattern.mobile.core.model.measurement.data.TacrolimusLevel): StringResource
    }

    interface Ecg {
        val title: StringResource
        val download: StringResource
    }

    interface AfibBurden {
        val title: StringResource

        /**
         * percent and duration are both Strings formatted by the caller, so the compiler does not
         * check their order.
         */
        fun styledHeader(
            percent: String,
            duration: String,
        ): StringResource

        /**
         * Takes the raw count as an Int, unlike styledHeader, which takes formatted Strings.
         */
        fun episodeCount(count: Int): StringResource
        val noValue: StringResource
    }

    interface AfibEpisodes {
        val title: StringResource
        val sevenDayAverageDuration: StringResource
        val sevenDayAverageHeartRate: StringResource
        val thirtyDayAverageDuration: StringResource
        val thirtyDayAverageHeartRate: StringResource
    }

    interface BloodGlucose {
        val title: StringResource

        /**
         * Takes a raw Double, like Common.styledBpmValue, rather than preformatted text.
         */
        fun styledValue(value: Double): StringResource

        fun type(type: BloodGlucoseType): StringResource
    }

    interface BloodPressure {
        val title: StringResource
    }

    interface BodyTemperature {
        val title: StringResource
        val fever: StringResource
    }

    interface HeartRate {
        val title: StringResource
        val latestAverage: StringResource
        val latestMax: StringResource

        fun heartRhythm(value: HeartRhythm): StringResource
    }

    interface SpO2 {
        val title: StringResource
        val thresholdLegendTitle: StringResource
    }

    interface Medications {
        val title: StringResource
        val detailsTitle: StringResource
    }

    interface Journal {
        val title: StringResource
        val period: StringResource
        val lastThirtyDays: StringResource
        val latestEntry: StringResource
    }

    interface SleepDuration {
        val title: StringResource
        val lastNightLabel: StringResource
    }

    interface SleepRegularity {
        val title: StringResource
        val detailsTitle: StringResource
        val previousWeeklyScore: StringResource
        val weeklyScores: StringResource
        val lastFortyFiveDays: StringResource
        val info: StringResource
    }

    interface SleepTime {
        val title: StringResource
        val detailsTitle: StringResource

        /**
         * difference is a StringResource, so the caller formats the gap from the goal before
         * passing it in.
         */
        fun differenceFromGoal(difference: StringResource): StringResource

        val metGoal: StringResource
        val chartTitleWake: StringResource
        val chartTitleBed: StringResource
        val timeSelectorWake: StringResource
        val timeSelectorBed: StringResource
        val legendBed: StringResource
        val legendWake: StringResource
    }

    interface Exercises {
        val chartTitle: StringResource

        /**
         * Exercises has no title property; each ExerciseType gets its own title through this
         * function, apart from chartTitle.
         */
        fun title(type: ExerciseType): StringResource

        fun intensity(intensity: ExerciseIntensity): StringResource
    }

    interface CompletedTasks {
        val title: StringResource

        /**
         * Has the same Int count and total shape as Common.styledCompletion, so argument order
         * matters here just as it does there.
         */
        fun styledTaskCompletion(
            count: Int,
            total: Int,
        ): StringResource
    }

    interface FluidIntake {
        val title: StringResource
    }

    interface Chart {
        // Chart marker label
        fun markerAvgMinMax(
            avg: StringResource,
            min: StringResource,
            max: StringResource,
        ): StringResource

        /**
         * markerAvgMinMax above orders its parameters avg, min, max, while
         * Common.styledMinMaxAvgHeader orders them min, max, avg. Both take StringResources, so a
         * call copied from one to the other compiles with the values swapped.
         */
        fun markerMinMax(
            min: StringResource,
            max: StringResource,
        ): StringResource

        val infoAverage: StringResource
        val infoMin: StringResource
        val infoMax: StringResource
        val infoDailyAverage: StringResource
        val infoNightlyAverage: StringResource
        val infoSevenDayMin: StringResource
        val infoSevenDayMax: StringResource
        val infoThirtyDayMin: StringResource
        val infoThirtyDayMax: StringResource
    }

    /**
     * Period names as bare labels, separate from the Common period texts such as lastSevenDays.
     */
    interface DateRange {
        val oneDay: StringResource
        val sevenDays: StringResource
        val thirtyDays: StringResource
        val fortyFiveDays: StringResource
        val ninetyDays: StringResource
    }

    interface ViewContent {
        val title: StringResource
    }

    interface AbbottDailyActivity {
        val title: StringResource
    }

    interface Meditation {
        val title: StringResource
        val lessThanOneMinute: StringResource
        val sevenDayTotal: StringResource

        fun sessionCount(sessionCount: Int): StringResource
    }

    interface Steps {
        val title: StringResource
        val chartInfoTotalSteps: StringResource
        val chartInfoTarget: StringResource
        val chartInfoTargetMet: StringResource

        /**
         * steps is a StringResource, so the step count is formatted before the call;
         * chartMarkerStepsTarget below adds a target in the same form.
         */
        fun chartMarkerSteps(steps: StringResource): StringResource

        fun chartMarkerStepsTarget(
            steps: StringResource,
            target: StringResource,
        ): StringResource
    }

    interface Feeding {
        val title: StringResource

        fun skipReason(feedingSkipReason: FeedingSkipReason): StringResource

        fun type(feedingType: FeedingType): StringResource

        val volume: StringResource
        val duration: StringResource
        val leftBreast: StringResource
        val rightBreast: StringResource
        val bottle: StringResource
        val tube: StringResource

        /**
         * The tube and bottle values are required, while the two breast values are nullable, so
         * callers pass null for a breast value they do not have.
         */
        fun chartMarker(
            tubeValue: StringResource,
            bottleValue: StringResource,
            leftBreastValue: StringResource?,
            rightBreastValue: StringResource?,
        ): StringResource
    }

    interface Weight {
        val title: StringResource
    }
}
