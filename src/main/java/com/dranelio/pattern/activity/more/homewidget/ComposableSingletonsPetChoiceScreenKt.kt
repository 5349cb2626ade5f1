/*
 * Holds one shared composable lambda that renders PetChoiceScreen with fixed sample state: two
 * localized prompt texts and four quotes, one from each persona's getStatusMessageForSelection.
 */
package com.dranelio.pattern.activity.more.homewidget

import androidx.compose.runtime.Composable
import com.dranelio.pattern.R
import com.dranelio.pattern.model.group.GroupMemberSettings
import health.pattern.mobile.core.resource.StringResource

@Suppress("ktlint:standard:backing-property-naming")
internal object ComposableSingletonsPetChoiceScreenKt {
  /**
   * The click handler does nothing, so this shows layout only; every persona is passed true, so
   * all four quotes use the same selection flag.
   */
  @JvmField
  val lambda_1: @Composable () -> Unit = {
    PetChoiceScreen(state = PetChoiceScreenState(
        prompt = StringResource.forId(R.string.pet_selection_info),
        promptDetail = StringResource.forId(R.string.change_widget_later),
        dogQuote = GroupMemberSettings.Persona.av.getStatusMessageForSelection(true),
        catQuote = GroupMemberSettings.Persona.sc.getStatusMessageForSelection(true),
        dolphinQuote = GroupMemberSettings.Persona.rm.getStatusMessageForSelection(true),
        turtleQuote = GroupMemberSettings.Persona.rs.getStatusMessageForSelection(true),
    ), onPetOptionClick = {})
  }
}
