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
   * The caller's modifier is applied to the image, so the caller decides its size and placement. A
   * null contentDescription leaves it unlabeled for screen readers.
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
   * AllPets case: button enabled and message hidden, so the title and message can be null.
   */
  @JvmField
  val lambda_2: @Composable () -> Unit = {
    WidgetChoiceScreenPreview(
        sampleState(
            petOption = WidgetChoiceScreenState.PetOption.AllPets,
            isNextButtonEnabled = true,
            isButtonMessageVisible = false,
            buttonMessageTitle = null,
            buttonMessage = null,
        ),
    )
  }

  /**
   * SinglePet case with the Dog happy image: button disabled and message visible, so the title and
   * message need non-null literal text.
   */
  @JvmField
  val lambda_3: @Composable () -> Unit = {
    WidgetChoiceScreenPreview(
        sampleState(
            petOption = WidgetChoiceScreenState.PetOption.SinglePet(
                Dog("").getHappyImageResource(),
            ),
            isNextButtonEnabled = false,
            isButtonMessageVisible = true,
            buttonMessageTitle = StringResource.forString("Required"),
            buttonMessage = StringResource.forString("Next"),
        ),
    )
  }
}
