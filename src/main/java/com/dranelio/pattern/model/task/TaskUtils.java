/*
 * Sorts, filters and searches lists of Task objects. The comparators order by start, end, finish
 * or at-risk time and fall back to other times and then the description, so ties resolve the same
 * way on every sort. closestNonTerminalTaskUsingStartTime applies START_TIME_COMPARATOR to the
 * output of tasksInWindowAndNotTerminalState, and findByHref builds on filter and first. The
 * methods keep no state, and the filtering ones return new lists without changing their input.
 */
package com.dranelio.pattern.model.task;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.dranelio.pattern.util.ObjectUtils;

import health.pattern.mobile.core.model.task.TaskStatus;
import health.pattern.mobile.core.model.task.TaskType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;

/**
 * Helper class for Task operations.
 */
public class TaskUtils {

  /**
   * Orders by start time, then end time, then description. Two tasks both starting at 9:00 compare
   * by end, so the one ending at 9:30 comes before the one ending at 10:00. Start, end and
   * description must be non-null on every task, or compareTo throws.
   */
  public static final Comparator<Task> START_TIME_COMPARATOR = (a, b) -> {
    int startComparison = a.getStartTime().compareTo(b.getStartTime());
    if (startComparison != 0) {
      return startComparison;
    }

    int endComparison = a.getEndTime().compareTo(b.getEndTime());
    if (endComparison != 0) {
      return endComparison;
    }

    return a.getDescription().compareTo(b.getDescription());
  };

  /**
   * Same tie-breaking as START_TIME_COMPARATOR, with end time compared first.
   */
  public static final Comparator<Task> END_TIME_COMPARATOR = (a, b) -> {
    int endComparison = a.getEndTime().compareTo(b.getEndTime());
    if (endComparison != 0) {
      return endComparison;
    }

    int startComparison = a.getStartTime().compareTo(b.getStartTime());
    if (startComparison != 0) {
      return startComparison;
    }

    return a.getDescription().compareTo(b.getDescription());
  };

  public static final Comparator<Task> FINISH_TIME_COMPARATOR = (a, b) -> {
    // Tasks without a finish time sort after finished ones; when both lack it, the comparison
    // falls through to start time.
    if (a.getFinishTime() == null && b.getFinishTime() != null) {
      return 1;
    }

    if (a.getFinishTime() != null && b.getFinishTime() == null) {
      return -1;
    }

    if (a.getFinishTime() != null && b.getFinishTime() != null) {
      int finishComparison = a.getFinishTime().compareTo(b.getFinishTime());
      if (finishComparison != 0) {
        return finishComparison;
      }
    }

    int startComparison = a.getStartTime().compareTo(b.getStartTime());
    if (startComparison != 0) {
      return startComparison;
    }

    return a.getDescription().compareTo(b.getDescription());
  };

  /**
   * Compares b to a, so the later time sorts first: a task at 12:00 precedes one at 11:00. Each
   * side's time comes from ObjectUtils.firstGuaranteedNonNull over its end and finish times.
   */
  public static final Comparator<Task> FINISH_OR_END_TIME_DESCENDING_COMPARATOR = (a, b) -> {
    Instant tA = ObjectUtils.firstGuaranteedNonNull(a.getEndTime(), a.getFinishTime());
    Instant tB = ObjectUtils.firstGuaranteedNonNull(b.getEndTime(), b.getFinishTime());
    return tB.compareTo(tA);
  };

  public static final Comparator<Task> AT_RISK_TIME_COMPARATOR = (a, b) -> {
    // As in FINISH_TIME_COMPARATOR, a missing at-risk time sorts last, and ties fall back to end
    // time, start time and description.
    if (a.getAtRiskTime() == null && b.getAtRiskTime() != null) {
      return 1;
    }

    if (a.getAtRiskTime() != null && b.getAtRiskTime() == null) {
      return -1;
    }

    if (a.getAtRiskTime() != null && b.getAtRiskTime() != null) {
      int atRiskComparison = a.getAtRiskTime().compareTo(b.getAtRiskTime());
      if (atRiskComparison != 0) {
        return atRiskComparison;
      }
    }

    int endComparison = a.getEndTime().compareTo(b.getEndTime());
    if (endComparison != 0) {
      return endComparison;
    }

    int startComparison = a.getStartTime().compareTo(b.getStartTime());
    if (startComparison != 0) {
      return startComparison;
    }

    return a.getDescription().compareTo(b.getDescription());
  };

