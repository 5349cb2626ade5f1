/*
 * Four values for UserMedication.status, held in ServerEnum; copy can replace it.
 */
package health.pattern.mobile.core.model.medication

enum class UserMedicationStatus {
    active,
    completed,
    stopped,
    ignored;
}
