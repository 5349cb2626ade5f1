/*
 * Room row for an ad hoc task template: a JSON body keyed by uuid, plus a separate type column.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "AdHocTaskTemplate")
internal class AdHocTaskTemplate(
        @PrimaryKey val uuid: String,
        val type: String,
        override val json: String) : JsonEntity
