/*
 * Nineteen pill shapes, held via ServerEnum by Medication, MedicationDose and UserMedication; this
 * capsule is separate from HsDoseForm.capsule.
 */
package health.pattern.mobile.core.model.medication

enum class PillShape {
    bullet,
    capsule,
    clover,
    diamond,
    doubleCircle,
    freeform,
    gear,
    heptagon,
    hexagon,
    octagon,
    oval,
    pentagon,
    rectangle,
    round,
    semiCircle,
    square,
    tear,
    trapezoid,
    triangle;
}
