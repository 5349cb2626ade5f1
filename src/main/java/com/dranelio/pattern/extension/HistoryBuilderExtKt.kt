/*
 * Picks the HistoryBuilder that shows past results for a task, from its type and, for weight and
 * exercise tasks, its params. It returns null when the type is unrecognized or has no matching
 * builder, or when an exercise task has no recognized first exercise. Callers therefore must
 * handle a task with no history view.
 */
package com.dranelio.pattern.extension

import com.dranelio.pattern.model.task.Task
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForMass
import health.pattern.mobile.core.model.task.TaskType

fun HistoryBuilder.Companion.forTask(task: Task): HistoryBuilder? {
    // knownOrNull is null for a type value this code does not recognize, and the elvis then
    // returns null from the whole function rather than from the when.
    return when (task.type.knownOrNull ?: return null) {
        TaskType.checkHR -> HistoryBuilder.HeartRate
        TaskType.checkBP -> HistoryBuilder.BloodPressure
        TaskType.checkBG -> HistoryBuilder.BloodGlucose
        TaskType.checkSpO2 -> HistoryBuilder.SpO2
        TaskType.takeTemperature -> HistoryBuilder.BodyTemperature
        TaskType.takeECG -> HistoryBuilder.Ecg
        TaskType.logAfibEpisode -> HistoryBuilder.AfibEpisodes(null)
        // A unit named in the task params' overrideUnit takes precedence; with no params or no
        // override, the preferred mass unit is used.
        TaskType.checkWeight ->
            HistoryBuilder.Weight(
                task.params?.overrideUnit?.let { MeasurementUnit.forRawValue(it) }
                    ?: preferredMeasurementUnitForMass()
            )
        TaskType.takeMultipleMeds -> HistoryBuilder.Medications
        TaskType.recordSleep -> HistoryBuilder.SleepDuration
        TaskType.setSleepGoals -> HistoryBuilder.SleepTime
        TaskType.recordJournalEntry -> HistoryBuilder.Journal
        TaskType.walkSteps -> HistoryBuilder.Steps
        TaskType.doMultipleExercises -> {
            // Only the first exercise decides the history type; an empty list or an unknown first
            // type makes the function return null.
            task.params?.exercises?.firstOrNull()?.type?.knownOrNull?.let {
                HistoryBuilder.Exercise(exerciseType = it)
            } ?: return null
        }
        TaskType.recordFluidIntake -> HistoryBuilder.FluidIntake
        TaskType.viewContent -> HistoryBuilder.ViewContent(activityUuid = task.activityUuid)
        TaskType.logFood -> HistoryBuilder.FoodLog
        TaskType.checkTacrolimusLevel -> HistoryBuilder.TacrolimusLevel
        TaskType.meditate -> HistoryBuilder.Meditation
        TaskType.logFeeding -> HistoryBuilder.Feedings
        TaskType.logWorkout -> HistoryBuilder.Workout
        else -> null
    }
}
