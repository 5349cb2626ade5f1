/*
 * Records the outcome of one dose as a plain immutable value for the core measurement interface.
 */
package com.dranelio.pattern.model.medication

import org.threeten.bp.Instant

/**
 * Only time may be null; dose and measurement are always required.
 */
data class MedicationDoseMeasurement(override val dose: MedicationDose,
                                      override val time: Instant?,
                                      override val measurement: health.pattern.mobile.core.model.medication.MedicationDoseMeasurement.DoseMeasurement)
    : health.pattern.mobile.core.model.medication.MedicationDoseMeasurement
