package com.dranelio.pattern.activity.feeding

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
import com.dranelio.pattern.compose.content.ContentState
import com.dranelio.pattern.compose.content.ContentStateOverlay
import com.dranelio.pattern.compose.list.GenericListRow
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import com.dranelio.pattern.model.feeding.UserFeeding
import health.pattern.mobile.core.resource.StringResource

@Composable
fun FeedingListScreen(
    viewModel: FeedingListViewModel,
    filterElevation: Dp,
    onFeedingClick: (UserFeeding) -> Unit
) {
    val state = viewModel.state.collectAsState().value
    val contentState = when (state) {
        FeedingListViewModel.State.Loading -> ContentState.defaultLoadingState()
        FeedingListViewModel.State.Empty -> ContentState.defaultEmptyState()
        // Only the error state offers a retry, and it reloads the whole list.
        FeedingListViewModel.State.Error -> ContentState.defaultRetryableErrorState { viewModel.loadFeedings() }
        is FeedingListViewModel.State.Data -> ContentState.Content(state)
    }

    // Rows report only the feeding id. The view model turns it back into a UserFeeding, and a
    // click is dropped when getFeeding returns null.
    ContentStateOverlay(contentState = contentState) { innerState ->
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
        // zIndex 1 on this surface, against 0 on the list below, makes the elevation shadow draw
        // over the rows as they scroll under the tabs.
        Surface(
            modifier = Modifier
                .zIndex(1f),
            elevation = filterElevation
        ) {
            // filterSelectedIndex must be a valid index into filters, or the tab indicator has no
            // tab to mark.
            TabRow(selectedTabIndex = data.filterSelectedIndex) {
                for ((index, filterString) in data.filters.withIndex()) {
                    val selected = index == data.filterSelectedIndex
                    // Keyed on the callback and index, so each tab keeps the same lambda across
                    // recompositions instead of getting a new one each time.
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
                    // Keyed on the feeding, so a row gets a new click lambda only when its item or
                    // the callback changes.
                    val onClick = remember(onFeedingClick, feeding) { { onFeedingClick(feeding.id) } }
                    GenericListRow(
                        modifier = Modifier
                            .clickable(onClick = onClick),
                        startAdornment = null,
                        title = feeding.title,
                        subtitle = feeding.subtitle,
                        showChevron = true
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
    val feedings = listOf(
        FeedingListViewModel.Feeding("1", "01/01/2021", "1 per day"),
        FeedingListViewModel.Feeding("2", "02/02/2021", "2 per day")
    )
    val filters = listOf("Active", "Past").map { StringResource.forString(it) }
    // Index 0 selects the first filter, "Active".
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
