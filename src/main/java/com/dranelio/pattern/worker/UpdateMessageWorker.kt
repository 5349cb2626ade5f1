/*
 * Sends the Message given as the worker's required extra to patternService.updateMessage at that
 * message's own href, and turns the API result into the work result.
 */
package com.dranelio.pattern.worker

import android.content.Context

import androidx.work.WorkerParameters

import com.dranelio.pattern.model.message.Message

class UpdateMessageWorker(context: Context, params: WorkerParameters)
    : BaseWorkerWithRequiredExtra<Message>(Message::class.java, context, params) {
    override var logTag = this::class.simpleName.orEmpty()

    override suspend fun doActualWorkWithExtra(extra: Message): WorkResult {
        return resultForApiResult(patternService.updateMessage(extra.href, extra))
    }
}
