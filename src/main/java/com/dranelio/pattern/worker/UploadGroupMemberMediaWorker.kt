/*
 * Uploads a local media file for a group member through patternService.uploadMedia, reading the
 * href, path, name and content type from WorkManager input. A missing input key or a missing file
 * fails the work at once. Otherwise the file is sent as an OkHttp request body typed by the given
 * content type. On success the local file is deleted, and if the server's name differs from the
 * one sent, both names are returned under SanitizedMediaNameKey; every other result goes to
 * resultForApiResult.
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

class UploadGroupMemberMediaWorker(
    context: Context,
    params: WorkerParameters,
) : BaseWorker(context, params) {
    override var logTag: String = this::class.simpleName ?: ""

    data class InputData(
        val groupMemberHref: String,
        val filePath: String,
        val fileName: String,
        val contentType: String,
    ) {
        companion object {
            /**
             * If any one of the four keys is absent, the elvis `return null` makes the whole
             * function return null.
             */
            fun fromWorkInputData(data: Data): InputData? =
                InputData(
                    groupMemberHref = data.getString("groupMemberHref") ?: return null,
                    filePath = data.getString("filePath") ?: return null,
                    fileName = data.getString("fileName") ?: return null,
                    contentType = data.getString("contentType") ?: return null,
                )
        }

        fun toWorkInputData(): Data =
            Data.Builder()
                .putString("groupMemberHref", groupMemberHref)
                .putString("filePath", filePath)
                .putString("fileName", fileName)
                .putString("contentType", contentType)
                .build()
    }

    companion object {
        // Output key holding the original and the server-sanitized media name
        val SanitizedMediaNameKey = "${this::class.qualifiedName ?: ""}.SanitizedMediaName"
    }

    override suspend fun doActualWork(): WorkResult {
        val data =
            InputData.fromWorkInputData(inputData)
                ?: return failWithMessage("Received malformed input data, aborting work: $inputData")

        val mediaFile = File(data.filePath)
        if (!mediaFile.exists()) {
            return failWithMessage("File does not exist or is not accessible: ${data.filePath}. External storage state: ${Environment.getExternalStorageState()}")
        }

        // asRequestBody streams the file when the body is written, so the file must still exist
        // when uploadMedia sends it.
        val mediaRequest = mediaFile.asRequestBody(data.contentType.toMediaType())

        val result = patternService.uploadMedia(
            groupMemberHref = data.groupMemberHref,
            fileName = data.fileName,
            mediaBody = mediaRequest,
        )

        return when (result) {
            is ApiResult.Success -> {
                mediaFile.delete()

                // Output is set only when the names differ: sending "a b.jpg" and getting back
                // "a_b.jpg" stores the array ["a b.jpg", "a_b.jpg"], original first; equal names
                // give null output.
                val workOutput = if (result.data.name != data.fileName) {
                    Data.Builder()
                        .putStringArray(
                            SanitizedMediaNameKey,
                            arrayOf(data.fileName, result.data.name)
                        )
                        .build()
                } else null

                WorkResult.Success(outputData = workOutput)
            }

           else -> resultForApiResult(result)
        }
    }
}
