/*
 * Defines what a recipe screen's controller must offer: the title, food-log search and entry-edit
 * contracts, plus recipe state (entries, name, servings, dirty flag) and save, delete and copy
 * actions. Mode picks between viewing, creating, editing or copying, and is Parcelable so it can
 * be stored in a Bundle.
 */
package com.dranelio.pattern.fragment.recipe

import android.os.Parcelable
import com.dranelio.pattern.fragment.FragmentTitleController
import com.dranelio.pattern.fragment.foodlogging.FoodLogEntryEditController
import com.dranelio.pattern.fragment.foodlogging.FoodLogSearchController
import com.dranelio.pattern.model.foodlogging.FoodLogEntry
import kotlinx.parcelize.Parcelize

interface RecipeEditController: FragmentTitleController, FoodLogSearchController, FoodLogEntryEditController {

    val entries: List<FoodLogEntry>

    var mode: Mode

    var name: String

    var servings: String

    var isDirty: Boolean

    val canSaveRecipe: Boolean

    val isServingsValid: Boolean

    fun setTitleForMode()
    fun goToSearch()
    fun saveRecipe(addToLog: Boolean)
    fun deleteRecipe()
    fun copyRecipe()
    fun editEntry(entry: FoodLogEntry, allowDelete: Boolean)

    sealed class Mode: Parcelable {
        // True for Create, Edit and Copy, so only View is read-only.
        val isEditing: Boolean
            get() = this !is View


        @Parcelize
        data class View(override val recipeUuid: String): Mode(), RecipeRelatedMode

        @Parcelize
        data class Create(val canAddToLog: Boolean): Mode()

        @Parcelize
        data class Edit(override val recipeUuid: String): Mode(), RecipeRelatedMode

        @Parcelize
        data class Copy(override val recipeUuid: String, val canAddToLog: Boolean): Mode(), RecipeRelatedMode
    }

    /**
     * Lets callers read the recipe UUID from View, Edit or Copy without checking which one it is.
     */
    interface RecipeRelatedMode {
        val recipeUuid: String
    }
}
