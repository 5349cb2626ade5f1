/*
 * Downloads one survey media item, named by an href in the work input data, and stores its content
 * type and raw bytes through SurveyStore. The init block injects surveyStore before doActualWork
 * can use it. Missing input and a null body fail the work. Exceptions from the request or the save
 * go to retryIfPossible, and unsuccessful HTTP responses are mapped by resultForResponse.
 */
package com.dranelio.pattern.worker

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.dranelio.pattern.Application
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.log.Log
import com.dranelio.pattern.media.MimeType
import com.dranelio.pattern.model.survey.SurveyMedia
import com.dranelio.pattern.persistence.SurveyStore
import javax.inject.Inject

class SyncSurveyMediaWorker(context: Context, params: WorkerParameters) :
    BaseWorker(context, params) {

    @Inject
    lateinit var surveyStore: SurveyStore

    override var logTag: String = SyncSurveyMediaWorker::class.simpleName.orEmpty()

    init {
        Application.instance.coreComponent.inject(this)
    }

    override suspend fun doActualWork(): WorkResult {
        // Parsing comes first, so a request enqueued without an href never reaches the network.
        val data = InputData.fromWorkInputData(inputData) ?: return failWithMessage(
            "Received malformed input data, aborting work: $inputData"
        )

        val response = try {
            patternService.surveyMedia(href = data.href)
        } catch (e: Throwable) {
            e.rethrowIfCancellation()
            Log.w(logTag, "Could not make survey fetch request, scheduling work for retry", e)
            return retryIfPossible(e)
        }

        if (!response.isSuccessful) {
            return resultForResponse(response)
        }

        val body = response.body() ?: return failWithMessage("Survey media fetch returned null value")
        try {
            // A body that reports no content type is stored under MimeType.OctetStream's raw
            // value.
            val contentType = body.contentType()?.toString() ?: MimeType.OctetStream.rawValue
            // bytes() reads the whole response body into memory before the SurveyMedia is built.
            val bytes = body.bytes()
            val media = SurveyMedia(href = data.href, contentType = contentType, data = bytes)
            surveyStore.saveSurveyMedia(media)
        } catch (e: Throwable) {
            e.rethrowIfCancellation()
            Log.w(logTag, "Could not save survey media to database, scheduling work for retry", e)
            return retryIfPossible(e)
        }

        return WorkResult.Success()
    }

    data class InputData(
        val href: String
    ) {
        fun toWorkInputData(): Data {
            return Data.Builder()
                .putString("href", href)
                .build()
        }

        companion object {
            /**
             * The early return inside the argument list makes the whole result null when "href" is
             * absent. The key must match the one written by toWorkInputData.
             */
            fun fromWorkInputData(data: Data): InputData? {
                return InputData(
                    href = data.getString("href") ?: return null
                )
            }
        }
    }
}
