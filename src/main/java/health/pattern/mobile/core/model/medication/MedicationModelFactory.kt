/*
 * Declares a factory for medication quantities and user medications. Callers reach an
 * implementation through the top-level lateinit variable, which must be assigned before any
 * factory call.
 */
package health.pattern.mobile.core.model.medication

import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.schedule.Schedule

interface MedicationModelFactory {
	fun quantity(value: Double): Quantity

	fun userMedication(
		uuid : String,
		href: String,
		medicationLink: Link,
		medication: Medication,
		status: ServerEnum<UserMedicationStatus>,
		source: ServerEnum<UserMedicationSource>,
		sourceName: String,
		frequency: ServerEnum<MedicationFrequency>,
		schedule: Schedule,
		reason: String,
		instructions: String,
		quantity: Quantity,
		pillColor: ServerEnum<PillColor>,
		pillShape: ServerEnum<PillShape>): UserMedication
}

/**
 * Reading this before assignment throws UninitializedPropertyAccessException.
 */
lateinit var medicationModelFactory: MedicationModelFactory
