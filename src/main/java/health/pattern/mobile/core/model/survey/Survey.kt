/*
 * Describes a survey's identity, type, required features, display texts, link, element count and
 * settings, all nullable. The companion decodes a survey from JSON with the shared survey mapping.
 */
package health.pattern.mobile.core.model.survey

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper

interface Survey : JsonEncodable {
    val uuid: String?
    val type: ServerEnum<SurveyType>?
    val requiredFeatures: Set<ServerEnum<SurveyFeature>>?
    val name: String?
    val title: String?
    val prompt: String?
    val chartTitle: String?
    val href: String?
    val elementCount: Int?
    val settings: SurveySettings?

    companion object {
        // Parsing is done by the passed JsonMapper.
        fun decodeFromJson(json: String, mapper: JsonMapper): Survey =
            mapper.decodeFromJson(json, modelJsonMappings.survey)
    }
}
