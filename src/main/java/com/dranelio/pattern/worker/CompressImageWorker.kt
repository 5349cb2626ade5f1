/*
 * Rewrites an image file in place as a quality-50 JPEG, keeping its path and full resolution. The
 * path arrives through WorkManager input Data, built by InputData.toWorkInputData and read back by
 * fromWorkInputData. The EXIF orientation is read before the file is overwritten and written back
 * afterwards, because the newly encoded JPEG carries none of the old metadata. Missing input, a
 * missing file, or a failed decode or encode ends the work through failWithMessage, while EXIF
 * read or write problems only log a warning.
 */
package com.dranelio.pattern.worker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment

import androidx.exifinterface.media.ExifInterface
import androidx.work.Data
import androidx.work.WorkerParameters

import com.dranelio.pattern.log.Log

import java.io.File

import okio.buffer
import okio.sink

/**
 * A worker that compresses an image to JPEG in-place
 *
 * The worker will keep the original filename and EXIF orientation data
 * The full resolution is preserved
 */
class CompressImageWorker(context: Context, params: WorkerParameters) : BaseWorker(context, params) {
    override var logTag: String = this::class.simpleName ?: ""

    override suspend fun doActualWork(): WorkResult {
        val inputData = InputData.fromWorkInputData(inputData)
            ?: return failWithMessage("Received malformed input data, aborting work: ${inputData}")

        val file = File(inputData.filePath)
        if (!file.exists()) {
            return failWithMessage(
                "File does not exist or is not accessible: ${inputData.filePath}. External storage state: ${Environment.getExternalStorageState()}",
            )
        }
        // Any error falls back to ORIENTATION_UNDEFINED, which also skips the restore step below.
        val orientation = try {
            ExifInterface(file.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
        } catch (e: Throwable) {
            Log.w(logTag, "Could not determine EXIF orientation, will not preserve it", e)
            ExifInterface.ORIENTATION_UNDEFINED
        }

        try {
            // The whole image is decoded into memory before the sink is opened because file.sink()
            // truncates the file, so opening it first would destroy the source. A null bitmap
            // means the file could not be decoded.
            val originalBitmap = BitmapFactory.decodeFile(file.absolutePath)
                ?: return failWithMessage(message = "Could not convert image to JPEG")
            val compressedStream = file.sink().buffer()
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 50, compressedStream.outputStream())
            compressedStream.close()
        } catch (e: Throwable) {
            return failWithMessage(message = "Could not convert image to JPEG", cause = e)
        }

        if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
            try {
                val exif = ExifInterface(file.absolutePath)
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString())
                exif.saveAttributes()
            } catch (e: Throwable) {
                Log.w(logTag, "Could not save EXIF orientation, image orientation might be incorrect", e)
            }
        }

        return WorkResult.Success()
    }

    data class InputData(
        val filePath: String,
    ) {
        fun toWorkInputData(): Data = Data.Builder()
            .putString("filePath", filePath)
            .build()

        companion object {
            // A missing "filePath" key returns null, which doActualWork treats as malformed input.
            fun fromWorkInputData(data: Data): InputData? {
                val path = data.getString("filePath") ?: return null
                return InputData(filePath = path)
            }
        }
    }
}
