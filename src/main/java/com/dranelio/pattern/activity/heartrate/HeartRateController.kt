/*
 * Works out a heart rate from typed text and turns it into a measurement, either entered directly
 * or counted over a short timer and scaled to beats per minute. The interface holds the shared
 * logic in default methods, while implementers supply the current step, the nested screen state,
 * the manual-entry title, step changes and the saved state that every method reads and writes.
 * Steps move from ManualEntry to Timer to BeatCountEntry through startTimer and advanceFromTimer.
 * The setters store parsed input in the saved state, then rebuild the visible screen state from
 * it.
 */
package com.dranelio.pattern.activity.heartrate

import androidx.compose.runtime.MutableState
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.content.NestedState
import com.dranelio.pattern.extension.parseOrNull
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.util.NumberFormatter
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.resource.StringResource
import org.threeten.bp.Duration
import org.threeten.bp.Instant

interface HeartRateController {

    val currentHeartRateStep: HeartRateStep?

    val currentState: NestedState<*>

    val manualEntryTitle: StringResource

    fun advanceToStep(step: HeartRateStep)

    fun createHeartRateMeasurement(time: Instant, task: Task?): Measurement? {
        // A rate derived from a beat count takes precedence over a manually typed rate, and with
        // neither stored no measurement is built.
        val heartRateValue = calculatedHeartRateFromBeatCount() ?: currentHeartRateSavedState.heartRate ?: return null
        return ValueMeasurementBuilder
            .of(
                MeasurementType.heartRate,
                value = heartRateValue,
                unit = MeasurementUnit.heartRate
            )
            .atPointInTime(time, task)
            .build()
    }

    fun createStateForBeatCountEntry(): HeartRateBeatCountEntryScreenState {
        val beatCount = currentHeartRateSavedState.beatCount
        // The range check runs on the scaled rate, not the raw count, so a count of 20 is judged
        // as 120 beats per minute.
        val errorText = calculatedHeartRateFromBeatCount()?.let { errorForCalculatedHeartRate ->
            HeartRateViewModel.errorForHeartRateOutsideRange(errorForCalculatedHeartRate)
        }
        val initialValue = beatCount?.let { NumberFormatter.nonGroupedInteger.format(it) }.orEmpty()
        // The predicted rate is shown as a hint; with no beat count, or if no string resource
        // comes back, the dash hint is used instead.
        val placeholderValue = calculatedHeartRateFromBeatCount()?.let { predictedHeartRate ->
            StringResource.forString(NumberFormatter.integer.format(predictedHeartRate))
                ?: StringResource.forId(R.string.hr_dash_hint)
        } ?: StringResource.forId(R.string.hr_dash_hint)

        // Saving needs a stored count whose scaled rate passed the range check.
        return HeartRateBeatCountEntryScreenState(
            beatCount = initialValue,
            calculatedHeartRate = placeholderValue,
            error = errorText,
            saveEnabled = beatCount != null && errorText == null
        )
    }

    fun createStateForManualEntry(): HeartRateManualEntryScreenState {
        val heartRate = currentHeartRateSavedState.heartRate
        val errorText = heartRate?.let { nonNullHeartRate ->
            HeartRateViewModel.errorForHeartRateOutsideRange(nonNullHeartRate)
        }
        val initialValue = heartRate?.let(NumberFormatter.nonGroupedInteger::format).orEmpty()
        return HeartRateManualEntryScreenState(
            title = manualEntryTitle,
            heartRate = initialValue,
            error = errorText,
            saveEnabled = heartRate != null && errorText == null
        )
    }

    fun setBeatCount(value: String) {
        val newBeatCount = NumberFormatter.nonGroupedInteger.parseOrNull(value)?.toDouble()

        // Blank input goes on and clears the stored value to null, while unparseable non-blank
        // input is ignored and the previous value is kept.
        if (value.isNotBlank() && newBeatCount == null) return

        // The screen is refreshed only when the nested content state is a MutableState; otherwise
        // only the saved state changes.
        currentHeartRateSavedState.beatCount = newBeatCount
        (currentState.contentState as? MutableState<HeartRateBeatCountEntryScreenState?>)?.let { stateHolder ->
            stateHolder.value = createStateForBeatCountEntry()
        }
    }

    fun setHeartRate(value: String) {
        val newHeartRate = NumberFormatter.nonGroupedInteger.parseOrNull(value)?.toDouble()
        if (value.isNotBlank() && newHeartRate == null) return

        // Same flow as setBeatCount, but the manual entry screen checks the typed value directly
        // against the range.
        currentHeartRateSavedState.heartRate = newHeartRate
        (currentState.contentState as? MutableState<HeartRateManualEntryScreenState?>)?.let { stateHolder ->
            stateHolder.value = createStateForManualEntry()
        }
    }

    fun startTimer() {
        // The timer can only start from manual entry, so calls made from any other step do
        // nothing.
        if (currentHeartRateStep != HeartRateStep.ManualEntry) return

        advanceToStep(HeartRateStep.Timer)
    }

    fun advanceFromTimer() {
        if (currentHeartRateStep != HeartRateStep.Timer) return

        advanceToStep(HeartRateStep.BeatCountEntry)
    }

    // Scales the beats counted during the timer up to beats per minute
    private fun calculatedHeartRateFromBeatCount(): Double? = currentHeartRateSavedState.beatCount?.let {
        // Counts are scaled by 60 over the timer length, so 12 beats in 10 seconds gives 12 × 60 /
        // 10 = 72.
        it.times(60).div(TIMER_DURATION.seconds)
    }

    /**
     * This shared saved state holds both beatCount and heartRate, and every default method reads
     * it.
     */
    val currentHeartRateSavedState: HeartRateSavedState

    companion object {

        /**
         * This is the divisor in calculatedHeartRateFromBeatCount, so changing it rescales every
         * derived rate.
         */
        val TIMER_DURATION: Duration = Duration.ofSeconds(10)
    }
}
