/*
 * Twelve pill colors, held via ServerEnum by Medication, MedicationDose and UserMedication.
 */
package health.pattern.mobile.core.model.medication

enum class PillColor {
    black,
    blue,
    brown,
    gray,
    green,
    orange,
    pink,
    purple,
    red,
    turquoise,
    white,
    yellow;
}
