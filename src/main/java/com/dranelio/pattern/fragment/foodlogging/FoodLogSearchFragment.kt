/*
 * Lets the user search foods or recipes, shows recently logged entries while the query is empty,
 * and hands the chosen result to a host controller. onCreateView wires the adapter and controls,
 * loads recents through the controller, then moves to EmptyQuery. Each text edit goes to
 * onSearchFieldChanged, which cancels the pending job and starts a debounced search through
 * patternService. displayFoods and displayRecipes turn the response into a State, and setState
 * drives ContentStateManager and the adapter sections. The fields state and currentSearch are
 * shared between these paths: onStop cancels the search, and onStart restarts it if the fragment
 * was left in Searching.
 */
package com.dranelio.pattern.fragment.foodlogging

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.foodlogging.FoodLogSearchAdapter
import com.dranelio.pattern.databinding.FragmentFoodLogSearchBinding
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.model.foodlogging.Food
import com.dranelio.pattern.model.recipe.Recipe
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import java.io.Serializable
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.threeten.bp.Duration

class FoodLogSearchFragment : Fragment() {

    /**
     * Assigned in onCreateView and cleared in onDestroyView, so every later access goes through
     * safe calls.
     */
    private var binding: FragmentFoodLogSearchBinding? = null
    /**
     * Assigned in onCreateView before the first setState call that can reach it; setState reads it
     * whenever a context is available.
     */
    private lateinit var contentStateManager: ContentStateManager

    private val foodSearchAdapter = FoodLogSearchAdapter()
    /**
     * Starts empty, so controller calls made before onAttach, or after the host is gone, do
     * nothing.
     */
    private var controller = WeakReference<FoodLogSearchController>(null)

    @Inject
    internal lateinit var patternService: PatternService

    // menu
    private var selectedRecipeForContextMenu: Recipe? = null
    /**
     * Saved in onViewCreated and written back to the action bar in onStop.
     */
    private var defaultActionBarElevation: Float = 0f

    // state
    private var state: State = State.FetchingRecents
    /**
     * Picks both the search endpoint and the set of messages that setState shows.
     */
    private var selectedSearch = SelectedSearch.Foods
    /**
     * Null when the argument was absent; passed unchanged to searchFoods.
     */
    private var foodTypesToSearch: Set<Food.Type>? = null

    // busy work
    private var recents: List<FoodLogSearchAdapter.SearchResult> = listOf()
    /**
     * Holds the debounced search in flight, or null when none is running; onStart relies on the
     * null case.
     */
    private var currentSearch: Job? = null

    /**
     * Each state maps in setState to one ContentStateManager state and one list of adapter
     * sections; only Results carries data.
     */
    private sealed class State {
        object FetchingRecents : State()
        object EmptyQuery : State()
        object Searching : State()
        data class Results(val sections: List<FoodLogSearchAdapter.Section>) : State()
        object NoResults : State()
        object Failed : State()
    }

    /**
     * Each getter maps the selected segment to the string resource used for that situation.
     */
    private enum class SelectedSearch {
        Foods,
        Recipes;

        val messageForEmptyQuery: Int
            get() = when (this) {
                Foods -> R.string.food_search_initial
                Recipes -> R.string.recipe_search_initial
            }
        val messageForEmptyQueryWithRecents: Int
            get() = when (this) {
                Foods -> R.string.food_search_initial_with_recents
                Recipes -> R.string.recipe_search_initial_with_recents
            }
        val messageForNoResults: Int
            get() = when (this) {
                Foods -> R.string.food_search_empty
                Recipes -> R.string.recipe_search_empty
            }
        val messageForError: Int
            get() = when (this) {
                Foods -> R.string.food_search_error
                Recipes -> R.string.recipe_search_error
            }
    }

