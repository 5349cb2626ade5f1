/*
 * Fetches a survey version by href and saves it through SurveyStore, then asks SurveyPreFetcher to
 * pre-fetch that survey's media. The init block injects both dependencies before doActualWork
 * runs. Missing input and a null body fail the work. Exceptions from the request or the save go to
 * retryIfPossible, and unsuccessful responses are mapped by resultForResponse. Pre-fetch runs only
 * after the save has succeeded.
 */
package com.dranelio.pattern.worker

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.dranelio.pattern.Application
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.log.Log
import com.dranelio.pattern.persistence.SurveyPreFetcher
import com.dranelio.pattern.persistence.SurveyStore
import javax.inject.Inject

class SyncSurveyWorker(context: Context, params: WorkerParameters) :
    BaseWorker(context, params) {

    @Inject
    lateinit var surveyStore: SurveyStore

    @Inject
    lateinit var surveyPreFetcher: SurveyPreFetcher

    override var logTag: String = SyncSurveyWorker::class.simpleName.orEmpty()

    init {
        Application.instance.coreComponent.inject(this)
    }

    override suspend fun doActualWork(): WorkResult {
        val data = InputData.fromWorkInputData(inputData) ?: return failWithMessage(
            "Received malformed input data, aborting work: $inputData"
        )

        val response = try {
            // Media contents are left out of this request, and media is handled afterwards by the
            // pre-fetch step.
            patternService.surveyVersion(href = data.href, includeMediaContents = false)
        } catch (e: Throwable) {
            e.rethrowIfCancellation()
            Log.w(logTag, "Could not make survey fetch request, scheduling work for retry", e)
            return retryIfPossible(e)
        }

        if (!response.isSuccessful) {
            return resultForResponse(response)
        }

        // A successful response with an empty body fails rather than retries, so nothing is saved
        // or pre-fetched.
        val survey = response.body() ?: return failWithMessage("Survey fetch returned null value")

        try {
            surveyStore.saveSurvey(survey)
        } catch (e: Throwable) {
            e.rethrowIfCancellation()
            Log.w(logTag, "Could not save survey to database, scheduling work for retry", e)
            return retryIfPossible(e)
        }

        // A failed media pre-fetch is logged but does not fail the work
        try {
            // The saved survey object is passed directly, so pre-fetch works from the same data
            // that was just stored.
            surveyPreFetcher.preFetchSurveyMedia(survey)
        } catch (e: Throwable) {
            Log.w(logTag, "Could not pre-fetch media", e)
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
             * absent. The key must match toWorkInputData.
             */
            fun fromWorkInputData(data: Data): InputData? {
                return InputData(
                    href = data.getString("href") ?: return null
                )
            }
        }
    }
}
