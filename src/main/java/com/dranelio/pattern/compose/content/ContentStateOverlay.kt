/*
 * Shows a full-screen overlay for loading, error and empty states, or passes the loaded value to
 * the caller's content lambda. ContentStateOverlay picks a branch from the state's type. The three
 * private overlays share one layout: a centered column on the secondary surface color, a message,
 * and full-width buttons that appear only when their callback or action is non-null. The caller's
 * modifier reaches only these overlays, never the content lambda, and the previews render each
 * branch inside PatternTheme.
 */
package com.dranelio.pattern.compose.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.compose.theme.PatternTheme

/**
 * The value type T flows from the ContentState<T> to the content lambda, so the lambda receives
 * the state's payload already typed.
 */
@Composable
fun <T> ContentStateOverlay(
    state: ContentState<T>,
    modifier: Modifier = Modifier,
    content: @Composable (T) -> Unit
) {
    // A state that matches none of the four checks reaches the else branch and draws nothing,
    // leaving the area empty.
    when (state) {
        is ContentState.Loading -> {
            ContentLoadingOverlay(modifier, state)
        }
        is ContentState.Error -> {
            ContentErrorOverlay(modifier, state)
        }
        is ContentState.Empty -> {
            ContentEmptyOverlay(modifier, state)
        }
        is ContentState.Content -> {
            // The modifier is not applied here, so the content lambda must size and place itself.
            content(state.content)
        }
        else -> {
            /* Display Nothing */
        }
    }
}

@Composable
private fun ContentLoadingOverlay(modifier: Modifier, loading: ContentState.Loading<*>) {
    // The modifier order matters: the background is applied before the padding, so the root margin
    // is filled with the surface color and only the children are inset.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(PatternTheme.colors.surfaceSecondary)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The spinner takes no progress value, so it shows indefinite progress until the state
        // changes.
        CircularProgressIndicator()

        // Unlike the error and empty overlays, the message here sits below another element, so it
        // gets the same top spacing the buttons use.
        Text(
            text = loading.message,
            color = PatternTheme.colors.onSurfaceEmphasisMedium,
            style = PatternTheme.typography.h7,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = PatternTheme.metrics.spacing.distinctContent.vertical)
        )

        // The cancel button is drawn only when a callback exists; the null check lets the callback
        // be passed directly as onClick.
        if (loading.onCancel != null) {
            Button(
                onClick = loading.onCancel,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = PatternTheme.metrics.spacing.distinctContent.vertical),
                content = { Text(text = "CANCEL") }
            )
        }
    }
}

@Composable
private fun ContentErrorOverlay(modifier: Modifier, e: ContentState.Error<*>) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(PatternTheme.colors.surfaceSecondary)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = e.message,
            color = PatternTheme.colors.onSurfaceEmphasisMedium,
            style = PatternTheme.typography.h7,
            textAlign = TextAlign.Center
        )

        // Retry uses a filled button and sits above the outlined cancel button, so when both
        // callbacks are set, retry is the more prominent action; either one, both or neither may
        // appear.
        if (e.onRetry != null) {
            Button(
                onClick = e.onRetry,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = PatternTheme.metrics.spacing.distinctContent.vertical),
                content = { Text(text = "RETRY") }
            )
        }
        if (e.onCancel != null) {
            OutlinedButton(
                onClick = e.onCancel,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = PatternTheme.metrics.spacing.distinctContent.vertical),
                content = { Text(text = "CANCEL") }
            )
        }
    }
}

@Composable
private fun ContentEmptyOverlay(modifier: Modifier, empty: ContentState.Empty<*>) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(PatternTheme.colors.surfaceSecondary)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = empty.message,
            color = PatternTheme.colors.onSurfaceEmphasisMedium,
            style = PatternTheme.typography.h7,
            textAlign = TextAlign.Center
        )

        // The action supplies both the click handler and the button label, unlike the fixed
        // "RETRY" and "CANCEL" labels.
        if (empty.action != null) {
            Button(
                onClick = empty.action.handler,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = PatternTheme.metrics.spacing.distinctContent.vertical),
                content = { Text(text = empty.action.title) }
            )
        }
        if (empty.onCancel != null) {
            OutlinedButton(
                onClick = empty.onCancel,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = PatternTheme.metrics.spacing.distinctContent.vertical),
                content = { Text(text = "CANCEL") }
            )
        }
    }
}

/**
 * The content lambda is empty in this and the next two previews because these states never call
 * it.
 */
@Preview
@Composable
private fun LoadingPreview() {
    PatternTheme {
        ContentStateOverlay<String>(
            state = ContentState.Loading(
                message = "Getting content, please wait!",
                onCancel = {}
            ),
            content = { }
        )
    }
}

@Preview
@Composable
private fun ErrorPreview() {
    PatternTheme {
        ContentStateOverlay<String>(
            state = ContentState.Error(
                message = "Error getting content.",
                onRetry = {},
                onCancel = {}
            ),
            content = { }
        )
    }
}

@Preview
@Composable
private fun EmptyPreview() {
    PatternTheme {
        ContentStateOverlay<String>(
            state = ContentState.Empty(
                message = "No data to display.",
                action = EmptyStateAction(title = "DO SOMETHING!", handler = {}),
                onCancel = {}
            ),
            content = { }
        )
    }
}

@Preview
@Composable
private fun ContentPreview() {
    PatternTheme {
        // T is inferred as String from the Content value, so `it` in the lambda is the string
        // "Content".
        ContentStateOverlay(
            state = ContentState.Content("Content"),
            content = {
                Text(
                    text = it,
                    color = PatternTheme.colors.onSurface,
                    modifier = Modifier.padding(PatternTheme.metrics.margin.root)
                )
            }
        )
    }
}
