/*
 * Prepares a picked or captured picture for upload: it copies the content Uri into pictureFile
 * when one is given, compresses that file into a cached capture.jpg, then starts the upload. Each
 * failure logs where applicable, shows an error and stops.
 */
package com.dranelio.pattern.activity

import android.net.Uri
import com.dranelio.pattern.extension.dismissDialogByTagIfActive
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.extension.saveContentsOfUriToFile
import com.dranelio.pattern.media.MimeType
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Copies the contents of the content [Uri] to a temporary file, compresses it, and initiates the upload
 */
private suspend fun ChatActivity.preparePictureForUpload(
	scope: CoroutineScope,
	contentUri: Uri?,
	pictureFile: File
) {
	if (contentUri != null) {
		try {
			contentResolver.saveContentsOfUriToFile(contentUri, pictureFile)
		} catch (e: Throwable) {
			// Cancellation is rethrown rather than reported, so a cancelled scope never shows an
			// error.
			e.rethrowIfCancellation()
			defaultLogger?.log(scope, LogLevel.Error, "Could not copy contents of file", e)
			dismissDialogByTagIfActive("MEDIA_PREPARING_PROGRESS_DIALOG_TAG")
			displayMediaPreparingError()
			return
		}
	}

	val jpegFile = getCachedMediaFile("capture.jpg")
	// A leftover capture.jpg from an earlier upload must be deleted first; a missing cache folder
	// or a failed delete stops here.
	if (jpegFile == null || (jpegFile.exists() && !jpegFile.delete())) {
		displayMediaFolderError()
		return
	}

	try {
		compressPicture(pictureFile, jpegFile)
	} catch (e: Throwable) {
		e.rethrowIfCancellation()
		defaultLogger?.log(scope, LogLevel.Error, "Could not convert temp file to JPG", e)
		dismissDialogByTagIfActive("MEDIA_PREPARING_PROGRESS_DIALOG_TAG")
		displayMediaPreparingError()
		return
	}

	// Stops before uploading if the scope was cancelled during compression.
	scope.ensureActive()
	uploadMedia(jpegFile, MimeType.Jpeg.rawValue)
}
