/*
 * Values for UserMedication.source, held in a ServerEnum; two kinds exist.
 */
package health.pattern.mobile.core.model.medication

enum class UserMedicationSource {
    pattern,
    fhir
}
