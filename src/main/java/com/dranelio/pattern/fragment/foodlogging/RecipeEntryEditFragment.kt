/*
 * Edits a food log entry built from a recipe. Entry ID, recipe UUID, optional starting servings
 * and a delete flag come from the arguments. Each onStart fetches the recipe and then the
 * nutrients of all its foods, fills the servings input, and moves the screen from loading to
 * content, or to a retryable error. Every change to the servings input rebuilds the entry scaled
 * to that count, which refreshes the nutrient rows and enables or disables save. The recipe and
 * the nutrient list are shared state, and getEntry yields null until both have loaded.
 */
package com.dranelio.pattern.fragment.foodlogging

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.foodlogging.FoodNutrientRow
import com.dranelio.pattern.adapter.foodlogging.FoodNutrientsAdapter
import com.dranelio.pattern.databinding.FragmentRecipeEntryEditBinding
import com.dranelio.pattern.extension.parseOrNull
import com.dranelio.pattern.model.foodlogging.FoodLogEntry
import com.dranelio.pattern.model.foodlogging.FoodNutrients
import com.dranelio.pattern.model.foodlogging.FoodServing
import com.dranelio.pattern.model.foodlogging.sortedByDisplayOrder
import com.dranelio.pattern.model.recipe.Recipe
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.util.NumberFormatter
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.foodlog.RelevantNutrient
import javax.inject.Inject
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class RecipeEntryEditFragment : FoodLogBaseFragment() {

    @Inject internal lateinit var patternService: PatternService
    @Inject internal lateinit var planSync: PlanSync

    private lateinit var entryId: String
    private lateinit var recipeUuid: String
    /**
     * Null means the servings field starts from the recipe's own servings count.
     */
    private var initialServings: Double? = null
    private var allowDelete: Boolean = false
    /**
     * Null between onDestroyView and the next onCreateView, so every use goes through a safe call.
     */
    private var binding: FragmentRecipeEntryEditBinding? = null
    private lateinit var contentStateManager: ContentStateManager
    private val foodNutrientsAdapter = FoodNutrientsAdapter()
    private var recipe: Recipe? = null
    /**
     * Set only after a successful nutrient fetch; getEntry needs both this and recipe.
     */
    private var foodNutrientsList: List<FoodNutrients>? = null

    companion object {
        private const val ARG_ENTRY_ID = "ARG_ENTRY_ID"
        private const val ARG_RECIPE_UUID = "ARG_RECIPE_UUID"
        private const val ARG_INITIAL_SERVINGS = "ARG_INITIAL_SERVINGS"
        private const val ARG_ALLOW_DELETE = "ARG_ALLOW_DELETE"

        fun newInstance(
            entryId: String,
            recipeUuid: String,
            initialServings: Double?,
            allowDelete: Boolean
        ) = RecipeEntryEditFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_ENTRY_ID, entryId)
                putString(ARG_RECIPE_UUID, recipeUuid)
                // Written only when present, so that onCreate can tell a missing value from a real
                // one.
                initialServings?.let { putDouble(ARG_INITIAL_SERVINGS, it) }
                putBoolean(ARG_ALLOW_DELETE, allowDelete)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.getInstance().coreComponent.inject(this)
        // requireNotNull throws IllegalArgumentException with the given message when the argument
        // is missing, so this fragment must be created through newInstance.
        entryId = requireNotNull(arguments?.getString(ARG_ENTRY_ID)) { "RecipeEntryEditFragment created without an entry ID" }
        recipeUuid = requireNotNull(arguments?.getString(ARG_RECIPE_UUID)) { "RecipeEntryEditFragment created without a recipe UUID" }
        // A missing key reads as the -1.0 default and becomes null. Any stored negative number
        // also becomes null, while 2.5 stays 2.5.
        initialServings =  arguments?.getDouble(ARG_INITIAL_SERVINGS, -1.0)?.takeUnless { it < 0.0 }
        allowDelete = arguments?.getBoolean(ARG_ALLOW_DELETE, false) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentRecipeEntryEditBinding.inflate(inflater, container, false)
        this.binding = binding

        // Both setup calls use binding?., so this.binding must be assigned first or they would do
        // nothing.
        setUpNutrientList()
        setUpUserInterface()

        // Created here, before onStart calls loadRecipe, so the lateinit is set by the time it is
        // used.
        contentStateManager = ContentStateManager(binding.root).apply {
            setRetryListener {
                loadRecipe()
            }
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        foodLogController?.setTitle(context?.getString(R.string.log_recipe) ?: "", true)
        // Runs on every start. applyNutrients then resets the servings text to initialServings or
        // the recipe's count.
        loadRecipe()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setUpNutrientList() {
        binding?.nutrientList?.apply {
            adapter = foodNutrientsAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }

    private fun setUpUserInterface() {
        binding?.apply {
            servingsInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // Also fires when applyNutrients calls setText, so programmatic changes
                    // refresh the view as well.
                    updateViewData()
                }
                override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
                    // Not used
                }
                override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                    // Not used
                }
            })
            saveBtn.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    save()
                }
            })
            deleteBtn.apply {
                visibility = if (allowDelete) View.VISIBLE else View.GONE
                setOnClickListener(object : DebouncingOnClickListener() {
                    override fun doClick(view: View) {
                        delete()
                    }
                })
            }
        }
    }

    private fun loadRecipe() {
        // Shows loading before the request; it stays until loadNutrients succeeds or either fetch
        // fails.
        contentStateManager.setState(ContentStateManager.State.defaultLoadingState(requireContext()))

        // Scoped to the view lifecycle, so destroying the view cancels the coroutine. ensureActive
        // then throws before any state reaches a dead view.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = patternService.recipe(recipeUuid)
            ensureActive()
            when (result) {
                is ApiResult.Success -> {
                    recipe = result.data
                    // Runs in the same coroutine, so the content state is shown only after both
                    // fetches succeed.
                    loadNutrients()
                }
                is ApiResult.AnyError -> {
                    defaultLogger?.log(this@RecipeEntryEditFragment, LogLevel.Error, "Could not fetch recipe", result.error)
                    contentStateManager.setState(ContentStateManager.State.defaultRetryableErrorState(requireContext()))
                }
            }
        }
    }

    private suspend fun loadNutrients() {
        val recipe = recipe ?: return
        // Null when there is no active plan; it is passed through unchanged.
        val groupUuid = planSync.activePlan?.group?.groupUuid
        // toSet makes a food used by several items appear only once in the request.
        val foodReferences = recipe.items.map { it.foodReference }.toSet()
        val result = patternService.bulkFoodNutrients(groupUuid, true, foodReferences)
        // The suspend-function form of the same cancellation check used in loadRecipe.
        coroutineContext.ensureActive()
        when (result) {
            is ApiResult.Success -> {
                applyNutrients(result.data)
                contentStateManager.setState(ContentStateManager.State.content())
            }
            is ApiResult.AnyError -> {
                defaultLogger?.log(this, LogLevel.Error, "Could not fetch recipe nutrients", result.error)
                contentStateManager.setState(ContentStateManager.State.defaultRetryableErrorState(requireContext()))
            }
        }
    }

    private fun applyNutrients(nutrientsList: List<FoodNutrients>) {
        foodNutrientsList = nutrientsList
        // Example: initialServings 2.0 wins; without it the recipe's 4.0 is used. A 0.0 fallback
        // fails getValidServings, which disables save.
        val servings = initialServings ?: recipe?.servings ?: 0.0
        binding?.servingsInput?.setText(NumberFormatter.optionalSingleDigitDecimal.format(servings))
        updateViewData()
    }

    private fun updateViewData() {
        // Falls back to the default tag set when there is no controller or it supplies none.
        val displayTags = foodLogController?.displayedNutrientTags ?: RelevantNutrient.DEFAULT_DISPLAYED_NUTRIENT_TAGS

        val nutrients = mutableListOf<FoodNutrientRow>()
        // With no entry (data not loaded or invalid servings) the list stays empty and the
        // nutrition section is hidden.
        getEntry()?.also { entry ->
            entry.consolidateNutrients { displayTags.contains(it.usdaTag) }.sortedByDisplayOrder().forEach { calculatedNutrient ->
                val relevantNutrient = RelevantNutrient.fromUsdaTag(calculatedNutrient.usdaTag) ?: return@forEach
                // Reached only for tags RelevantNutrient.fromUsdaTag recognizes; other tags are
                // skipped by the return above.
                nutrients.add(FoodNutrientRow(relevantNutrient, calculatedNutrient.value))
            }
        }

        foodNutrientsAdapter.items = nutrients
        binding?.nutritionalDetailsTitle?.visibility = if (nutrients.isEmpty()) View.GONE else View.VISIBLE
        binding?.nutritionalDetailsContainer?.visibility = if (nutrients.isNotEmpty()) View.VISIBLE else View.GONE

        // The recipe's own yield, shown for reference whatever the input holds.
        val originalServings = recipe?.servings ?: 0.0

        val servingsValid = getValidServings() != null

        binding?.apply {
            nameText.text = recipe?.name
            // toInt truncates, so 1.5 servings picks the plural form for 1 while the text shows
            // the formatted 1.5.
            servingsText.text = root.context.resources.getQuantityString(R.plurals.recipe_makes_servings_format, originalServings.toInt(), NumberFormatter.optionalSingleDigitDecimal.format(originalServings))
            // Invalid or blank input shows an error and disables save in the same pass.
            servingsInputContainer.errorText = if (!servingsValid) root.context.getString(R.string.invalid_recipe_servings) else null
            saveBtn.isEnabled = servingsValid
        }
    }

    /**
     * Parses with the decimal formatter. Blank, unparseable, zero or negative input, or no
     * binding, gives null. Example: "0" parses to 0.0 and is rejected.
     */
    private fun getValidServings() = binding?.servingsInput?.text?.let {
        if (it.isBlank()) null else NumberFormatter.decimalFormatterInstance().parseOrNull(it.toString())?.toDouble()
    }.takeIf { it != null && it > 0.0 }

    private fun getEntry(): FoodLogEntry? {
        val recipe = recipe ?: return null
        val foodNutrients = foodNutrientsList ?: return null
        // Each recipe item is matched to its nutrients by food reference; items with no match are
        // dropped. The item quantity is scaled by entered/recipe servings. Example: 200 in a
        // recipe making 4, logged at 2 servings, gives 200 / 4 * 2 = 100.
        return getValidServings()?.let { servings ->
            val foodServings = recipe.items.mapNotNull { item ->
                val fn = foodNutrients.firstOrNull { it.food.reference == item.foodReference } ?: return@mapNotNull null
                val relativeQuantity = item.servingQuantity / recipe.servings * servings
                FoodServing(fn.food, item.servingUnit, item.servingQuantity, item.servingWeight, emptyList()).applyingNutrients(fn).scalingToQuantity(relativeQuantity)
            }

            // Keeps the same entryId. The source records the recipe's uuid, name and the entered
            // servings.
            FoodLogEntry(
                entryId,
                FoodLogEntry.Source.Recipe(recipe.uuid, recipe.name, servings),
                foodServings
            )
        }
    }

    private fun save() {
        // Does nothing when data is missing or servings are invalid.
        val entry = getEntry() ?: return
        foodLogController?.saveEntry(entry)
    }

    private fun delete() {
        // The button is visible only when allowDelete was passed as true.
        foodLogController?.deleteEntryWithId(entryId)
    }

}
