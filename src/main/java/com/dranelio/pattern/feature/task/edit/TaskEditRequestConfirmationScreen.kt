package com.dranelio.pattern.feature.task.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.dranelio.pattern.compose.dialog.ConfirmationDialog
import com.dranelio.pattern.compose.dialog.MessageDialog
import com.dranelio.pattern.compose.dialog.ProgressDialog
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve

import health.pattern.mobile.core.resource.Strings

/**
 * Asks the user whether to edit, cancel or decline a task edit request. The caller owns the
 * decline progress through declineState and gets user choices through the callbacks; only the
 * decline confirmation is tracked here.
 */
@Composable
internal fun TaskEditRequestConfirmationScreen(
  personalizedMessage: String?,
  declineState: TaskEditRequestDeclineState,
  onEditClick: () -> Unit,
  onCancelClick: () -> Unit,
  onDeclineConfirmed: () -> Unit,
  onDismissDeclineError: () -> Unit,
) {
  // Kept with remember, so an open confirmation is not restored if this state is recreated.
  var showDecline by remember { mutableStateOf(false) }
  // A null, empty or whitespace-only message counts as no message, and its heading and spacers are
  // then left out as well.
  val personalizedMessageText = personalizedMessage?.takeUnless { it.isBlank() }

  Column(
    modifier = Modifier
      .fillMaxSize()
      .verticalScroll(rememberScrollState())
      .background(PatternTheme.colors.background)
      .padding(PatternTheme.metrics.margin.root),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Text(
      text = Strings.TaskEditRequest.prompt.resolve(),
      modifier = Modifier.fillMaxWidth(),
      color = PatternTheme.colors.titleOnSurface,
      textAlign = TextAlign.Center,
      style = PatternTheme.typography.h6,
    )

    Spacer(Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))

    Text(
      text = Strings.TaskEditRequest.info1.resolve(),
      modifier = Modifier.fillMaxWidth(),
      color = PatternTheme.colors.onSurfaceEmphasisHigh,
      textAlign = TextAlign.Center,
      style = PatternTheme.typography.body1,
    )

    Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

    Text(
      text = Strings.TaskEditRequest.info2.resolve(),
      modifier = Modifier.fillMaxWidth(),
      color = PatternTheme.colors.onSurfaceEmphasisHigh,
      textAlign = TextAlign.Center,
      style = PatternTheme.typography.body1,
    )

    if (personalizedMessageText != null) {
      Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

      Text(
        text = Strings.TaskEditRequest.personalizedMessage.resolve(),
        modifier = Modifier.fillMaxWidth(),
        color = PatternTheme.colors.titleOnSurface,
        style = PatternTheme.typography.h6,
      )

      Spacer(Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))

      Text(
        text = personalizedMessageText,
        modifier = Modifier.fillMaxWidth(),
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        style = PatternTheme.typography.body1,
      )
    }

    Spacer(Modifier.weight(1f))

    Button(
      onClick = onEditClick,
      modifier = Modifier
        .fillMaxWidth()
        .padding(top = PatternTheme.metrics.spacing.buttonStripTop),
    ) {
      Text(Strings.TaskEditRequest.Button.edit.resolve())
    }

    Spacer(Modifier.height(PatternTheme.metrics.spacing.buttonStrip.vertical))

    OutlinedButton(
      onClick = onCancelClick,
      modifier = Modifier.fillMaxWidth(),
    ) {
      Text(Strings.Common.Button.cancel.resolve())
    }

    Spacer(Modifier.height(PatternTheme.metrics.spacing.buttonStrip.vertical))

    // Declining never calls back directly; it opens a confirmation first, and only Yes reaches
    // onDeclineConfirmed.
    TextButton(
      onClick = { showDecline = true },
      modifier = Modifier.fillMaxWidth(),
    ) {
      Text(Strings.TaskEditRequest.Decline.title.resolve())
    }
  }

  // The local confirmation dialog takes precedence, and progress or error dialogs for declineState
  // are shown only while it is closed, so two dialogs never stack.
  if (showDecline) {
    ConfirmationDialog(
      Strings.TaskEditRequest.Decline.title.resolve(),
      Strings.TaskEditRequest.Decline.message.resolve(),
      Strings.Common.Button.yes.resolve(),
      Strings.Common.Button.no.resolve(),
      {
        // The confirmation is closed before reporting the decline, so the else branch below can
        // show the Saving or Error dialog that the caller's new declineState asks for.
        showDecline = false
        onDeclineConfirmed()
      },
    ) {
      // Choosing No or dismissing only closes the confirmation and tells the caller nothing.
      showDecline = false
    }
  } else {
    when (declineState) {
      // With no decline in progress or failed, nothing extra is drawn.
      TaskEditRequestDeclineState.None -> Unit
      TaskEditRequestDeclineState.Saving -> {
        ProgressDialog(
          Strings.Common.Progress.saving.resolve(),
          onDismissRequest = onDismissDeclineError,
        )
      }
      TaskEditRequestDeclineState.Error -> {
        MessageDialog(
          message = Strings.TaskEditRequest.Error.decline.resolve(),
          onDismissRequest = onDismissDeclineError,
        )
      }
    }
  }
}

/**
 * The previews cover a present message, a missing one, and the Saving and Error decline states.
 */
@Composable
@Preview
private fun TaskEditRequestConfirmationScreenPreview() {
  PatternTheme {
    TaskEditRequestConfirmationScreen(
      personalizedMessage = "Hi! Your doctor wants to update some details on your care plan before you start.",
      declineState = TaskEditRequestDeclineState.None,
      onEditClick = {},
      onCancelClick = {},
      onDeclineConfirmed = {},
      onDismissDeclineError = {},
    )
  }
}

@Composable
@Preview
private fun TaskEditRequestConfirmationScreenWithoutMessagePreview() {
  PatternTheme {
    TaskEditRequestConfirmationScreen(
      personalizedMessage = null,
      declineState = TaskEditRequestDeclineState.None,
      onEditClick = {},
      onCancelClick = {},
      onDeclineConfirmed = {},
      onDismissDeclineError = {},
    )
  }
}

@Composable
@Preview
private fun TaskEditRequestConfirmationScreenDeclineSavingPreview() {
  PatternTheme {
    TaskEditRequestConfirmationScreen(
      personalizedMessage = "Hi! Your doctor wants to update some details on your care plan before you start.",
      declineState = TaskEditRequestDeclineState.Saving,
      onEditClick = {},
      onCancelClick = {},
      onDeclineConfirmed = {},
      onDismissDeclineError = {},
    )
  }
}

@Composable
@Preview
private fun TaskEditRequestConfirmationScreenDeclineErrorPreview() {
  PatternTheme {
    TaskEditRequestConfirmationScreen(
      personalizedMessage = "Hi! Your doctor wants to update some details on your care plan before you start.",
      declineState = TaskEditRequestDeclineState.Error,
      onEditClick = {},
      onCancelClick = {},
      onDeclineConfirmed = {},
      onDismissDeclineError = {},
    )
  }
}
