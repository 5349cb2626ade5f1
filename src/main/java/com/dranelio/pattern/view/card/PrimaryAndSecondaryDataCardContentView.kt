/*
 * Fills a task card's main value, optional secondary row and colored banner from a task's type,
 * status, measurements and params. configureWithTaskCardContent first makes the main text visible
 * and then sends the task to one per-type method based on its known type. Afterwards it hides the
 * main text if that text equals the card title. Each per-type method picks out the measurement it
 * needs and turns it into styled text through durationText, heartRateText, measurementText or
 * spannedText, all of which end in SpannedStringParser. Each method then sets the visibility of
 * the title, the secondary row and the banner. The binding exists only after onFinishInflate, so
 * the view must be inflated from a layout before any configure call.
 */
package com.dranelio.pattern.view.card

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.fasterxml.jackson.core.type.TypeReference
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.home.TaskCardContent
import com.dranelio.pattern.databinding.ViewCardPrimaryAndSecondaryDataBinding
import com.dranelio.pattern.extension.backgroundColor
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.extension.userFacingString
import com.dranelio.pattern.extension.wrappingNumericComponentsWithTag
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.data.BreastFeeding
import com.dranelio.pattern.model.measurement.data.Feeding
import com.dranelio.pattern.model.measurement.data.WorkoutSummary
import com.dranelio.pattern.model.task.Task
import health.pattern.mobile.core.model.measurement.data.WorkoutActivityType
import com.dranelio.pattern.network.json.SharedObjectMapper
import com.dranelio.pattern.util.DurationFormatter
import com.dranelio.pattern.util.EnumUtils
import com.dranelio.pattern.util.NumberFormatter
import com.dranelio.pattern.util.SpannedStringParser

import health.pattern.mobile.core.model.exercise.ExerciseIntensity
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.BloodPressure
import health.pattern.mobile.core.model.measurement.data.HeartRhythm
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType

import java.text.NumberFormat

import org.threeten.bp.Duration

/**
 * The onAppear and onDisappear callbacks are no-ops, so all rendering happens in
 * configureWithTaskCardContent, and each call overwrites only the views that the chosen branch
 * touches.
 */
