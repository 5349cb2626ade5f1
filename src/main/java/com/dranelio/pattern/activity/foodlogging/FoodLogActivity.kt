/*
 * Hosts a food-logging flow in which a summary fragment sits at the root and edit, search and
 * details fragments are pushed over it. The fragments call back through the FoodLogController
 * overrides, which update a meal draft and pop back to the summary. The draft and its editing and
 * dirty flags live in innerState, which survives recreation through saveInstanceState and
 * restoreInstanceState. Saving first shows a progress dialog and refreshes nutrients for the
 * logged foods. It then completes the task through taskUpdater, records recent entries in the
 * application scope and finishes. Recipe creation runs in RecipeEditActivity, and its result is
 * merged into the draft through createRecipeLauncher.
 */
package com.dranelio.pattern.activity.foodlogging

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.dranelio.instancestatesaver.state
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.LargeStateProducer
import com.dranelio.pattern.activity.recipe.RecipeEditActivity
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.popToRoot
import com.dranelio.pattern.extension.pushFragment
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.fragment.dialog.DialogButtonId
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener
import com.dranelio.pattern.fragment.dialog.ProgressDialogFragment
import com.dranelio.pattern.fragment.foodlogging.FoodEditDetailsFragment
import com.dranelio.pattern.fragment.foodlogging.FoodEntryEditFragment
import com.dranelio.pattern.fragment.foodlogging.FoodLogController
import com.dranelio.pattern.fragment.foodlogging.FoodLogSearchFragment
import com.dranelio.pattern.fragment.foodlogging.FoodLogSummaryFragment
import com.dranelio.pattern.fragment.foodlogging.RecipeEntryEditFragment
import com.dranelio.pattern.fragment.recipe.RecipeEditController
import com.dranelio.pattern.media.MimeType
import com.dranelio.pattern.model.foodlogging.Food
import com.dranelio.pattern.model.foodlogging.FoodLog
import com.dranelio.pattern.model.foodlogging.FoodLogEntry
import com.dranelio.pattern.model.foodlogging.MealDetails
import com.dranelio.pattern.model.measurement.data.FoodType
import com.dranelio.pattern.model.recipe.Recipe
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.LargeStateStore
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.persistence.RecentFoodLogEntryStore
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.persistence.updater.TaskUpdater
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.foodlog.RelevantNutrient
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskStatus
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