  /**
   * Filters the given tasks for the day to tasks that are for today.
   *
   * @param tasks the task list to filter
   * @return the list of tasks for today
   */
  public static List<Task> getTasksForToday(List<Task> tasks) {
    // LocalDate.now() is read once per task, so a filter running across midnight can test tasks
    // against two dates. Null entries are dropped, and the copy detaches the result from Guava's
    // live filtered view.
    return new ArrayList<>(Collections2.filter(tasks, task -> {
      return task != null && task.isForDay(LocalDate.now(), false);
    }));
  }

  public static List<Task> filter(List<Task> tasks, Predicate<Task> filter) {
    List<Task> filteredResults = new ArrayList<>();
    // Keeps input order; a null list throws from the loop.
    for (Task task : tasks) {
      if (filter.apply(task)) {
        filteredResults.add(task);
      }
    }
    return filteredResults;
  }

  public static Task first(List<Task> tasks) {
    if (tasks == null) {
      throw new IllegalArgumentException("tasks must not be null");
    }
    // An empty list yields null, so callers must null-check the result.
    return tasks.isEmpty() ? null : tasks.get(0);
  }

  public static Task findByHref(List<Task> tasks, String href) {
    if (tasks == null) {
      throw new IllegalArgumentException("tasks must not be null");
    }
    if (href == null) {
      throw new IllegalArgumentException("href must not be null");
    }

    // Calling equals on href means tasks with a null href never match. The first match in list
    // order wins, or null if there is none.
    return first(filter(tasks, task -> href.equals(task.getHref())));
  }

  /**
   * Get the time when we should next update the local notifications for the provided Task: the
   * earliest future notification time or future start time. Returns null if neither lies after
   * {@code now}.
   *
   * @param task the Task to get the next notification update time for
   * @param now the current time
   * @return the next notification update time
   */
  public static Instant getNextNotificationUpdateTime(Task task, Instant now) {
    Instant nextExpirationTime = null;
    if (task.getTaskNotifications() != null) {
      for (TaskNotification notification : task.getTaskNotifications()) {
        // Only strictly future times count: with now at 10:00 and notifications at 9:00, 10:00 and
        // 10:30, the candidate is 10:30.
        if (notification.getTime().isAfter(now) &&
            (nextExpirationTime == null || notification.getTime().isBefore(nextExpirationTime))) {
          nextExpirationTime = notification.getTime();
        }
      }
    }

    // The start time replaces the candidate only if it is also in the future and earlier: a start
    // of 10:15 beats 10:30. With nothing after now, the result stays null.
    if (task.getStartTime().isAfter(now) &&
        (nextExpirationTime == null || task.getStartTime().isBefore(nextExpirationTime))) {
      nextExpirationTime = task.getStartTime();
    }

    return nextExpirationTime;
  }

  public static int countRequiredActions(List<Task> tasks) {
    int count = 0;
    for (Task task : tasks) {
      if (task.isEligibleForCompletion()) {
        count++;
      }
    }
    return count;
  }

  public static List<Task> tasksInWindowAndNotTerminalState(List<Task> list,
      TaskType... eligibleForCompletion) {
    return new ArrayList<>(Collections2.filter(list, task -> {
      // Only an explicit null array skips the type check; calling with no types passes an empty
      // array to isOneOf instead.
      return task.isInWindow()
          && !task.isTerminal()
          && (eligibleForCompletion == null || task.getType().isOneOf(eligibleForCompletion));
    }));
  }

  public static boolean anyInWindowAndNotTerminalState(List<Task> list,
      TaskType... eligibleForCompletion) {
    // Same condition as tasksInWindowAndNotTerminalState, but stops at the first match without
    // building a list.
    for (Task task : list) {
      if (task.isInWindow()
          && !task.isTerminal()
          && (eligibleForCompletion == null || task.getType()
          .isOneOf(eligibleForCompletion))) {
        return true;
      }
    }

    return false;
  }

  public static Task closestNonTerminalTaskUsingStartTime(List<Task> list,
      TaskType... eligibilityCriteria) {
    List<Task> available = tasksInWindowAndNotTerminalState(list, eligibilityCriteria);
    if (available.isEmpty()) {
      return null;
    }

    // Ties on start time fall back to end time and then description, so of two tasks starting
    // together, the one that ends earlier is chosen.
    return Collections.min(available, START_TIME_COMPARATOR);
  }

  /**
   * Check if any tasks in the given list are failed or refused
   *
   * @param tasks the tasks to check status of
   * @return true if any tasks are failed or refused, otherwise false
   */
  public static boolean anyFailedOrRefused(List<Task> tasks) {
    for (Task task : tasks) {
      // Returns on the first failed or refused task; an empty list gives false.
      if (task.getStatus().isOneOf(TaskStatus.failed, TaskStatus.refused)) {
        return true;
      }
    }

    return false;
  }

}
