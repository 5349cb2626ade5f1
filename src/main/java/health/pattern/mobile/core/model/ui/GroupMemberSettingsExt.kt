/*
 * Chooses the set of status messages for a group member, keyed by two inputs: the Persona and a
 * PersonaStatusVariation. The outer when selects the persona and the inner when selects the
 * variation, so the result is one of sixteen StringArrayResource entries. These entries are laid
 * out in Strings.PersonaStatusMessage by variation first, then by persona style. The function
 * returns a whole array rather than a single message.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.group.GroupMemberSettings
import health.pattern.mobile.core.resource.StringArrayResource
import health.pattern.mobile.core.resource.Strings

/**
 * For example, Persona.sc with AtRisk returns Strings.PersonaStatusMessage.AtRisk.selfCentered.
 * Neither when has an else, so a new persona or variation must be added to every nested branch
 * before this compiles.
 */
fun GroupMemberSettings.Persona.getAllPossibleStatusMessages(variation: PersonaStatusVariation): StringArrayResource {
    return when (this) {
        GroupMemberSettings.Persona.av -> {
            when (variation) {
                PersonaStatusVariation.Normal -> Strings.PersonaStatusMessage.Normal.average
                PersonaStatusVariation.AtRisk -> Strings.PersonaStatusMessage.AtRisk.average
                PersonaStatusVariation.Failed -> Strings.PersonaStatusMessage.Failed.average
                PersonaStatusVariation.Completed -> Strings.PersonaStatusMessage.Completed.average
            }
        }

        // Each persona block lists the variations in the same order. Keep them aligned so that a
        // given variation reads from the same group for every persona.
        GroupMemberSettings.Persona.sc -> {
            when (variation) {
                PersonaStatusVariation.Normal -> Strings.PersonaStatusMessage.Normal.selfCentered
                PersonaStatusVariation.AtRisk -> Strings.PersonaStatusMessage.AtRisk.selfCentered
                PersonaStatusVariation.Failed -> Strings.PersonaStatusMessage.Failed.selfCentered
                PersonaStatusVariation.Completed -> Strings.PersonaStatusMessage.Completed.selfCentered
            }
        }

        GroupMemberSettings.Persona.rs -> {
            when (variation) {
                PersonaStatusVariation.Normal -> Strings.PersonaStatusMessage.Normal.reserved
                PersonaStatusVariation.AtRisk -> Strings.PersonaStatusMessage.AtRisk.reserved
                PersonaStatusVariation.Failed -> Strings.PersonaStatusMessage.Failed.reserved
                PersonaStatusVariation.Completed -> Strings.PersonaStatusMessage.Completed.reserved
            }
        }

        GroupMemberSettings.Persona.rm -> {
            when (variation) {
                PersonaStatusVariation.Normal -> Strings.PersonaStatusMessage.Normal.roleModel
                PersonaStatusVariation.AtRisk -> Strings.PersonaStatusMessage.AtRisk.roleModel
                PersonaStatusVariation.Failed -> Strings.PersonaStatusMessage.Failed.roleModel
                PersonaStatusVariation.Completed -> Strings.PersonaStatusMessage.Completed.roleModel
            }
        }
    }
}
