/*
 * Hosts the recipe editor and serves as the RecipeEditController that its fragments call back
 * into. The launch mode comes from the intent. Modes tied to a stored recipe first fetch the
 * recipe, then fetch nutrients for its foods, build log entries from them and show the edit
 * fragment. Search and ingredient-edit fragments are pushed over the edit fragment, and their
 * results are merged through saveEntry or deleteEntryWithId before popping back to the root. The
 * editable state lives in innerState, which is written to the saved-instance bundle. Saving and
 * deleting run in lifecycleScope behind progress dialogs, and confirmation dialogs report back
 * through onDialogClosed, keyed by tag.
 */
package com.dranelio.pattern.activity.recipe

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.state
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ActivityFragmentHostBinding
import com.dranelio.pattern.extension.dismissDialogByTagIfActive
import com.dranelio.pattern.extension.popToRoot
import com.dranelio.pattern.extension.parseOrNull
import com.dranelio.pattern.extension.pushFragment
import com.dranelio.pattern.extension.show
import com.dranelio.pattern.extension.showAndListen
import com.dranelio.pattern.extension.showIfActive
import com.dranelio.pattern.fragment.dialog.DialogButtonId
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener
import com.dranelio.pattern.fragment.dialog.ProgressDialogFragment
import com.dranelio.pattern.fragment.foodlogging.FoodEntryEditFragment
import com.dranelio.pattern.fragment.foodlogging.FoodLogSearchFragment
import com.dranelio.pattern.fragment.recipe.RecipeEditController
import com.dranelio.pattern.fragment.recipe.RecipeEditFragment
import com.dranelio.pattern.model.foodlogging.Food
import com.dranelio.pattern.model.foodlogging.FoodLogEntry
import com.dranelio.pattern.model.foodlogging.FoodNutrients
import com.dranelio.pattern.model.foodlogging.FoodReference
import com.dranelio.pattern.model.foodlogging.FoodServing
import com.dranelio.pattern.model.recipe.Recipe
import com.dranelio.pattern.model.recipe.RecipeItem
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.persistence.RecentFoodLogEntryStore
import com.dranelio.pattern.util.NumberFormatter
import com.dranelio.pattern.view.ContentStateManager
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.foodlog.RelevantNutrient
import java.lang.ref.WeakReference
import java.util.UUID
import javax.inject.Inject
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class RecipeEditActivity :
    AppCompatActivity(),
    RecipeEditController,
    OnDialogClosedListener,
    StatefulInstance by statefulInstance() {

    /**
     * Assigned in onCreate before any other use, so it must not be read before setContentView
     * runs.
     */
    private lateinit var binding: ActivityFragmentHostBinding
    /**
     * Switches the content area between loading, retryable error and content. It is created around
     * binding.content in onCreate.
     */
    private lateinit var contentStateManager: ContentStateManager

    /**
     * Filled by the coreComponent.inject call in onCreate. It is unusable before that call.
     */
    @Inject
    internal lateinit var patternService: PatternService

    /**
     * Read in onCreate right after injection, to pick nutrient tags, and in loadNutrientData for
     * the plan's group id.
     */
    @Inject
    internal lateinit var planSync: PlanSync

    @Inject
    override lateinit var recentFoodLogEntryStore: RecentFoodLogEntryStore

    /**
     * Starts as the default tag list and is replaced in onCreate whenever an active plan exists.
     */
    override var displayedNutrientTags: List<String> = RelevantNutrient.DEFAULT_DISPLAYED_NUTRIENT_TAGS

    companion object {
        /**
         * Prefixing the key with the class's qualified name keeps it from clashing with extras
         * from other components.
         */
        private val EXTRA_MODE = "${RecipeEditActivity::class.qualifiedName!!}.EXTRA_MODE"
        private const val DELETION_DIALOG_TAG = "DELETION_DIALOG_TAG"
        private const val DELETE_PROGRESS_DIALOG_TAG = "DELETE_PROGRESS_DIALOG_TAG"
        private const val DELETE_ERROR_DIALOG_TAG = "DELETE_ERROR_DIALOG_TAG"
        private const val DISMISSAL_DIALOG_TAG = "DISMISSAL_DIALOG_TAG"
        private const val SAVE_PROGRESS_DIALOG_TAG = "SAVE_PROGRESS_DIALOG_TAG"
        private const val SAVE_ERROR_DIALOG_TAG = "SAVE_ERROR_DIALOG_TAG"

        /**
         * Action of the result intent built in finishAndAddToLog, which signals that a saved
         * recipe should be added to the log.
         */
        val ACTION_SAVED_RECIPE: String = "${RecipeEditActivity::class.qualifiedName!!}.ACTION_SAVED_RECIPE"
        /**
         * Extra key under which finishAndAddToLog puts the new FoodLogEntry.
         */
        val RESULT_RECIPE_FOOD_LOG_ENTRY: String =
            "${RecipeEditActivity::class.qualifiedName!!}.RESULT_RECIPE_FOOD_LOG_ENTRY"

        fun newIntent(context: Context, mode: RecipeEditController.Mode): Intent {
            return Intent(context, RecipeEditActivity::class.java).apply {
                // The cast picks the Parcelable overload of putExtra. A mode that is not
                // Parcelable would throw ClassCastException here.
                putExtra(EXTRA_MODE, mode as Parcelable)
            }
        }
    }

    /**
     * All editable state sits in one bundled object, so the state delegate can save and restore it
     * together. The default is an empty, unsaved Create session that cannot add to the log.
     */
    private var innerState by state(
        ParcelableBundler(InnerState::class.java),
        InnerState(
            RecipeEditController.Mode.Create(canAddToLog = false),
            dirty = false,
            href = null,
            name = "",
            servings = "",
            entries = listOf()
        )
    )

    override var mode: RecipeEditController.Mode
        get() = innerState.mode
        set(value) {
            // Mutates the held InnerState in place, so the change is part of whatever the state
            // delegate saves next.
            innerState.mode = value
        }

    override var isDirty: Boolean
        get() = innerState.dirty
        set(value) {
            // Set to true by saveEntry and deleteEntryWithId. onBackPressed reads it to decide
            // whether to ask before leaving.
            innerState.dirty = value
        }
    override var name: String
        get() = innerState.name
        set(value) {
            innerState.name = value
        }
    override var servings: String
        get() = innerState.servings
        set(value) {
            innerState.servings = value
        }
    /**
     * True exactly when validServings parses to a positive number.
     */
    override val isServingsValid: Boolean get() = validServings != null
    override val entries: List<FoodLogEntry>
        get() = innerState.entries

    /**
     * Example: editing mode, name "Soup", servings "4" and one entry gives true. With servings
     * "0", a blank name or no entries it gives false.
     */
    override val canSaveRecipe: Boolean
        get() = mode.isEditing && name.isNotBlank() && validServings != null && entries.isNotEmpty()

    /**
     * Null when the text is blank, unparsable or not above zero. For example, "2.5" gives 2.5,
     * while "0" and "-1" give null.
     */
    private val validServings: Double?
        get() = servings.let {
            if (it.isBlank()) null
            else NumberFormatter.decimalFormatterInstance().parseOrNull(it)?.toDouble()
                ?.takeIf { number -> number > 0 }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before anything below, because planSync is read a few lines later.
        Application.instance.coreComponent.inject(this)

        binding = ActivityFragmentHostBinding.inflate(layoutInflater)
        setContentView(binding.root)

        contentStateManager = ContentStateManager(binding.content)
        // Retry without keeping the activity alive
        val weakThis = WeakReference(this)
        // On retry the whole load runs again from the recipe fetch, not only the step that failed.
        contentStateManager.setRetryListener { weakThis.get()?.loadRecipe() }

        // Flattens the displayed nutrients of every activity in the plan. Activities without
        // params add nothing, so a plan with none replaces the defaults with an empty list.
        planSync.activePlan?.let { plan ->
            displayedNutrientTags = plan.activities.flatMap {
                it.params?.displayedNutrients ?: emptyList()
            }
        }

        // The intent is read only on first creation; after recreation the saved state is restored
        // and the recipe is fetched again only if it had not finished loading. A missing mode
        // fails fast.
        if (savedInstanceState == null) {
            val mode = intent?.let {
                if (Build.VERSION.SDK_INT > 33) {
                    // Uses the typed getParcelableExtra on newer SDKs and the deprecated untyped
                    // form otherwise. Either one may return null, which leads to the throw below.
                    it.getParcelableExtra(EXTRA_MODE, RecipeEditController.Mode::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelableExtra(EXTRA_MODE)
                }
            } ?: throw IllegalArgumentException("RecipeEditActivity created without a mode")
            // Stored before the title and the load, since both read mode.
            this.mode = mode

            setTitleForMode()
            if (mode is RecipeEditController.RecipeRelatedMode) {
                loadRecipe()
            } else {
                // Modes not tied to a stored recipe have nothing to fetch, so the editor opens
                // empty at once.
                displayInitialFragment()
            }
        } else {
            // Must run before the fragment check below, so that a reload sees the restored mode
            // and recipe UUID.
            restoreInstanceState(savedInstanceState)
            // The Edit fragment is added only once loading succeeds, so its absence means the
            // earlier load never finished.
            if (supportFragmentManager.findFragmentByTag(FragmentTag.Edit.name) == null) {
                loadRecipe()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // The toolbar Up button takes the same path as the system back button, including the
            // unsaved-changes check.
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Asks for confirmation only on the root edit screen. With a pushed search or ingredient
        // fragment, back just pops that fragment.
        if (isDirty && supportFragmentManager.backStackEntryCount == 0) {
            confirmDismissal()
        } else {
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes innerState into the bundle after the framework saves its own state. onCreate
        // reads it back through restoreInstanceState.
        saveInstanceState(outState)
    }

    /**
     * Does nothing unless the mode is tied to a recipe and carries a non-null UUID. In that case
     * the loading state stays unchanged.
     */
    internal fun loadRecipe() {
        (mode as? RecipeEditController.RecipeRelatedMode)?.let { mode ->
            mode.recipeUuid?.let { recipeUuid ->
                contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this))
                lifecycleScope.launch {
                    val result = patternService.recipe(recipeUuid)
                    // Stops here if the scope was cancelled during the request, so a destroyed
                    // activity's views are never touched.
                    ensureActive()
                    when (result) {
                        is ApiResult.Success -> loadNutrientData(result.data)
                        is ApiResult.AnyError -> {
                            // A failed recipe fetch is logged and shown as a retryable error. The
                            // retry listener set in onCreate calls loadRecipe again.
                            defaultLogger?.log(
                                this@RecipeEditActivity,
                                LogLevel.Error,
                                "Could not load recipe from server",
                                result.error
                            )
                            contentStateManager.setState(ContentStateManager.State.defaultRetryableErrorState(
                                this@RecipeEditActivity
                            ))
                        }
                    }
                }
            }
        }
    }

    private suspend fun loadNutrientData(recipe: Recipe) {
        // The plan's group UUID may be null when there is no active plan or group, and it is
        // passed on as is.
        val planExternalUuid = planSync.activePlan?.group?.groupUuid
        // Building a Set of FoodReference means a food listed in several recipe items is requested
        // only once.
        val result = patternService.bulkFoodNutrients(
            planExternalUuid,
            true,
            recipe.items.map { FoodReference(it.foodIdentifier, it.foodType) }.toSet()
        )
        // Checks for cancellation once more after the second network call, before applying results
        // to the UI.
        coroutineContext.ensureActive()
        when (result) {
            is ApiResult.Success -> applyRecipe(recipe, result.data)
            is ApiResult.AnyError -> {
                defaultLogger?.log(
                    this@RecipeEditActivity,
                    LogLevel.Error,
                    "Could not load nutrients for recipe",
                    result.error
                )
                contentStateManager.setState(ContentStateManager.State.defaultRetryableErrorState(
                    this@RecipeEditActivity
                ))
            }
        }
    }

    private fun applyRecipe(recipe: Recipe, foodNutrientsList: List<FoodNutrients>) {
        // Walks the nutrient results, not the recipe items. An item whose food got no nutrient
        // data is dropped, and each result takes the serving of the first item that matches its
        // food.
        val entries = foodNutrientsList.mapNotNull { foodNutrients ->
            recipe.items
                .firstOrNull { it.matches(foodNutrients.food) }
                ?.let { recipeItem ->
                    FoodServing(
                        foodNutrients.food,
                        recipeItem.servingUnit,
                        recipeItem.servingQuantity,
                        recipeItem.servingWeight,
                        listOf()
                    )
                        .applyingNutrients(foodNutrients)
                        .let {
                            // The entry id comes from the food reference, so a later saveEntry for
                            // the same food replaces this entry rather than adding a new one.
                            FoodLogEntry(
                                id = foodNutrients.food.reference.asEntryId,
                                source = FoodLogEntry.Source.Food,
                                servings = listOf(it)
                            )
                        }
                }
        }
        innerState.let {
            it.href = recipe.href
            // In Copy mode the name is wrapped in the copy format string, so the copy shows a name
            // that differs from the source recipe. Other modes keep the name unchanged.
            it.name = (mode as? RecipeEditController.Mode.Copy)?.let { _ ->
                getString(R.string.recipe_name_copy_format, recipe.name)
            } ?: run {
                recipe.name
            }
            // Servings are turned back into text for editing. The name suggests at most one
            // decimal digit.
            it.servings = NumberFormatter.optionalSingleDigitDecimal.format(recipe.servings)
            it.entries = entries
        }
        // The edit fragment is added before the state switches to content. Its tag is what
        // onCreate checks after recreation.
        displayInitialFragment()
        contentStateManager.setState(ContentStateManager.State.content())
    }

    private fun displayInitialFragment() {
        // replace, not a back-stack push, so the edit fragment is the root that popToRoot returns
        // to.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, RecipeEditFragment.newInstance(), FragmentTag.Edit.name)
            .commit()
    }

    private fun confirmDismissal() {
        GenericDialogFragment.Builder()
            .setTitle(this, R.string.dismiss_with_unsaved_changes_confirm_title)
            .setMessage(this, R.string.dismiss_with_unsaved_changes_confirm_message)
            .apply {
                // Save is offered only when the recipe could be saved right now. Discard and
                // keep-editing are always present.
                if (canSaveRecipe) {
                    addButton(
                        GenericDialogFragment.ButtonConfig(
                            this@RecipeEditActivity,
                            id = DialogButtonId.Save,
                            textResourceId = R.string.save,
                            style = GenericDialogFragment.ButtonStyle.Primary
                        )
                    )
                }
            }
            .addButton(
                GenericDialogFragment.ButtonConfig(
                    this,
                    id = DialogButtonId.Discard,
                    textResourceId = R.string.discard,
                    style = GenericDialogFragment.ButtonStyle.Destructive
                )
            )
            .addNegativeButton(this, R.string.button_keep_editing)
            .build()
            .showAndListen(this, DISMISSAL_DIALOG_TAG)
    }

    private fun actuallyDeleteRecipe() {
        // Needs the href set by applyRecipe. Without it, tapping delete shows nothing and makes no
        // request.
        innerState.href?.let { href ->
            ProgressDialogFragment.newInstance(this, R.string.deleting_generic)
                .show(this, DELETE_PROGRESS_DIALOG_TAG)
            lifecycleScope.launch {
                val result = patternService.deleteRecipe(href)
                // Skips dismissing the dialog and finishing if the scope was cancelled during the
                // request.
                coroutineContext.ensureActive()
                this@RecipeEditActivity.dismissDialogByTagIfActive(
                    DELETE_PROGRESS_DIALOG_TAG
                )
                when (result) {
                    is ApiResult.Success -> finish()
                    is ApiResult.AnyError -> {
                        defaultLogger?.log(
                            this@RecipeEditActivity,
                            LogLevel.Error,
                            "Could not delete recipe",
                            result.error
                        )
                        // On failure the activity stays open with its state intact, so the user
                        // can try again.
                        GenericDialogFragment.Builder()
                            .buildAlert(
                                this@RecipeEditActivity,
                                R.string.recipe_delete_error
                            )
                            .showIfActive(
                                this@RecipeEditActivity,
                                DELETE_ERROR_DIALOG_TAG
                            )
                    }
                }
            }
        }
    }

    internal fun finishAndAddToLog(recipe: Recipe) {
        // Flattens every serving of every entry into one list. For example, two entries with one
        // serving each give a list of two.
        val servings = entries.fold(mutableListOf<FoodServing>()) { acc, entry ->
            acc.addAll(entry.servings)
            acc
        }
        // A fresh random id keeps the new log entry apart from the per-food ids used inside the
        // editor.
        val newLogEntry = FoodLogEntry(
            id = UUID.randomUUID().toString(),
            source = FoodLogEntry.Source.Recipe(
                recipeUuid = recipe.uuid,
                recipeName = recipe.name,
                servings = recipe.servings
            ),
            servings = servings
        )
        val resultIntent = Intent(ACTION_SAVED_RECIPE).apply {
            putExtra(RESULT_RECIPE_FOOD_LOG_ENTRY, newLogEntry)
        }
        // Delivers the entry to the caller as an OK result, with ACTION_SAVED_RECIPE as the
        // intent's action.
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun setTitleForMode() {
        // The when covers the four modes Create, View, Edit and Copy. At the root screen the back
        // arrow is hidden.
        val title = getString(
            when (mode) {
                is RecipeEditController.Mode.Create -> R.string.edit_recipe_title_create
                is RecipeEditController.Mode.View -> R.string.edit_recipe_title_view
                is RecipeEditController.Mode.Edit -> R.string.edit_recipe_title_edit
                is RecipeEditController.Mode.Copy -> R.string.edit_recipe_title_copy
            }
        )
        setTitle(title, false)
    }

    override fun setTitleForFoodEntryEdit() {
        // Shown when an ingredient editor is on top, with the back arrow enabled so the user can
        // return to the recipe.
        setTitle(getString(R.string.edit_ingredient), true)
    }

    override fun setTitle(title: String, showBack: Boolean) {
        // Does nothing when there is no support action bar.
        supportActionBar?.apply {
            setTitle(title)
            setDisplayHomeAsUpEnabled(showBack)
        }
    }

    override fun goToSearch() {
        // Search offers only common foods, without recipes.
        pushFragment(
            layoutId = R.id.content,
            fragment = FoodLogSearchFragment.newInstance(
                foodTypesToSearch = hashSetOf(Food.Type.common),
                enableRecipeSearch = false
            ),
            tag = FragmentTag.Search.name
        )
    }

    /**
     * Only the first serving of the entry is passed on, along with its measure and the entry id,
     * so a save replaces this same entry.
     */
    override fun editEntry(entry: FoodLogEntry, allowDelete: Boolean) {
        val source = entry.source
        when (source) {
            is FoodLogEntry.Source.Food -> with(entry.servings.first()) {
                pushFragment(
                    layoutId = R.id.content,
                    fragment = FoodEntryEditFragment.newInstance(
                        entry.id,
                        food,
                        measure,
                        allowDelete
                    ),
                    tag = FragmentTag.EditFoodEntry.name
                )
            }
            is FoodLogEntry.Source.Recipe -> error("Unsupported operation")
        }
    }

    override fun createEntryForFood(food: Food) {
        // Reuses the food-based entry id, so adding a food already in the recipe overwrites that
        // food's entry when saved.
        pushFragment(
            layoutId = R.id.content,
            fragment = FoodEntryEditFragment.newInstance(
                entryId = food.reference.asEntryId,
                food = food,
                initialMeasure = null,
                allowDelete = false
            ),
            tag = FragmentTag.EditFoodEntry.name
        )
    }

    override fun createEntryForRecipe(recipe: Recipe) {
        error("Unsupported operation")
    }

    override fun createNewRecipe() {
        error("Unsupported operation")
    }

    override fun copyRecipe(recipe: Recipe) {
        error("Unsupported operation")
    }

    override fun saveEntry(entry: FoodLogEntry) {
        innerState.entries = (entries.toMutableList()).apply {
            // the new entry should either update an existing entry with the same id,
            // or it should bring a brand new entry into the list
            val index = indexOfFirst { it.id == entry.id }
            // indexOfFirst returns -1 when no entry has this id.
            if (index >= 0) {
                set(index, entry)
            } else {
                add(entry)
            }
        }
        isDirty = true
        // Returns to the root edit fragment, which shows the updated entries.
        popToRoot()
    }

    override fun deleteEntryWithId(entryId: String) {
        innerState.entries = (entries.toMutableList()).apply {
            // Removes every entry with this id. If none matches, the list stays the same but the
            // recipe is still marked dirty.
            removeAll { it.id == entryId }
        }
        isDirty = true
        popToRoot()
    }

    override fun saveRecipe(addToLog: Boolean) {
        // Each entry adds one recipe item built from its first serving. Entries without servings
        // are skipped.
        val recipeItems = entries
            .mapNotNull { it.servings.firstOrNull() }
            .map { RecipeItem(it.food.identifier, it.food.type, it.unit, it.quantity, it.weight) }
        // Create and Copy send empty UUID and href, so the request below creates a new recipe.
        // Edit without a stored href also ends up creating one.
        val (uuid, href) = when (val mode = mode) {
            is RecipeEditController.Mode.Create, is RecipeEditController.Mode.Copy -> "" to ""
            is RecipeEditController.Mode.View -> error("Should not be saving in view mode")
            is RecipeEditController.Mode.Edit -> mode.recipeUuid to (innerState.href ?: "")
        }
        // Only Create and Copy can hand the saved recipe back to the log, and only when launched
        // with canAddToLog.
        val canAddToLog = when (val mode = mode) {
            is RecipeEditController.Mode.View -> false
            is RecipeEditController.Mode.Create -> mode.canAddToLog
            is RecipeEditController.Mode.Edit -> false
            is RecipeEditController.Mode.Copy -> mode.canAddToLog
        }
        // Falls back to 0.0 servings when the text is invalid. canSaveRecipe normally rules this
        // out before saving is offered.
        val recipe = Recipe(uuid, href, name, validServings ?: 0.0, recipeItems)
        ProgressDialogFragment.newInstance(this, R.string.saving_generic)
            .show(this, SAVE_PROGRESS_DIALOG_TAG)
        lifecycleScope.launch {
            // A non-empty href selects an update. An empty one selects a create.
            val result = if (recipe.href.isNotEmpty()) {
                patternService.updateRecipe(recipe.href, recipe)
            } else {
                patternService.createRecipe(recipe)
            }
            coroutineContext.ensureActive()
            // The progress dialog is dismissed before success or failure is handled, so the error
            // alert never sits underneath it.
            this@RecipeEditActivity.dismissDialogByTagIfActive(
                SAVE_PROGRESS_DIALOG_TAG
            )

            when (result) {
                is ApiResult.Success -> {
                    if (canAddToLog && addToLog) {
                        // Prefers the recipe returned by the server, which can carry its UUID.
                        // Otherwise it falls back to the locally built recipe, whose UUID may be
                        // empty.
                        finishAndAddToLog(result.data as? Recipe ?: recipe)
                    } else {
                        finish()
                    }
                }

                is ApiResult.AnyError -> {
                    defaultLogger?.log(
                        this@RecipeEditActivity,
                        LogLevel.Error,
                        "Could not save recipe",
                        result.error
                    )
                    GenericDialogFragment.Builder()
                        .buildAlert(
                            this@RecipeEditActivity,
                            R.string.recipe_save_error
                        )
                        .showIfActive(
                            this@RecipeEditActivity,
                            SAVE_ERROR_DIALOG_TAG
                        )
                }
            }
        }
    }

    /**
     * Works only in View mode. It launches a new editor in Copy mode for the same recipe with
     * canAddToLog false, then closes this one.
     */
    override fun copyRecipe() {
        (mode as? RecipeEditController.Mode.View)?.let { mode ->
            val intent = newIntent(
                this, RecipeEditController.Mode.Copy(mode.recipeUuid, false)
            )
            startActivity(intent)
            finish()
        }
    }

    override fun deleteRecipe() {
        GenericDialogFragment.Builder()
            .setTitle(this, R.string.delete_recipe_confirm_title)
            .setMessage(this, R.string.delete_recipe_confirm_message)
            .addDeleteButton()
            .addCancelButton()
            .build()
            .showAndListen(this, DELETION_DIALOG_TAG)
    }

    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        if (tag == DISMISSAL_DIALOG_TAG) {
            // Saving from the dismissal dialog passes false, so the recipe is never added to the
            // log on this path.
            if (clickedButtonId == DialogButtonId.Save) {
                saveRecipe(false)
            } else if (clickedButtonId == DialogButtonId.Discard) {
                // Discarding just closes the activity. Edits are not persisted.
                finish()
            }
        } else if (tag == DELETION_DIALOG_TAG) {
            // Only the positive delete button starts deletion. Cancel or dismissing the dialog
            // leaves the recipe as it is.
            if (clickedButtonId == DialogButtonId.Positive) {
                actuallyDeleteRecipe()
            }
        }
    }

    /**
     * Enum names serve as fragment tags. onCreate looks up Edit to tell whether the recipe
     * finished loading before recreation.
     */
    private enum class FragmentTag {
        Edit,
        Search,
        EditFoodEntry
    }
}
