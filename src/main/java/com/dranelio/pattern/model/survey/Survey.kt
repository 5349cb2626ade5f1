/*
 * Wraps a raw Jackson object node as the core Survey model and reads each property from the node
 * on every access instead of copying fields. String fields come straight from text values.
 * Enum-like fields go through ServerEnum, so server values this client does not recognise are kept
 * as unknown instead of failing. The node itself is the parcelled state, and encoding hands the
 * whole object to the shared mapper with the survey mapping.
 */
package com.dranelio.pattern.model.survey

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.dranelio.pattern.R

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.model.survey.SurveyFeature
import health.pattern.mobile.core.model.survey.SurveyType
import health.pattern.mobile.core.platform.JsonMapper

import kotlinx.parcelize.Parcelize

@Parcelize
class Survey(val json: ObjectNode) : health.pattern.mobile.core.model.survey.Survey, Parcelable {

    override val href: String?
        get() = json["href"]?.textValue()

    override val uuid: String?
        get() = json["uuid"]?.textValue()

    override val type: ServerEnum<SurveyType>?
        get() {
            // A missing or non-text "type" gives null. A string that is not a SurveyType constant,
            // for example "quiz", becomes ServerEnum.unknown("quiz"), which keeps the raw value.
            json["type"]?.textValue()?.let { typeStr ->
                return try {
                    ServerEnum.wrap(SurveyType.valueOf(typeStr))
                } catch (e: Throwable) {
                    ServerEnum.unknown(typeStr)
                }
            }
            return null
        }

    override val title: String?
        get() = json["title"]?.textValue()

    override val name: String?
        get() = json["name"]?.textValue()

    override val chartTitle: String?
        get() = json["chartTitle"]?.textValue()

    override val prompt: String?
        get() = json["prompt"]?.textValue()

    /**
     * A non-numeric node gives null, and a fractional number is truncated, so 3.7 becomes 3.
     */
    override val elementCount: Int?
        get() = json["elementCount"]?.numberValue()?.toInt()

    /**
     * Null when "elements" is missing or is not an array.
     */
    val elements: ArrayNode?
        get() = json["elements"] as? ArrayNode

    override val requiredFeatures: Set<ServerEnum<SurveyFeature>>?
        get() {
            // A missing or non-array key gives null, not an empty set.
            val featuresJson = (json["requiredFeatures"] as? ArrayNode) ?: return null
            // Entries that are not strings are dropped. Repeated names collapse to one entry
            // through toSet.
            return featuresJson.mapNotNull { node ->
                node.textValue()?.let { featureStr ->
                    try {
                        ServerEnum.wrap(SurveyFeature.valueOf(featureStr))
                    } catch (e: Throwable) {
                        ServerEnum.unknown<SurveyFeature>(featureStr)
                    }
                }
            }.toSet()
        }

    override val settings: SurveySettings?
        get() {
            val node = (json["settings"] as? ObjectNode) ?: return null
            if (node.isNull) return null
            return SurveySettings(node)
        }

    /**
     * Excluded from JSON output because it is derived from type.
     */
    @get:JsonIgnore
    val cardIconResource: Int
        get() {
            // A null or unrecognised type falls through to the generic surveys icon.
            return if (type?.matches(SurveyType.slideshow) == true) {
                R.drawable.tracker_slideshow
            } else {
                R.drawable.tracker_surveys
            }
        }

    override fun encodeToJson(mapper: JsonMapper): String {
        return mapper.encodeToJson(this, modelJsonMappings.survey)
    }
}
