/*
 * Room row for a recent recipe keyed by uuid, holding a use count and recipe bytes.
 */
package com.dranelio.pattern.persistence.room.schema

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "RecentRecipe")
internal class RecentRecipe(
    @PrimaryKey val uuid: String,
    val uses: Int,
    val recipeJson: ByteArray)
