package com.dranelio.pattern.activity.afib

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R
import health.pattern.mobile.core.resource.StringResource

/**
 * Shared composable lambdas for the afib time screen: button labels and a sample screen.
 */
object ComposableSingletonsAfibTimeScreenKt {
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.next))
  }

  /**
   * This is the same text as the heart rate screen's second label, but it is defined separately
   * for this screen.
   */
  internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.i_dont_know))
  }

  /**
   * The first state value wraps a resource id via forId, while the other two wrap literal text via
   * forString, and all three callbacks are empty.
   */
  internal val lambda_3: @Composable () -> Unit = {
    AfibTimeScreen(
      AfibTimeScreenState(
        StringResource.forId(R.string.afib_when_episode_started),
        StringResource.forString("Today at 4:42 PM"),
        StringResource.forString("Invalid"),
      ),
      {},
      {},
      {},
    )
  }
}
