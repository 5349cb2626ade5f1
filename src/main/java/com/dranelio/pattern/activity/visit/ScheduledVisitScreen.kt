/*
 * Draws the scheduled-visit page entirely from a ScheduledVisitScreenState, so the screen keeps no
 * state of its own. It shows a scrolling column with the visit title and instructions, a centered
 * info line and a full-width join button. An optional dialog is laid over that column, chosen by
 * state.dialog. Join clicks and dialog dismissals leave only through the two callbacks, so any
 * change in what is shown must arrive as a new state.
 */
package com.dranelio.pattern.activity.visit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.dranelio.pattern.activity.taskcompletion.TaskCompletionTitle
import com.dranelio.pattern.compose.dialog.MessageDialog
import com.dranelio.pattern.compose.dialog.ProgressDialog
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.R

@Composable
public fun ScheduledVisitScreen(
    state: ScheduledVisitScreenState,
    onJoinClick: () -> Unit,
    onDismissDialog: () -> Unit
) {
    // The background comes before the padding in the chain, so the surface color also fills the
    // root margin; vertical scrolling keeps the button reachable when the content is taller than
    // the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(color = PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TaskCompletionTitle(R.drawable.tracker_visit, state.title, state.instructions)

        Spacer(Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))

        Text(
            text = stringResource(R.string.visit_info),
            modifier = Modifier.fillMaxWidth(),
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            textAlign = TextAlign.Center,
            style = PatternTheme.typography.body1
        )

        Spacer(Modifier.weight(1f))

        Button(
            onClick = onJoinClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStripTop)
        ) {
            Text(stringResource(R.string.visit_join_visit_button))
        }
    }

    // Emitted after the Column so the dialog draws over the page; at most one dialog shows at a
    // time, since state.dialog holds a single value.
    when (state.dialog) {
        ScheduledVisitScreenState.Dialog.Joining -> {
            ProgressDialog(
                message = stringResource(R.string.visit_joining_progress),
                onDismissRequest = onDismissDialog
            )
        }
        // Both dialogs report closing through the same onDismissDialog, so the callback alone does
        // not tell which dialog was dismissed.
        ScheduledVisitScreenState.Dialog.JoinError -> {
            MessageDialog(
                message = stringResource(R.string.visit_join_error),
                onDismissRequest = onDismissDialog
            )
        }
        // A null dialog means only the page is shown.
        null -> {}
    }
}

/**
 * Uses empty instructions and no dialog, so it shows only the base layout.
 */
@Preview(showBackground = true)
@Composable
private fun ScheduledVisitScreenPreview() {
    PatternTheme {
        ScheduledVisitScreen(
            state = ScheduledVisitScreenState(
                title = "Scheduled Visit With Dr. Smith",
                instructions = "",
                dialog = null
            ),
            onJoinClick = {},
            onDismissDialog = {}
        )
    }
}
