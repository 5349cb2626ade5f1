/*
 * Shows the theme debug screen: a top bar with a back button and a conditional clear action, above
 * a lazy list of themes with a radio button each. State comes from the view model's state flow,
 * and the theme list is loaded once when the screen first composes. Tapping a row or its radio
 * button sends the theme's name to onSelectionChange, and the clear action calls onDeleteOverride.
 */
package com.dranelio.pattern.feature.debugger

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel

import com.dranelio.pattern.compose.list.GenericListRow
import com.dranelio.pattern.compose.theme.PatternTheme

/**
 * Lists the app themes with the one in effect selected. Picking one overrides the group's theme;
 * the clear action, shown only while overridden, hands the choice back to the group.
 */
@Composable
internal fun ThemeScreen(
    modifier: Modifier = Modifier,
    model: ThemeViewModel = viewModel(),
    onBackClick: () -> Unit
) {
    val state by model.state.collectAsState()

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(PatternTheme.colors.listBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopAppBar(
            title = { Text(text = "Theme") },
            navigationIcon = {
                IconButton(onClick = onBackClick) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
                }
            },
            actions = {
                if (state.overridden) {
                    // The clear button is composed only while state.overridden is true, so it
                    // disappears once the view model reports no override.
                    IconButton(onClick = model::onDeleteOverride) {
                        Icon(Icons.Filled.Clear, contentDescription = "Delete override")
                    }
                }
            }
        )
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Themes are keyed by name, so names must be unique; LazyColumn throws on a duplicate
            // key. The whole row and its radio button report the same selection, so either tap has
            // the same effect.
            items(state.themes, key = { it.name }) { theme ->
                GenericListRow(
                    modifier = Modifier.clickable { model.onSelectionChange(theme.name) },
                    leadingContent = {
                        RadioButton(selected = theme.selected, onClick = { model.onSelectionChange(theme.name) })
                    },
                    title = theme.name
                )
                // A divider follows every row, including the last.
                Divider()
            }
        }
    }

    // Runs loadThemes once on entering composition; the constant key keeps recompositions from
    // reloading.
    LaunchedEffect(key1 = true) {
        model.loadThemes()
    }
}
