/*
 * Carries one server-side request to edit a task. The type and status are wrapped in ServerEnum,
 * and the class encodes itself to JSON through the shared mapper.
 */
package com.dranelio.pattern.model.task

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.model.task.TaskEditRequestStatus
import health.pattern.mobile.core.model.task.TaskEditRequestType
import health.pattern.mobile.core.platform.JsonMapper
import org.threeten.bp.Instant

data class TaskEditRequest(
    override val href: String,
    override val uuid: String,
    override val groupMemberHref: String,
    override val taskUuid: String,
    override val taskDescription: String,
    override val editRequestType: ServerEnum<TaskEditRequestType>,
    override val modified: Instant,
    override val status: ServerEnum<TaskEditRequestStatus>,
    override val patientMessage: String?)
: health.pattern.mobile.core.model.task.TaskEditRequest {

    override fun encodeToJson(mapper: JsonMapper): String {
        // Passes the task-edit-request entry of modelJsonMappings, so the JSON shape follows that
        // mapping and not this class's own layout.
        return mapper.encodeToJson(this, modelJsonMappings.taskEditRequest)
    }
}
