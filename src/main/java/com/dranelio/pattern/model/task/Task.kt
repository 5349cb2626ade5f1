/*
 * Models one task together with state kept on the device, and derives from its fields whether it
 * is terminal, at risk, in its window, active or finishable, which days it belongs to, and how far
 * its surveys, exercises, medication doses and tacrolimus check have progressed. Most derived
 * values read Instant.now() or the system default zone, so the same Task can answer differently
 * over time or after a zone change. Raw measurement JSON and otherLocalState are converted through
 * SharedObjectMapper, and a conversion failure yields null rather than an exception.
 * applyMeasurements and copyFromCore return copies with only the listed fields replaced.
 * writeToParcel and CREATOR must write and read fields in exactly the same order, using int
 * presence flags for nullable parts.
 */
package com.dranelio.pattern.model.task

import android.os.Parcel
import android.os.Parcelable

import androidx.core.util.Pair

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.node.ObjectNode
import com.dranelio.pattern.extension.isSurveyBased
import com.dranelio.pattern.media.MimeType
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.UserMediaLink
import com.dranelio.pattern.model.content.Content
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementRequest
import com.dranelio.pattern.model.measurement.data.ExerciseDoneParams
import com.dranelio.pattern.model.medication.MedicationDose
import com.dranelio.pattern.model.medication.MedicationDoseMeasurement
import com.dranelio.pattern.model.meditation.MeditationState
import com.dranelio.pattern.model.survey.TaskSurvey
import com.dranelio.pattern.network.json.LocalOnly
import com.dranelio.pattern.network.json.SharedObjectMapper
import com.dranelio.pattern.util.DateUtils

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.group.GroupMemberScoped
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.MedSkipReason
import health.pattern.mobile.core.model.measurement.data.TacrolimusLevel
import health.pattern.mobile.core.model.medication.MedicationDoseMeasurement.DoseMeasurement
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.platform.JsonMapper

import java.io.IOException

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit
import kotlinx.parcelize.parcelableCreator

