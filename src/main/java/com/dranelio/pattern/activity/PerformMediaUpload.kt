/*
 * Uploads a media file to the current group chat while reporting byte progress to a dialog, then
 * clears the transfer state and either appends the sent message or shows an error.
 */
package com.dranelio.pattern.activity

import com.dranelio.pattern.extension.dismissDialogByTagIfActive
import com.dranelio.pattern.fragment.dialog.DeterminateProgressDialogFragment
import com.dranelio.pattern.network.ProgressRequestBody
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import okhttp3.MediaType.Companion.toMediaType

/**
 * Initiates a request to send the media message
 */
internal suspend fun ChatActivity.performMediaUpload(
	scope: CoroutineScope,
	mimeType: String,
	mediaFile: File,
	mediaProgressDialog: DeterminateProgressDialogFragment
) {
	val requestBody = ProgressRequestBody(
		mimeType.toMediaType(),
		mediaFile,
		mediaProgressDialog
	)

	// Requires the chat to have a group with a non-null groupUuid; a null value throws here.
	val apiResult = patternService.createGroupChatMediaMessage(
		groupUuid = chat.group!!.groupUuid!!,
		chatUuid = chat.uuid,
		body = requestBody
	)

	// Throws if the scope was cancelled during the request, so no dialog, transfer state or list
	// is touched after cancellation.
	scope.ensureActive()

	// The dialog is dismissed and the transfer cleared before branching, so both success and error
	// leave no transfer pending.
	dismissDialogByTagIfActive("MEDIA_PROGRESS_DIALOG_TAG")
	currentMediaTransfer = null

	when (apiResult) {
		is ApiResult.Success -> {
			val chatMessage = apiResult.data
			appendSentMessage(chatMessage, false)
		}
		is ApiResult.AnyError -> {
			defaultLogger?.log(scope, LogLevel.Error, "Could not send media message", apiResult.error)
			displaySendMessageError()
		}
	}
}
