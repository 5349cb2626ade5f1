/*
 * Supplies default behaviour for the persona choice step to any HomeWidgetSelectionController. The
 * initial screen state is built from savedState, so a persona chosen earlier appears preselected.
 * Each handler writes the choice to savedState and then swaps in a modified copy of the current
 * step's MutableState screen state, which the Compose screen observes. The handlers return
 * silently when the current content state is not a MutableState. Confirming without a persona
 * opens a select-option dialog instead of advancing.
 */
package com.dranelio.pattern.activity.more.homewidget

import androidx.compose.runtime.MutableState
import com.dranelio.pattern.R
import com.dranelio.pattern.model.group.GroupMemberSettings
import health.pattern.mobile.core.resource.StringResource

interface MeterPersonaChoiceController : HomeWidgetSelectionController {

    /**
     * selectedPersona is a reverse lookup through the same mapping setSelectedPersona uses, and is
     * null when nothing was saved. With isLastStep true the button reads Save, otherwise Next.
     * allowNewSelection is only true when the step is entered from a previous selection.
     */
    fun createInitialMeterPersonaChoiceScreenState(
        showChangeLater: Boolean,
        isLastStep: Boolean = false,
        fromPreviousSelection: Boolean = false
    ): MeterPersonaChoiceScreenState = MeterPersonaChoiceScreenState(
        prompt = StringResource.forId(R.string.messaging_selection_info),
        promptDetail = if (showChangeLater) StringResource.forId(R.string.change_widget_later) else null,
        friendlyQuote = GroupMemberSettings.Persona.av.getStatusMessageForSelection(true),
        snarkyQuote = GroupMemberSettings.Persona.sc.getStatusMessageForSelection(true),
        shyQuote = GroupMemberSettings.Persona.rs.getStatusMessageForSelection(true),
        supportiveQuote = GroupMemberSettings.Persona.rm.getStatusMessageForSelection(true),
        selectedPersona = savedState.persona?.let { MeterPersonaChoiceScreenState.PersonaOption.mappingToGroupMemberSetting.inverse()[it] },
        confirmationActionTitle = if (isLastStep) StringResource.forId(R.string.save) else StringResource.forId(R.string.next),
        showSelectOptionDialog = false,
        allowNewSelection = fromPreviousSelection
    )

    /**
     * A persona is required to move on; with none saved, the dialog flag is raised and the step
     * stays put.
     */
    fun confirmPersonaChoice() {
        if (savedState.persona == null) {
            @Suppress("UNCHECKED_CAST")
            val contentState = currentState.contentState as? MutableState<MeterPersonaChoiceScreenState> ?: return

            contentState.value = contentState.value.copy(showSelectOptionDialog = true)
        } else {
            // The controller's advance decides which step follows persona choice.
            advance(HomeWidgetSelectionStep.MeterPersonaChoice)
        }
    }

    fun makeNewSelectionFromPersonaChoice() {
        // The flag is written before advance, so it is already in savedState when the step change
        // is handled.
        savedState.makingNewWidgetSelection = true
        advance(HomeWidgetSelectionStep.MeterPersonaChoiceFromPreviousSelection)
    }

    fun setSelectedPersona(personaOption: MeterPersonaChoiceScreenState.PersonaOption) {
        // savedState is updated before the screen-state cast, so the choice is kept even if the
        // cast fails and the function returns. An option missing from the mapping stores null.
        savedState.persona = MeterPersonaChoiceScreenState.PersonaOption.mappingToGroupMemberSetting[personaOption]
        @Suppress("UNCHECKED_CAST")
        val contentState = currentState.contentState as? MutableState<MeterPersonaChoiceScreenState> ?: return

        contentState.value = contentState.value.copy(selectedPersona = personaOption)
    }

    /**
     * Only hides the dialog; the saved persona and the selected option are left as they were.
     */
    fun dismissPersonaChoiceDialog() {
        @Suppress("UNCHECKED_CAST")
        val contentState = currentState.contentState as? MutableState<MeterPersonaChoiceScreenState> ?: return

        contentState.value = contentState.value.copy(showSelectOptionDialog = false)
    }
}
