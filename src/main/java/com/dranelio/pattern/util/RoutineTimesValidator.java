package com.dranelio.pattern.util;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dranelio.pattern.R;
import com.dranelio.pattern.extension.DialogFragmentUtils;
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment;
import com.dranelio.pattern.model.user.DailyRoutine.Component;

import java.util.Map;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalTime;

/**
 * Checks that a full daily routine runs wake, lunch, dinner, bed in order and spans at least 12
 * hours.
 */
public class RoutineTimesValidator {

    public Result validate(Map<Component, LocalTime> times) {
        // Check to make sure every value was set
        if(times.size() < Component.values().length) {
            // A missing component is a caller error and throws instead of returning a Result.
            throw new IllegalArgumentException("Not all routine times are set: " + times);
        }

        // Check to make sure the times are in the correct order
        if(!areTimesInOrder(times)) {
            return Result.TimesNotInOrder;
        }

        // Check to make sure there are at least 12 hours between wake and bed
        if(!isWakeToBedTimeLongEnough(times)) {
            return Result.WakeToBedTimeNotLongEnough;
        }

        return Result.Valid;
    }

    /**
     * Valid has no message and maps to null; showDialogForResult relies on this to show nothing.
     */
    @Nullable
    public Integer getMessageForResult(Result result) {
        switch(result) {
            case TimesNotInOrder:
                return R.string.routine_times_not_in_order;
            case WakeToBedTimeNotLongEnough:
                return R.string.wake_to_bed_time_not_enough;
            default:
                return null;
        }
    }

    public void showDialogForResult(FragmentActivity activity, String tag, Result result) {
        Integer messageId = getMessageForResult(result);
        if(messageId == null) {
            return;
        }
        GenericDialogFragment dialog = new GenericDialogFragment.Builder()
                .buildAlert(activity, messageId);
        DialogFragmentUtils.show(dialog, activity, tag);
    }

    private boolean areTimesInOrder(Map<Component, LocalTime> times) {
        // Each time is measured from wake time, so the order may wrap past midnight
        LocalTime wakeTime = times.get(Component.WakeTime);
        LocalTime lunchTime = times.get(Component.LunchTime);
        LocalTime dinnerTime = times.get(Component.DinnerTime);
        LocalTime bedTime = times.get(Component.BedTime);

        long wakeToLunch = durationBetween(wakeTime, lunchTime).toMillis();
        long wakeToDinner = durationBetween(wakeTime, dinnerTime).toMillis();
        long wakeToBed = durationBetween(wakeTime, bedTime).toMillis();

        // Example: wake 07:00, lunch 12:00, dinner 18:00, bed 01:00 gives 5h < 11h < 18h, which is
        // in order. A bed time equal to the wake time gives 0 and fails.
        return wakeToLunch < wakeToDinner && wakeToDinner < wakeToBed;
    }

    private boolean isWakeToBedTimeLongEnough(Map<Component, LocalTime> times) {
        LocalTime wakeTime = times.get(Component.WakeTime);
        LocalTime bedTime = times.get(Component.BedTime);

        Duration travelTime = durationBetween(wakeTime, bedTime);
        return travelTime.toMillis() >= Duration.ofHours(12).toMillis();
    }

    /**
     * Returns the duration between two times. If t2 is before t1, it's assumed the time traveled
     * crossed over midnight.
     * @param t1 the starting time
     * @param t2 the ending time
     * @return the amount of time elapsed between the two times, assuming t1 is the beginning
     */
    private Duration durationBetween(LocalTime t1, LocalTime t2) {
        // Equal times count as zero, not a full day, so a bed time equal to the wake time fails
        // both checks.
        if(t1.equals(t2)) {
            return Duration.ZERO;
        }

        if(t2.isAfter(t1)) {
            // Straight forward - t2 is later than t1
            return Duration.between(t1, t2);
        } else {
            // t2 is before - it's assumed time went from t1 to t2 crossing over midnight
            Duration toMidnight = Duration.between(t1, LocalTime.MAX).plusNanos(1);
            // Example: 22:00 to 06:00 is about 2h before midnight plus 6h after, roughly 8h.
            Duration fromMidnight = Duration.between(LocalTime.MIN, t2);
            return toMidnight.plus(fromMidnight);
        }
    }

    public enum Result {
        Valid,
        TimesNotInOrder,
        WakeToBedTimeNotLongEnough
    }
}
