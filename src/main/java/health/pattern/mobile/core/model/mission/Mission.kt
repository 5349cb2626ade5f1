/*
 * Describes a mission by id, category and two description texts.
 */
package health.pattern.mobile.core.model.mission

interface Mission {
    val category: String
    val description: String
    val id: String
    val inlineDescription: String
}
