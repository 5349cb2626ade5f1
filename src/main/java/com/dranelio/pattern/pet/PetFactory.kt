/*
 * Maps a persona to a new pet carrying the given name; a null persona falls back to Turtle, just
 * like rs.
 */
package com.dranelio.pattern.pet

import com.dranelio.pattern.model.group.GroupMemberSettings

object PetFactory {
    fun petForPersona(persona: GroupMemberSettings.Persona?, name: String): Pet {
        return when (persona) {
            GroupMemberSettings.Persona.rs, null -> Turtle(name)
            GroupMemberSettings.Persona.sc -> Cat(name)
            GroupMemberSettings.Persona.av -> Dog(name)
            GroupMemberSettings.Persona.rm -> Dolphin(name)
        }
    }
}
