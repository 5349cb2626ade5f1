package com.dranelio.pattern.util

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity

import com.dranelio.pattern.R
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.model.user.DailyRoutine

import org.threeten.bp.Duration
import org.threeten.bp.LocalTime

class DailyRoutineValidator {

    enum class Result {
        Valid, TimesNotInOrder, WakeToBedTimeNotLongEnough
    }

    /**
     * Validates that the given daily routine's times follow each other in order after waking (lunch, then dinner,
     * then bed time) and that the time from waking to bed time is at least 12 hours.
     *
     * @param dailyRoutine the daily routine to validate
     * @return an enum representing the result of the evaluation
     */
    fun validate(dailyRoutine: DailyRoutine): Result {
        // Order is checked first, so a routine failing both checks reports TimesNotInOrder.
        return when {
            !areTimesInOrder(dailyRoutine) -> Result.TimesNotInOrder
            !isWakeToBedTimeLongEnough(dailyRoutine) -> Result.WakeToBedTimeNotLongEnough
            else -> Result.Valid
        }
    }

    @StringRes
    fun getMessageForResult(result: Result): Int? =
            when (result) {
                Result.TimesNotInOrder -> R.string.routine_times_not_in_order
                Result.WakeToBedTimeNotLongEnough -> R.string.wake_to_bed_time_not_enough
                // Valid maps to no message, so showDialogForResult shows no dialog for it.
                Result.Valid -> null
            }

    fun showDialogForResult(activity: FragmentActivity, dialogTag: String, result: Result) {
        val message = getMessageForResult(result)
        if (message != null) {
            val dialog = GenericDialogFragment.Builder().buildAlert(activity, message)
            DialogFragmentUtils.show(dialog, activity, dialogTag)
        }
    }

    private fun areTimesInOrder(dailyRoutine: DailyRoutine): Boolean {
        val wakeToLunch = durationBetween(dailyRoutine.wakeTime, dailyRoutine.lunchTime)
        val wakeToDinner = durationBetween(dailyRoutine.wakeTime, dailyRoutine.dinnerTime)
        val wakeToBed = durationBetween(dailyRoutine.wakeTime, dailyRoutine.bedTime)
        // Each time is measured forward from wake time, so times after midnight count as late in
        // the day; wake 7:00, dinner 19:00, bed 1:00 gives 12h and 18h, which is in order.
        return wakeToLunch < wakeToDinner && wakeToDinner < wakeToBed
    }

    private fun isWakeToBedTimeLongEnough(dailyRoutine: DailyRoutine): Boolean {
        val wakeToBed = durationBetween(dailyRoutine.wakeTime, dailyRoutine.bedTime)
        // The 12 hours is inclusive: wake 8:00 with bed 20:00 passes.
        return wakeToBed >= Duration.ofHours(12)
    }

    /**
     * Calculates the duration between two times while taking into account midnight as a turn-around point. For
     * example, the duration between 6:00 am and 11:30 pm is 17 hours 30 minutes while the duration between 11:30 pm and
     * 6 am is 6 hours 30 minutes
     * @param t1 a local time
     * @param t2 another local time
     * @return the duration between the two supplied times
     */
    private fun durationBetween(t1: LocalTime, t2: LocalTime): Duration {
        return when {
            // Equal times give zero rather than a full day, so a lunch, dinner or bed time equal
            // to wake time fails the order check.
            t1 == t2 -> Duration.ZERO
            t2 > t1 ->
                // t2 > t1 indicates duration is t1-to-t2 on same day
                Duration.between(t1, t2)
            else -> Duration // t2 < t1 indicates duration goes from t1 to midnight and then midnight to t2
                    .between(t1, LocalTime.MAX).plusNanos(1)
                    .plus(Duration.between(LocalTime.MIN, t2))
        }
    }
}