    companion object {
        private const val ARG_FOOD_TYPES_TO_SEARCH = "ARG_FOOD_TYPES_TO_SEARCH"
        private const val ARG_ENABLE_RECIPE_SEARCH = "ARG_ENABLE_RECIPE_SEARCH"

        private const val CONTEXT_MENU_OPTION_COPY = 0

        /**
         * Every edit cancels the previous job, so a request goes out only after 300 ms pass
         * without another qualifying edit.
         */
        private val SEARCH_THROTTLE_INTERVAL = Duration.ofMillis(300L)

        /**
         * Takes a HashSet because Bundle.putSerializable needs a Serializable; a null set is
         * stored as null and read back as null.
         */
        fun newInstance(foodTypesToSearch: HashSet<Food.Type>?, enableRecipeSearch: Boolean) =
            FoodLogSearchFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_FOOD_TYPES_TO_SEARCH, foodTypesToSearch)
                    putBoolean(ARG_ENABLE_RECIPE_SEARCH, enableRecipeSearch)
                }
            }
    }

    /**
     * Reads 0 when the activity is not an AppCompatActivity or has no action bar; the setter then
     * does nothing.
     */
    private var actionBarElevation: Float
        get() {
            return (activity as? AppCompatActivity)?.supportActionBar?.elevation ?: 0f
        }
        set(value) {
            (activity as? AppCompatActivity)?.supportActionBar?.elevation = value
        }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before anything uses patternService.
        Application.instance.coreComponent.inject(this)

        // Above API 33 the typed getSerializable overload is used; API 33 and below use the
        // deprecated call. Either result is cast unchecked to Set<Food.Type>?.
        foodTypesToSearch =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable(ARG_FOOD_TYPES_TO_SEARCH, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getSerializable(ARG_FOOD_TYPES_TO_SEARCH)
            } as Set<Food.Type>?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFoodLogSearchBinding.inflate(inflater, container, false)

        setUpResultList()
        setUpUserInterface()

        // Lets the action listener avoid a strong reference to the fragment.
        val weakThis = WeakReference(this)
        contentStateManager = ContentStateManager(binding!!.resultListContainer).apply {
            setActionListener { weakThis.get()?.createNewRecipe() }
        }

        // FetchingRecents hides the search bar until the recents request finishes.
        setState(State.FetchingRecents)
        // Runs in the view lifecycle scope, so it is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // With no controller the recents list stays empty.
                recents = controller.get()?.fetchRecentlyLoggedEntries() ?: listOf()
            } catch (e: Throwable) {
                // Cancellation is rethrown so that view teardown is not logged. Any other failure
                // is logged, recents stay empty, and the fragment still moves on to EmptyQuery.
                e.rethrowIfCancellation()
                defaultLogger?.log(
                    this@FoodLogSearchFragment,
                    LogLevel.Error,
                    "Could not fetch recent entries",
                    e)
            }
            // Stops here if the coroutine was cancelled during the fetch, so setState is never
            // reached after teardown.
            ensureActive()
            setState(State.EmptyQuery)
        }

        // The segment control is hidden unless the argument is true; missing arguments also hide
        // it.
        if (arguments?.getBoolean(ARG_ENABLE_RECIPE_SEARCH, false) != true) {
            binding?.searchSegmentedGroup?.visibility = View.GONE
        }

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Move the action bar elevation onto the search controls
        defaultActionBarElevation = actionBarElevation
        binding?.run {
            ViewCompat.setElevation(searchSegmentedGroup, defaultActionBarElevation)
            ViewCompat.setElevation(searchBar, defaultActionBarElevation)
        }
        // The action bar stays at 0 until onStop restores the saved value.
        actionBarElevation = 0f
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that does not implement FoodLogSearchController yields a reference to null,
        // which turns every controller call into a no-op.
        controller = WeakReference(context as? FoodLogSearchController)
    }

    override fun onStart() {
        super.onStart()
        controller.get()?.setTitle(context?.getString(R.string.food_log_search_title) ?: "", true)
        // onStop cancels the job and nulls it, so a search that was still loading is rerun here
        // from the current field text. A fragment already in Results keeps its old list.
        if (currentSearch == null && state is State.Searching) onSearchFieldChanged()
    }

    // ----- Context Menu ----- //

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        // Adds a single Copy item; the listener that shows this menu is attached only to
        // long-pressed recipe rows.
        menu.add(
            Menu.NONE,
            CONTEXT_MENU_OPTION_COPY,
            Menu.NONE,
            v.context.getString(R.string.copy))
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // If no recipe was selected by a long press, the default handling applies.
        val recipe = selectedRecipeForContextMenu ?: return super.onContextItemSelected(item)

        return when (item.itemId) {
            CONTEXT_MENU_OPTION_COPY -> {
                copyRecipe(recipe)
                true
            }
            else -> super.onContextItemSelected(item)
        }
    }

    // ----- Lifecycle ----- //

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStop() {
        super.onStop()
        actionBarElevation = defaultActionBarElevation
        // Cancels the search so no response arrives while the fragment is stopped.
        cancelPendingSearch()
    }

    private fun setUpResultList() {
        binding?.resultList?.run {
            adapter = foodSearchAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        val weakThis = WeakReference(this)
        foodSearchAdapter.callbacks.onResultClick = {
            weakThis.get()?.createEntryForSearchResult(it)
        }
        // Only recipe results open the context menu. For any other result the menu listener is
        // removed from the view, so a view that once showed a recipe stops opening the menu.
        // Returning false reports the long press as unhandled.
        foodSearchAdapter.callbacks.onResultLongClick = onResultLongClick@{ view, result ->
            val strong = weakThis.get() ?: return@onResultLongClick false

            var processed = false
            if (result is FoodLogSearchAdapter.SearchResult.RecipeResult) {
                selectedRecipeForContextMenu = result.recipe
                view.setOnCreateContextMenuListener(strong)
                view.showContextMenu()
                processed = true
            } else {
                selectedRecipeForContextMenu = null
                view.setOnCreateContextMenuListener(null)
            }

            processed
        }
    }

    private fun setUpUserInterface() {
        binding?.run {
            // The saved selection is checked before the listener is added, so restoring it does
            // not fire onSearchSelectorChanged.
            searchSegmentedGroup.clearOnButtonCheckedListeners()
            searchSegmentedGroup.check(when (selectedSearch) {
                SelectedSearch.Foods -> R.id.searchSegmentFoods
                SelectedSearch.Recipes -> R.id.searchSegmentRecipes
            })
            // Only the newly checked button reacts; unchecked callbacks are ignored.
            searchSegmentedGroup.addOnButtonCheckedListener { _, _, isChecked ->
                if (isChecked) onSearchSelectorChanged()
            }

            searchField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // Nothing
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Nothing
                }

                override fun afterTextChanged(s: Editable?) {
                    // Every change, including the programmatic setText from the clear button and
                    // the selector, is routed here.
                    onSearchFieldChanged()
                }
            })

            searchClearBtn.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    binding?.searchField?.setText("")
                }
            })

            headerActionBtn.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    createNewRecipe()
                }
            })
        }
    }

    /**
     * Records the state before anything else, so onStart and the search methods see it even when
     * there is no context to render into. The header and search bar are reset on every call, and
     * each state then turns on only what it needs.
     */
    private fun setState(state: State) {
        this.state = state

        // Without a context the UI is left as it was, but the recorded state still changes.
        val context = this.context ?: return
        var sections: List<FoodLogSearchAdapter.Section>

        binding?.headerText?.visibility = View.GONE
        binding?.headerActionBtn?.visibility = View.GONE
        binding?.searchBar?.visibility = View.VISIBLE

        when (state) {
            is State.FetchingRecents -> {
                sections = listOf()

                binding?.searchBar?.visibility = View.GONE

                contentStateManager.setState(ContentStateManager.State.defaultLoadingState(context))
            }
            is State.EmptyQuery -> {
                sections = listOf()

                val selectedSearch = selectedSearch
                // Example: recents holding 2 foods and 1 recipe show the 2 foods under the recent
                // section for Foods, and the 1 recipe plus a create-recipe header button for
                // Recipes.
                val recentsForSearch = when (selectedSearch) {
                    SelectedSearch.Foods -> recents.filterIsInstance<FoodLogSearchAdapter.SearchResult.FoodResult>()
                    SelectedSearch.Recipes -> recents.filterIsInstance<FoodLogSearchAdapter.SearchResult.RecipeResult>()
                }
                val header = when (selectedSearch) {
                    SelectedSearch.Foods -> null
                    SelectedSearch.Recipes -> getString(R.string.create_new_recipe)
                }

                // With matching recents, the header text and the optional button appear above the
                // list. Without them, the empty-query message and the header label go to
                // ContentStateManager instead.
                if (recentsForSearch.isNotEmpty()) {
                    binding?.headerText?.text = context.getString(selectedSearch.messageForEmptyQueryWithRecents)
                    binding?.headerText?.visibility = View.VISIBLE
                    binding?.headerActionBtn?.text = header
                    binding?.headerActionBtn?.visibility = if(header != null) View.VISIBLE else View.GONE

                    sections = listOf(
                        FoodLogSearchAdapter.Section(
                            context.getString(R.string.food_search_section_recent),
                            recentsForSearch))

                    contentStateManager.setState(ContentStateManager.State.content())
                } else {
                    contentStateManager.setState(ContentStateManager.State.empty(
                        context.getString(selectedSearch.messageForEmptyQuery), header))
                }
            }
            is State.Searching -> {
                sections = listOf()

                contentStateManager.setState(ContentStateManager.State.loading(
                    context.getString(R.string.food_searching)))
            }
            is State.Results -> {
                sections = state.sections

                contentStateManager.setState(ContentStateManager.State.content())
            }
            is State.NoResults -> {
                sections = listOf()

                contentStateManager.setState(ContentStateManager.State.empty(
                    context.getString(selectedSearch.messageForNoResults),
                    null))
            }
            is State.Failed -> {
                sections = listOf()

                contentStateManager.setState(ContentStateManager.State.error(
                    context.getString(selectedSearch.messageForError),
                    false))
            }
        }

        // Replaced on every call, so every state other than Results and EmptyQuery with recents
        // clears the list.
        foodSearchAdapter.sections = sections
    }

    /**
     * Groups foods into a common section and a branded section, in that order, and omits any group
     * that is empty. A food is listed under each group its type matches, and one that matches
     * neither is not shown.
     */
    private fun displayFoods(foods: List<Food>) {
        // Without a context nothing is shown and the state is left unchanged.
        val context = this.context ?: return

        val sections = mutableListOf<FoodLogSearchAdapter.Section>()

        foods.filter { it.type.matches(Food.Type.common) }.takeIf { it.isNotEmpty() }?.let {
            sections.add(FoodLogSearchAdapter.Section(
                context.getString(R.string.food_search_section_common),
                it.map(FoodLogSearchAdapter.SearchResult::FoodResult)))
        }
        foods.filter { it.type.matches(Food.Type.branded) }.takeIf { it.isNotEmpty() }?.let {
            sections.add(FoodLogSearchAdapter.Section(
                context.getString(R.string.food_search_section_branded),
                it.map(FoodLogSearchAdapter.SearchResult::FoodResult)))
        }

        // Example: 3 foods that match neither type give no sections and show NoResults, even
        // though the response was not empty.
        if (sections.isNotEmpty()) {
            setState(State.Results(sections))
        } else {
            setState(State.NoResults)
        }
    }

    /**
     * All recipes go into one section; an empty list shows NoResults.
     */
    private fun displayRecipes(recipes: List<Recipe>) {
        val context = this.context ?: return

        if (recipes.isNotEmpty()) {
            setState(State.Results(listOf(
                FoodLogSearchAdapter.Section(
                    context.getString(R.string.recipe_search_section_recipes),
                    recipes.map(FoodLogSearchAdapter.SearchResult::RecipeResult)))))
        } else {
            setState(State.NoResults)
        }
    }

    // ---- Actions ----- //

    private fun onSearchSelectorChanged() {
        // An unknown or missing checked id falls back to Foods.
        selectedSearch = when (binding?.searchSegmentedGroup?.checkedButtonId) {
            R.id.searchSegmentFoods -> SelectedSearch.Foods
            R.id.searchSegmentRecipes -> SelectedSearch.Recipes
            else -> SelectedSearch.Foods
        }

        // Clearing the text fires afterTextChanged, which cancels any search and sets EmptyQuery.
        // setState then redraws that state with the new selection's recents and messages.
        binding?.searchField?.setText(null)
        setState(state)
    }

    /**
     * Results of any other type are ignored.
     */
    internal fun createEntryForSearchResult(result: FoodLogSearchAdapter.SearchResult) {
        if (result is FoodLogSearchAdapter.SearchResult.FoodResult) {
            controller.get()?.createEntryForFood(result.food)
        } else if (result is FoodLogSearchAdapter.SearchResult.RecipeResult) {
            controller.get()?.createEntryForRecipe(result.recipe)
        }
    }

    private fun onSearchFieldChanged() {
        // Treated as an empty query when the view is gone.
        val query = binding?.searchField?.text?.toString() ?: ""

        // Cancels first, so a slower response for an older query cannot overwrite the newer one.
        cancelPendingSearch()

        // Example: "ap" shows recents and "app" starts a search; a whitespace-only text such as "
        // " is rejected by isBlank.
        if (query.isBlank() || query.length < 3) {
            setState(State.EmptyQuery)
            return
        }

        // Stored so the next edit or onStop can cancel it.
        currentSearch = when (selectedSearch) {
            SelectedSearch.Foods -> performFoodSearch(query)
            SelectedSearch.Recipes -> performRecipeSearch(query)
        }
    }

    private fun cancelPendingSearch() {
        // Cancellation only marks the job; the delay and the ensureActive check after the request
        // are where a cancelled search stops.
        currentSearch?.cancel()
        currentSearch = null
    }

    internal fun createNewRecipe() {
        controller.get()?.createNewRecipe()
    }

    private fun copyRecipe(recipe: Recipe) {
        controller.get()?.copyRecipe(recipe)
    }

    // ----- Loading ----- //

    private fun performFoodSearch(query: String): Job {
        // Don't reset if displaying results, instead wait to update
        if (state !is State.Results) setState(State.Searching)

        // Runs in the view lifecycle scope. The delay is cancellable, so fast typing drops the job
        // before any request is sent.
        return viewLifecycleOwner.lifecycleScope.launch {
            // Debounce while typing
            delay(SEARCH_THROTTLE_INTERVAL.toMillis())

            val result = patternService.searchFoods(query, foodTypesToSearch)
            // Drops the response if the job was cancelled during the request by a newer edit,
            // onStop or view teardown.
            ensureActive()
            when (result) {
                is ApiResult.Success -> displayFoods(result.data)
                is ApiResult.AnyError -> {
                    defaultLogger?.log(this@FoodLogSearchFragment, LogLevel.Error,
                        "Could not fetch foods", result.error)
                    // Failed shows the error message of the selected search; recents are not shown
                    // again until the query changes.
                    setState(State.Failed)
                }
            }
        }
    }

    private fun performRecipeSearch(query: String): Job {
        // Don't reset if displaying results, instead wait to update
        if (state !is State.Results) setState(State.Searching)

        // Same flow as the food search; the recipe request takes only the query, with no type
        // filter.
        return viewLifecycleOwner.lifecycleScope.launch {
            // Debounce while typing
            delay(SEARCH_THROTTLE_INTERVAL.toMillis())

            val result = patternService.recipes(query)
            // Drops the response if the job was cancelled while the request was running.
            ensureActive()
            when (result) {
                is ApiResult.Success -> displayRecipes(result.data)
                is ApiResult.AnyError -> {
                    defaultLogger?.log(this@FoodLogSearchFragment, LogLevel.Error,
                        "Could not fetch recipes", result.error)
                    setState(State.Failed)
                }
            }
        }
    }
}
