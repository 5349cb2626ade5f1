/*
 * Drives the pet-choice step of the home widget selection flow. It builds the starting screen
 * state, and when a pet is picked it stores the matching Persona in the inherited savedState and
 * then moves the flow on.
 */
package com.dranelio.pattern.activity.more.homewidget

import com.dranelio.pattern.R
import com.dranelio.pattern.model.group.GroupMemberSettings
import health.pattern.mobile.core.resource.StringResource

interface PetChoiceController : HomeWidgetSelectionController {

  /**
   * Uses the same values as the PetChoiceScreenState defaults, except promptDetail, which is set
   * only when showChangeLater is true.
   */
  fun createInitialPetChoiceScreenState(
    showChangeLater: Boolean,
  ): PetChoiceScreenState = PetChoiceScreenState(
      prompt = StringResource.forId(R.string.pet_selection_info),
      promptDetail = if (showChangeLater) StringResource.forId(R.string.change_widget_later) else null,
      dogQuote = GroupMemberSettings.Persona.av.getStatusMessageForSelection(true),
      catQuote = GroupMemberSettings.Persona.sc.getStatusMessageForSelection(true),
      dolphinQuote = GroupMemberSettings.Persona.rm.getStatusMessageForSelection(true),
      turtleQuote = GroupMemberSettings.Persona.rs.getStatusMessageForSelection(true)
    )

  fun setSelectedPet(petOption: PetChoiceScreenState.PetOption) {
    // The lookup finds an entry for every PetOption because the map lists all four. The persona is
    // stored before advance runs, so the saved state already holds the choice.
    savedState.persona = PetChoiceScreenState.PetOption.mappingToGroupMemberSetting[petOption]
    advance(HomeWidgetSelectionStep.PetChoice)
  }
}
