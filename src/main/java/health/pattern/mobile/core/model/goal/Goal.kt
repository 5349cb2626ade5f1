/*
 * A goal record whose user-facing name uses displayName when present and falls back to name
 * otherwise.
 */
package health.pattern.mobile.core.model.goal

interface Goal {

    val uuid: String
    val href: String
    val name: String
    val displayName: String?
    val description: String?

    val userFacingName: String get() = displayName ?: name
}
