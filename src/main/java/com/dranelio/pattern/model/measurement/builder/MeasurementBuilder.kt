/*
 * Holds the settings that every measurement builder shares (type, time span, day, source identity,
 * group and notes) and turns them into a Measurement. Each subclass adds one payload, offers
 * public factories, and implements build by passing that payload to the protected build here. The
 * fluent setters return self, typed as the concrete subclass, so calls chain without casts. Each
 * setter overwrites earlier values, so for the time fields the last call of atPointInTime,
 * atTimeWindow or atDay wins.
 */
package com.dranelio.pattern.model.measurement.builder

import com.fasterxml.jackson.databind.JsonNode
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.source.MeasurementSourceName
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.util.DateUtils

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.MeasurementType

import java.util.UUID

import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

abstract class MeasurementBuilder<B : MeasurementBuilder<B>>
{
    protected constructor(type: ServerEnum<MeasurementType>) {
        this.type = type
    }

    /**
     * Copies every shared field from the source measurement, including its sourceUniqueId, so a
     * built copy keeps the same source identity unless identifiedBy is called.
     */
    protected constructor(measurement: Measurement) {
        this.type = measurement.type
        this.sourceUniqueId = measurement.sourceUniqueId
        this.sourceName = measurement.sourceName
        this.sourceMetadata = measurement.sourceMetadata
        this.groupKey = measurement.groupKey
        this.startTime = measurement.startTime
        this.endTime = measurement.endTime
        this.localDate = measurement.localDate
        this.allDay = measurement.allDay
        this.notes = measurement.notes
    }

    /**
     * The unchecked cast holds only because each subclass passes itself as B, as in
     * MeasurementBuilder<JsonMeasurementBuilder>.
     */
    protected val self: B
        get() {
            @Suppress("UNCHECKED_CAST")
            return this as B
        }

    protected val type: ServerEnum<MeasurementType>
    /**
     * The defaults describe a zero-length measurement at the time the builder is created, with a
     * fresh random sourceUniqueId. Copying, the at methods or identifiedBy replace them.
     */
    protected var startTime: Instant = Instant.now()
    protected var endTime: Instant = Instant.now()
    protected var allDay:Boolean? = false
    protected var localDate: LocalDate? = null
    protected var sourceUniqueId: String = UUID.randomUUID().toString()
    protected var sourceName = MeasurementSourceName.PatternAndroid.rawValue
    protected var sourceMetadata: JsonNode? = null
    protected var groupKey: String? = null
    protected var notes: String? = null

    fun atPointInTime(instant: Instant = Instant.now(), task: Task? = null): B {
        var pointInTime = instant
        // When the task has already ended, the measurement is placed at the task's midpoint
        if (task != null && task.endTime.isBefore(instant)) {
            val duration = Duration.between(task.startTime, task.endTime)
            pointInTime = task.startTime.plusMillis(duration.toMillis() / 2)
        }

        this.startTime = pointInTime
        this.endTime = pointInTime
        this.localDate = null
        this.allDay = false
        return self
    }

    fun atTimeWindow(startTime: Instant, endTime: Instant): B {
        this.startTime = startTime
        this.endTime = endTime
        this.localDate = null
        this.allDay = false
        return self
    }

    fun atDay(day: LocalDate, zoneId: ZoneId = ZoneId.systemDefault()): B {
        this.startTime = day.atStartOfDay(zoneId).toInstant()
        // The end comes from DateUtils.getEndOfDay applied to the same zoned start of day, so both
        // bounds use one zoneId.
        this.endTime = DateUtils.getEndOfDay(day.atStartOfDay(zoneId)).toInstant()
        this.localDate = day
        this.allDay = true
        return self
    }

    @JvmOverloads
    fun identifiedBy(sourceUniqueId: String = UUID.randomUUID().toString(),
                     sourceName: MeasurementSourceName = MeasurementSourceName.PatternAndroid,
                     sourceMetadata: JsonNode? = null
    ): B {
        this.sourceUniqueId = sourceUniqueId
        this.sourceName = sourceName.rawValue
        this.sourceMetadata = sourceMetadata
        return self
    }

    fun belongingToGroup(groupKey: String): B {
        this.groupKey = groupKey
        return self
    }

    fun withNotes(notes:String?) : B {
        this.notes = notes
        return self
    }

    protected fun build(unit: String? = null,
                        value: Double? = null,
                        text: String? = null,
                        media: Link? = null,
                        json: JsonNode? = null
    ): Measurement {
        return Measurement(
                type,
                sourceUniqueId,
                sourceName,
                sourceMetadata,
                startTime,
                endTime,
                localDate,
                allDay,
                groupKey,
                unit,
                value,
                unit,
                value,
                media,
                text,
                null,
                null,
                json,
                notes
        )
    }
    abstract fun build(): Measurement
}
