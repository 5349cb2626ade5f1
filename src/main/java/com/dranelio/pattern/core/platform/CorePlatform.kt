package com.dranelio.pattern.core.platform

import com.dranelio.pattern.core.model.MedicationModelFactory
import com.dranelio.pattern.core.model.ModelFactory
import com.dranelio.pattern.core.model.ModelJsonMappings
import com.dranelio.pattern.core.model.ScheduleModelFactory

import health.pattern.mobile.core.model.medication.medicationModelFactory
import health.pattern.mobile.core.model.modelFactory
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.model.schedule.scheduleModelFactory

/**
 * Hands the core the app's implementations of its model factories and JSON mappings. Must run
 * before any core code builds or decodes a model.
 */
object CorePlatform {
    @JvmStatic
    fun initialize() {
        modelFactory = ModelFactory
        modelJsonMappings = ModelJsonMappings
        medicationModelFactory = MedicationModelFactory
        scheduleModelFactory = ScheduleModelFactory
    }
}
