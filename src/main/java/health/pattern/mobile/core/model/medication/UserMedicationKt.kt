/*
 * Adds a copy extension that rebuilds a UserMedication via modelFactory.userMedication, swapping
 * in only medication and status, where an explicit null clears medication, and passing every other
 * property through.
 */
@file:JvmName("UserMedicationKt")

package health.pattern.mobile.core.model.medication

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.modelFactory

fun UserMedication.copy(medication: Medication? = this.medication,
                        status: ServerEnum<UserMedicationStatus> = this.status): UserMedication =
    modelFactory.userMedication(
        uuid, href, medicationLink, medication, status, source, sourceName, frequency,
        schedule, reason, instructions, quantity, pillColor, pillShape
    )
