/*
 * Holds one shared composable lambda that shows the choose-another string as Text, for a content
 * slot with a row receiver.
 */
package com.dranelio.pattern.activity.more.homewidget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R

@Suppress("ktlint:standard:backing-property-naming")
internal object ComposableSingletonsMeterPersonaChoiceScreenKt {
  /**
   * It only reads a string resource, so it must run inside a composition that can resolve app
   * resources.
   */
  @JvmField
  val lambda_1: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.button_choose_another)
    )
  }
}
