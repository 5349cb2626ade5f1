package com.dranelio.pattern.activity.afib

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R
import health.pattern.mobile.core.resource.StringResource

/**
 * Shared composable lambdas for the afib heart rate screen: button labels and a sample screen.
 */
object ComposableSingletonsAfibHeartRateScreenKt {
  /**
   * The label is read through stringResource during composition, so it follows the current locale.
   */
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.next))
  }

  internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.i_dont_know))
  }

  /**
   * The sample state pairs the text "90" with an "Invalid" message and a true flag, and all three
   * callbacks are empty.
   */
  internal val lambda_3: @Composable () -> Unit = {
    AfibHeartRateScreen(
      AfibHeartRateScreenState(
        "90",
        StringResource.forString("Invalid"),
        true,
      ),
      {},
      {},
      {},
    )
  }
}
