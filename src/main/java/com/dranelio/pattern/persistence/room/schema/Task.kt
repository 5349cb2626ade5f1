/*
 * Full row of the Task table: it extends TaskWithoutMeasurements and adds only the measurements
 * byte column.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.Index
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

/**
 * The table name and indices match the parent's, so both classes map onto the same Task table.
 */
@Entity(
        tableName = "Task",
        indices = [
            Index("activityUuid"),
            Index("userDay")
        ])
/**
 * Constructor parameters other than measurementsJson are plain, not val, and are passed straight
 * to the parent, whose properties supply the inherited columns.
 */
internal class Task(
        uuid: String,
        href: String,
        activityUuid: String,
        instanceNum: Int,
        type: String,
        status: String,
        userDay: LocalDate,
        startTime: Instant, endTime: Instant, finishTime: Instant?,
        json: ByteArray,
        val measurementsJson: ByteArray) : TaskWithoutMeasurements(
            uuid = uuid, href = href, activityUuid = activityUuid, instanceNum = instanceNum, type = type, status = status, userDay = userDay,
            startTime = startTime, endTime = endTime, finishTime = finishTime,
            json = json)
