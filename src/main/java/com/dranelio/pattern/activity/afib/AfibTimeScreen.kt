package com.dranelio.pattern.activity.afib

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.GenericPicker
import com.dranelio.pattern.extension.resolve

import health.pattern.mobile.core.resource.StringResource

@Composable
fun AfibTimeScreen(
  state: AfibTimeScreenState,
  onTimeClick: () -> Unit,
  onNextClick: () -> Unit,
  onDontKnowClick: () -> Unit,
) {
  // Background is applied before padding, so the surface color fills the whole area and only the
  // content is inset by the root margin.
  Column(
    modifier = Modifier
      .fillMaxSize()
      .verticalScroll(rememberScrollState())
      .background(PatternTheme.colors.surface)
      .padding(PatternTheme.metrics.margin.root),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Spacer(modifier = Modifier.weight(1f))
    Text(
      text = state.title.resolve(),
      modifier = Modifier.fillMaxWidth(),
      color = PatternTheme.colors.titleOnSurface,
      textAlign = TextAlign.Center,
      style = PatternTheme.typography.h6,
    )
    Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))
    // The message and the picker's isError both come from state.error, so they stay in step: null
    // hides the message and clears the error styling.
    FormField(error = state.error?.resolve()) {
      GenericPicker(
        text = state.time.resolve(),
        onClick = onTimeClick,
        modifier = Modifier.fillMaxWidth(),
        isError = state.error != null,
      )
    }
    Spacer(modifier = Modifier.weight(1f))
    Button(
      onClick = onNextClick,
      modifier = Modifier
        .fillMaxWidth()
        .padding(top = PatternTheme.metrics.spacing.buttonStripTop)
    ) {
      // Button labels are fixed literals, unlike the title and time, which come from
      // StringResource values in the state.
      Text("Next")
    }
    OutlinedButton(
      onClick = onDontKnowClick,
      modifier = Modifier
        .fillMaxWidth()
        .padding(top = PatternTheme.metrics.spacing.buttonStrip.vertical)
    ) {
      Text("I don't know")
    }
  }
}

/**
 * Used only for the design-time preview; the sample state has no error, so the error styling is
 * not shown.
 */
@Preview
@Composable
private fun AfibTimeScreenPreview() {
  PatternTheme {
    AfibTimeScreen(
      state = AfibTimeScreenState(
        title = StringResource.forString("What time did your episode begin?"),
        error = null,
        time = StringResource.forString("12 : 00 am"),
      ),
      onTimeClick = {},
      onNextClick = {},
      onDontKnowClick = {},
    )
  }
}
