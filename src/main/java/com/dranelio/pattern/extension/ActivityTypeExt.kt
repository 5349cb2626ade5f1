package com.dranelio.pattern.extension

import com.dranelio.pattern.R

import health.pattern.mobile.core.model.plan.ActivityType
import health.pattern.mobile.core.model.task.TaskType

/**
 * Drawable resource id of a plan activity: the icon of the task type its tasks have. Types that
 * share a name with a task type use that type's icon.
 */
fun ActivityType.getImageResource(): Int = when (this) {
    ActivityType.walkTime,
    ActivityType.walkStepsDynamic,
    ActivityType.walkDistance,
    ActivityType.runTime,
    ActivityType.runDuration,
    ActivityType.runDistance,
    -> TaskType.walkSteps.getImageResource()
    ActivityType.takeAllMeds -> TaskType.takeMultipleMeds.getImageResource()
    ActivityType.completeMissions -> TaskType.completeMission.getImageResource()
    ActivityType.logAfibEpisodes -> TaskType.logAfibEpisode.getImageResource()
    ActivityType.doAllExercises -> TaskType.doMultipleExercises.getImageResource()
    ActivityType.scheduleVisits -> TaskType.scheduledVisit.getImageResource()
    ActivityType.supportBuddy -> R.drawable.tracker_buddy
    else -> TaskType.valueOf(name).getImageResource()
}