data class Task(
    override val uuid: String,
    override val href: String,
    override val groupMember: Link,
    override val activityUuid: String,
    override val type: ServerEnum<TaskType>,
    override val dayPart: ServerEnum<RoutineDayPart>?,
    override val userDay: LocalDate,
    val instanceNum: Int,
    override val status: ServerEnum<TaskStatus>,
    override val description: String,
    override val prompt: String?,
    override val params: TaskParams?,
    override val progress: Double,
    override val startTime: Instant,
    override val endTime: Instant,
    override val atRiskTime: Instant,
    override val finishTime: Instant?,
    val measurementRequests: List<MeasurementRequest> = emptyList(),
    override val measurements: List<Measurement> = emptyList(),
    val taskNotifications: List<TaskNotification>,
    val userFinishable: Boolean,
    override val content: Content?,
    val introVideo: Content?,
    override val optional: Boolean,
    override val adHoc: Boolean,
    val chartable: Boolean,

    @LocalOnly override val surveys: List<TaskSurvey>?,
    @LocalOnly val dismissalTime: Instant?,
    @LocalOnly val skipCompletionDialog: Boolean?,
    @LocalOnly override val pendingUpdate: Boolean?,
    @LocalOnly override val otherLocalState: ObjectNode?
) : health.pattern.mobile.core.model.task.Task, TaskInfo, GroupMemberScoped, Parcelable {

    /**
     * A status that knownOrNull cannot resolve counts as not terminal, so such a task can still be
     * at risk or active.
     */
    @get:JsonIgnore
    override val isTerminal: Boolean get() = status.knownOrNull?.isTerminal ?: false

    @get:JsonIgnore
    override val isAtRisk: Boolean get() {
        // Both bounds are strict: at exactly atRiskTime or exactly endTime the task is not at
        // risk, and a terminal task never is.
        val now = Instant.now()
        return !isTerminal && (now.isAfter(atRiskTime) && now.isBefore(endTime))
    }

    @get:JsonIgnore
    override val isInWindow: Boolean get() {
        // Strict on both ends, so a task is outside its window at the exact instants startTime and
        // endTime.
        val now = Instant.now()
        return now.isAfter(startTime) && now.isBefore(endTime)
    }

    @get:JsonIgnore
    override val isActive: Boolean get() {
        // Food log and journal tasks ignore status and endTime entirely: they become active at
        // startTime and stay active from then on.
        val recordDay = type.isOneOf(TaskType.logFood, TaskType.recordJournalEntry)

        return if (recordDay) {
            !isFuture
        } else {
            // Expired or failed scheduled visits are never active; other expired or failed tasks
            // stay active for 48 hours after endTime.
            if (status.isOneOf(TaskStatus.expired, TaskStatus.failed)) {
                if (type.matches(TaskType.scheduledVisit)) {
                    false
                } else {
                    // HOURS.between truncates, so 47h59m after endTime gives 47 and the task is
                    // active, while exactly 48h gives 48 and it is not; before endTime the value
                    // is negative, so the test also passes.
                    ChronoUnit.HOURS.between(endTime, Instant.now()) < 48
                }
            } else {
                // fluid intake tasks stay active for their whole window, whatever their status
                if (type.matches(TaskType.recordFluidIntake)) {
                    isInWindow
                } else {
                    // Every other type needs both a non-terminal status and the current instant
                    // strictly inside its window.
                    !isTerminal && isInWindow
                }
            }
        }
    }

    /**
     * The first check in shouldBeMatchedToAdHocTemplate, so a task the user may not finish never
     * matches a template.
     */
    @get:JsonIgnore
    override val isEligibleForCompletion: Boolean
        get() = isActive && userFinishable

    @JsonIgnore
    override fun isForDay(day: LocalDate, onlyIfRelevantForStatus: Boolean): Boolean {
        // With the flag set and a known status, the day is chosen from one instant converted to
        // the device zone; an unknown status falls through to the window overlap test below.
        if (onlyIfRelevantForStatus) {
            when(status.knownOrNull) {
                TaskStatus.justCreated, TaskStatus.notStarted, TaskStatus.inProgress,
                -> return startTime.atZone(ZoneId.systemDefault()).toLocalDate() == day
                TaskStatus.completed -> {
                    // The else branch reads as finishTime ?: endTime, so a completed ad hoc task
                    // is dated by endTime even when finishTime is set.
                    val taskDone = if (adHoc) { endTime } else finishTime ?: endTime
                    return taskDone.atZone(ZoneId.systemDefault()).toLocalDate() == day
                }
                TaskStatus.refused, TaskStatus.failed, TaskStatus.expired -> {
                    return endTime.atZone(ZoneId.systemDefault()).toLocalDate() == day
                }
                null -> {}
            }
        }

        // Overlap test: the task belongs to the day if it starts no later than the instant
        // DateUtils.getEndOfDay returns and ends strictly after midnight, so a task ending exactly
        // at midnight is excluded, while one running 23:00 to 01:00 counts for both days.
        val dayStartTime = day.atStartOfDay(ZoneId.systemDefault())
        val endOfDayTime = DateUtils.getEndOfDay(dayStartTime)
        return startTime <= endOfDayTime.toInstant() && endTime > dayStartTime.toInstant()
    }

    /**
     * Strict, so at exactly startTime the task is no longer in the future.
     */
    @get:JsonIgnore
    override val isFuture: Boolean get() = Instant.now().isBefore(startTime)

    /**
     * Only the presence of dismissalTime matters; status is not consulted.
     */
    @get:JsonIgnore
    override val isDismissed: Boolean get() = dismissalTime != null

    /**
     * Only optional viewContent tasks count as tips.
     */
    @get:JsonIgnore
    override val isTip: Boolean get() = optional && type.matches(TaskType.viewContent)

    /**
     * Tips and ad hoc tasks are both excluded from adherence.
     */
    @get:JsonIgnore
    override val isCountedForAdherence: Boolean get() = !isTip && !adHoc

    @get:JsonIgnore
    val isExpectedToBeCompletedWithMeasurements: Boolean
        get() {
            // Null params give isNullOrEmpty true, so multi-med and multi-exercise tasks without a
            // list return false; unknown types also return false, and every other known type
            // returns true.
            return when (type.knownOrNull) {
                null, TaskType.takeMeds, TaskType.completeMission,
                TaskType.viewContent, TaskType.takeExternalSurvey,
                    -> false
                TaskType.takeMultipleMeds -> !params?.doses.isNullOrEmpty()
                TaskType.doMultipleExercises -> !params?.exercises.isNullOrEmpty()
                else -> true
            }
        }

    @get:JsonIgnore
    override val shouldPreserveLocalMeasurementsOnSync: Boolean
        get() {
            // Only fluid intake tasks return true; all other types, known or not, return false.
            return when (type.knownOrNull) {
                TaskType.recordFluidIntake -> true
                else -> false
            }
        }

    @JsonIgnore
    fun shouldBeMatchedToAdHocTemplate(template: AdHocTaskTemplate): Boolean {
        // Matching rules: a task that is not eligible for completion never matches any template.
        if (!isEligibleForCompletion) return false

        val templateType = template.type.knownOrNull
        // For survey-based template types the task type is not compared; the match depends only on
        // both sides having a first unspecified-position survey with the same survey href, and a
        // null on either side gives false.
        if (templateType != null && templateType.isSurveyBased) {
            val templateSurvey = template.firstUnspecifiedPositionSurvey
            val mySurvey = firstUnspecifiedPositionSurvey
            return templateSurvey != null && mySurvey != null && templateSurvey.survey.href == mySurvey.survey.href
        }

        // viewContent templates match on activityUuid, the four listed types never match, and
        // everything else, including a null templateType, compares template.type with this task's
        // type by equality.
        return when (templateType) {
            TaskType.viewContent -> template.activityUuid == this.activityUuid
            TaskType.doMultipleExercises, TaskType.logFood, TaskType.recordJournalEntry,
            TaskType.logFeeding
            -> false
            else -> template.type == type // require exact match on task type
        }
    }

    @get:JsonIgnore
    val totalSurveyStepCount: Int
        get() =
            (surveys?.sumOf {
                it.survey.elementCount ?: 0
            } ?: 0)

    @get:JsonIgnore
    val completedSurveyStepCount: Int
        get() {
            // For each survey, localResults are used only when the task holds no measurements at
            // all; otherwise the task's measurements are filtered by the survey's href.
            if (surveys != null) {
                return surveys.flatMap { survey ->
                    val localResults = survey.localResults
                    val measurements = if (this.measurements.isEmpty() && localResults != null) {
                        localResults
                    } else {
                        this.measurements.filter {
                            it.survey?.href == survey.survey.href
                        }
                    }

                    // Question ids are deduplicated across all surveys together, so two answers to
                    // one question id count once, and a measurement without an id is not counted.
                    measurements.mapNotNull {
                        it.surveyQuestionId
                    }
                }.toSet().count()
            }

            return 0
        }

    @get:JsonIgnore
    override val missionChoice: com.dranelio.pattern.model.Mission?
        get() =
            measurements.firstOrNull { it.type.matches(MeasurementType.missionChoice) }?.let {
                if (it.type.matches(MeasurementType.missionChoice) && it.json != null) {
                    try {
                        val mapper = SharedObjectMapper.getInstance()
                        mapper.convertValue(it.json, object :
                            TypeReference<com.dranelio.pattern.model.Mission>() {})
                    } catch (ex: IllegalArgumentException) {
                        null
                    }
                } else {
                    null
                }
            }

    /**
     * The meditation state kept in otherLocalState; null when there is none or it can't be read.
     */
    @get:JsonIgnore
    override val meditationState: MeditationState?
        get() = otherLocalState?.get(TaskLocalStateKey.MeditationState.name)?.textValue()?.let {
            // The stored node must be a JSON string holding serialized JSON, which is parsed a
            // second time here; textValue gives null for a non-text node, and a parse failure
            // surfaces as IOException.
            try {
                SharedObjectMapper.getInstance().readValue(it, MeditationState::class.java)
            } catch (ex: IOException) {
                null
            }
        }

    @get:JsonIgnore
    val completedExerciseCount: Int get() {
        // Counts distinct userExerciseUuid values among exerciseDone measurements, so uuids a, a
        // and b give 2; measurements without json or without a text uuid add nothing.
        return measurements.fold(mutableSetOf<String>()) { acc, measurement ->
            if (measurement.type.matches(MeasurementType.exerciseDone)) {
                measurement.json?.get("userExerciseUuid")?.textValue()?.let { acc.add(it) }
            }
            acc
        }.count()
    }

    @get:JsonIgnore
    val totalExerciseCount: Int get() = params?.exercises?.size ?: 0

    @JsonIgnore
    fun getSingleExerciseDoneParams(type: ExerciseType): Pair<ExerciseDoneParams, Double?>? {
        val exercises = params?.exercises
        // Only a task planning exactly one exercise of the requested type qualifies; zero or
        // several exercises give null.
        if (!(exercises != null && exercises.size == 1 && exercises.first().type.matches(type))) return null

        // The first exerciseDone measurement is used; if its json is missing or fails conversion,
        // the whole result is null.
        val measurement = measurements.firstOrNull { it.type.matches(MeasurementType.exerciseDone) } ?: return null

        val doneParams = (if (measurement.type.matches(MeasurementType.exerciseDone) && measurement.json != null) {
            try {
                SharedObjectMapper.getInstance().convertValue(measurement.json, object : TypeReference<ExerciseDoneParams>() {})
            } catch (ex: IllegalArgumentException) {
                null
            }
        } else {
            null
        }) ?: return null

        // The heart rate is paired by groupKey with the exercise measurement; without such a
        // measurement the second element is null.
        val bpm = measurements.firstOrNull { it.type.matches(MeasurementType.heartRate) && it.groupKey == measurement.groupKey }

        return Pair(doneParams, bpm?.value)
    }

    @get:JsonIgnore
    override val medicationDoseMeasurements: List<MedicationDoseMeasurement>
        get() {
            // Reads the rxcui text field, which links a medTake or medSkip measurement to a dose.
            fun Measurement.getRxcui(): String? = this.json?.get("rxcui")?.textValue()

            return buildList {
                // With doses, the result has exactly one entry per dose, in params order.
                val doses = params?.doses ?: emptyList()

                if (doses.isNotEmpty()) {
                    doses.forEach { dose ->
                        val measurement = measurements.firstOrNull {
                            // The first medTake or medSkip measurement with the dose's rxcui wins;
                            // later ones for the same rxcui are ignored, and two doses sharing an
                            // rxcui both receive that measurement.
                            it.type.isOneOf(MeasurementType.medTake, MeasurementType.medSkip) && it.getRxcui() == dose.rxcui
                        }

                        val doseMeasurement = if (measurement != null) {
                            when (measurement.type.knownOrNull) {
                                MeasurementType.medTake -> MedicationDoseMeasurement(dose, measurement.startTime, DoseMeasurement.Taken)
                                MeasurementType.medSkip -> {
                                    // A missing reason becomes an empty name, which valueOf cannot
                                    // resolve, so it ends up as an unknown value.
                                    val reason = measurement.json?.get("reason")?.textValue() ?: ""
                                    val other = measurement.json?.get("otherReason")?.textValue()
                                    // unrecognized reasons are kept as unknown values
                                    val skipReason: ServerEnum<MedSkipReason> = try {
                                        ServerEnum.wrap(MedSkipReason.valueOf(reason))
                                    } catch (e: Throwable) {
                                        ServerEnum.unknown(reason)
                                    }

                                    MedicationDoseMeasurement(
                                        dose,
                                        measurement.startTime,
                                        DoseMeasurement.Skipped(skipReason, other)
                                    )
                                }
                                else -> error("Should not happen")
                            }
                        } else {
                            // dose not attempted
                            MedicationDoseMeasurement(dose, null, DoseMeasurement.None)
                        }
                        add(doseMeasurement)
                    }
                } else {
                    // no specific doses, so the task itself acts as a pseudo-dose
                    val doseMeasurement = when (status.knownOrNull) {
                        TaskStatus.completed -> DoseMeasurement.Taken
                        TaskStatus.refused, TaskStatus.failed, TaskStatus.expired ->
                            DoseMeasurement.Skipped(ServerEnum.wrap(MedSkipReason.other), null)
                        else -> DoseMeasurement.None
                    }

                    add(
                        MedicationDoseMeasurement(
                            MedicationDose("", null, null, null, null, null, null, null, null),
                            finishTime,
                            doseMeasurement
                        )
                    )
                }
            }
        }

    @get:JsonIgnore
    val ecgMediaLink: UserMediaLink?
        get() = measurements.firstOrNull { it.type.matches(MeasurementType.ecg) }
            ?.getUserMediaLink(MimeType.Pdf.rawValue)

    @get:JsonIgnore
    override val tacrolimusLevel: TacrolimusLevel? get() {
        // Returns null for other task types, for a missing lower or upper bound, and when no
        // tacrolimus measurement has a userValue.
        if (!type.matches(TaskType.checkTacrolimusLevel)) return null

        val targetLow = params?.targetMinValue ?: return null
        // params is known non-null here because the line above returns when it is null, so no safe
        // call is needed.
        val targetHigh = params.targetMaxValue ?: return null

        val level = measurements.filter { it.type.matches(MeasurementType.tacrolimusLevel) }
            .firstNotNullOfOrNull { it.userValue } ?: return null

        // Both bounds are inclusive for onTarget: with targets 5 and 10, a level of 4.9 is low, 5
        // or 10 is onTarget and 10.1 is high.
        return when {
            level < targetLow -> TacrolimusLevel.low
            level > targetHigh -> TacrolimusLevel.high
            else -> TacrolimusLevel.onTarget
        }
    }

    /**
     * Returns a copy in which only measurements changes; the list is cast to this module's
     * Measurement type without checking its elements.
     */
    @Suppress("UNCHECKED_CAST")
    override fun applyMeasurements(
        measurements: List<health.pattern.mobile.core.model.measurement.Measurement>
    ): health.pattern.mobile.core.model.task.Task = copy(measurements = measurements as List<Measurement>)

    /**
     * Replaces status, finishTime, measurements, surveys and otherLocalState; every other field,
     * including dismissalTime and pendingUpdate, carries over from this task.
     */
    @Suppress("UNCHECKED_CAST")
    override fun copyFromCore(
        status: ServerEnum<TaskStatus>,
        finishTime: Instant?,
        measurements: List<health.pattern.mobile.core.model.measurement.Measurement>,
        surveys: List<health.pattern.mobile.core.model.survey.TaskSurvey>?,
        otherLocalState: ObjectNode?,
    ): health.pattern.mobile.core.model.task.Task = copy(
        status = status,
        finishTime = finishTime,
        measurements = measurements as List<Measurement>,
        surveys = surveys as List<TaskSurvey>?,
        otherLocalState = otherLocalState
    )

    override fun encodeToJson(mapper: JsonMapper): String {
        // Delegates to the given mapper with the task mapping from modelJsonMappings.
        return mapper.encodeToJson(this, modelJsonMappings.task)
    }

    /**
     * Each comparator ends with description as the final tie-breaker, so tasks with equal times
     * still sort in a stable, repeatable order.
     */
    object Comparator {
        val earliestStartTime: kotlin.Comparator<Task> =
                compareBy<Task> { it.startTime }
                        .thenBy { it.endTime }
                        .thenBy { it.description }

        val earliestEndTime: kotlin.Comparator<Task> =
                compareBy<Task> { it.endTime }
                        .thenBy { it.startTime }
                        .thenBy { it.description }

        val earliestAtRisk: kotlin.Comparator<Task> =
                compareBy<Task> { it.atRiskTime }
                        .thenBy { it.endTime }
                        .thenBy { it.startTime }
                        .thenBy { it.description }

        /**
         * Newest first by finishTime, falling back to endTime; equal times then sort by
         * description ascending.
         */
        val latestFinishOrEndTime: kotlin.Comparator<Task> =
                compareByDescending<Task> { it.finishTime ?: it.endTime }
                        .thenBy { it.description }
    }

    override fun describeContents() = 0

    /**
     * The field order here is a contract with createFromParcel; adding, removing or reordering a
     * field requires the same change in both places or every later read is misaligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(href)
        // groupMember is required, so it is written without a presence flag and read back through
        // parcelableCreator<Link>.
        groupMember.writeToParcel(parcel, flags)
        parcel.writeString(activityUuid)
        parcel.writeParcelable(type, flags)
        parcel.writeParcelable(dayPart, flags)
        parcel.writeSerializable(userDay)
        parcel.writeInt(instanceNum)
        parcel.writeParcelable(status, flags)
        parcel.writeString(description)
        parcel.writeString(prompt)
        // Nullable nested objects get an int flag, 0 for null and 1 followed by the object.
        if (params == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            params.writeToParcel(parcel, flags)
        }
        parcel.writeDouble(progress)
        parcel.writeSerializable(startTime)
        parcel.writeSerializable(endTime)
        parcel.writeSerializable(atRiskTime)
        parcel.writeSerializable(finishTime)
        // Lists are written as a count followed by each element, and the reader uses the count
        // both to size its list and to know how many elements to read.
        parcel.writeInt(measurementRequests.size)
        measurementRequests.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(measurements.size)
        measurements.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(taskNotifications.size)
        taskNotifications.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (userFinishable) 1 else 0)
        if (content == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content.writeToParcel(parcel, flags)
        }
        if (introVideo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            introVideo.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (optional) 1 else 0)
        parcel.writeInt(if (adHoc) 1 else 0)
        parcel.writeInt(if (chartable) 1 else 0)
        // The flag keeps a null survey list apart from an empty one; an empty list is written as 1
        // followed by a count of 0.
        if (surveys == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(surveys.size)
            surveys.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeSerializable(dismissalTime)
        // Nullable Booleans take two ints: a presence flag, then the value as 1 or 0, so null,
        // false and true all round-trip.
        if (skipCompletionDialog == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (skipCompletionDialog) 1 else 0)
        }
        if (pendingUpdate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (pendingUpdate) 1 else 0)
        }
        parcel.writeSerializable(otherLocalState)
    }

    companion object {
        /**
         * Reads fields in the same order writeToParcel wrote them; each !! throws if a required
         * value comes back null.
         */
        @JvmField val CREATOR: Parcelable.Creator<Task> = object : Parcelable.Creator<Task> {
            override fun createFromParcel(parcel: Parcel): Task {
                val uuid = parcel.readString()!!
                val href = parcel.readString()!!
                val groupMember = parcelableCreator<Link>().createFromParcel(parcel)
                val activityUuid = parcel.readString()!!
                val type = parcel.readParcelable<ServerEnum<TaskType>>(Task::class.java.classLoader)!!
                val dayPart = parcel.readParcelable<ServerEnum<RoutineDayPart>>(Task::class.java.classLoader)
                val userDay = parcel.readSerializable() as LocalDate
                val instanceNum = parcel.readInt()
                val status = parcel.readParcelable<ServerEnum<TaskStatus>>(Task::class.java.classLoader)!!
                val description = parcel.readString()!!
                val prompt = parcel.readString()
                // A 0 flag means params was null and nothing else was written for it.
                val params = if (parcel.readInt() == 0) {
                    null
                } else {
                    TaskParams.CREATOR.createFromParcel(parcel)
                }
                val progress = parcel.readDouble()
                val startTime = parcel.readSerializable() as Instant
                val endTime = parcel.readSerializable() as Instant
                val atRiskTime = parcel.readSerializable() as Instant
                // Written with writeSerializable even when null, so the nullable cast restores
                // either a value or null.
                val finishTime = parcel.readSerializable() as Instant?
                val measurementRequestCount = parcel.readInt()
                val measurementRequests = ArrayList<MeasurementRequest>(measurementRequestCount)
                repeat(measurementRequestCount) {
                    measurementRequests.add(parcelableCreator<MeasurementRequest>().createFromParcel(parcel))
                }
                val measurementCount = parcel.readInt()
                val measurements = ArrayList<Measurement>(measurementCount)
                repeat(measurementCount) {
                    measurements.add(Measurement.CREATOR.createFromParcel(parcel))
                }
                val taskNotificationCount = parcel.readInt()
                val taskNotifications = ArrayList<TaskNotification>(taskNotificationCount)
                repeat(taskNotificationCount) {
                    taskNotifications.add(TaskNotification.CREATOR.createFromParcel(parcel))
                }
                // Any nonzero int reads as true, matching the 1 or 0 the writer emits.
                val userFinishable = parcel.readInt() != 0
                val content = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcelableCreator<Content>().createFromParcel(parcel)
                }
                val introVideo = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcelableCreator<Content>().createFromParcel(parcel)
                }
                val optional = parcel.readInt() != 0
                val adHoc = parcel.readInt() != 0
                val chartable = parcel.readInt() != 0
                val surveys = if (parcel.readInt() == 0) {
                    null
                } else {
                    val surveyCount = parcel.readInt()
                    ArrayList<TaskSurvey>(surveyCount).apply {
                        repeat(surveyCount) {
                            add(parcelableCreator<TaskSurvey>().createFromParcel(parcel))
                        }
                    }
                }
                val dismissalTime = parcel.readSerializable() as Instant?
                val skipCompletionDialog = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                val pendingUpdate = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                val otherLocalState = parcel.readSerializable() as ObjectNode?
                return Task(
                    uuid, href, groupMember, activityUuid, type, dayPart, userDay, instanceNum, status, description,
                    prompt, params, progress, startTime, endTime, atRiskTime, finishTime, measurementRequests,
                    measurements, taskNotifications, userFinishable, content, introVideo, optional, adHoc, chartable,
                    surveys, dismissalTime, skipCompletionDialog, pendingUpdate, otherLocalState
                )
            }

            // Required by Parcelable.Creator; it returns an array of the requested size with every
            // slot null.
            override fun newArray(size: Int) = arrayOfNulls<Task>(size)
        }
    }
}
