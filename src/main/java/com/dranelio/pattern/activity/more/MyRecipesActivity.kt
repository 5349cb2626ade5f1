/*
 * Shows the user's recipes with a search field and opens the recipe editor from them. Each search
 * cancels the previous job and launches a coroutine in lifecycleScope that fetches recipes from
 * PatternService. The result is mapped to a State, and every assignment to state re-renders
 * through applyState, which updates the adapter and ContentStateManager. Taps open a recipe for
 * viewing, long presses offer a copy action, and the add menu item or the empty-state action open
 * the editor in create mode. onResume reapplies the current state and reruns the search.
 */
package com.dranelio.pattern.activity.more

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.nullableState
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.recipe.RecipeEditActivity
import com.dranelio.pattern.adapter.more.MyRecipesAdapter
import com.dranelio.pattern.databinding.ActivityMyRecipesBinding
import com.dranelio.pattern.fragment.recipe.RecipeEditController.Mode
import com.dranelio.pattern.model.recipe.Recipe
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.NavView
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.threeten.bp.Duration

class MyRecipesActivity : MoreChildActivity(), StatefulInstance by statefulInstance() {
    companion object {
        /**
         * Used as the group id when the copy item is added; the item id passed there is also 0,
         * and that is what onContextItemSelected compares.
         */
        private const val CONTEXT_MENU_OPTION_COPY = 0
        /**
         * Applied only to searches with a non-null query, so rapid typing causes at most one
         * request per pause.
         */
        private val SEARCH_THROTTLE_INTERVAL = Duration.ofMillis(300)
    }

    private lateinit var binding: ActivityMyRecipesBinding
    override fun getNavView(): NavView = binding.navView

    private lateinit var contentStateManager: ContentStateManager

    @Inject
    internal lateinit var patternService: PatternService

    /**
     * Held through nullableState so saveInstanceState writes it into the bundle and
     * restoreInstanceState reads it back.
     */
    private var query by nullableState<String>(null)

    private val recipeListAdapter = MyRecipesAdapter()

    /**
     * The search coroutine in flight, if any; cancelPendingSearch clears it before each new search
     * so only the latest one can set state.
     */
    private var currentSearch: Job?  = null

    internal sealed class State {
        object Loading : State()
        data class Data(val recipes: List<Recipe>) : State()
        object Empty : State()
        object NoResults : State()
        object Error : State()
    }

    /**
     * Set by the long-click callback just before the context menu opens, then read when an item is
     * picked.
     */
    internal var selectedRecipeForContextMenu: Recipe? = null

