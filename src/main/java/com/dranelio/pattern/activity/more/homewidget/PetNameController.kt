/*
 * Drives the pet-name step of the home widget selection flow by recording the name in savedState
 * and mirroring it into the on-screen state. Screen updates only happen when
 * currentState.contentState is a MutableState holding a PetNameScreenState. confirmPetName checks
 * that a name was saved before advancing. createInitialPetNameScreenState builds the starting
 * screen from the saved name and the persona.
 */
package com.dranelio.pattern.activity.more.homewidget

import androidx.compose.runtime.MutableState
import com.dranelio.pattern.R
import com.dranelio.pattern.model.group.GroupMemberSettings
import health.pattern.mobile.core.resource.StringResource

/**
 * Builds on savedState, currentState, plan and advance from HomeWidgetSelectionController.
 */
interface PetNameController : HomeWidgetSelectionController {
    fun setPetNameFromNameEntry(petName: String) {
        // Blank input is saved as null so confirmPetName treats it as missing, while the field
        // below still shows the raw text, e.g. "  ".
        savedState.petName = petName.ifBlank { null }
        (currentState.contentState as? MutableState<PetNameScreenState>)?.let { it.value = it.value.copy(petName = petName) }
    }

    fun confirmPetName() {
        // A missing name shows the required error and keeps the flow on this step.
        if (savedState.petName == null) {
            (currentState.contentState as? MutableState<PetNameScreenState>)?.let { it.value = it.value.copy(petNameError = StringResource.forId(R.string.pet_name_is_required)) }
        } else {
            advance(HomeWidgetSelectionStep.PetName)
        }
    }

    fun makeNewSelectionFromPetName() {
        // The flag is set before advance so the next step can read it.
        savedState.makingNewWidgetSelection = true
        advance(HomeWidgetSelectionStep.PetNameFromPreviousSelection)
    }

    /**
     * isLastStep picks the Save or Next button title, and fromPreviousSelection turns on the
     * new-selection option.
     */
    fun createInitialPetNameScreenState(isLastStep: Boolean = false, fromPreviousSelection : Boolean = false): PetNameScreenState {
        var screenState = PetNameScreenState(
            title = null,
            petImageResource = R.drawable.dog_happy1,
            quote = StringResource.forId(R.string.generic_pet_quote),
            petName = savedState.petName ?: "",
            petNameError = null,
            confirmationActionTitle = if (isLastStep) StringResource.forId(R.string.save) else StringResource.forId(R.string.next),
            allowNewSelection = fromPreviousSelection
        )

        // Description and persona quote are only shown once a persona has been saved; otherwise the generic quote stays
        val messageScreenAdvanced = savedState.persona != null
        // A saved persona wins over the plan's setting, which is used only when nothing is saved.
        val persona = savedState.persona ?: plan?.settings?.persona?.knownOrNull?.asGroupMemberSetting()
        // For example, with no saved persona and sc from the plan, the cat image is shown, the
        // title stays null and the quote stays generic.
        when (persona) {
            GroupMemberSettings.Persona.av -> {
                screenState = screenState.copy(
                    title = if (messageScreenAdvanced) StringResource.forId(R.string.friendly_dog) else null,
                    quote = if (messageScreenAdvanced) StringResource.forId(R.string.dog_quote) else screenState.quote,
                    petImageResource = R.drawable.dog_happy1,
                )
            }
            GroupMemberSettings.Persona.sc -> {
                screenState = screenState.copy(
                    title = if (messageScreenAdvanced) StringResource.forId(R.string.snarky_cat) else null,
                    quote = if (messageScreenAdvanced) StringResource.forId(R.string.cat_quote) else screenState.quote,
                    petImageResource = R.drawable.cat_happy1,
                )
            }
            // No known persona falls back to the turtle
            GroupMemberSettings.Persona.rs, null -> {
                screenState = screenState.copy(
                    title = if (messageScreenAdvanced) StringResource.forId(R.string.shy_turtle) else null,
                    quote = if (messageScreenAdvanced) StringResource.forId(R.string.turtle_quote) else screenState.quote,
                    petImageResource = R.drawable.virgil_happy1,
                )
            }
            GroupMemberSettings.Persona.rm -> {
                screenState = screenState.copy(
                    title = if (messageScreenAdvanced) StringResource.forId(R.string.supportive_dolphin) else null,
                    quote = if (messageScreenAdvanced) StringResource.forId(R.string.dolphin_quote) else screenState.quote,
                    petImageResource = R.drawable.dolphin_happy1,
                )
            }
        }
        return screenState
    }
}
