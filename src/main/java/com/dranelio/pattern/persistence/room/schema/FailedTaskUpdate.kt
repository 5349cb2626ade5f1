/*
 * Room row keyed by task href, so one per task, holding update JSON, optional measurements JSON
 * and a creation Instant.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.threeten.bp.Instant

@Entity(tableName = "FailedTaskUpdate")
internal class FailedTaskUpdate(
        @PrimaryKey val taskHref: String,
        val createTime: Instant,
        val taskUpdateJson: String,
        val measurementsUpdateJson: String?)
