/*
 * Uploads a local file to patternService.uploadMedia under a given file name and content type, all
 * three taken from input data. The file is deleted only after the upload succeeds. A missing file
 * fails the work and reports the external storage state. InputData defines the three string keys,
 * and all of them are required.
 */
package com.dranelio.pattern.worker

import android.content.Context
import android.os.Environment

import androidx.work.Data
import androidx.work.WorkerParameters

import health.pattern.mobile.core.api.ApiResult

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody

class UploadUserMediaWorker(context: Context, params: WorkerParameters) : BaseWorker(context, params) {
    override var logTag = this::class.simpleName.orEmpty()

    override suspend fun doActualWork(): WorkResult {
        val inputData = InputData.fromWorkInputData(inputData)
            ?: return failWithMessage("Received malformed input data, aborting work: $inputData")

        val file = File(inputData.filePath)
        // If the file is absent, the upload is never tried, and the work fails instead of
        // retrying.
        if (file.exists()) {
            val body = file.asRequestBody(inputData.contentType.toMediaType())
            when (val apiResult = patternService.uploadMedia(inputData.fileName, body)) {
                is ApiResult.Success -> {
                    // The delete result is ignored. After a non-success result the file is kept,
                    // so a later run can upload it again.
                    file.delete()
                    return WorkResult.Success()
                }
                else -> return resultForApiResult(apiResult)
            }
        } else {
            return failWithMessage("File does not exist or is not accessible: ${inputData.filePath}. " +
                    "External storage state: ${Environment.getExternalStorageState()}")
        }
    }

    data class InputData(
        val filePath: String,
        val fileName: String,
        val contentType: String,
    ) {
        companion object {
            fun fromWorkInputData(data: Data): InputData? {
                val filePath = data.getString("filePath") ?: return null
                val fileName = data.getString("fileName") ?: return null
                // A missing key makes the whole input null, which fails the work.
                val contentType= data.getString("contentType") ?: return null

                return InputData(filePath, fileName, contentType)
            }
        }

        fun toWorkInputData(): Data {
            return Data.Builder()
                .putString("filePath", filePath)
                .putString("fileName", fileName)
                .putString("contentType", contentType)
                .build()
        }
    }
}
