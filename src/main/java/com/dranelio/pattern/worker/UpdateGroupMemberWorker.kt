/*
 * Updates one group member on the server as background work. The worker decodes the group href and
 * user uuid from its input data, builds the member's href from them, sends the GroupMember extra
 * to the update call and turns the API result into a work result. Callers encode InputData with
 * toWorkInputData, and the worker decodes it with the same keys.
 */
package com.dranelio.pattern.worker

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.network.PatternService
import kotlinx.coroutines.runBlocking

class UpdateGroupMemberWorker(context: Context,
                              params: WorkerParameters) : BaseWorkerWithRequiredExtra<GroupMember>(GroupMember::class.java, context, params) {
    override var logTag = this::class.simpleName ?: ""

    override suspend fun doActualWorkWithExtra(extra: GroupMember): WorkResult {
        // If either key is missing, the work fails with a message before any server call is made.
        val data = InputData.fromWorkInputData(inputData) ?: return failWithMessage("Received malformed input data, aborting work: $inputData")
        val href = PatternService.groupMemberHref(data.groupHref, data.userUuid)

        val result = runBlocking { patternService.updateGroupMember(href, extra) }
        return resultForApiResult(result)
    }

    data class InputData(val groupHref: String,
                         val userUuid: String) {

        fun toWorkInputData(): Data {
            return Data.Builder()
                .putString(HREF_KEY, groupHref)
                .putString(UUID_KEY, userUuid)
                .build()
        }

        companion object {
            private const val HREF_KEY = "groupHref"
            private const val UUID_KEY = "userUuid"

            /**
             * Returns null as soon as either key is absent, so data holding only groupHref yields
             * null.
             */
            fun fromWorkInputData(data: Data): InputData? {
                val groupHref = data.getString(HREF_KEY) ?: return null
                val userUuid = data.getString(UUID_KEY) ?: return null
                return InputData(groupHref, userUuid)
            }
        }
    }
}
