/*
 * Room row for a measurement keyed by id: group member href, collection Instant, optional source
 * and target task href, and measurement bytes.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.threeten.bp.Instant

@Entity(tableName = "UnverifiedMeasurement")
internal class UnverifiedMeasurement(
        @PrimaryKey val id: String,
        val groupMemberHref: String,
        val collectionTime: Instant,
        val collectedFrom: String?,
        val targetTaskHref: String?,
        val measurementJson: ByteArray)
