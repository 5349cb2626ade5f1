/*
 * Room row storing a survey media file's raw bytes and content type, keyed by href.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "SurveyMedia")
internal class SurveyMedia(
        @PrimaryKey val href: String,
        val contentType: String,
        val data: ByteArray)
