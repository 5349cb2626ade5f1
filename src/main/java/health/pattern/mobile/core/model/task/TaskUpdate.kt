/*
 * Describes an update to a task by its creation time and the href it points to, and decodes one
 * from JSON through the shared model mappings.
 */
package health.pattern.mobile.core.model.task

import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper
import org.threeten.bp.Instant

public interface TaskUpdate : JsonEncodable {
    public val createTime: Instant
    public val href: String

    public companion object {

        /**
         * Uses the taskUpdate mapping, so this JSON shape must match that entry in
         * modelJsonMappings.
         */
        public fun decodeFromJson(json: String, mapper: JsonMapper): TaskUpdate {
            return mapper.decodeFromJson(json, modelJsonMappings.taskUpdate)
        }
    }
}
