/*
 * Holds the pet-choice screen text, and maps each pet to the Persona that supplies its quote and
 * its saved setting.
 */
package com.dranelio.pattern.activity.more.homewidget

import com.google.common.collect.BiMap
import com.google.common.collect.ImmutableBiMap
import com.dranelio.pattern.R
import com.dranelio.pattern.model.group.GroupMemberSettings.Persona
import health.pattern.mobile.core.resource.StringResource

/**
 * The defaults match createInitialPetChoiceScreenState with no change-later note; each quote comes
 * from the same Persona its pet maps to below.
 */
data class PetChoiceScreenState(
  val prompt: StringResource = StringResource.forId(R.string.pet_selection_info),
  val promptDetail: StringResource? = null,
  val dogQuote: StringResource = Persona.av.getStatusMessageForSelection(true),
  val catQuote: StringResource = Persona.sc.getStatusMessageForSelection(true),
  val dolphinQuote: StringResource = Persona.rm.getStatusMessageForSelection(true),
  val turtleQuote: StringResource = Persona.rs.getStatusMessageForSelection(true),
) {
  enum class PetOption {
    Dog,
    Cat,
    Dolphin,
    Turtle;

    companion object {
      /**
       * Dolphin maps to rm and Turtle to rs, which matches dolphinQuote and turtleQuote. A
       * repeated key or value makes ImmutableBiMap.of throw.
       */
      val mappingToGroupMemberSetting: BiMap<PetOption, Persona> =
        ImmutableBiMap.of(
          Dog, Persona.av,
          Cat, Persona.sc,
          Dolphin, Persona.rm,
          Turtle, Persona.rs
        )
    }
  }
}
