/*
 * Models a request to edit a task, carrying its type, its status, an optional patient message and
 * the task it targets. It can be encoded as JSON and is decoded from a JSON string through the
 * shared task edit request mapping.
 */
package health.pattern.mobile.core.model.task

import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.modelFactory
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.group.GroupMemberScoped
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper

import org.threeten.bp.Instant

interface TaskEditRequest : GroupMemberScoped, JsonEncodable {
    val editRequestType: ServerEnum<TaskEditRequestType>
    /**
     * Builds a new link from groupMemberHref on each access, passing null as the second argument.
     */
    override val groupMember: Link
        get() = modelFactory.link(groupMemberHref, null)
    val groupMemberHref: String
    val href: String
    val modified: Instant
    val patientMessage: String?
    val status: ServerEnum<TaskEditRequestStatus>
    val taskDescription: String
    val taskUuid: String
    val uuid: String

    companion object {
        fun decodeFromJson(json: String, mapper: JsonMapper): TaskEditRequest =
            mapper.decodeFromJson(json, modelJsonMappings.taskEditRequest)
    }
}
