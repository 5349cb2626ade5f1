/*
 * Draws a medication search screen from a state object it never changes. At the top is a search
 * field in a raised bar. Below it is either a list of medication rows or one centred message.
 * Every edit goes out through onQueryChange: typing, the clear button and the replay when the
 * screen is first shown. So the field only shows new text once the caller passes back an updated
 * state. Row taps report the row's position in the list, not its id. Five previews render it with
 * fixed states and callbacks that do nothing.
 */
package com.dranelio.pattern.activity.more.medication

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.zIndex

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve

import health.pattern.mobile.core.medication.screen.MedicationRowState
import health.pattern.mobile.core.medication.screen.MedicationSearchScreenState
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource

/**
 * The state is only read here. The caller owns the query and the results, and gets the tapped
 * row's index from the medications list it supplied.
 */
@Composable
public fun MedicationSearchScreen(
    state: MedicationSearchScreenState,
    onQueryChange: (String) -> Unit,
    onMedicationClick: (Int) -> Unit,
) {
    // The borders are transparent so the field merges into the primary-coloured bar. Icons, cursor
    // and text use onPrimary to stay readable on it. The placeholder is the same colour at medium
    // alpha, so it reads as a hint rather than typed text.
    val outlinedTextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = PatternTheme.colors.onPrimary,
        cursorColor = PatternTheme.colors.onPrimary,
        focusedBorderColor = Color.Transparent,
        unfocusedBorderColor = Color.Transparent,
        leadingIconColor = PatternTheme.colors.onPrimary,
        trailingIconColor = PatternTheme.colors.onPrimary,
        placeholderColor = PatternTheme.colors.onPrimary.copy(ContentAlpha.medium),
    )

    // Re-run an existing query once when the screen is first shown
    LaunchedEffect(true) {
        // The check uses isNotBlank, so an empty query or one made only of spaces, such as "   ",
        // is not replayed and the caller gets no call.
        if (state.query.isNotBlank()) {
            // This sends the current text unchanged, so the caller receives it exactly as if the
            // user had just typed it.
            onQueryChange(state.query)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PatternTheme.colors.listBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // zIndex(1f) draws the bar after the list even though the list comes later in the Column.
        // Without it, the list would paint over the elevation shadow that falls below the bar.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .zIndex(1f),
            color = PatternTheme.colors.primary,
            elevation = AppBarDefaults.TopAppBarElevation,
        ) {
            // onValueChange is the caller's callback itself. Text the user types only stays in the
            // field if the caller turns it into a new state.query.
            OutlinedTextField(
                value = state.query,
                onValueChange = onQueryChange,
                placeholder = {
                    Text("Search")
                },
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = null
                    )
                },
                trailingIcon = {
                    IconButton(
                        onClick = {
                            onQueryChange("")
                        },
                    ) {
                        // The clear button sends an empty string through the same callback, so the
                        // caller handles it like any other edit. Only this icon has a
                        // contentDescription; the leading search icon passes null.
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Clear",
                        )
                    }
                },
                colors = outlinedTextFieldColors,
            )
        }

        // The message is copied to a local val so that the null check in the when below can
        // smart-cast it. A property read on state cannot always be smart-cast.
        val errorMessage = state.noMedicationsMessage

        // Results take priority: a non-empty list hides any message. An empty list with a null
        // message leaves only the search bar on screen.
        when {
            state.medications.isNotEmpty() -> {
                LazyColumn {
                    // Keys come from item.id, and the lazy list rejects duplicate keys. The click
                    // still passes the position i, so tapping the third row calls
                    // onMedicationClick(2).
                    itemsIndexed(
                        items = state.medications,
                        key = { i, item -> item.id },
                    ) { i, item ->
                        MedicationRow(
                            state = item,
                            onClick = {
                                onMedicationClick(i)
                            }
                        )

                        // A divider follows every row, including the last one.
                        Divider()
                    }
                }
            }
            // This branch is reached only when the medications list is empty.
            errorMessage != null -> {
                // The message is padded by the root margin and centred both as a block in the
                // Column and as text within its lines.
                Text(
                    text = errorMessage.resolve(),
                    modifier = Modifier
                        .padding(PatternTheme.metrics.margin.root)
                        .align(Alignment.CenterHorizontally),
                    textAlign = TextAlign.Center,
                    color = PatternTheme.colors.onSurfaceEmphasisMedium,
                    style = PatternTheme.typography.body1,
                )
            }
        }
    }
}

