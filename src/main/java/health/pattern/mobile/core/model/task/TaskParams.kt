/*
 * Holds optional settings for a task, covering units and rounding, target values and ranges,
 * medication doses, exercises, feeding, display text and an optional time window.
 */
package health.pattern.mobile.core.model.task

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.exercise.ExerciseInstance
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.feeding.FeedingInstance
import health.pattern.mobile.core.model.medication.MedicationDose
import org.threeten.bp.Instant

public interface TaskParams {
    /**
     * Every field is nullable, so a task can carry any subset of these settings and a consumer
     * must handle null for each one.
     */
    public val overrideUnit: String?
    public val decimalPlaces: Int?
    public val targetValue: Double?
    public val threshold: Double?
    public val doses: List<MedicationDose>?
    public val exerciseType: ServerEnum<ExerciseType>?
    public val exercises: List<ExerciseInstance>?
    public val feeding: FeedingInstance?
    public val hideTaskFromHistory: Boolean?
    public val title: String?
    public val prompt: String?
    public val forceRightToLeftText: Boolean?
    public val targetMinValue: Double?
    public val targetMaxValue: Double?
    public val startTime: Instant?
    public val endTime: Instant?
}
