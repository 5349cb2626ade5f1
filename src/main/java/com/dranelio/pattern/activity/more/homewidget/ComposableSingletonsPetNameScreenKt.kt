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
   * Dog case: subtitle set, name empty with the "Required" error shown, yet Next stays enabled, so
   * the error and the enabled button appear together.
   */
  @JvmField
  val lambda_2: @Composable () -> Unit = {
    PetNameScreen(
        state = PetNameScreenState(
            subtitle = StringResource.forId(R.string.friendly_dog),
            image = Dog("").getHappyImageResource(),
            petQuote = StringResource.forId(R.string.dog_quote),
            name = "",
            nameErrorMessage = StringResource.forString("Required"),
            nextButtonTitle = StringResource.forString("Next"),
            isNextButtonEnabled = true,
        ),
        onNameChange = {},
        onNextClick = {},
        onSelectAnotherClick = {},
    )
  }

  /**
   * Cat case: exercises the null subtitle and the generic quote with Next disabled. The error and
   * button texts are literals, not localized resources.
   */
  @JvmField
  val lambda_3: @Composable () -> Unit = {
    PetNameScreen(
        state = PetNameScreenState(
            subtitle = null,
            image = Cat("").getHappyImageResource(),
            petQuote = StringResource.forId(R.string.generic_pet_quote),
            name = "",
            nameErrorMessage = StringResource.forString("Required"),
            nextButtonTitle = StringResource.forString("Next"),
            isNextButtonEnabled = false,
        ),
        onNameChange = {},
        onNextClick = {},
        onSelectAnotherClick = {},
    )
  }
}