@Preview
@Composable
private fun MedicationSearchScreenEmptyPreview() {
    PatternTheme {
        // The query is blank, so the first-show effect sends nothing. The empty list lets the tip
        // message show.
        MedicationSearchScreen(
            state = MedicationSearchScreenState(query = "", noMedicationsMessage = StringResource.forId(R.string.medication_search_tip)),
            onQueryChange = {},
            onMedicationClick = {},
        )
    }
}

@Preview
@Composable
private fun MedicationSearchScreenSearchingPreview() {
    PatternTheme {
        // This state has the same shape as the empty preview; only the message resource differs.
        MedicationSearchScreen(
            state = MedicationSearchScreenState(query = "", noMedicationsMessage = StringResource.forId(R.string.medication_searching)),
            onQueryChange = {},
            onMedicationClick = {},
        )
    }
}

/**
 * Ids 0 to 3 are distinct to satisfy the list keys, while names repeat to show rows that differ
 * only in their subtitles.
 */
@Preview
@Composable
private fun MedicationSearchScreenResultsPreview() {
    PatternTheme {
        // The message is null, so only the list would show, but a non-empty list wins over a
        // message either way.
        MedicationSearchScreen(
            state = MedicationSearchScreenState(
                query = "",
                medications = listOf(
                    MedicationRowState(
                        id = "0",
                        icon = ImageResource.forDrawableId(R.drawable.med_rx),
                        iconColor = null,
                        title = StringResource.forString("Penicillin G Procaine"),
                        subtitle = null,
                    ),
                    MedicationRowState(
                        id = "1",
                        icon = ImageResource.forDrawableId(R.drawable.med_rx),
                        iconColor = null,
                        title = StringResource.forString("PENICILLIN G PROCAINE"),
                        subtitle = null,
                    ),
                    MedicationRowState(
                        id = "2",
                        icon = ImageResource.forDrawableId(R.drawable.med_rx),
                        iconColor = null,
                        title = StringResource.forString("Penicillin G Benzathine"),
                        subtitle = StringResource.forString("NDC code"),
                    ),
                    MedicationRowState(
                        id = "3",
                        icon = ImageResource.forDrawableId(R.drawable.med_rx),
                        iconColor = null,
                        title = StringResource.forString("Penicillin G Benzathine"),
                        subtitle = StringResource.forString("Brand, NDC code"),
                    ),
                ),
                noMedicationsMessage = null,
            ),
            onQueryChange = {},
            onMedicationClick = {},
        )
    }
}

@Preview
@Composable
private fun MedicationSearchScreenNoResultsPreview() {
    PatternTheme {
        // The query "abc" is not blank, so the first-show effect does call onQueryChange, which is
        // a no-op here. The empty list shows the message.
        MedicationSearchScreen(
            state = MedicationSearchScreenState(
                query = "abc",
                noMedicationsMessage = StringResource.forId(R.string.medication_loading_empty),
            ),
            onQueryChange = {},
            onMedicationClick = {},
        )
    }
}

@Preview
@Composable
private fun MedicationSearchScreenErrorPreview() {
    PatternTheme {
        // This state matches the no-results preview except for the message resource, so the two
        // screens differ only in their text.
        MedicationSearchScreen(
            state = MedicationSearchScreenState(
                query = "abc",
                noMedicationsMessage = StringResource.forId(R.string.medication_loading_failed),
            ),
            onQueryChange = {},
            onMedicationClick = {},
        )
    }
}
