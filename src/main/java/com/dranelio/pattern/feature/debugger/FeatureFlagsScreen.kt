/*
 * Shows the feature flags debug screen: a top bar with a back button over a lazy list with one row
 * per flag. The screen collects the view model's state, so each new flag list recomposes the rows.
 * It asks the view model to load the flags once, when the screen first enters composition. Row
 * keys, content types and row content come from function objects built from the current flag list
 * and the view model.
 */
package com.dranelio.pattern.feature.debugger

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel

import com.dranelio.pattern.compose.theme.PatternTheme

/**
 * Lists every feature flag with its value. Toggling a flag stores a local override, which the
 * row's trailing button deletes again.
 */
@Composable
internal fun FeatureFlagsScreen(
    modifier: Modifier = Modifier,
    model: FeatureFlagsViewModel = viewModel(),
    onBackClick: () -> Unit
) {
    // collectAsState re-reads the state flow, so updates that follow loadFeatureFlags or a toggle
    // redraw the list.
    val state by model.state.collectAsState()

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(PatternTheme.colors.listBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopAppBar(
            title = { Text(text = "Feature Flags") },
            navigationIcon = {
                IconButton(onClick = onBackClick) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
                }
            }
        )
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Rows are keyed by flag name, which is unique per flag.
            val featureFlags = state.featureFlags
            items(
                count = featureFlags.size,
                key = FeatureFlagItemKey({ (it as FeatureFlagsScreenState.FeatureFlag).name }, featureFlags),
                contentType = FeatureFlagItemContentType(FeatureFlagItemsDefaultKey, featureFlags),
                itemContent = FeatureFlagItem(featureFlags, model)
            )
        }
    }

    // key1 is the constant true, so the load runs once when the screen enters composition and not
    // again on recomposition.
    LaunchedEffect(key1 = true) {
        model.loadFeatureFlags()
    }
}
