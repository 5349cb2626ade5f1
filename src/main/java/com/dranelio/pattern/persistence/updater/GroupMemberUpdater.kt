/*
 * Schedules a group member update as background work that needs a network connection. It builds a
 * one-time request for UpdateGroupMemberWorker carrying only the group href and user uuid. The
 * full GroupMember is serialized to JSON and saved in the database under the request's id, keeping
 * it out of the work input data. Only after that row is saved is the request handed to the work
 * manager.
 */
package com.dranelio.pattern.persistence.updater

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkRequest

import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.persistence.PatternDatabaseHelper
import com.dranelio.pattern.worker.UpdateGroupMemberWorker
import com.dranelio.pattern.worker.WorkManager
import health.pattern.mobile.core.persistence.db.android.DbAndroidWorkExtra

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GroupMemberUpdater @Inject constructor(
    objectMapper: ObjectMapper,
    patternDatabaseHelper: PatternDatabaseHelper,
    workManager: WorkManager
) : BaseUpdater(objectMapper, patternDatabaseHelper, workManager) {

    fun updateGroupMember(groupHref: String, userUuid: String, groupMember: GroupMember) {
        val inputData = UpdateGroupMemberWorker.InputData(groupHref, userUuid).toWorkInputData()
        val networkRequiredConstraints = BaseUpdater.networkRequiredConstraints

        val request = OneTimeWorkRequest.Builder(UpdateGroupMemberWorker::class.java).apply {
            setConstraints(networkRequiredConstraints)
            // toWorkInputData can return null, and in that case the request is built with no input
            // data at all.
            inputData?.let {
                setInputData(it)
            }

            // The set holds only one element, so the request ends up with the single tag
            // PATTERN_WORK_TAG.
            for (tag in emptySet<String>() + "PATTERN_WORK_TAG") {
                addTag(tag)
            }
        }.build()

        saveExtraAndEnqueue(request, groupMember)
    }

    private fun saveExtraAndEnqueue(request: WorkRequest, groupMember: GroupMember) {
        // The id is fixed when the request is built, so it can serve as the key that ties the
        // stored extra to this request.
        val requestId = request.id.toString()
        val groupMemberJson = objectMapper.writeValueAsString(groupMember)

        val workExtra = DbAndroidWorkExtra(requestId, groupMemberJson)
        patternDatabaseHelper.database.workExtraDao.save(workExtra)

        workManager.enqueue(null, request)
    }
}