    /**
     * The setter calls applyState, which uses contentStateManager, so state must not be assigned
     * before onCreate has created it; the initial value bypasses the setter and is first rendered
     * in onResume.
     */
    internal var state: State = State.Loading
        set(value) {
            field = value
            applyState()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Application.instance.coreComponent.inject(this)

        binding = ActivityMyRecipesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpRecyclerView()
        setUpUserInterface()

        contentStateManager = ContentStateManager(binding.contentContainer).apply {
            // Both listeners reach the activity through a WeakReference, so the manager's
            // listeners do not keep a strong reference to the activity; retry reruns the search
            // and the action button opens a new recipe.
            val weakThis = WeakReference(this@MyRecipesActivity)
            setRetryListener { weakThis.get()?.performSearch() }
            setActionListener { weakThis.get()?.editRecipe(Mode.Create(false)) }
        }

        // Runs after the content state manager exists, so the restored values are applied to a
        // fully built screen.
        if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState)
        }

        analyticsLogger.logOpenActivity(this)
    }

    override fun onResume() {
        super.onResume()
        // Renders the current state, which the setter has not yet shown on first launch, before a
        // fresh search replaces it.
        applyState()
        performSearch()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        menuInflater.inflate(R.menu.menu_add_new, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_add) {
            editRecipe(Mode.Create(false))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        menu?.add(CONTEXT_MENU_OPTION_COPY, 0, 0, v?.context?.getString(R.string.copy) ?: "")
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // With no recipe recorded from a long press there is nothing to copy, so the event goes to
        // the default handling.
        val selectedRecipeForContextMenu = selectedRecipeForContextMenu ?: return super.onContextItemSelected(item)

        return when (item.itemId) {
            CONTEXT_MENU_OPTION_COPY -> {
                editRecipe(Mode.Copy(selectedRecipeForContextMenu.uuid, false))
                true
            }
            else -> super.onContextItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveInstanceState(outState)
    }

    private fun setUpRecyclerView() {
        with(binding.recipeList) {
            layoutManager = LinearLayoutManager(context)
            adapter = recipeListAdapter

            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        val weakThis = WeakReference(this)

        recipeListAdapter.callbacks.onRecipeClick = { recipe ->
            weakThis.get()?.editRecipe(Mode.View(recipe.uuid))
        }

        recipeListAdapter.callbacks.onRecipeLongClick = { view, recipe ->
            weakThis.get()?.run {
                selectedRecipeForContextMenu = recipe
                // Registering the activity as the menu listener right before showing the menu
                // routes it to onCreateContextMenu, which adds the copy item; the lambda yields
                // false if the activity is already gone.
                view.setOnCreateContextMenuListener(this)
                view.showContextMenu()
                true
            } ?: false
        }
    }

    private fun setUpUserInterface() {
        // Copies the action bar's elevation before it is set to 0 at the end of this method;
        // reversing the order would give the search bar no shadow.
        ViewCompat.setElevation(binding.searchBar, supportActionBar?.elevation ?: 0f)

        with(binding.searchField) {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
                override fun afterTextChanged(p0: Editable?) {
                    performSearch()
                }
            })
        }

        with(binding.searchClearBtn) {
            setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    // Clearing the text fires afterTextChanged, which starts a new, unfiltered
                    // search.
                    binding.searchField.setText(null)
                }
            })
        }

        // The search bar takes over the action bar's shadow.
        supportActionBar?.elevation = 0f
    }

    private fun applyState() {
        when (val state = state) {
            State.Loading -> contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this))
            // Only the Empty state gets an action label, which triggers the create listener set in
            // onCreate; NoResults passes null for it.
            State.Empty -> contentStateManager.setState(ContentStateManager.State.empty(getString(R.string.no_recipes_yet), getString(R.string.create_new_recipe)))
            State.NoResults -> contentStateManager.setState(ContentStateManager.State.empty(getString(R.string.recipe_search_empty), null))
            State.Error -> contentStateManager.setState(ContentStateManager.State.defaultRetryableErrorState(this))
            is State.Data -> {
                recipeListAdapter.recipes = state.recipes
                contentStateManager.setState(ContentStateManager.State.content())
            }
        }
    }

    internal fun performSearch() {
        cancelPendingSearch()

        // Blank text or fewer than 3 characters becomes null, meaning no filter and no delay; for
        // example "ab" searches everything at once, while "pasta" waits 300 ms and then filters.
        query = binding.searchField.text
            .toString()
            .takeUnless(String::isBlank)
            ?.takeIf { it.length >= 3 }

        performSearch(query != null, query)
    }

    private fun performSearch(isDelayed: Boolean, query: String?) {
        // Only Empty and Error switch to the loading view; existing Data or NoResults stays
        // visible while the new request runs.
        if (state is State.Empty || state is State.Error) {
            state = State.Loading
        }

        currentSearch = lifecycleScope.launch {
            if (isDelayed) {
                delay(SEARCH_THROTTLE_INTERVAL.toMillis())
            }

            val result = patternService.recipes(query)
            // If this job was cancelled while the request ran, ensureActive throws here, so stale
            // results never overwrite those of a newer search.
            ensureActive()

            when (result) {
                is ApiResult.Success -> {
                    state = if (result.data.isEmpty()) {
                        // An empty result without a query means the user has no recipes at all;
                        // with a query it means nothing matched.
                        if (query == null) State.Empty else State.NoResults
                    } else {
                        State.Data(result.data)
                    }
                }
                is ApiResult.AnyError -> {
                    defaultLogger?.log(this@MyRecipesActivity, LogLevel.Error, "Could not fetch recipes", throwable = result.error)
                    // The error state offers retry, which goes back through performSearch.
                    state = State.Error
                }
            }
        }
    }

    private fun cancelPendingSearch() {
        currentSearch?.cancel()
        currentSearch = null
    }

    internal fun editRecipe(mode: Mode) {
        startActivity(RecipeEditActivity.newIntent(this, mode))
    }
}
