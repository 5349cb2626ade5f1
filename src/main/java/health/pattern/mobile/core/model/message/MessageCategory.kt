/*
 * Enumerates message categories, named as camel-case identifiers.
 */
package health.pattern.mobile.core.model.message

enum class MessageCategory {
    planChanged,
    info,
    motivational,
    alert,
    personal
}
