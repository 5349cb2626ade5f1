/*
 * Builds the app's concrete medication models behind the core factory interface, so shared code
 * can create a user medication or a quantity without naming these classes. userMedication passes
 * every argument to the concrete constructor in the same order. Strings and server enums go
 * through as given. The link, medication, schedule and quantity are narrowed with safe casts.
 * quantity wraps a plain number together with a fixed JSON node. The object keeps no state, so its
 * methods can be called in any order.
 */
package com.dranelio.pattern.core.model

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.medication.Medication
import health.pattern.mobile.core.model.medication.MedicationFrequency
import health.pattern.mobile.core.model.medication.PillColor
import health.pattern.mobile.core.model.medication.PillShape
import health.pattern.mobile.core.model.medication.Quantity
import health.pattern.mobile.core.model.medication.UserMedication
import health.pattern.mobile.core.model.medication.UserMedicationSource
import health.pattern.mobile.core.model.medication.UserMedicationStatus
import health.pattern.mobile.core.model.schedule.Schedule

object MedicationModelFactory : health.pattern.mobile.core.model.medication.MedicationModelFactory {
    // Core models of a foreign implementation are dropped to null rather than failing the cast
    override fun userMedication(
        uuid: String,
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
        pillShape: ServerEnum<PillShape>,
    ): UserMedication = com.dranelio.pattern.model.medication.UserMedication(
        uuid,
        href,
        medicationLink as? com.dranelio.pattern.model.Link,
        medication as? com.dranelio.pattern.model.medication.Medication,
        status,
        source,
        sourceName,
        frequency,
        schedule as? com.dranelio.pattern.model.schedule.Schedule,
        reason,
        instructions,
        quantity as? com.dranelio.pattern.model.medication.Quantity,
        pillColor,
        pillShape,
    )

    /**
     * The first constructor argument is always an integer node of 1 from Jackson's shared node
     * factory, whatever value is given; value goes in as the second argument, so quantity(2.5)
     * pairs that node with 2.5.
     */
    override fun quantity(value: Double): Quantity =
        com.dranelio.pattern.model.medication.Quantity(JsonNodeFactory.instance.numberNode(1), value)
}
