/*
 * Holds shared composable lambdas for the widget choice screen. One draws the adherence meter
 * image in a column slot. The other two pass sampleState results to WidgetChoiceScreenPreview with
 * opposite settings: subtitles, name prompt, error and confirm title all flip between them.
 */
package com.dranelio.pattern.activity.more.homewidget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.dranelio.pattern.R
import com.dranelio.pattern.pet.Dog
import health.pattern.mobile.core.resource.StringResource

@Suppress("ktlint:standard:backing-property-naming")
internal object ComposableSingletonsWidgetChoiceScreenKt {
  /**
   * The slot passes in a modifier, and this lambda applies it to the Image, so the caller decides
   * size and placement; contentDescription is null, so accessibility services get no label for the
   * image.
   */
  @JvmField
  val lambda_1: @Composable ColumnScope.(Modifier) -> Unit =
      { contentModifier ->
        Image(
            painter = painterResource(R.drawable.adherence_meter),
            contentDescription = null,
            modifier = contentModifier
        )
      }

  /**
   * AllPets case: subtitles shown and no name field or confirm button.
   */
  @JvmField
  val lambda_2: @Composable () -> Unit = {
    WidgetChoiceScreenPreview(
        sampleState(
            petOption = WidgetChoiceScreenState.PetOption.AllPets,
            showWidgetSubtitles = true,
            promptForPetName = false,
            petNameError = null,
            confirmationActionTitle = null,
        ),
    )
  }

  /**
   * SinglePet case with the Dog happy image: name field with an error and a confirm button.
   */
  @JvmField
  val lambda_3: @Composable () -> Unit = {
    WidgetChoiceScreenPreview(
        sampleState(
            petOption = WidgetChoiceScreenState.PetOption.SinglePet(
                Dog("").happyImageResource,
            ),
            showWidgetSubtitles = false,
            promptForPetName = true,
            petNameError = StringResource.forString("Required"),
            confirmationActionTitle = StringResource.forString("Next"),
        ),
    )
  }
}
