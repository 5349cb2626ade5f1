/*
 * Edits a single food log entry. It reads the entry id, the food, an optional starting measure and
 * a delete flag from the fragment arguments, then fetches the food's nutrients from PatternService
 * each time the fragment starts. It fills a portion dropdown with the food's measures. Three
 * pieces of state work together: the loaded foodNutrients, the selectedMeasure and the typed
 * quantity. getServing combines them into a scaled FoodServing, which drives both the nutrient
 * list and saving. Save and delete are passed to the hosting FoodLogEntryEditController, which is
 * held weakly. onCreateView must build contentStateManager before onStart calls loadNutrients,
 * which uses it.
 */
package com.dranelio.pattern.fragment.foodlogging

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.pattern.Application
import com.dranelio.pattern.adapter.ObjectListSpinnerAdapter
import com.dranelio.pattern.adapter.foodlogging.FoodNutrientRow
import com.dranelio.pattern.adapter.foodlogging.FoodNutrientsAdapter
import com.dranelio.pattern.databinding.FragmentFoodEntryEditBinding
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.extension.loadRemoteImageFromUrl
import com.dranelio.pattern.extension.parseOrNull
import com.dranelio.pattern.model.foodlogging.Food
import com.dranelio.pattern.model.foodlogging.FoodAltMeasure
import com.dranelio.pattern.model.foodlogging.FoodLogEntry
import com.dranelio.pattern.model.foodlogging.FoodNutrients
import com.dranelio.pattern.model.foodlogging.FoodServing
import com.dranelio.pattern.model.foodlogging.sortedByDisplayOrder
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.util.NumberFormatter
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.foodlog.RelevantNutrient
import health.pattern.mobile.core.model.task.TaskType
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class FoodEntryEditFragment : Fragment() {
    companion object {
        private const val ARG_ENTRY_ID = "ARG_ENTRY_ID"
        private const val ARG_FOOD = "ARG_FOOD"
        private const val ARG_INITIAL_MEASURE = "ARG_INITIAL_MEASURE"
        private const val ARG_ALLOW_DELETE = "ARG_ALLOW_DELETE"

        /**
         * Builds the fragment with its arguments. initialMeasure may be null; onCreate then reads
         * it back as null and the first portion is preselected.
         */
        @Suppress("DEPRECATION")
        fun newInstance(
            entryId: String,
            food: Food,
            initialMeasure: FoodAltMeasure?,
            allowDelete: Boolean,
        ): FoodEntryEditFragment {
            return FoodEntryEditFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ENTRY_ID, entryId)
                    putParcelable(ARG_FOOD, food)
                    putParcelable(ARG_INITIAL_MEASURE, initialMeasure)
                    putBoolean(ARG_ALLOW_DELETE, allowDelete)
                }
            }
        }
    }

    @Inject
    internal lateinit var patternService: PatternService

    @Inject
    internal lateinit var planSync: PlanSync

    /**
     * Set in onCreateView and cleared in onDestroyView. Every later access goes through ?., so
     * callbacks that arrive after the view is gone do nothing.
     */
    private var binding: FragmentFoodEntryEditBinding? = null
    /**
     * Created once per fragment instance and reattached to each new nutrientList view.
     */
    private val foodNutrientsAdapter = FoodNutrientsAdapter()

    private lateinit var contentStateManager: ContentStateManager
    private lateinit var entryId: String
    private lateinit var food: Food
    private var initialMeasure: FoodAltMeasure? = null
    private var allowDelete = false
    private var foodNutrients: FoodNutrients? = null
    /**
     * Stays null until a portion is chosen. It survives reloads, so configureServings does not
     * override the user's choice when nutrients are fetched again.
     */
    private var selectedMeasure: FoodAltMeasure? = null

    /**
     * Assigned in setUpUserInterface. It must exist before configureServings runs after a
     * successful load.
     */
    private lateinit var portionSpinnerAdapter: ObjectListSpinnerAdapter<FoodAltMeasure>

    /**
     * Returns null for blank text, text the decimal formatter cannot parse, or values of zero or
     * below. For example, "0" gives null and "2" gives 2.0.
     */
    private fun getSelectedQuantity(): Double? {
        val quantityText = binding?.quantityInput?.text?.toString()
        return if (!quantityText.isNullOrBlank()) {
            NumberFormatter.decimalFormatterInstance().parseOrNull(quantityText)?.toDouble()?.takeIf { it > 0 }
        } else {
            null
        }
    }

    /**
     * Null until nutrients are loaded, a measure is chosen and a positive quantity is typed.
     * Otherwise it builds an empty serving for the measure, fills it with the loaded nutrients and
     * scales it to the quantity.
     */
    private fun getServing(): FoodServing? {
        val nutrients = foodNutrients ?: return null
        return selectedMeasure?.let { measure ->
            getSelectedQuantity()?.let { quantity ->
                FoodServing(
                    food = food,
                    measure = measure,
                    nutrients = emptyList(),
                ).applyingNutrients(nutrients).scalingToQuantity(quantity)
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onStart uses patternService and planSync.
        Application.instance.coreComponent.inject(this)
        entryId = arguments?.getString(ARG_ENTRY_ID) ?: throw IllegalArgumentException("FoodEntryEditFragment created without an entry ID")
        // The typed getParcelable overload is used only above Tiramisu. Other versions use the
        // untyped lookup with an as? cast. A missing or mistyped food throws.
        food = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(ARG_FOOD, Food::class.java)
        } else {
            arguments?.getParcelable<Parcelable>(ARG_FOOD) as? Food
        } ?: throw IllegalArgumentException("FoodEntryEditFragment created without a food argument")
        initialMeasure = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(ARG_INITIAL_MEASURE, FoodAltMeasure::class.java)
        } else {
            arguments?.getParcelable<Parcelable>(ARG_INITIAL_MEASURE) as? FoodAltMeasure
        }
        // The flag defaults to false when arguments are absent.
        allowDelete = arguments?.getBoolean(ARG_ALLOW_DELETE, false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFoodEntryEditBinding.inflate(inflater, container, false)
        setupNutrientList()
        setUpUserInterface()
        // The retry button reruns the whole nutrient fetch.
        contentStateManager = ContentStateManager(binding!!.root).apply {
            setRetryListener { loadNutrients() }
        }
        return binding!!.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host is not a FoodLogEntryEditController, the reference holds null. Setting the
        // title, saving and deleting then do nothing.
        controller = WeakReference(context as? FoodLogEntryEditController)
    }

    override fun onStart() {
        super.onStart()
        controller.get()?.setTitleForFoodEntryEdit()
        // Runs on every start, so nutrients are fetched again whenever the fragment becomes
        // visible.
        loadNutrients()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private var controller: WeakReference<FoodLogEntryEditController> = WeakReference(null)

    private fun setupNutrientList() {
        binding?.nutrientList?.apply {
            adapter = foodNutrientsAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }

    private fun setUpUserInterface() {
        binding?.apply {
            val context = root.context
            portionSpinnerAdapter = ObjectListSpinnerAdapter(context, mutableListOf())

            portionSpinner.apply {
                adapter = portionSpinnerAdapter
            }
            // This fires for typed edits and also for the setText in onPortionSelected. Either way
            // it rebuilds the nutrient rows and the save button state.
            quantityInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    configureNutritionalInformation()
                    updateSaveButtonEnabled()
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            portionSpinner.setOnItemClickListener { _, _, _, _ -> onPortionSelected() }
            // The debouncing listener keeps rapid taps from saving or deleting more than once.
            saveBtn.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    save()
                }
            })
            deleteBtn.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    controller.get()?.deleteEntryWithId(entryId)
                }
            })
            deleteBtn.visibility = when (allowDelete) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        }
    }

    private fun loadNutrients() {
        // groupId is null when there is no active plan or group, and it is passed to the request
        // as is.
        contentStateManager.setState(ContentStateManager.State.defaultLoadingState(requireContext()))
        val groupId = planSync.activePlan?.group?.groupUuid

        viewLifecycleOwner.lifecycleScope.launch {
            val result = patternService.foodNutrients(food.identifier, food.type.rawValue, groupId)
            // Stops here if the view's lifecycle scope was cancelled during the request, so a
            // destroyed view is never touched.
            ensureActive()
            when (result) {
                is ApiResult.Success -> {
                    // Must be stored before configureFood, because configureServings and
                    // getServing read it.
                    foodNutrients = result.data
                    configureFood()
                    contentStateManager.setState(ContentStateManager.State.content())
                }
                is ApiResult.AnyError -> {
                    defaultLogger?.log(this@FoodEntryEditFragment, LogLevel.Error, "Could not fetch food nutrients", result.error)
                    // The error state offers retry, which calls loadNutrients again.
                    contentStateManager.setState(ContentStateManager.State.defaultRetryableErrorState(requireContext()))
                }
            }
        }
    }

    private fun configureFood() {
        val thumbnailUrl = food.thumbnailUrl
        if (thumbnailUrl != null) {
            binding?.imageView?.loadRemoteImageFromUrl(thumbnailUrl, false)
        } else {
            // Without a thumbnail URL, the log-food task icon is shown instead.
            binding?.imageView?.setImageResource(TaskType.logFood.getImageResource())
        }
        binding?.nameText?.text = food.name
        configureServings()
    }

    private fun configureServings() {
        val nutrients = foodNutrients ?: return
        val fixedMeasures = nutrients.altMeasures.toMutableList()
        // Fall back to the default serving when no alternative measures exist
        if (fixedMeasures.isEmpty()) {
            fixedMeasures.add(FoodAltMeasure(nutrients.servingUnit, nutrients.servingQuantity, nutrients.servingWeight))
        }

        // The dropdown is rebuilt from scratch on each successful load, so entries are not
        // duplicated.
        portionSpinnerAdapter.clear()
        portionSpinnerAdapter.addAll(
            fixedMeasures.map { ObjectListSpinnerAdapter.Value(it.measure, it) },
        )
        // Only the first load picks a portion. Later reloads leave the current selectedMeasure in
        // place.
        if (selectedMeasure == null) {
            initialMeasure?.let { initialMeasure ->
                portionSpinnerAdapter.getItemPositionWhere { it?.measure == initialMeasure.measure }.let { binding?.portionSpinner?.setSelection(it ?: 0) }
                onPortionSelected(initialMeasure)
            } ?: run {
                // With no initial measure, the first portion is selected and then read back from
                // the dropdown.
                binding?.portionSpinner?.setSelection(0)
                onPortionSelected()
            }
        }
    }

    private fun configureNutritionalInformation() {
        // Uses the controller's nutrient tags, or the defaults when there is no controller or it
        // returns null.
        val enabledNutrientTags = controller.get()?.displayedNutrientTags ?: RelevantNutrient.DEFAULT_DISPLAYED_NUTRIENT_TAGS

        val nutrientRows = mutableListOf<FoodNutrientRow>()
        val serving = getServing()
        if (serving != null) {
            val sortedNutrients = serving.nutrients.sortedByDisplayOrder()
            for (nutrient in sortedNutrients) {
                // Nutrients without a RelevantNutrient mapping, or whose tag is not enabled, are
                // left out.
                val relevantNutrient = RelevantNutrient.fromUsdaTag(nutrient.usdaTag) ?: continue
                if (!enabledNutrientTags.contains(relevantNutrient.usdaTag)) {
                    continue
                }
                nutrientRows += FoodNutrientRow(relevantNutrient, nutrient.value)
            }
        }
        // When there is no serving, the rows are replaced with an empty list, which clears the
        // table.
        foodNutrientsAdapter.items = nutrientRows

        // The title and the container are hidden together whenever no rows remain.
        binding?.nutritionalDetailsTitle?.visibility = if (nutrientRows.isEmpty()) View.GONE else View.VISIBLE
        binding?.nutritionalDetailsContainer?.visibility = if (nutrientRows.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun updateSaveButtonEnabled() {
        // Saving needs a chosen measure and a positive parsed quantity. Loaded nutrients are not
        // checked here; save covers that case.
        binding?.saveBtn?.isEnabled = selectedMeasure != null && getSelectedQuantity() != null
    }

    private fun onPortionSelected(overrideMeasure: FoodAltMeasure? = null) {
        // An explicit measure takes priority. Otherwise the dropdown's selected Value is
        // unwrapped. A missing or mistyped item leaves the state unchanged.
        val measure = overrideMeasure ?: (binding?.portionSpinner?.selectedItem as? ObjectListSpinnerAdapter.Value<*>)?.value as? FoodAltMeasure
        if (measure == null) return
        selectedMeasure = measure

        // Resets the quantity to the measure's own quantity. This also triggers the text watcher,
        // so the rows and button are refreshed again below.
        binding?.quantityInput?.setText(NumberFormatter.optionalSingleDigitDecimal.format(measure.quantity))

        configureNutritionalInformation()
        updateSaveButtonEnabled()
    }

    private fun save() {
        // Returns without doing anything when nutrients, measure or quantity are missing.
        val serving = getServing() ?: return
        // Reuses entryId, so the controller receives the same entry with a single recalculated
        // serving.
        val foodLogEntry = FoodLogEntry(
            id = entryId,
            source = FoodLogEntry.Source.Food,
            servings = listOf(serving),
        )
        controller.get()?.saveEntry(foodLogEntry)
    }
}
