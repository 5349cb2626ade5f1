/*
 * Draws a full-screen debug page with a top bar and two full-width buttons that pass their clicks
 * straight to KillViewModel: one ends the app's own process, the other throws an exception to
 * crash it. The back arrow only calls onBackClick, so leaving the screen is up to the caller.
 */
package com.dranelio.pattern.feature.debugger

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel

import com.dranelio.pattern.compose.theme.PatternTheme

@Composable
fun KillScreen(
  modifier: Modifier = Modifier,
  model: KillViewModel = viewModel(),
  onBackClick: () -> Unit
) {
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
    modifier = modifier
      .fillMaxSize()
      .background(PatternTheme.colors.surface)
  ) {
    TopAppBar(
      title = { KillTitle() },
      navigationIcon = {
        IconButton(onClick = onBackClick) { BackIcon() }
      }
    )

    // weight(1f) makes this inner column fill the height left below the top bar, so
    // Arrangement.Center centres the buttons in that space rather than in the whole screen.
    Column(
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.Start,
      modifier = Modifier
        .weight(1f)
        .padding(PatternTheme.metrics.margin.root)
    ) {
      Button(
        onClick = model::kill, modifier = Modifier.fillMaxWidth()
      ) {
        KillLabel()
      }

      // Fixed gap between the two buttons, taken from the theme's button-strip spacing.
      Spacer(Modifier.height(PatternTheme.metrics.spacing.buttonStrip.vertical))

      Button(
        onClick = model::forceCrash, modifier = Modifier.fillMaxWidth()
      ) {
        ForceCrashLabel()
      }
    }
  }
}

@Composable
private fun KillTitle() = Text(text = "Kill")

@Composable
private fun BackIcon() = Icon(Icons.Filled.ArrowBack, contentDescription = "Back")

@Composable
private fun KillLabel() = Text(text = "Kill App")

@Composable
private fun ForceCrashLabel() = Text(text = "Force Crash")
