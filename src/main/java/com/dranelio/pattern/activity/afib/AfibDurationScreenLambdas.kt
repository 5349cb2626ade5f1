/*
 * Holds composable lambdas kept as single shared instances: a row-scoped label showing the
 * localized next string, and a sample duration screen built from fixed state.
 */
package com.dranelio.pattern.activity.afib

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R
import health.pattern.mobile.core.resource.StringResource

/**
 * Shared composable lambdas for the afib duration screen: the "next" button label and a sample screen.
 */
object ComposableSingletonsAfibDurationScreenKt {
  /**
   * The RowScope receiver means it fits only a row-scoped content slot, such as a button's.
   */
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.next))
  }

  /**
   * Both callbacks are empty, so taps do nothing in this sample.
   */
  internal val lambda_2: @Composable () -> Unit = {
    AfibDurationScreen(
      AfibDurationScreenState(
        StringResource.forString("42 minutes"),
        2,
        8,
        StringResource.forString("1 minute"),
        StringResource.forString("> 7 days"),
      ),
      {},
      {},
    )
  }
}
