/*
 * Shows a screen that lists pairs from InfoViewModel, each as a row with a title and a subtitle,
 * under a top bar with back and share buttons. The list redraws whenever model.state emits.
 * Clicking a row passes its pair to the model's copyToClipboard. Once the screen enters
 * composition, it asks the model to load its data.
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
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.list.GenericListRow
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve

@Composable
internal fun InfoScreen(
    modifier: Modifier = Modifier,
    model: InfoViewModel = viewModel(),
    onBackClick: () -> Unit
) {
    val context = LocalContext.current
    // Each item in state.info is a pair: its first part is resolved into the row title, and its
    // second part is used as the subtitle as it stands.
    val state by model.state.collectAsState()

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(
                color = PatternTheme.colors.listBackground,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopAppBar(
            title = { Text(text = stringResource(id = R.string.debugger_app_information)) },
            navigationIcon = {
                IconButton(onClick = onBackClick) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
                }
            },
            actions = {
                IconButton(onClick = { model.share(context) }) {
                    Icon(Icons.Filled.Share, contentDescription = "Share")
                }
            }
        )
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Each row's key is its first value, so these must be unique within state.info,
            // because LazyColumn throws at runtime on duplicate keys.
            items(state.info, key = { it.first }) {
                GenericListRow(
                    modifier = Modifier.clickable {
                        // Passes the title resolved with the context, together with the row's
                        // second value.
                        model.copyToClipboard(
                            context,
                            it.first.resolve(context),
                            it.second
                        )
                    },
                    title = it.first.resolve(),
                    subtitle = it.second,
                )
                Divider()
            }
        }
    }

    // The key is the constant true, so loadInfo runs once each time the screen enters composition
    // and not on recomposition; until then the list shows whatever state already held.
    LaunchedEffect(key1 = true) {
        model.loadInfo()
    }
}