class FoodLogActivity : TaskCompletionActivity(), FoodLogController, OnDialogClosedListener,
    LargeStateProducer {

    /**
     * The enum names are the tags for fragment transactions; Summary is the root and is added
     * without a back-stack entry.
     */
    private enum class FragmentTag { Summary, EditDetails, Search, EditFoodEntry, EditRecipeEntry }

    @Inject internal lateinit var userSync: UserSync
    @Inject internal lateinit var patternService: PatternService

    @Inject override lateinit var recentFoodLogEntryStore: RecentFoodLogEntryStore
    @Inject override lateinit var largeStateStore: LargeStateStore

    @Inject internal lateinit var planSync: PlanSync
    @Inject internal lateinit var applicationScope: CoroutineScope

    /**
     * Persisted with ParcelableBundler; the default holds an empty meal log dated now, and
     * setupInitialState replaces it whenever the activity starts without saved state.
     */
    private var innerState by state(
        ParcelableBundler<InnerState>(),
        InnerState(
            editing = false,
            dirty = false,
            foodLog = FoodLog(ServerEnum.wrap(FoodType.meal), LocalDateTime.now(), null, emptyList()),
            allowDateEntry = false,
        )
    )

    /**
     * Registered while the activity is being constructed. A result is used only when it is
     * RESULT_OK, carries data and has the saved-recipe action.
     */
    private val createRecipeLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        if (result.resultCode == RESULT_OK && data != null && data.action == RecipeEditActivity.ACTION_SAVED_RECIPE) {
            val key = RecipeEditActivity.RESULT_RECIPE_FOOD_LOG_ENTRY
            // Above SDK level 33 the class-typed getParcelableExtra overload is used; otherwise
            // the deprecated generic one is used.
            val recipeFoodLogEntry = if (Build.VERSION.SDK_INT > 33) {
                data.getParcelableExtra(key, FoodLogEntry::class.java)
            } else {
                @Suppress("DEPRECATION")
                data.getParcelableExtra<FoodLogEntry>(key)
            }
            if (recipeFoodLogEntry != null) {
                updateEntry(recipeFoodLogEntry)
                // The entry is upserted here, but returning to the summary is deferred to onResume
                // through this flag.
                comingBackFromCreatedRecipe = true
            }
        }
    }

    /**
     * Any task not yet completed counts as a new meal, which also makes setupInitialState start in
     * editing mode.
     */
    override val isNewMeal
        get() = !task.status.matches(TaskStatus.completed)

    /**
     * These properties forward to innerState so that fragments read and write values that survive
     * recreation.
     */
    override var isEditing: Boolean
        get() = innerState.editing
        set(value) { innerState.editing = value }
    override var isDirty: Boolean
        get() = innerState.dirty
        set(value) { innerState.dirty = value }
    override var foodLog: FoodLog
        get() = innerState.foodLog
        set(value) { innerState.foodLog = value }
    override val allowDateEntry: Boolean
        get() = innerState.allowDateEntry
    /**
     * An editing draft with no entries cannot be saved, and then the dismissal dialog offers no
     * Save button.
     */
    override val canSaveMeal: Boolean
        get() = isEditing && foodLog.entries.isNotEmpty()
    /**
     * Falls back to the default nutrient tags when the task has no params or its params name no
     * nutrients.
     */
    override val displayedNutrientTags: List<String>
        get() = task.params?.displayedNutrients ?: RelevantNutrient.DEFAULT_DISPLAYED_NUTRIENT_TAGS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class has already started finishing, injection and layout are skipped.
        if (isFinishing) return
        Application.instance.coreComponent.inject(this)
        setContentView(R.layout.activity_fragment_host)

        // On a fresh start, the summary fragment is installed, the draft is built from the task
        // and stale large state is cleaned up. After recreation, large state is restored before
        // the instance state.
        if (savedInstanceState == null) {
            val fragment = FoodLogSummaryFragment.newInstance()
            supportFragmentManager.beginTransaction().replace(R.id.content, fragment, FragmentTag.Summary.name).commit()
            setupInitialState()
            cleanUpLargeStateIfNeeded()
        } else {
            restoreLargeStateIfNeeded(savedInstanceState)
            restoreInstanceState(savedInstanceState)
        }
    }

    /**
     * Not part of innerState, so the flag is lost if the activity is recreated before onResume.
     */
    private var comingBackFromCreatedRecipe = false
    override fun onResume() {
        super.onResume()
        if (comingBackFromCreatedRecipe) {
            comingBackFromCreatedRecipe = false
            popToRoot()
        }
    }

    /**
     * The activity's own state and large state are written into outState before super saves the
     * rest.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        saveInstanceState(outState)
        saveLargeStateIfNeeded(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The unsaved-changes prompt appears only when the draft is dirty and no fragment is on the
     * back stack; otherwise back pops a pushed fragment or leaves normally.
     */
    override fun onBackPressed() {
        when {
            isDirty && supportFragmentManager.backStackEntryCount == 0-> confirmDismissal()
            else -> super.onBackPressed()
        }
    }

    private fun setupInitialState() {
        val isNewMeal = this.isNewMeal
        // Only an ad hoc task in the justCreated status lets the user pick the meal date, and
        // FoodLog.fromTask receives the same flag.
        val createdAdHocMeal = task.adHoc && task.status.matches(TaskStatus.justCreated)
        innerState = InnerState(
            editing = isNewMeal,
            dirty = false,
            foodLog = FoodLog.fromTask(task, createdAdHocMeal),
            allowDateEntry = createdAdHocMeal
        )
    }

    /**
     * Upserts by id: with entries [a, b], an entry with b's id gives [a, b'] in place, and a new
     * id gives [a, b, c]. The draft is marked dirty even when nothing changed.
     */
    fun updateEntry(entry: FoodLogEntry) {
        val entries = foodLog.entries.toMutableList()
        val index = entries.indexOfFirst { it.id == entry.id }
        if (index >= 0) {
            entries[index] = entry
        } else {
            entries.add(entry)
        }
        // The draft is replaced with a copy rather than mutated, so innerState holds the new list.
        foodLog = foodLog.copy(entries = entries)
        isDirty = true
    }

    override fun setTitle(title: String, showBack: Boolean) {
        supportActionBar?.run {
            this.title = title
            setDisplayHomeAsUpEnabled(showBack)
        }
    }

    override fun setTitleForFoodEntryEdit() {
        val title = getString(R.string.log_food)
        setTitle(title, true)
    }

    override fun goToSearch() {
        val fragment = FoodLogSearchFragment.newInstance(null, true)
        pushFragment(R.id.content, fragment, FragmentTag.Search.name)
    }

    override fun editDetails() {
        val fragment = FoodEditDetailsFragment.newInstance()
        pushFragment(R.id.content, fragment, FragmentTag.EditDetails.name)
    }

    override fun saveDetails(details: MealDetails?) {
        // A null details value clears any existing meal details.
        foodLog = foodLog.copy(details = details)
        isDirty = true
        popToRoot()
    }

    override fun createEntryForFood(food: Food) {
        // A fresh random id makes the later saveEntry call append rather than replace an entry.
        val entryId = UUID.randomUUID().toString()
        val fragment = FoodEntryEditFragment.newInstance(entryId, food, null, false)
        pushFragment(R.id.content, fragment, FragmentTag.EditFoodEntry.name)
    }

    override fun createEntryForRecipe(recipe: Recipe) {
        val entryId = UUID.randomUUID().toString()
        val fragment = RecipeEntryEditFragment.newInstance(entryId, recipe.uuid, null, false)
        pushFragment(R.id.content, fragment, FragmentTag.EditRecipeEntry.name)
    }

    override fun createNewRecipe() {
        createRecipeLauncher.launch(
            RecipeEditActivity.newIntent(this, RecipeEditController.Mode.Create(true))
        )
    }

    override fun copyRecipe(recipe: Recipe) {
        createRecipeLauncher.launch(
            RecipeEditActivity.newIntent(this, RecipeEditController.Mode.Copy(recipe.uuid, true))
        )
    }

    override fun editEntry(entry: FoodLogEntry, allowDelete: Boolean) {
        when (entry.source) {
            is FoodLogEntry.Source.Food -> {
                // Food entries are edited from their first serving's food and measure only.
                val firstServing = entry.servings.first()
                val fragment = FoodEntryEditFragment.newInstance(entry.id, firstServing.food, firstServing.measure, allowDelete)
                pushFragment(R.id.content, fragment, FragmentTag.EditFoodEntry.name)
            }
            is FoodLogEntry.Source.Recipe -> {
                // Recipe entries pass the recipe uuid and serving count taken from the source.
                val fragment = RecipeEntryEditFragment.newInstance(entry.id, entry.source.recipeUuid, entry.source.servings, allowDelete)
                pushFragment(R.id.content, fragment, FragmentTag.EditRecipeEntry.name)
            }
        }
    }

    override fun saveEntry(entry: FoodLogEntry) {
        updateEntry(entry)
        popToRoot()
    }

    override fun deleteEntryWithId(entryId: String) {
        // Removes every entry with the id. If nothing matches, the draft is still marked dirty and
        // the view returns to the summary.
        val entries = foodLog.entries.toMutableList()
        entries.removeAll { it.id == entryId }
        foodLog = foodLog.copy(entries = entries)
        isDirty = true
        popToRoot()
    }

    override fun saveMeal() {
        // Null when there is no active plan or group, and it is passed through as-is.
        val organizationIdentifier = planSync.activePlan?.group?.groupUuid
        DialogFragmentUtils.show(
            ProgressDialogFragment.newInstance(this, R.string.saving_generic),
            this,
            SAVE_PROGRESS_DIALOG_TAG
        )

        // Captured before the coroutine starts, so edits made while the request runs are not part
        // of this refresh.
        val foodReferences = foodLog.uniqueFoodReferences
        lifecycleScope.launch {
            // ensureActive after the call stops the work if the lifecycle scope was cancelled
            // while the request was running.
            when (val result = patternService.bulkFoodNutrients(organizationIdentifier, true, foodReferences).also { ensureActive() }) {
                is ApiResult.Success -> {
                    // On success the progress dialog stays up, because actuallySaveMeal ends by
                    // finishing the activity.
                    foodLog = foodLog.applyingNutrients(result.data)
                    actuallySaveMeal()
                }
                is ApiResult.AnyError -> {
                    defaultLogger?.log(
                        this@FoodLogActivity,
                        LogLevel.Error,
                        "Could not refresh nutrients for foods",
                        result.error
                    )
                    // On failure the progress dialog is replaced by an error alert, and the
                    // activity stays open with the draft unchanged.
                    DialogFragmentUtils.dismissDialogByTag(supportFragmentManager, SAVE_PROGRESS_DIALOG_TAG)
                    DialogFragmentUtils.show(
                        GenericDialogFragment.Builder()
                            .buildAlert(this@FoodLogActivity, R.string.food_log_save_error),
                        this@FoodLogActivity,
                        SAVE_ERROR_DIALOG_TAG
                    )
                }
            }
        }
    }

    private fun confirmDismissal() {
        val fragment = GenericDialogFragment.Builder()
            .setTitle(this, R.string.dismiss_with_unsaved_changes_confirm_title)
            .setMessage(this, R.string.dismiss_with_unsaved_changes_confirm_message)
            .apply {
                // Save appears only when canSaveMeal holds; Discard and Keep Editing are always
                // offered.
                if (canSaveMeal) addButton(
                    GenericDialogFragment.ButtonConfig(this@FoodLogActivity, DialogButtonId.Save, R.string.save, GenericDialogFragment.ButtonStyle.Primary)
                )
            }
            .addButton(
                GenericDialogFragment.ButtonConfig(this, DialogButtonId.Discard, R.string.discard, GenericDialogFragment.ButtonStyle.Destructive)
            )
            .addNegativeButton(this, R.string.button_keep_editing)
            .build()
        // showAndListen routes the button result to onDialogClosed under DISMISSAL_DIALOG_TAG.
        DialogFragmentUtils.showAndListen(fragment, this, DISMISSAL_DIALOG_TAG)
    }

    private fun actuallySaveMeal() {
        // A freshly created ad hoc meal takes its timestamps from the date the user entered
        val eatenAt = if (task.adHoc && task.status.matches(TaskStatus.justCreated)) {
            // The entered local date is read in the system zone, so 12:30 in a UTC+2 zone becomes
            // 10:30Z.
            innerState.foodLog.date.atZone(ZoneId.systemDefault()).toInstant()
        } else {
            null
        }
        // One instant becomes start, end and finish time together. Without an entered date the
        // task keeps its own times.
        val updatedTask = eatenAt?.let { task.copy(startTime = it, endTime = it, finishTime = it) } ?: task
        // The draft is split into measurements and an optional photo, built against the task with
        // any adjusted times.
        val (measurements, photo) = innerState.foodLog.toMeasurementsAndMedia(updatedTask)
        if (photo != null) {
            // With a photo, the task is marked completed now and the photo's file path and a name
            // built from its last path segment are sent as JPEG media.
            taskUpdater.updateTask(
                updatedTask,
                TaskStatus.completed,
                Instant.now(),
                measurements,
                openedFrom,
                TaskUpdater.MediaInfo(
                    photo.uri.path!!,
                    "food-photo-" + photo.uri.lastPathSegment!!,
                    MimeType.Jpeg.rawValue,
                    true,
                    MeasurementType.foodPhoto
                )
            )
        } else {
            // Without a photo, the task is completed through the simpler completeTask call.
            taskUpdater.completeTask(updatedTask, measurements, openedFrom)
        }
        // Runs in the application scope so that the registration is not cancelled when finish
        // destroys the activity.
        applicationScope.launch {
            try {
                for (logEntry in foodLog.entries) {
                    recentFoodLogEntryStore.registerLoggedEntry(logEntry)
                }
            } catch (ex: Throwable) {
                // Cancellation is rethrown so the coroutine still stops; any other failure is only
                // logged.
                ex.rethrowIfCancellation()
                defaultLogger?.log(
                    this@FoodLogActivity,
                    LogLevel.Error,
                    "Could not save all recently logged entries",
                    ex
                )
            }
        }
        // finish runs without waiting for the recent-entry coroutine.
        finish()
    }

    /**
     * Only the dismissal dialog is handled. Keep Editing does nothing, and Save goes through
     * saveMeal again, including the nutrient refresh.
     */
    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        when (tag) {
            DISMISSAL_DIALOG_TAG -> when (clickedButtonId) {
                DialogButtonId.Save -> saveMeal()
                DialogButtonId.Discard -> finish()
            }
        }
    }

    companion object {
        /**
         * These tags identify the dialogs to the fragment manager and route their results in
         * onDialogClosed.
         */
        private const val DISMISSAL_DIALOG_TAG = "DISMISSAL_DIALOG_TAG"
        private const val SAVE_ERROR_DIALOG_TAG = "SAVE_ERROR_DIALOG_TAG"
        private const val SAVE_PROGRESS_DIALOG_TAG = "SAVE_PROGRESS_DIALOG_TAG"
    }
}
