/*
 * Host callbacks for editing one food log entry: save it, delete it by id, set the screen title,
 * and list the nutrient tags to show.
 */
package com.dranelio.pattern.fragment.foodlogging

import com.dranelio.pattern.fragment.FragmentTitleController
import com.dranelio.pattern.model.foodlogging.FoodLogEntry

interface FoodLogEntryEditController : FragmentTitleController {
    fun saveEntry(entry: FoodLogEntry)
    fun deleteEntryWithId(entryId: String)

    fun setTitleForFoodEntryEdit()

    val displayedNutrientTags: List<String>
}
