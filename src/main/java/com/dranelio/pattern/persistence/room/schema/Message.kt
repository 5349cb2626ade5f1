/*
 * Room row for a message keyed by uuid, with a creation time, a nullable viewed time and a JSON
 * body.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.threeten.bp.Instant

@Entity(tableName = "Message")
internal class Message(
        @PrimaryKey val uuid: String,
        val created: Instant,
        val viewed: Instant?,
        val json: String)
