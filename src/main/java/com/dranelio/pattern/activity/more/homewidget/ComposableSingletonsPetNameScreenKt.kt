package com.dranelio.pattern.activity.more.homewidget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R
import com.dranelio.pattern.pet.Cat
import com.dranelio.pattern.pet.Dog
import health.pattern.mobile.core.resource.StringResource

@Suppress("ktlint:standard:backing-property-naming")
internal object ComposableSingletonsPetNameScreenKt {
  /**
   * Used as row content, so it runs with RowScope as receiver.
   */
  @JvmField
  val lambda_1: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.button_choose_another)
    )
  }

  /**
   * Dog case: title set, name empty with the "Required" error shown, and the new-selection button
   * shown too.
   */
  @JvmField
  val lambda_2: @Composable () -> Unit = {
    PetNameScreen(
        state = PetNameScreenState(
            title = StringResource.forId(R.string.friendly_dog),
            petImageResource = Dog("").happyImageResource,
            quote = StringResource.forId(R.string.dog_quote),
            petName = "",
            petNameError = StringResource.forString("Required"),
            confirmationActionTitle = StringResource.forString("Next"),
            allowNewSelection = true,
        ),
        onPetNameChange = {},
        onConfirmClick = {},
        onNewSelectionClick = {},
    )
  }

  /**
   * Cat case: exercises the null title and the generic quote without the new-selection button. The
   * error and button texts are literals, not localized resources.
   */
  @JvmField
  val lambda_3: @Composable () -> Unit = {
    PetNameScreen(
        state = PetNameScreenState(
            title = null,
            petImageResource = Cat("").happyImageResource,
            quote = StringResource.forId(R.string.generic_pet_quote),
            petName = "",
            petNameError = StringResource.forString("Required"),
            confirmationActionTitle = StringResource.forString("Next"),
            allowNewSelection = false,
        ),
        onPetNameChange = {},
        onConfirmClick = {},
        onNewSelectionClick = {},
    )
  }
}
