/*
 * Sends the required MeasurementList extra to patternService.updateStandaloneMeasurements as
 * background work, and turns the API result into a WorkResult through resultForApiResult.
 */
package com.dranelio.pattern.worker

import android.content.Context
import androidx.work.WorkerParameters

class StandaloneMeasurementWorker(context: Context, params: WorkerParameters) :
    BaseWorkerWithRequiredExtra<MeasurementList>(MeasurementList::class.java, context, params) {

    override var logTag: String = StandaloneMeasurementWorker::class.simpleName.orEmpty()

    override suspend fun doActualWorkWithExtra(extra: MeasurementList): WorkResult {
        val response = patternService.updateStandaloneMeasurements(extra)
        return resultForApiResult(response)
    }
}
