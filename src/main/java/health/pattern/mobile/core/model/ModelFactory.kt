/*
 * Declares the constructors for model objects whose concrete classes stay behind this interface,
 * so callers build schedules, medications, links, measurements, food logs and survey media without
 * naming an implementation. Callers reach it through the global lateinit modelFactory, which must
 * be assigned before the first call or reading it throws. Several models are built from others
 * made here: a schedule takes daily repeating events, and a user medication takes a link, a
 * schedule and a quantity.
 */
package health.pattern.mobile.core.model

import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.UnverifiedMeasurement
import health.pattern.mobile.core.model.medication.Medication
import health.pattern.mobile.core.model.medication.MedicationFrequency
import health.pattern.mobile.core.model.medication.PillColor
import health.pattern.mobile.core.model.medication.PillShape
import health.pattern.mobile.core.model.medication.Quantity
import health.pattern.mobile.core.model.medication.UserMedication
import health.pattern.mobile.core.model.medication.UserMedicationSource
import health.pattern.mobile.core.model.medication.UserMedicationStatus
import health.pattern.mobile.core.model.schedule.DailyRepeatingEvent
import health.pattern.mobile.core.model.schedule.Freq
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.model.schedule.Schedule
import health.pattern.mobile.core.model.survey.SurveyMedia
import org.threeten.bp.Instant
import org.threeten.bp.LocalTime
import health.pattern.mobile.core.model.foodlog.FoodLog
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.measurement.source.LinkedMeasurementSource

/**
 * Factory for creating models.
 */
interface ModelFactory {

    /**
     * Four overloads give a daily repeating event by explicit start and end, by start and optional
     * duration, by routine day part, or by start alone.
     */
    fun dailyRepeatingEvent(
        startTime: LocalTime,
        endTime: LocalTime
    ): DailyRepeatingEvent

    fun dailyRepeatingEvent(
        startTime: LocalTime,
        duration: Long?
    ): DailyRepeatingEvent

    fun dailyRepeatingEvent(
        dayPart: RoutineDayPart
    ): DailyRepeatingEvent

    fun dailyRepeatingEvent(
        startTime: LocalTime
    ): DailyRepeatingEvent

    /**
     * title is nullable, matching Link.title.
     */
    fun link(
        href: String,
        title: String?,
    ): Link

    fun linkedMeasurementSource(
        groupMemberHref: String,
        provider: String,
        providerId: String,
    ): LinkedMeasurementSource

    fun quantity(
        value: Double
    ): Quantity

    /**
     * freq, events, byday and interval are all optional; freq is a ServerEnum, so a value outside
     * Freq can still be carried as its raw string.
     */
    fun schedule(
        description: String,
        freq: ServerEnum<Freq>?,
        events: List<DailyRepeatingEvent>?,
        byday: List<String>?,
        interval: Int?
    ): Schedule

    fun unverifiedMeasurement(
        groupMemberHref: String,
        collectionTime: Instant,
        collectedFromRawValue: String?,
        targetTaskHref: String?,
        measurement: Measurement,
    ): UnverifiedMeasurement

    /**
     * status, source and frequency are required ServerEnum values, while pill color and shape may
     * be null or hold unrecognised raw values.
     */
    fun userMedication(
        uuid: String,
        href: String,
        medicationLink: Link?,
        medication: Medication?,
        status: ServerEnum<UserMedicationStatus>,
        source: ServerEnum<UserMedicationSource>,
        sourceName: String?,
        frequency: ServerEnum<MedicationFrequency>,
        schedule: Schedule?,
        reason: String?,
        instructions: String?,
        quantity: Quantity?,
        pillColor: ServerEnum<PillColor>?,
        pillShape: ServerEnum<PillShape>?
    ): UserMedication

    /**
     * The food log recorded in a food log task's measurements.
     */
    fun foodLog(
        task: Task,
        allowIncomplete: Boolean,
    ): FoodLog

    /**
     * data carries the raw media bytes, labelled by contentType.
     */
    fun surveyMedia(
        href: String,
        contentType: String,
        data: ByteArray,
    ): SurveyMedia
}
