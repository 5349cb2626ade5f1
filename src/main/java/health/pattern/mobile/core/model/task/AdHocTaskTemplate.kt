/*
 * Describes a template for creating ad hoc tasks, giving the group member it belongs to and the
 * task type, and builds one from JSON through the shared model mappings.
 */
package health.pattern.mobile.core.model.task

import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper

public interface AdHocTaskTemplate : JsonEncodable {
    public val groupMember: Link
    public val type: ServerEnum<TaskType>

    public companion object {

        public fun decodeFromJson(json: String, mapper: JsonMapper): AdHocTaskTemplate {
            return mapper.decodeFromJson(json, modelJsonMappings.adHocTaskTemplate)
        }
    }
}
