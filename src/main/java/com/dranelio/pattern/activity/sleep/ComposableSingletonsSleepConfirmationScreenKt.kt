package com.dranelio.pattern.activity.sleep

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R
import health.pattern.mobile.core.resource.StringResource

/**
 * ComposableSingletons class to hold Compose lambdas.
 */
object ComposableSingletonsSleepConfirmationScreenKt {
  /**
   * Lambda 1 composable, for caching the computed composable lambda.
   */
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.sleep_recalculate))
  }

  /**
   * Lambda 2 composable, for caching the computed composable lambda.
   */
  internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.save))
  }

  /**
   * Lambda 3 composable, for caching the computed composable lambda.
   */
  internal val lambda_3: @Composable () -> Unit = {
    SleepConfirmationScreen(
      SleepConfirmationScreenState(
        StringResource.forString("4 hours"),
        false
      ),
      {},
      {},
      {}
    )
  }

  /**
   * Lambda 4 composable, for caching the computed composable lambda.
   */
  internal val lambda_4: @Composable () -> Unit = {
    SleepConfirmationScreen(
      SleepConfirmationScreenState(
        StringResource.forString("4 hours"),
        true
      ),
      {},
      {},
      {}
    )
  }
}