class PrimaryAndSecondaryDataCardContentView : ConstraintLayout, TaskCardContentView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * lateinit: any configure call made before onFinishInflate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ViewCardPrimaryAndSecondaryDataBinding

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Binding happens here rather than in a constructor because the child views from the
        // layout only exist once inflation has finished.
        binding = ViewCardPrimaryAndSecondaryDataBinding.bind(this)
    }

    override fun onAppear() {
        // do nothing
    }

    override fun onDisappear() {
        // do nothing
    }

    override fun configureWithTaskCardContent(taskCardContent: TaskCardContent) {
        val task = taskCardContent.task

        // This resets the hide performed by the title check at the end of this method; without it,
        // a view configured more than once could keep its main value hidden.
        binding.mainDataTextView.visibility = VISIBLE

        // knownOrNull turns an unrecognized type into null, which falls to the empty else branch.
        // In that case, and when a per-type method returns early, the title, secondary row and
        // banner keep whatever state they already had.
        when (task.type.knownOrNull) {
            TaskType.doMultipleExercises -> {
                configureWithMultipleExercisesTask(task)
            }
            TaskType.takeTemperature -> {
                configureWithBodyTemperatureTask(task)
            }
            TaskType.recordSleep -> {
                configureWithRecordSleepTask(task)
            }
            TaskType.logWorkout -> {
                configureWithLogWorkoutTask(task)
            }
            TaskType.checkTacrolimusLevel -> {
                configureWithCheckTacrolimusLevelTask(task)
            }
            TaskType.checkBG -> {
                configureWithBloodGlucoseTask(task)
            }
            TaskType.checkBP -> {
                configureWithBloodPressureTask(task)
            }
            TaskType.checkHR -> {
                configureWithHeartRateTask(task)
            }
            TaskType.logAfibEpisode -> {
                configureWithAfibTask(task)
            }
            TaskType.checkWeight -> {
                configureWithWeightTask(task)
            }
            TaskType.meditate -> {
                configureWithMeditateTask(task)
            }
            TaskType.checkSpO2 -> {
                configureWithCheckSpO2Task(task)
            }
            TaskType.logFeeding -> {
                configureWithLogFeedingTask(task)
            }
            else -> {}
        }

        // This drops a main value that merely repeats the card title, so the same text is not
        // shown twice.
        if (binding.mainDataTextView.text == taskCardContent.title(context)) {
            binding.mainDataTextView.text = null
            binding.mainDataTextView.visibility = View.GONE
        }
    }

    /**
     * Only a completed task shows exercise data. Failed, refused and expired tasks get the failure
     * text, and any other known status gets the default text. An unknown status returns before the
     * title is hidden and changes nothing.
     */
    private fun configureWithMultipleExercisesTask(task: Task) {
        val status = task.status.knownOrNull ?: return

        binding.titleTextView.visibility = View.GONE

        when (status) {
            TaskStatus.completed -> {
                val exercises = task.params?.exercises ?: emptyList()
                // Both lookups run up front, but the branches test an empty exercise list first,
                // then cardio, then mindfulness. A task with both cardio and mindfulness params
                // therefore shows cardio only. In each pair, first holds duration and intensity,
                // and second holds the average heart rate.
                val cardioParams = task.getSingleExerciseDoneParams(ExerciseType.cardio)
                val mindfulnessParams = task.getSingleExerciseDoneParams(ExerciseType.mindfulness)

                if (exercises.isEmpty()) {
                    binding.mainDataTextView.text = defaultTextForTask(context, task)
                    setSecondaryDataVisibility(View.GONE)
                    binding.bannerContainer.banner.visibility = View.GONE
                } else if (cardioParams != null) {
                    val duration = cardioParams.first?.durationValue
                    val intensity = cardioParams.first?.intensityValue
                    val avgCardioHeartRate = cardioParams.second

                    // Without a duration, the main value falls back to a count built from
                    // completedExerciseCount and totalExerciseCount.
                    if (duration != null) {
                        binding.mainDataTextView.text = durationText(duration)
                    } else {
                        binding.mainDataTextView.text = exerciseCompletionText(task)
                    }

                    if (avgCardioHeartRate != null) {
                        setSecondaryDataVisibility(View.VISIBLE)
                        // The secondary row shows the heart-rate task's icon next to the bpm value
                        // and no title text.
                        binding.secondaryDataIcon.setImageResource(TaskType.checkHR.getImageResource())
                        binding.secondaryDataTitleTextView.visibility = View.GONE
                        binding.secondaryDataTextView.text = heartRateText(avgCardioHeartRate)
                    } else {
                        setSecondaryDataVisibility(View.GONE)
                    }

                    if (intensity != null) {
                        binding.bannerContainer.banner.text =
                            context.getString(
                                R.string.exercise_intensity_format,
                                context.getString(intensity.userFacingString)
                            )
                        // The when is used as an expression and has no else, so the compiler
                        // requires every ExerciseIntensity member to be mapped here. Light maps to
                        // the neutral badge color, moderate to level 4 and vigorous to level 6.
                        binding.bannerContainer.banner.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                when (intensity) {
                                    ExerciseIntensity.light -> R.color.badgeLevelNeutral
                                    ExerciseIntensity.moderate -> R.color.badgeLevel4
                                    ExerciseIntensity.vigorous -> R.color.badgeLevel6
                                }
                            )
                        )
                        binding.bannerContainer.banner.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_on_primary_surface_emphasis_high
                            )
                        )
                        binding.bannerContainer.banner.visibility = View.VISIBLE
                    } else {
                        binding.bannerContainer.banner.visibility = View.GONE
                    }
                } else if (mindfulnessParams != null) {
                    val duration = mindfulnessParams.first?.durationValue
                    val avgMindfulnessHeartRate = mindfulnessParams.second

                    if (duration != null) {
                        binding.mainDataTextView.text = durationText(duration)
                    } else {
                        binding.mainDataTextView.text = exerciseCompletionText(task)
                    }

                    if (avgMindfulnessHeartRate != null) {
                        setSecondaryDataVisibility(View.VISIBLE)
                        binding.secondaryDataIcon.setImageResource(TaskType.checkHR.getImageResource())
                        binding.secondaryDataTitleTextView.visibility = View.GONE
                        binding.secondaryDataTextView.text = heartRateText(avgMindfulnessHeartRate)
                    } else {
                        setSecondaryDataVisibility(View.GONE)
                    }

                    // Mindfulness never shows a banner, even though it shares the layout of the
                    // cardio branch.
                    binding.bannerContainer.banner.visibility = View.GONE
                } else {
                    binding.mainDataTextView.text = exerciseCompletionText(task)
                    setSecondaryDataVisibility(View.GONE)
                    binding.bannerContainer.banner.visibility = View.GONE
                }
            }
            TaskStatus.failed, TaskStatus.refused, TaskStatus.expired -> {
                binding.mainDataTextView.text = defaultFailureTextForTask(context, task)
                setSecondaryDataVisibility(View.GONE)
                binding.bannerContainer.banner.visibility = View.GONE
            }
            else -> {
                binding.mainDataTextView.text = defaultTextForTask(context, task)
                setSecondaryDataVisibility(View.GONE)
                binding.bannerContainer.banner.visibility = View.GONE
            }
        }
    }

    /**
     * This guard is shared by the temperature, tacrolimus, glucose, weight and SpO2 methods. It
     * takes the first measurement of the type, needs both userValue and userUnit, and requires the
     * raw unit to map to a MeasurementUnit. Any miss returns and leaves the views untouched.
     */
    private fun configureWithBodyTemperatureTask(task: Task) {
        val measurement = task.measurements.find { it.type.matches(MeasurementType.bodyTemp) }
        val value = measurement?.userValue
        val unitRawValue = measurement?.userUnit

        if (value == null || unitRawValue == null) return
        val unit = EnumUtils.fromRawValue(unitRawValue, MeasurementUnit::class.java) ?: return

        binding.titleTextView.visibility = View.GONE
        binding.mainDataTextView.text = measurementText(value, unit)
        setSecondaryDataVisibility(View.GONE)

        // The !! cannot hit null here, because a non-null value above implies a non-null
        // measurement. isBodyTemperatureInFever alone decides whether the fever banner appears.
        if (measurement!!.isBodyTemperatureInFever()) {
            binding.bannerContainer.banner.text = context.getString(R.string.fever)
            binding.bannerContainer.banner.setBackgroundColor(
                ContextCompat.getColor(context, R.color.badgeLevel5)
            )
            binding.bannerContainer.banner.setTextColor(
                ContextCompat.getColor(context, R.color.color_on_primary_surface_emphasis_high)
            )
            binding.bannerContainer.banner.visibility = View.VISIBLE
        } else {
            binding.bannerContainer.banner.visibility = View.GONE
        }
    }

    private fun configureWithRecordSleepTask(task: Task) {
        // userValue is a Double count of seconds, and toLong truncates any fraction. For example,
        // 27000.9 becomes 27000 seconds, which is 7 hours 30 minutes.
        val duration = task.measurements.find { it.type.matches(MeasurementType.sleepDuration) }?.userValue
            ?: return

        binding.titleTextView.visibility = View.GONE
        binding.mainDataTextView.text = durationText(Duration.ofSeconds(duration.toLong()))
        setSecondaryDataVisibility(View.GONE)
        binding.bannerContainer.banner.visibility = View.GONE
    }

    private fun configureWithLogWorkoutTask(task: Task) {
        val measurement = task.measurements.find { it.type.matches(MeasurementType.workoutSummary) }
            ?: return
        // convertValue throws IllegalArgumentException when the JSON cannot be mapped. Catching it
        // means malformed JSON only costs the activity type, not the card. The type test repeats
        // the one in find, so only a null json leads to the else branch.
        val workout = if (measurement.type.matches(MeasurementType.workoutSummary) && measurement.json != null) {
            try {
                SharedObjectMapper.getInstance()
                    .convertValue(measurement.json, object : TypeReference<WorkoutSummary>() {})
            } catch (exception: IllegalArgumentException) {
                null
            }
        } else {
            null
        }

        // A missing summary, missing activity type or unrecognized activity type all show as
        // other.
        val activityType = workout?.activityType?.knownOrNull ?: WorkoutActivityType.other
        // The shown duration comes from the measurement's start and end times, not from the parsed
        // summary. An end earlier than the start gives a negative Duration.
        val totalDuration = Duration.between(measurement.startTime, measurement.endTime)

        binding.titleTextView.visibility = View.VISIBLE
        // Workout is one of the types that keeps the title visible, showing the activity name
        // above the duration.
        binding.titleTextView.setText(activityType.userFacingString)
        binding.mainDataTextView.text = durationText(totalDuration)
        setSecondaryDataVisibility(View.GONE)
        binding.bannerContainer.banner.visibility = View.GONE
    }

    private fun configureWithCheckTacrolimusLevelTask(task: Task) {
        val measurement = task.measurements.find { it.type.matches(MeasurementType.tacrolimusLevel) }
        val value = measurement?.userValue
        val unitRawValue = measurement?.userUnit

        if (value == null || unitRawValue == null) return
        val unit = EnumUtils.fromRawValue(unitRawValue, MeasurementUnit::class.java) ?: return

        binding.titleTextView.visibility = View.GONE
        binding.mainDataTextView.text = measurementText(value, unit)

        val targetMin = task.params?.targetMinValue
        val targetMax = task.params?.targetMaxValue

        // The secondary row and banner need both target bounds. If either bound is missing, both
        // are hidden, even when a tacrolimus level is available.
        if (targetMin != null && targetMax != null) {
            val minString = NumberFormatter.optionalSingleDigitDecimal.format(targetMin)
            // The minimum is formatted as a bare number with at most one decimal, and only the
            // maximum carries the nanogram-per-milliliter unit, whatever unit the measurement
            // used. For example, min 5.0 and max 10.0 give "5 - " followed by the unit-formatted
            // 10. If that format returns null, the text ends after the dash.
            val maxStringWithUnit = MeasurementUnit.nanogramPerMilliliter.format(targetMax)
            val rangeText = "$minString - ${maxStringWithUnit ?: ""}".wrappingNumericComponentsWithTag()
            val parsedText = SpannedStringParser().parse(
                context,
                rangeText,
                R.style.TextAppearance_Pattern_Card_SecondaryData,
                R.style.TextAppearance_Pattern_Card_SecondaryData_Emphasized
            )

            setSecondaryDataVisibility(View.VISIBLE)
            // This runs after setSecondaryDataVisibility made the icon visible, so the order
            // matters. The row shows a title and the range, but no icon.
            binding.secondaryDataIcon.visibility = View.GONE
            binding.secondaryDataTitleTextView.setText(R.string.tacrolimus_target_level)
            binding.secondaryDataTextView.text = parsedText

            // The tacrolimus level supplies both the banner text and its background color, and the
            // text color is fixed.
            val tacrolimusLevel = task.tacrolimusLevel

            if (tacrolimusLevel != null) {
                binding.bannerContainer.banner.text = context.getString(tacrolimusLevel.userFacingString)
                binding.bannerContainer.banner.setBackgroundColor(
                    ContextCompat.getColor(context, tacrolimusLevel.backgroundColor)
                )
                binding.bannerContainer.banner.setTextColor(
                    ContextCompat.getColor(context, R.color.color_on_primary_surface_emphasis_high)
                )
                binding.bannerContainer.banner.visibility = View.VISIBLE
            } else {
                binding.bannerContainer.banner.visibility = View.GONE
            }
        } else {
            setSecondaryDataVisibility(View.GONE)
            binding.bannerContainer.banner.visibility = View.GONE
        }
    }

    private fun configureWithBloodGlucoseTask(task: Task) {
        val measurement = task.measurements.find { it.type.matches(MeasurementType.bloodGlucose) }
        val value = measurement?.userValue
        val unitRawValue = measurement?.userUnit

        if (value == null || unitRawValue == null) return
        val unit = EnumUtils.fromRawValue(unitRawValue, MeasurementUnit::class.java) ?: return

        binding.titleTextView.visibility = View.GONE
        binding.mainDataTextView.text = measurementText(value, unit)
        setSecondaryDataVisibility(View.GONE)
        binding.bannerContainer.banner.visibility = View.GONE
    }

    private fun configureWithBloodPressureTask(task: Task) {
        // When no pressure can be built from the measurements, ZERO is shown instead, so this
        // method never returns early. Its string is parsed with only the emphasized style.
        val bloodPressure = BloodPressure.fromMeasurements(task.measurements)
            ?: BloodPressure.ZERO

        binding.titleTextView.visibility = View.GONE
        binding.mainDataTextView.text = SpannedStringParser().parse(
            context,
            bloodPressure.toString(),
            R.style.TextAppearance_Pattern_Card_PrimaryData_Emphasized
        )
        setSecondaryDataVisibility(View.GONE)
        binding.bannerContainer.banner.visibility = View.GONE
    }

    private fun configureWithHeartRateTask(task: Task) {
        val heartRate = task.measurements.find { it.type.matches(MeasurementType.heartRate) }?.userValue
            ?: return
        // The rhythm is read from the measurement's text, not its numeric value, and is matched by
        // enum name.
        val heartRhythmRawValue = task.measurements.find { it.type.matches(MeasurementType.heartRhythm) }
            ?.text

        val heartRhythmString = if (heartRhythmRawValue == null) {
            ""
        } else {
            // An unknown name falls back to the null default and gives an empty string. The
            // secondary row still becomes visible, but with empty text.
            val heartRhythm = EnumUtils.fromName(heartRhythmRawValue, HeartRhythm::class.java, null)

            if (heartRhythm == null) {
                ""
            } else {
                context.getString(heartRhythm.userFacingString)
            }
        }

        binding.titleTextView.visibility = View.GONE
        binding.mainDataTextView.text = heartRateText(heartRate)
        setSecondaryDataVisibility(View.VISIBLE)
        binding.secondaryDataIcon.visibility = View.GONE
        binding.secondaryDataTitleTextView.visibility = View.GONE
        binding.secondaryDataTextView.text = SpannedStringParser().parse(
            context,
            heartRhythmString,
            R.style.TextAppearance_Pattern_Card_SecondaryData
        )
        binding.bannerContainer.banner.visibility = View.GONE
    }

    private fun configureWithAfibTask(task: Task) {
        // The episode length is in seconds and is formatted as days, hours and minutes. For
        // example, 93600 seconds is 1 day and 2 hours.
        val episodeDuration = task.measurements.find { it.type.matches(MeasurementType.afibEpisodeDuration) }?.userValue
            ?: return
        val durationString = DurationFormatter.ofStyledDaysAndHoursAndMinutes.format(
            context,
            Duration.ofSeconds(episodeDuration.toLong())
        )

        binding.titleTextView.visibility = View.GONE
        binding.mainDataTextView.text = spannedText(durationString)

        val heartRateMeasurement = task.measurements.find { it.type.matches(MeasurementType.heartRate) }
        // The secondary row is hidden when there is no heart-rate measurement or its value is
        // null.
        if (heartRateMeasurement != null) {
            val heartRate = heartRateMeasurement.userValue
            if (heartRate != null) {
                setSecondaryDataVisibility(View.VISIBLE)
                binding.secondaryDataIcon.setImageResource(TaskType.checkHR.getImageResource())
                binding.secondaryDataTitleTextView.visibility = View.GONE
                // primary = false selects the secondary text appearances, so the heart rate is
                // styled as a secondary value.
                binding.secondaryDataTextView.text = heartRateText(heartRate, primary = false)
            } else {
                setSecondaryDataVisibility(View.GONE)
            }
        } else {
            setSecondaryDataVisibility(View.GONE)
        }

        binding.bannerContainer.banner.visibility = View.GONE
    }

    private fun configureWithWeightTask(task: Task) {
        val measurement = task.measurements.find { it.type.matches(MeasurementType.weight) }
        val value = measurement?.userValue
        val unitRawValue = measurement?.userUnit

        if (value == null || unitRawValue == null) return
        val unit = EnumUtils.fromRawValue(unitRawValue, MeasurementUnit::class.java) ?: return

        binding.titleTextView.visibility = View.GONE
        binding.mainDataTextView.text = measurementText(value, unit)
        setSecondaryDataVisibility(View.GONE)
        binding.bannerContainer.banner.visibility = View.GONE
    }

    private fun configureWithMeditateTask(task: Task) {
        val duration = task.measurements.find { it.type.matches(MeasurementType.meditationSession) }?.userValue
            ?: return
        binding.titleTextView.visibility = View.GONE
        // Meditation uses a formatter that includes seconds, while other durations here default to
        // hours and minutes.
        binding.mainDataTextView.text = durationText(
            Duration.ofSeconds(duration.toLong()),
            DurationFormatter.ofStyledHoursAndMinutesAndSeconds
        )
        setSecondaryDataVisibility(View.GONE)
        binding.bannerContainer.banner.visibility = View.GONE
    }

    private fun configureWithCheckSpO2Task(task: Task) {
        val measurement = task.measurements.find { it.type.matches(MeasurementType.bloodOxygen) }
        val value = measurement?.userValue
        val unitRawValue = measurement?.userUnit

        if (value == null || unitRawValue == null) return
        val unit = EnumUtils.fromRawValue(unitRawValue, MeasurementUnit::class.java) ?: return

        binding.titleTextView.visibility = View.GONE
        binding.mainDataTextView.text = measurementText(value, unit)
        setSecondaryDataVisibility(View.GONE)
        binding.bannerContainer.banner.visibility = View.GONE
    }

    /**
     * Fills four nullable texts and applies them all at the end, where each view's visibility
     * follows whether its text is non-null. This method never returns early and always overwrites
     * every slot.
     */
    private fun configureWithLogFeedingTask(task: Task) {
        var primaryText: CharSequence? = null
        var secondaryText: CharSequence? = null
        var title: CharSequence? = null
        var bannerText: CharSequence? = null

        if (task.status.matches(TaskStatus.completed)) {
            var didShowFeedingDuration = false

            // The per-side path applies only to exactly one breast-feeding measurement whose JSON
            // parses and has at least one side duration. Every other completed case falls through
            // to the aggregate path below.
            if (task.measurements.size == 1) {
                // Use a single measurement to create primary and secondary values
                val measurement = task.measurements.first()

                if (measurement.type.matches(MeasurementType.breastFeeding)) {
                    val feeding = if (measurement.json != null) {
                        try {
                            SharedObjectMapper.getInstance()
                                .convertValue(measurement.json, object : TypeReference<BreastFeeding>() {})
                        } catch (exception: IllegalArgumentException) {
                            null
                        }
                    } else {
                        null
                    }

                    if (feeding != null) {
                        val leftDuration = feeding.leftDuration
                        val rightDuration = feeding.rightDuration

                        if (leftDuration != null || rightDuration != null) {
                            // requireNotNull cannot fail inside this branch, because at least one
                            // side is non-null. For example, left 300 and right null give 5
                            // minutes under the left title, and left null and right 240 give 4
                            // minutes under the right title.
                            val primaryDuration = requireNotNull(leftDuration ?: rightDuration)
                            primaryText = durationText(
                                Duration.ofSeconds(primaryDuration),
                                DurationFormatter.ofStyledBriefHoursAndMinutes
                            )

                            title = if (leftDuration != null) {
                                context.getString(R.string.feeding_activity_left_duration)
                            } else {
                                context.getString(R.string.feeding_activity_right_duration)
                            }

                            // With both sides present, the left side is the main value and the
                            // right side becomes the secondary value.
                            if (leftDuration != null && rightDuration != null) {
                                secondaryText = durationText(
                                    Duration.ofSeconds(rightDuration),
                                    DurationFormatter.ofStyledBriefHoursAndMinutes,
                                    primary = false
                                )
                                // Despite its name, bannerText fills the secondary title view, and
                                // the banner itself stays hidden for feeding tasks.
                                bannerText = context.getString(R.string.feeding_activity_right_duration)
                            }

                            didShowFeedingDuration = true
                        }
                    }
                }
            }

            if (!didShowFeedingDuration) {
                // Use multiple measurements
                var volume = 0.0         // ml (both tube feeding & bottle feeding)
                var breastFeedTime = 0L  // seconds

                task.measurements.forEach { measurement ->
                    var measurementFeedTime = 0L

                    if (measurement.type.isOneOf(MeasurementType.tubeFeeding, MeasurementType.bottleFeeding)) {
                        val feeding = if (measurement.json != null) {
                            try {
                                SharedObjectMapper.getInstance()
                                    .convertValue(measurement.json, object : TypeReference<Feeding>() {})
                            } catch (exception: IllegalArgumentException) {
                                null
                            }
                        } else {
                            null
                        }

                        volume += feeding?.actualVolume ?: 0.0
                        measurementFeedTime = feeding?.duration ?: 0L
                    } else if (measurement.type.matches(MeasurementType.breastFeeding)) {
                        val feeding = if (measurement.json != null) {
                            try {
                                SharedObjectMapper.getInstance()
                                    .convertValue(measurement.json, object : TypeReference<BreastFeeding>() {})
                            } catch (exception: IllegalArgumentException) {
                                null
                            }
                        } else {
                            null
                        }

                        breastFeedTime += feeding?.leftDuration ?: 0L
                        // The right side goes through measurementFeedTime and is added after the
                        // branch, just like a tube or bottle duration. Any other measurement type
                        // adds 0.
                        measurementFeedTime = feeding?.rightDuration ?: 0L
                    }

                    breastFeedTime += measurementFeedTime
                }

                // Both texts are always set on this path, so a completed task with no usable
                // measurements shows 0 ml and a zero duration rather than hiding the rows.
                primaryText = measurementText(volume, MeasurementUnit.milliliters, NumberFormatter.decimal)
                secondaryText = durationText(Duration.ofSeconds(breastFeedTime), DurationFormatter.ofStyledBriefHoursAndMinutes, primary = false)
            }
        } else {
            // non-completed status
            val volume = task.params?.feeding?.amount ?: 0.0

            // An incomplete task shows the planned amount only when it is positive. Otherwise
            // every text stays null and every slot ends up hidden.
            if (volume > 0) {
                primaryText = measurementText(volume, MeasurementUnit.milliliters, NumberFormatter.decimal)
            }
        }

        // The later title check in configureWithTaskCardContent compares against the main text set
        // here.
        binding.titleTextView.isVisible = title != null
        binding.titleTextView.text = title
        binding.mainDataTextView.isVisible = primaryText != null
        binding.mainDataTextView.text = primaryText
        // The icon and banner are hidden unconditionally for feeding, whatever texts were built.
        binding.secondaryDataIcon.isVisible = false
        binding.secondaryDataTitleTextView.isVisible = bannerText != null
        binding.secondaryDataTitleTextView.text = bannerText
        binding.secondaryDataTextView.isVisible = secondaryText != null
        binding.secondaryDataTextView.text = secondaryText
        binding.bannerContainer.banner.isVisible = false
    }

    /**
     * The completed and total counts are substituted into the styled completion resource, and the
     * result is parsed with the primary styles.
     */
    private fun exerciseCompletionText(task: Task): CharSequence {
        val text = context.getString(
            R.string.styled_completion_format,
            task.completedExerciseCount,
            task.totalExerciseCount
        )
        return spannedText(text)
    }

    /**
     * The default formatter shows hours and minutes, and primary picks between the primary and
     * secondary text appearance pairs.
     */
    private fun durationText(duration: Duration, formatter: DurationFormatter = DurationFormatter.ofStyledHoursAndMinutes, primary: Boolean = true): CharSequence {
        return spannedText(formatter.format(context, duration), primary = primary)
    }

    private fun heartRateText(heartRate: Double, primary: Boolean = true): CharSequence {
        // The heart rate is passed to the resource format as a Double, so the resource's format
        // spec decides how many decimals appear.
        val heartRateString = context.getString(R.string.styled_bpm_value, heartRate)
        return spannedText(heartRateString, primary = primary)
    }

    private fun measurementText(value: Double, unit: MeasurementUnit, numberFormat: NumberFormat = NumberFormatter.optionalSingleDigitDecimal, primary: Boolean = true): CharSequence {
        // When unit.format returns null, the plain Double string is used without any unit. For
        // example, 72.5 becomes "72.5". Either way, the string is tagged before parsing.
        val measurementString = (unit.format(value, numberFormat) ?: value.toString()).wrappingNumericComponentsWithTag()
        return spannedText(measurementString, primary = primary)
    }

    /**
     * Every styled value in this view passes through here. The primary flag chooses the
     * PrimaryData base and emphasized styles or the SecondaryData pair.
     */
    private fun spannedText(formatted: String, primary: Boolean = true): CharSequence {
        return SpannedStringParser().parse(
            context,
            formatted,
            if (primary) R.style.TextAppearance_Pattern_Card_PrimaryData else R.style.TextAppearance_Pattern_Card_SecondaryData,
            if (primary) R.style.TextAppearance_Pattern_Card_PrimaryData_Emphasized else R.style.TextAppearance_Pattern_Card_SecondaryData_Emphasized
        )
    }

    /**
     * This sets the icon, title and value together. Callers that want to hide only the icon or the
     * title must do so after calling it, or the change is overwritten.
     */
    private fun setSecondaryDataVisibility(visibility: Int) {
        binding.secondaryDataIcon.visibility = visibility
        binding.secondaryDataTitleTextView.visibility = visibility
        binding.secondaryDataTextView.visibility = visibility
    }
}
