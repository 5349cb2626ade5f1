/*
 * A Compose log viewer that shows LogViewModel's messages in a reversed list, so the newest
 * entries sit at the bottom. The top bar can clear or share the log, the search field feeds the
 * model's filter, and tapping a row copies its text. The model's state flows in one direction,
 * while scroll-derived flags flow back to it: reaching the oldest row calls loadOlder, the
 * at-bottom flag is written to the model, and a state with scrollToBottom set animates back to the
 * newest row. startObservingLatest is started once, when the screen enters composition.
 */
package com.dranelio.pattern.feature.debugger

import android.graphics.Typeface
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.list.GenericListRow
import com.dranelio.pattern.compose.theme.PatternTheme

/**
 * The model defaults to the ViewModel from the current owner; onBackClick is invoked only by the
 * navigation icon.
 */
@Composable
fun LogScreen(
    modifier: Modifier = Modifier,
    model: LogViewModel = viewModel(),
    onBackClick: () -> Unit
) {
    val context = LocalContext.current
    val state by model.state.collectAsState()
    // Wrapped in remember so the monospace family is built once rather than on every
    // recomposition.
    val family = remember {
        FontFamily(Typeface.MONOSPACE)
    }
    val listState = rememberLazyListState()
    // The list is laid out in reverse, so the last visible item is the oldest one
    val isAtTopOfList by remember {
        // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll
        // frame; an empty list yields false.
        derivedStateOf {
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()
            // With 50 items, the oldest row has index 49, so this is true once row 49 is laid out.
            last != null && last.index == listState.layoutInfo.totalItemsCount -1
        }
    }
    val isAtBottomOfList by remember {
        derivedStateOf {
            val first = listState.layoutInfo.visibleItemsInfo.firstOrNull()
            // Index 0 is the newest row and offset 0 means it is fully in place; any scroll nudge
            // gives a nonzero offset and false, while an empty list counts as at the bottom.
            first == null || (first.index == 0 && first.offset == 0)
        }
    }
    Column(modifier = modifier
        .fillMaxSize()
        .background(PatternTheme.colors.listBackground)
    ) {
        TopAppBar(
            title = {},
            navigationIcon = {
                IconButton(onClick = onBackClick) {
                    Icon(Icons.Default.ArrowBack, "back")
                }
            },
            actions = {
                IconButton(onClick = model::clearAll) {
                    Icon(Icons.Default.Delete, contentDescription = "clear")
                }
                IconButton(onClick = {model.share(context)}) {
                    Icon(Icons.Default.Share, contentDescription = "share")
                }
            }
        )
        // The field shows state.filter, so typed text appears only after setSearchQuery updates
        // the state.
        SearchBar(state.filter, model::setSearchQuery)
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomEnd
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                reverseLayout = true
            ) {
                // Keying by id keeps row identity stable as messages are added at either end;
                // LazyColumn throws if two messages share an id.
                items(state.messages, key = { it.id }) { message ->
                    GenericListRow(
                        modifier = Modifier.clickable {
                            // The whole row is the click target, and it copies only the message
                            // text under the label "log".
                            model.copyToClipboard(context, "log", message.message)
                        },
                        title = {
                            Text(
                                text = message.message,
                                color = when (message.type) {
                                    LogMessage.Type.Normal -> PatternTheme.colors.onSurfaceEmphasisHigh
                                    LogMessage.Type.Warning -> colorResource(id = R.color.taskAtRisk)
                                    LogMessage.Type.Error -> colorResource(id = R.color.taskFailed)
                                },
                                fontSize = 14.sp,
                                fontFamily = family,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 20
                            )
                        },
                        showDisclosureIndicator = false
                    )
                    Divider()
                }
            }
            // The jump button is hidden whenever the newest row is fully shown, including when the
            // list is empty.
            if (!isAtBottomOfList) {
                FloatingActionButton(
                    onClick = { model.scrollToBottom() },
                    modifier = Modifier.padding(16.dp)
                ) {
                    Icon(Icons.Default.KeyboardArrowDown, contentDescription = "scroll to latest logs")
                }
            }
        }
    }
    // The constant key runs this once per entry into composition, and it is cancelled when the
    // screen leaves.
    LaunchedEffect(true) {
        model.startObservingLatest()
    }
    // Keyed on the flag, so loadOlder runs each time the oldest row comes into view, not
    // repeatedly while it stays visible.
    LaunchedEffect(isAtTopOfList) {
        if (isAtTopOfList) {
            model.loadOlder()
        }
    }
    LaunchedEffect(isAtBottomOfList) {
        // The property is written inside an effect rather than directly during composition, and
        // only when the flag changes.
        model.isAtBottomOfList = isAtBottomOfList
    }
    // The effect restarts whenever the collected state changes by equality, so each new state is
    // checked for a scroll request.
    LaunchedEffect(state) {
        if (state.scrollToBottom) {
            // Item 0 is the newest row because the layout is reversed.
            listState.animateScrollToItem(0)
        }
    }
}

/**
 * Stateless: the caller owns the query, and every edit, including clearing, goes through
 * onQueryChange.
 */
@Composable
private fun SearchBar(
    query: String,
    onQueryChange: (String) -> Unit
) {
    val fieldColors = TextFieldDefaults.outlinedTextFieldColors(
        focusedBorderColor = PatternTheme.colors.onPrimary.copy(alpha = ContentAlpha.medium),
        unfocusedBorderColor = PatternTheme.colors.onPrimary.copy(alpha = ContentAlpha.medium),
        cursorColor = PatternTheme.colors.onPrimary,
        textColor = PatternTheme.colors.onPrimary,
        placeholderColor = PatternTheme.colors.onPrimary.copy(alpha = ContentAlpha.medium),
        leadingIconColor = PatternTheme.colors.onPrimary,
        trailingIconColor = PatternTheme.colors.onPrimary,
    )
    // zIndex 1 and the app-bar elevation draw this bar and its shadow above the list below it.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .zIndex(1f),
        color = PatternTheme.colors.primary,
        elevation = AppBarDefaults.TopAppBarElevation,
    ) {
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier.padding(PatternTheme.metrics.margin.listRowContent),
            placeholder = {
                Text("Search")
            },
            leadingIcon = {
                Icon(Icons.Filled.Search, contentDescription = "search")
            },
            trailingIcon = {
                IconButton(onClick = { onQueryChange("") }) {
                    // The trailing button clears the search by sending an empty string through the
                    // same callback.
                    Icon(Icons.Filled.Clear, contentDescription = "clear search")
                }
            },
            colors = fieldColors
        )
    }
}
