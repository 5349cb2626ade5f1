/*
 * Holds three composable lambdas that each lay out a fixed arrangement of buttons: one primary
 * ZmButton, a Primary and a Danger ZmButton in a Column, and a grid of ZmFeatureButton variations
 * in two sizes. Every button uses Icons.Filled.Home and an empty onClick, so what appears depends
 * only on the button composables and the theme. Nothing is shared between the lambdas and they
 * need no particular call order.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import us.zoom.prism.compose.theme.ZMPrismTheme

/**
 * As an object, each lambda is built once when the object is first used and the same instance is
 * handed to every caller.
 */
public object `ComposableSingletons$ZMPrismButtonKt` {
  /**
   * Shows one Large Primary ZmButton; iconContentDescription is null, so the icon carries no
   * description of its own.
   */
  internal val lambda_1: @Composable () -> Unit = @Composable {
    ZmButton(
      text = "Primary",
      icon = Icons.Filled.Home,
      iconContentDescription = null,
      onClick = { },
      modifier = Modifier,
      enabled = true,
      size = ZMButtonSize.Large,
      variations = ZMButtonVariations.Primary
    )
  }

  internal val lambda_2: @Composable () -> Unit = @Composable {
    // The Column puts no spacing between the two buttons, so Primary sits directly above Danger.
    Column(modifier = Modifier) {
      ZmButton(
        text = "Primary",
        icon = Icons.Filled.Home,
        iconContentDescription = null,
        onClick = { },
        modifier = Modifier,
        enabled = true,
        size = ZMButtonSize.Large,
        variations = ZMButtonVariations.Primary
      )
      ZmButton(
        text = "Danger",
        icon = Icons.Filled.Home,
        iconContentDescription = null,
        onClick = { },
        modifier = Modifier,
        enabled = true,
        size = ZMButtonSize.Large,
        variations = ZMButtonVariations.Danger
      )
    }
  }

  internal val lambda_3: @Composable () -> Unit = @Composable {
    // The background colour comes from ZMPrismTheme.colors when this lambda is composed, so it
    // changes with the active theme values.
    Column(
      modifier = Modifier.background(ZMPrismTheme.colors.bg_default_0d7),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // The Default row sets the order Highlight, Primary, Danger, then disabled Danger. The Small
      // row repeats that order, so each column shows one variation at both sizes.
      Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
      ) {
        ZmFeatureButton(
          text = "Label",
          icon = Icons.Filled.Home,
          onClick = { },
          modifier = Modifier,
          size = ZMFeatureButtonSize.Default,
          variations = ZMFeatureButtonVariations.Highlight
        )
        // Fixed 10dp gaps separate neighbouring buttons within a row. Each row has three gaps
        // between its four buttons.
        Spacer(modifier = Modifier.width(10.dp))
        ZmFeatureButton(
          text = "Label",
          icon = Icons.Filled.Home,
          onClick = { },
          modifier = Modifier,
          size = ZMFeatureButtonSize.Default,
          variations = ZMFeatureButtonVariations.Primary
        )
        Spacer(modifier = Modifier.width(10.dp))
        ZmFeatureButton(
          text = "Label",
          icon = Icons.Filled.Home,
          onClick = { },
          modifier = Modifier,
          size = ZMFeatureButtonSize.Default,
          variations = ZMFeatureButtonVariations.Danger
        )
        Spacer(modifier = Modifier.width(10.dp))
        // Only this button and its Small counterpart pass enabled = false. The others leave
        // enabled unset.
        ZmFeatureButton(
          text = "Label",
          icon = Icons.Filled.Home,
          onClick = { },
          modifier = Modifier,
          enabled = false,
          size = ZMFeatureButtonSize.Default,
          variations = ZMFeatureButtonVariations.Danger
        )
      }

      // A 10dp vertical gap separates the Default row from the Small row.
      Spacer(modifier = Modifier.height(10.dp))

      Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
      ) {
        ZmFeatureButton(
          text = "Label",
          icon = Icons.Filled.Home,
          onClick = { },
          modifier = Modifier,
          size = ZMFeatureButtonSize.Small,
          variations = ZMFeatureButtonVariations.Highlight
        )
        Spacer(modifier = Modifier.width(10.dp))
        ZmFeatureButton(
          text = "Label",
          icon = Icons.Filled.Home,
          onClick = { },
          modifier = Modifier,
          size = ZMFeatureButtonSize.Small,
          variations = ZMFeatureButtonVariations.Primary
        )
        Spacer(modifier = Modifier.width(10.dp))
        ZmFeatureButton(
          text = "Label",
          icon = Icons.Filled.Home,
          onClick = { },
          modifier = Modifier,
          size = ZMFeatureButtonSize.Small,
          variations = ZMFeatureButtonVariations.Danger
        )
        Spacer(modifier = Modifier.width(10.dp))
        // Small-size disabled Danger button, matching the last button of the Default row.
        ZmFeatureButton(
          text = "Label",
          icon = Icons.Filled.Home,
          onClick = { },
          modifier = Modifier,
          enabled = false,
          size = ZMFeatureButtonSize.Small,
          variations = ZMFeatureButtonVariations.Danger
        )
      }
    }
  }
}
