/*
 * Queues an ExternalMeasurementWorker run for one measurement under the shared network constraint.
 * The verification flag and origin go in the work input data. The measurement itself is written as
 * JSON to the work-extra table under the request id, and only then is the request enqueued.
 */
package com.dranelio.pattern.persistence.updater

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.extension.buildForPattern
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.persistence.PatternDatabaseHelper
import com.dranelio.pattern.worker.ExternalMeasurementWorker
import health.pattern.mobile.core.persistence.db.android.DbAndroidWorkExtra
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ExternalMeasurementUpdater @Inject constructor(
    objectMapper: ObjectMapper,
    patternDatabaseHelper: PatternDatabaseHelper,
    workManager: WorkManager,
) : BaseUpdater(objectMapper, patternDatabaseHelper, workManager) {
    fun submitMeasurement(
        measurement: Measurement,
        needsVerification: Boolean,
        from: AnalyticsLogger.TaskEventFromLocation?,
    ) {
        val inputData = ExternalMeasurementWorker.InputData(
            needsVerification = needsVerification,
            from = from
        ).toWorkInputData()

        val workRequest = OneTimeWorkRequestBuilder<ExternalMeasurementWorker>()
            .setConstraints(networkRequiredConstraints)
            .setInputData(inputData)
            .buildForPattern()

        // The row is saved before enqueueing so it exists by the time the worker can start. The
        // measurement is non-null, so unlike the base helper this always writes a row.
        patternDatabaseHelper.database.workExtraDao.save(
            DbAndroidWorkExtra(
                uuid = workRequest.id.toString(),
                json = objectMapper.writeValueAsString(measurement)
            )
        )

        workManager.enqueue(workRequest)
    }
}
