/*
 * Handles the widget-choice step, with all state reached through the parent controller's
 * savedState, currentState and plan. The initial screen state must first be installed as a
 * MutableState in currentState.contentState, because each later action replaces that value with a
 * copy, and the !! throws when the content is missing or of another type. Picking a widget and
 * typing a pet name write into savedState, and a blank name is stored as null. Confirming checks
 * the saved choices, fills in a default persona for the pet widget and then calls advance.
 */
package com.dranelio.pattern.activity.more.homewidget

import androidx.compose.runtime.MutableState
import com.dranelio.pattern.R
import com.dranelio.pattern.model.group.GroupMemberSettings
import com.dranelio.pattern.model.plan.PlanSettings
import com.dranelio.pattern.pet.PetFactory
import health.pattern.mobile.core.resource.StringResource

interface WidgetChoiceController : HomeWidgetSelectionController {

  /**
   * The checks run in order: with no widget chosen the select-option dialog opens, and a pet
   * widget with no saved name gets a name error. Either case returns without advancing.
   */
  fun confirmWidgetChoice() {
    val widget = savedState.homeWidget
    if (widget == null) {
      (currentState.contentState as? MutableState<WidgetChoiceScreenState>)?.value =
        (currentState.contentState as? MutableState<WidgetChoiceScreenState>)?.value?.copy(showSelectOptionDialog = true)!!
      return
    }
    if ((savedState.homeWidget == GroupMemberSettings.HomeWidget.pet) &&
      (savedState.petName == null)
    ) {
      (currentState.contentState as? MutableState<WidgetChoiceScreenState>)?.value =
        (currentState.contentState as? MutableState<WidgetChoiceScreenState>)?.value?.copy(
          petNameError = StringResource.forId(R.string.pet_name_is_required)
        )!!
      return
    }

    if (savedState.homeWidget == GroupMemberSettings.HomeWidget.pet) {
      val persona = savedState.persona
      if (persona == null) {
        // The fallback to rs applies when the plan has no known persona.
        val knownPersona = plan?.settings?.persona?.knownOrNull?.asGroupMemberSetting()
          ?: GroupMemberSettings.Persona.rs

        savedState.persona = knownPersona
      }
    }

    return advance(HomeWidgetSelectionStep.WidgetChoice)
  }

  fun createInitialWidgetChoiceScreenState(
    showChangeLater: Boolean,
    isLastStep: Boolean = false,
  ): WidgetChoiceScreenState {
    val persona = plan?.settings?.persona?.knownOrNull
    // The uc persona shows all pets with subtitles and gets no confirmation title. Any other
    // persona, including an unknown one, shows one pet's happy image and gets Save on the last
    // step, or Next otherwise.
    val (petOption, allPets, nextTitle) = when (persona) {
      PlanSettings.Persona.uc -> Triple(WidgetChoiceScreenState.PetOption.AllPets, true, null)
      else -> {
        val pet = PetFactory.petForPersona(persona?.asGroupMemberSetting(), name = "")
        Triple(
          WidgetChoiceScreenState.PetOption.SinglePet(pet.happyImageResource),
          false,
          if (isLastStep) StringResource.forId(R.string.save) else StringResource.forId(R.string.next)
        )
      }
    }
    // Because promptForPetName needs a non-null nextTitle, the uc persona is never asked for a pet
    // name.
    return WidgetChoiceScreenState(
      prompt = StringResource.forId(R.string.widget_selection_info),
      promptDetail = if (showChangeLater) StringResource.forId(R.string.change_widget_later) else null,
      petOption = petOption,
      showWidgetSubtitles = allPets,
      selectedWidget = savedState.homeWidget?.let { widget ->
        WidgetChoiceScreenState.WidgetOption.mappingToGroupMemberSetting.inverse()[widget]
      },
      promptForPetName = savedState.homeWidget == GroupMemberSettings.HomeWidget.pet && nextTitle != null,
      petName = savedState.petName ?: "",
      petNameError = null,
      confirmationActionTitle = nextTitle,
      showSelectOptionDialog = false
    )
  }

  fun setSelectedWidget(widgetOption: WidgetChoiceScreenState.WidgetOption) {
    // This lookup yields null for an option missing from the mapping, which clears the saved
    // widget.
    savedState.homeWidget = WidgetChoiceScreenState.WidgetOption.mappingToGroupMemberSetting[widgetOption]
    val plan = plan
    val settings = plan?.settings
    // A uc plan moves on as soon as a widget is tapped, so its screen state is never updated here.
    if (settings?.persona?.matches(PlanSettings.Persona.uc) == true) {
      return advance(HomeWidgetSelectionStep.WidgetChoice)
    }
    (currentState.contentState as? MutableState<WidgetChoiceScreenState>)?.value =
      (currentState.contentState as? MutableState<WidgetChoiceScreenState>)?.value?.copy(
        selectedWidget = widgetOption,
        promptForPetName = widgetOption == WidgetChoiceScreenState.WidgetOption.Pet,
        petName = savedState.petName ?: ""
      )!!
  }

  fun setPetNameFromWidgetChoice(petName: String) {
    // A whitespace-only name is saved as null, so confirm still rejects it, while the field keeps
    // showing the raw text.
    savedState.petName = if (petName.isBlank()) null else petName
    (currentState.contentState as? MutableState<WidgetChoiceScreenState>)?.value =
      (currentState.contentState as? MutableState<WidgetChoiceScreenState>)?.value?.copy(
        petName = petName,
        petNameError = null
      )!!
  }

  /**
   * This closes the dialog that confirm opens when no widget is selected.
   */
  fun dismissWidgetChoiceDialog() {
    (currentState.contentState as? MutableState<WidgetChoiceScreenState>)?.value =
      (currentState.contentState as? MutableState<WidgetChoiceScreenState>)?.value?.copy(
        showSelectOptionDialog = false
      )!!
  }
}
