/*
 * Single contract that a food-logging host implements. It combines the title, search and
 * entry-editing roles with the meal being edited, its editing and dirty state, and navigation and
 * save actions.
 */
package com.dranelio.pattern.fragment.foodlogging

import com.dranelio.pattern.fragment.FragmentTitleController
import com.dranelio.pattern.model.foodlogging.FoodLog
import com.dranelio.pattern.model.foodlogging.FoodLogEntry
import com.dranelio.pattern.model.foodlogging.MealDetails

interface FoodLogController : FragmentTitleController, FoodLogSearchController, FoodLogEntryEditController {
    var foodLog: FoodLog

    var isEditing: Boolean

    var isDirty: Boolean

    val allowDateEntry: Boolean
    val canSaveMeal: Boolean
    val isNewMeal: Boolean

    fun goToSearch()
    fun editEntry(entry: FoodLogEntry, allowDelete: Boolean)
    fun editDetails()

    fun saveMeal()
    /**
     * A null argument means the meal has no photo or notes.
     */
    fun saveDetails(details: MealDetails?)
}
