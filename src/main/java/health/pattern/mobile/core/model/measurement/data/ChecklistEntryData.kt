/*
 * Describes a checklist entry by id and description, and the companion decodes one from a Jackson
 * JsonNode using the shared checklist entry mapping.
 */
package health.pattern.mobile.core.model.measurement.data

import com.fasterxml.jackson.databind.JsonNode

import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonMapper

interface ChecklistEntryData {
    val entryDescription: String
    val entryId: String

    companion object {
        fun decodeFromJsonNode(jsonNode: JsonNode, mapper: JsonMapper): ChecklistEntryData =
            mapper.decodeFromJsonNode(jsonNode, modelJsonMappings.checklistEntryData)
    }
}
