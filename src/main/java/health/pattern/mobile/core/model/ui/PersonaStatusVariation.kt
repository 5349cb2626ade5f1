/*
 * Lists the four status variations used to pick a persona's message set.
 */
package health.pattern.mobile.core.model.ui

enum class PersonaStatusVariation {
    Normal, AtRisk, Failed, Completed
}
