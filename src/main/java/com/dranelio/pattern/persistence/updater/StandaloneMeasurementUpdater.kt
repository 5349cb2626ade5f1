/*
 * Queues measurements for background upload as a single StandaloneMeasurementWorker job carrying a
 * MeasurementList. It also logs one analytics event for each measurement.
 */
package com.dranelio.pattern.persistence.updater

import androidx.work.WorkManager
import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.persistence.PatternDatabaseHelper
import com.dranelio.pattern.worker.MeasurementList
import com.dranelio.pattern.worker.StandaloneMeasurementWorker
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class StandaloneMeasurementUpdater @Inject constructor(
    private val analyticsLogger: AnalyticsLogger,
    objectMapper: ObjectMapper,
    patternDatabaseHelper: PatternDatabaseHelper,
    workManager: WorkManager,
) : BaseUpdater(objectMapper, patternDatabaseHelper, workManager) {

    /**
     * Wraps the one measurement in a list, so single and batch updates take the same path. The
     * method is open, so subclasses can replace the single-item case.
     */
    open fun updateMeasurement(measurement: Measurement) =
        updateMeasurements(listOf(measurement))

    /**
     * The job is queued before any analytics are logged. An empty list still queues a job but logs
     * nothing.
     */
    fun updateMeasurements(measurements: List<Measurement>) {
        enqueueWorkWithExtra<StandaloneMeasurementWorker, MeasurementList>(MeasurementList(measurements))

        // Logs once for each measurement, so repeated types are logged each time they appear.
        measurements.forEach { measurement ->
            analyticsLogger.logExtraMeasurement(measurement.type)
        }
    }
}
