/*
 * Models one task as it comes from the server: its identity and links, type and status, timing,
 * per-type payloads, recorded measurements and device-only state. Derived flags such as isActive
 * and isAtRisk sit next to the raw fields, and the implementing class decides their values. Every
 * property is read-only, so changes go through copyFromCore and applyMeasurements, which hand back
 * a Task. decodeFromJson builds an instance from JSON with the shared task mapping.
 */
package health.pattern.mobile.core.model.task

import com.fasterxml.jackson.databind.node.ObjectNode
import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.data.TacrolimusLevel
import health.pattern.mobile.core.model.medication.MedicationDoseMeasurement
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.model.survey.TaskSurvey
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import health.pattern.mobile.core.model.content.Content
import health.pattern.mobile.core.model.meditation.MeditationState
import health.pattern.mobile.core.model.mission.Mission

public interface Task : TaskInfo, JsonEncodable {
    public val activityUuid: String
    public val uuid: String
    public val description: String
    public val href: String
    public val type: ServerEnum<TaskType>
    public val status: ServerEnum<TaskStatus>
    public val dayPart: ServerEnum<RoutineDayPart>?
    public val startTime: Instant
    public val endTime: Instant
    public val atRiskTime: Instant
    /**
     * A LocalDate with no time zone, so it names a calendar day and not an instant, unlike
     * startTime and endTime.
     */
    public val userDay: LocalDate
    public val progress: Double
    public val prompt: String?
    public val groupMember: Link
    public val adHoc: Boolean
    public val optional: Boolean
    /**
     * Nullable, unlike the other flags, so a missing value can be told apart from false.
     */
    public val pendingUpdate: Boolean?
    public val finishTime: Instant?
    public val params: TaskParams?
    public val content: Content?
    public val meditationState: MeditationState?
    public val missionChoice: Mission?
    public val tacrolimusLevel: TacrolimusLevel?
    public val surveys: List<TaskSurvey>?

    public val measurements: List<Measurement>
    /**
     * Both measurement lists are non-null, so unlike surveys a task with no measurements must hold
     * an empty list.
     */
    public val medicationDoseMeasurements: List<MedicationDoseMeasurement>

    /**
     * These flags have no backing value in this interface; each implementation computes them.
     */
    public val isCountedForAdherence: Boolean
    public val isTerminal: Boolean
    public val isTip: Boolean
    public val isActive: Boolean
    public val isAtRisk: Boolean
    public val isFuture: Boolean
    public val isInWindow: Boolean
    public val isDismissed: Boolean
    public val isEligibleForCompletion: Boolean

    /**
     * Local measurements are kept over the server's when the task is synced.
     */
    public val shouldPreserveLocalMeasurementsOnSync: Boolean

    /**
     * State kept on this device only.
     */
    public val otherLocalState: ObjectNode?


    /**
     * A copy with the given values, every other field unchanged.
     */
    public fun copyFromCore(
        status: ServerEnum<TaskStatus> = this.status,
        finishTime: Instant? = this.finishTime,
        measurements: List<Measurement> = this.measurements,
        surveys: List<TaskSurvey>? = this.surveys,
        otherLocalState: ObjectNode? = this.otherLocalState,
    ): Task

    /**
     * onlyIfRelevantForStatus defaults to true, so a call such as isForDay(day) gets the
     * status-aware check; pass false explicitly to leave status out.
     */
    public fun isForDay(day: LocalDate, onlyIfRelevantForStatus: Boolean = true): Boolean
    /**
     * Gives back a Task instead of changing this one, because the interface exposes no setters.
     */
    public fun applyMeasurements(measurements: List<Measurement>): Task

    public companion object {

        /**
         * Parsing is done by the caller's mapper with the task entry of modelJsonMappings; this
         * method adds no checks of its own.
         */
        public fun decodeFromJson(json: String, mapper: JsonMapper): Task {
            return mapper.decodeFromJson(json, modelJsonMappings.task)
        }
    }
}
