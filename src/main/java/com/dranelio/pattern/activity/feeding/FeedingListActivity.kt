/*
 * Shows the user's feedings as a list with filter tabs, drawn in Compose inside a view-based
 * activity, and opens a feeding's edit screen when a row is tapped. The activity reloads the data
 * through the view model on every resume. FeedingListScreen turns the view model's state flow into
 * a loading, empty, retryable error or data overlay. Tab and row taps go back to the view model,
 * which turns a row id into a UserFeeding for viewFeeding. A new feeding opens through a result
 * launcher, and an OK result sets a flag that the next onResume turns into a one-time help dialog.
 */
package com.dranelio.pattern.activity.feeding

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.more.MoreChildActivity
import com.dranelio.pattern.compose.content.ContentState
import com.dranelio.pattern.compose.content.ContentStateOverlay
import com.dranelio.pattern.compose.list.GenericListRow
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.databinding.ActivityComposeMoreChildBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.resolve
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.model.feeding.UserFeeding
import com.dranelio.pattern.view.NavView
import health.pattern.mobile.core.resource.StringResource

class FeedingListActivity : MoreChildActivity() {

    internal val viewModel: FeedingListViewModel by viewModels()
    /**
     * Android delivers activity results before onResume, so this flag is already set when onResume
     * checks it; any result other than RESULT_OK sets it back to false.
     */
    private val newFeedingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        newlyAddedFeeding = result.resultCode == RESULT_OK
    }

    private lateinit var binding: ActivityComposeMoreChildBinding

    private var newlyAddedFeeding = false

    override fun getNavView(): NavView = binding.navView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityComposeMoreChildBinding.inflate(layoutInflater)
        // The binding must be assigned here, before anything calls getNavView, which reads
        // binding.navView.
        setUpInterface()

        setContentView(binding.root)
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume lets the list show changes made in the edit screen once the
        // user comes back.
        viewModel.loadFeedings()
        // Runs after the reload has started, so the dialog appears over the list while it loads.
        showHelpForNewlyAddedFeedingIfNeeded()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        menuInflater.inflate(R.menu.menu_add_new, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_add) {
            // Goes through the same path as a row tap, where viewFeeding picks modal or sliding
            // launch from the feeding's href.
            viewFeeding(UserFeeding.initial())
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpInterface() {
        // Saves the action bar's elevation and sets it to zero so the tab row's Surface casts the
        // shadow below the filters instead; with no action bar the filters get 0 elevation.
        val originalElevation = supportActionBar?.let {
            val elevation = it.elevation
            it.elevation = 0f
            elevation
        } ?: 0f

        binding.composeView.apply {
            setContent {
                PatternTheme {
                    FeedingListScreen(viewModel, originalElevation.dp) {
                        viewFeeding(it)
                    }
                }
            }
        }
    }

    internal fun viewFeeding(feeding: UserFeeding) {
        val intent = FeedingEditActivity.newIntent(
            context = this,
            userFeeding = feeding,
            allowEditing = feeding.status.matches(UserFeeding.Status.active)
        )

        // An empty href marks a feeding that has not been saved yet, and only that case returns a
        // result to newFeedingLauncher.
        if (feeding.href.isEmpty()) {
            // This feeding is new, view modally
            newFeedingLauncher.launch(intent)
        }
        else {
            startActivityWithNavViewSliding(intent)
        }
    }

    private fun showHelpForNewlyAddedFeedingIfNeeded() {
        if (!newlyAddedFeeding)  {
            return
        }

        DialogFragmentUtils.show(GenericDialogFragment.Builder()
            .setTitle(this, R.string.added_feeding_dialog_title)
            .setMessage(this, R.string.added_feeding_dialog_message)
            .addOkButton()
            .build(),
            this,
            ADDED_FEEDING_DIALOG_TAG
        )

        // Clearing the flag makes the dialog show only once for each successful add, not on every
        // later resume.
        newlyAddedFeeding = false
    }

    companion object {
        private const val ADDED_FEEDING_DIALOG_TAG = "ADDED_FEEDING_DIALOG_TAG"
    }

}

@Composable
fun FeedingListScreen(
    viewModel: FeedingListViewModel,
    filterElevation: Dp,
    onFeedingClick: (UserFeeding) -> Unit
) {
    // collectAsState recomposes the screen whenever the view model emits a new state.
    val state = viewModel.state.collectAsState().value
    val contentState = when (state) {
        FeedingListViewModel.State.Loading -> ContentState.defaultLoadingState()
        FeedingListViewModel.State.Empty -> ContentState.defaultEmptyState()
        // Retry runs the same load that onResume starts.
        FeedingListViewModel.State.Error -> ContentState.defaultRetryableErrorState { viewModel.loadFeedings() }
        is FeedingListViewModel.State.Data -> ContentState.Content(state)
    }

    ContentStateOverlay(state = contentState) { innerState ->
        FeedingListContent(
            filterElevation = filterElevation,
            data = innerState,
            onFilterClick = { index -> viewModel.setSelectedFilterIndex(index) },
            onFeedingClick = { id ->
                viewModel.getFeeding(id)?.let(onFeedingClick::invoke)
            }
        )
    }
}

@Composable
fun FeedingListContent(
    filterElevation: Dp,
    data: FeedingListViewModel.State.Data,
    onFilterClick: (Int) -> Unit,
    onFeedingClick: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .background(PatternTheme.colors.listBackground)
    ) {
        // zIndex 1 draws the tab surface and its shadow above the list, which has zIndex 0, so
        // scrolled rows pass underneath it.
        Surface(
            modifier = Modifier
                .zIndex(1f),
            elevation = filterElevation
        ) {
            // filterSelectedIndex must be a valid index into filters for the indicator to sit
            // under a tab.
            TabRow(selectedTabIndex = data.filterSelectedIndex) {
                for ((index, filterString) in data.filters.withIndex()) {
                    val selected = index == data.filterSelectedIndex
                    // Remembering the lambda by callback and index keeps the same onClick object
                    // across recompositions while neither changes.
                    val onClick = remember(onFilterClick, index) { { onFilterClick(index) } }
                    Tab(
                        selected = selected,
                        onClick = onClick
                    ) {
                        Text(
                            text = filterString.resolve(),
                            modifier = Modifier
                                .padding(8.dp),
                            color = PatternTheme.colors.onPrimary
                        )
                    }
                }
            }
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .zIndex(0f)
        ) {
            items(data.feedings) { feeding ->
                Column {
                    // Keyed on the whole feeding, so a row whose data changes gets a new click
                    // lambda for its id.
                    val onClick = remember(onFeedingClick, feeding) { { onFeedingClick(feeding.id) } }
                    GenericListRow(
                        modifier = Modifier
                            .clickable(onClick = onClick),
                        leadingContent = null,
                        title = feeding.title,
                        subtitle = feeding.subtitle,
                        showDisclosureIndicator = true
                    )
                    Divider()
                }
            }
        }
    }
}


@Preview
@Composable
private fun FeedingListContentPreview() {
    // Sample data for the preview only, with two feedings and two filters, and the first tab
    // selected.
    val feedings = listOf(
        FeedingListViewModel.Feeding("1", "01/01/2021", "1 per day"),
        FeedingListViewModel.Feeding("2", "02/02/2021", "2 per day")
    )
    val filters = listOf("Active", "Past").map { StringResource.forString(it) }
    val data = FeedingListViewModel.State.Data(feedings, filters, 0)
    PatternTheme {
        FeedingListContent(
            filterElevation = 8.dp,
            data = data,
            onFilterClick = {},
            onFeedingClick = {}
        )
    }
}
