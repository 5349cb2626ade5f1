@file:JvmName("MedicationKt")

package health.pattern.mobile.core.model.medication

/** The strength followed by the dose form, or null if either is missing. */
val Medication.strengthAndFormString: String? get() =
    if (strength == null || rxtDoseForm == null) null
    else "$strength $rxtDoseForm"
