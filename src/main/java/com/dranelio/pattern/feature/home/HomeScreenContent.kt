/*
 * Renders the home feed in one of three states: a centred spinner while loading, a centred message
 * on error, or a lazy list of sections with their notice and card items. For the sections list,
 * two values are derived from the list layout: whether the header is collapsed, and the range of
 * visible item indices. These are reported back through callbacks, together with per-item appear
 * and disappear events and whether the list is at its top. A blank item 0 fills the space behind
 * the header, so the item indices sent to callers are shifted down by one. The loading and error
 * states report an expanded header positioned at the top.
 */
package com.dranelio.pattern.feature.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import com.dranelio.pattern.feature.home.card.HomeCard
import com.dranelio.pattern.feature.home.card.HomeNotice
import health.pattern.mobile.core.feature.home.ui.HomeAction
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel.Card
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel.Notice
import health.pattern.mobile.core.feature.home.ui.HomeScreenContentState
import health.pattern.mobile.core.feature.home.ui.HomeScreenContentState.Error
import health.pattern.mobile.core.feature.home.ui.HomeScreenContentState.Loading
import health.pattern.mobile.core.feature.home.ui.HomeScreenContentState.Sections
import health.pattern.mobile.core.feature.home.ui.HomeSectionViewModel
import health.pattern.mobile.core.resource.StringResource

/**
 * Picks the layout from the state's subtype. The callbacks are called directly during composition,
 * so they fire on every recomposition and not only when a value changes, and callers may get the
 * same value repeatedly.
 */
@Composable
internal fun HomeScreenContent(
    state: HomeScreenContentState,
    contentPadding: PaddingValues,
    onHeaderCollapsedChange: (Boolean) -> Unit,
    onIsAtTopChange: (Boolean) -> Unit,
    onItemAppear: (Int) -> Unit,
    onItemDisappear: (Int) -> Unit,
    onAction: (HomeAction) -> Unit,
    onSectionClick: (String) -> Unit,
) {
    when (state) {
        is Loading -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(PatternTheme.metrics.margin.root),
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                )
            }

            // No list is shown here, so the header is reported as expanded and at the top,
            // replacing whatever the sections list last reported.
            onHeaderCollapsedChange(false)
            onIsAtTopChange(true)
        }

        is Sections -> {
            HomeScreenSectionsContent(
                state,
                contentPadding,
                onHeaderCollapsedChange,
                onIsAtTopChange,
                onItemAppear,
                onItemDisappear,
                onAction,
                onSectionClick,
            )
        }

        is Error -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(PatternTheme.metrics.margin.root),
            ) {
                Text(
                    text = state.message.resolve(),
                    modifier = Modifier.align(Alignment.Center),
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                    textAlign = TextAlign.Center,
                    style = PatternTheme.typography.body1,
                )
            }

            // Same reset as the loading state, because the message is not scrollable.
            onHeaderCollapsedChange(false)
            onIsAtTopChange(true)
        }
    }
}

