/*
 * Background job that reads a group member href and a content item id from its WorkManager input
 * and sends a content-view tracking request through patternService. If either key is missing,
 * parsing returns null and the job fails without calling the service. If the request throws, the
 * exception is logged and passed to retryIfPossible. If it returns normally, resultForApiResult
 * turns the result into a WorkResult.
 */
package com.dranelio.pattern.worker

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.dranelio.pattern.log.Log

class TrackContentViewWorker(
    context: Context,
    params: WorkerParameters,
) : BaseWorker(context, params) {
    override var logTag: String = this::class.simpleName ?: ""

    data class InputData(
        val groupMemberHref: String,
        val contentItemUuid: String,
    ) {
        companion object {
            fun fromWorkInputData(data: Data): InputData? {
                // Each elvis `return null` exits fromWorkInputData itself, so one absent key
                // yields null rather than a partly filled object; the keys must match those
                // written by toWorkInputData.
                return InputData(
                    groupMemberHref = data.getString("groupMemberHref") ?: return null,
                    contentItemUuid = data.getString("contentItemUuid") ?: return null,
                )
            }
        }

        fun toWorkInputData(): Data =
            Data.Builder()
                .putString("groupMemberHref", groupMemberHref)
                .putString("contentItemUuid", contentItemUuid)
                .build()
    }

    override suspend fun doActualWork(): WorkResult {
        val data =
            InputData.fromWorkInputData(inputData)
                ?: return failWithMessage("Received malformed input data, aborting work: $inputData")

        val result =
            try {
                patternService.trackContentView(
                    groupMemberHref = data.groupMemberHref,
                    contentItemUuid = data.contentItemUuid,
                )
            } catch (ex: Throwable) {
                Log.w(
                    source = logTag,
                    message = "Could not make content view request, scheduling work for retry",
                    throwable = ex,
                )
                return retryIfPossible(ex)
            }
        return resultForApiResult(result)
    }
}
