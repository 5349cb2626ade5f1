package com.dranelio.pattern.activity.sleep

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R

/**
 * ComposableSingletons class to hold Compose lambdas.
 */
object ComposableSingletonsSleepTimeScreenKt {
  /**
   * Lambda 1 composable, for caching the computed composable lambda.
   */
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.next))
  }

  /**
   * Lambda 2 composable, for caching the computed composable lambda.
   */
  internal val lambda_2: @Composable () -> Unit = {
    SleepTimeScreen(
      "Prompt text",
      SleepTimeScreenState(
        "08:00 AM"
      ),
      {},
      {}
    )
  }
}