/**
 * Builds the scrolling list and turns its layout into callback events. Header collapse is reported
 * on every recomposition, while visibility changes are diffed in an effect that runs only when the
 * visible range changes.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun HomeScreenSectionsContent(
    sections: Sections,
    contentPadding: PaddingValues,
    onHeaderCollapsedChange: (Boolean) -> Unit,
    onIsAtTopChange: (Boolean) -> Unit,
    onItemAppear: (Int) -> Unit,
    onItemDisappear: (Int) -> Unit,
    onAction: (HomeAction) -> Unit,
    onSectionClick: (String) -> Unit,
) {
    val listState = rememberLazyListState()

    val density = LocalDensity.current
    // Converted to pixels because item offsets in the layout info are in pixels.
    val topPadding = with(density) { contentPadding.calculateTopPadding().toPx() }

    // Holds the range seen by the previous effect run. It starts at the empty sentinel, so on the
    // first run every visible item counts as newly appeared.
    val previousVisibleItemRange = remember { mutableStateOf(emptyVisibleItemRange) }

    // Recomputed whenever the layout changes, but readers are notified only when the resulting
    // range differs. Visible indices 0, 1 and 2 give 0..2, and scrolling a few pixels that keeps
    // those same items on screen does not restart the effect below. An empty layout maps to the
    // sentinel.
    val visibleItemRange = remember {
        derivedStateOf {
            listState.layoutInfo.visibleItemsInfo
                .takeUnless { it.isEmpty() }
                ?.let { IntRange(it.first().index, it.last().index) }
                ?: emptyVisibleItemRange
        }
    }

    // The header counts as collapsed once item 0 is scrolled out, or once its top passes above the
    // top padding. For example, with topPadding 100, beforeContentPadding 100 and offset -20, 80 <
    // 100 gives collapsed, while offset 0 gives 100 < 100, which stays expanded. A list with no
    // visible items reports expanded.
    val isHeaderCollapsed = remember {
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val visibleItem = layoutInfo.visibleItemsInfo.firstOrNull()
            if (visibleItem != null) {
                if (visibleItem.index == 0) {
                    visibleItem.offset + layoutInfo.beforeContentPadding < topPadding
                } else {
                    true
                }
            } else {
                false
            }
        }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = contentPadding,
    ) {
        // Item 0 sits behind the header content
        item(key = "0") {
        }

        // Each section adds a header item keyed by its id, then its items. Keys must be unique
        // across the whole list, so section ids and item ids must not repeat each other or "0".
        for (model in sections.sections) {
            item(
                key = model.id,
                contentType = "section",
            ) {
                HomeScreenContentSection(
                    section = model,
                    onClick = { onSectionClick(model.id) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = PatternTheme.metrics.margin.listSectionLabel.horizontal,
                            end = PatternTheme.metrics.margin.listSectionLabel.horizontal,
                            top = dimensionResource(R.dimen.home_section_header_top_margin),
                            bottom = 0.dp,
                        )
                        .animateItemPlacement(),
                )
            }

            // A null collapsed flag is treated like false, so the items are shown.
            if (model.collapsed != true) {
                // Notices each get their own content type from their id. Cards share a type by the
                // qualified class name of their content, so compositions are reused between cards
                // with the same content class, and cards with null content share a null type.
                items(
                    items = model.items,
                    key = { item -> item.id },
                    contentType = { item ->
                        when (item) {
                            is Notice -> item.id
                            is Card -> item.card.content?.let { it::class.qualifiedName }
                        }
                    },
                ) { item ->
                    when (item) {
                        is Notice -> {
                            HomeNotice(
                                noticeItem = item,
                                onAction = onAction,
                                modifier = Modifier
                                    .padding(PatternTheme.metrics.margin.listSectionCard)
                                    .animateItemPlacement(),
                            )
                        }

                        is Card -> {
                            HomeCard(
                                cardItem = item,
                                onAction = onAction,
                                modifier = Modifier
                                    .padding(PatternTheme.metrics.margin.listSectionCard)
                                    .animateItemPlacement(),
                            )
                        }
                    }
                }
            }
        }
    }

    // At the top means the blank item 0 is the first visible item. The sentinel's first value is
    // -1, so an empty layout reports false.
    LaunchedEffect(visibleItemRange.value) {
        onIsAtTopChange(visibleItemRange.value.first == 0)

        // Reported indices leave out the leading item 0
        for (index in visibleItemRange.value) {
            // Index 0 maps to -1 and is skipped. Reported indices count section header items as
            // well as cards. For example, going from 0..3 to 2..5 reports appear for list indices
            // 4 and 5 as 3 and 4.
            index.dec()
                .takeIf { it >= 0 }
                ?.also { itx ->
                    if (!previousVisibleItemRange.value.contains(index)) {
                        onItemAppear(itx)
                    }
                }
        }

        for (index in previousVisibleItemRange.value) {
            // Continuing the example above, list indices 0 and 1 left the range. Index 0 is
            // skipped, and index 1 is reported as disappearing with index 0.
            index.dec()
                .takeIf { it >= 0 }
                ?.also { itx ->
                    if (!visibleItemRange.value.contains(index)) {
                        onItemDisappear(itx)
                    }
                }
        }

        // Stored only after both diffs, so the next run compares against this range.
        previousVisibleItemRange.value = visibleItemRange.value
    }

    // Keyed on the flag value, so the scroll happens only when it changes to true. A new Sections
    // that still has true does not scroll again. The jump to the blank top item is not animated.
    LaunchedEffect(sections.scrollToTop) {
        if (sections.scrollToTop) {
            listState.scrollToItem(0)
        }
    }

    // Reading the value here subscribes this composable to the derived state, so it recomposes and
    // reports again whenever the collapse state flips.
    onHeaderCollapsedChange(isHeaderCollapsed.value)
}

@Preview(
    showBackground = true,
    widthDp = 402,
)
@Composable
private fun HomeScreenContentLoadingPreview() {
    PatternTheme {
        HomeScreenContent(
            state = Loading,
            contentPadding = PaddingValues(0.dp),
            onHeaderCollapsedChange = {},
            onItemAppear = {},
            onItemDisappear = {},
            onIsAtTopChange = {},
            onAction = {},
            onSectionClick = {},
        )
    }
}

@Preview(
    showBackground = true,
    widthDp = 402,
)
@Composable
private fun HomeScreenContentSectionsPreview() {
    PatternTheme {
        // Two sections with no items, so the preview shows only the section headers.
        HomeScreenContent(
            state = Sections(
                sections = listOf(
                    HomeSectionViewModel(
                        id = "alerts",
                        title = StringResource.forString("Alerts"),
                        items = emptyList(),
                    ),
                    HomeSectionViewModel(
                        id = "tests",
                        title = StringResource.forString("Tests"),
                        items = emptyList(),
                    ),
                ),
                scrollToTop = false,
            ),
            contentPadding = PaddingValues(0.dp),
            onHeaderCollapsedChange = {},
            onItemAppear = {},
            onItemDisappear = {},
            onIsAtTopChange = {},
            onAction = {},
            onSectionClick = {},
        )
    }
}

@Preview(
    showBackground = true,
    widthDp = 402,
)
@Composable
private fun HomeScreenContentErrorPreview() {
    PatternTheme {
        HomeScreenContent(
            state = Error(StringResource.forString("Error")),
            contentPadding = PaddingValues(0.dp),
            onHeaderCollapsedChange = {},
            onItemAppear = {},
            onItemDisappear = {},
            onIsAtTopChange = {},
            onAction = {},
            onSectionClick = {},
        )
    }
}

/**
 * Sentinel range for when no items are visible. It contains only -1, so no real index matches it,
 * and iterating it yields -1, which becomes -2 and is filtered out before any callback.
 */
private val emptyVisibleItemRange = IntRange(-1, -1)
