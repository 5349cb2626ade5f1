/*
 * Task table row without the measurements column, left open so that Task can add it; uuid is the
 * primary key, and activityUuid and userDay are indexed.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

@Entity(
        tableName = "Task",
        indices = [
            Index("activityUuid"),
            Index("userDay")
        ])
/**
 * finishTime is the only nullable time, and json is held as raw bytes rather than text.
 */
internal open class TaskWithoutMeasurements(
        @PrimaryKey val uuid: String,
        val href: String,
        val activityUuid: String,
        val instanceNum: Int,
        val type: String,
        val status: String,
        val userDay: LocalDate,
        val startTime: Instant, val endTime: Instant, val finishTime: Instant?,
        val json: ByteArray)
