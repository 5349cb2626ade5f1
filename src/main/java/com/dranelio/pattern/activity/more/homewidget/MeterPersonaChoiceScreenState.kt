/*
 * Holds what the persona-choice screen shows: a prompt, one quote per persona, the current
 * selection and two flags. The nested enum fixes a one-to-one link from each of the four choices
 * to a GroupMemberSettings.Persona value.
 */
package com.dranelio.pattern.activity.more.homewidget

import com.google.common.collect.BiMap
import com.google.common.collect.ImmutableBiMap
import com.dranelio.pattern.model.group.GroupMemberSettings
import health.pattern.mobile.core.resource.StringResource

data class MeterPersonaChoiceScreenState(
  val prompt: StringResource,
  val promptDetail: StringResource?,
  val friendlyQuote: StringResource,
  val snarkyQuote: StringResource,
  val shyQuote: StringResource,
  val supportiveQuote: StringResource,
  val selectedPersona: PersonaOption?,
  val confirmationActionTitle: StringResource,
  val showSelectOptionDialog: Boolean,
  val allowNewSelection: Boolean,
) {
  enum class PersonaOption {
    Friendly,
    Snarky,
    Shy,
    Supportive;

    companion object {
      /**
       * ImmutableBiMap.of throws on a repeated key or value, so each option gets a distinct
       * Persona and inverse() can map a saved Persona back to its option. Shy maps to rs and
       * Supportive to rm.
       */
      val mappingToGroupMemberSetting: BiMap<PersonaOption, GroupMemberSettings.Persona> =
        ImmutableBiMap.of(
          Friendly, GroupMemberSettings.Persona.av,
          Snarky, GroupMemberSettings.Persona.sc,
          Shy, GroupMemberSettings.Persona.rs,
          Supportive, GroupMemberSettings.Persona.rm,
        )
    }
  }
}
