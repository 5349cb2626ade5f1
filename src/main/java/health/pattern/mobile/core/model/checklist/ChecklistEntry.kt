/*
 * One checklist item: a string id and its description, neither of which can be null.
 */
package health.pattern.mobile.core.model.checklist

interface ChecklistEntry {

    val id: String
    val description: String
}
