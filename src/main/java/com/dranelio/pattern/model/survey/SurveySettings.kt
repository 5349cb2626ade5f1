/*
 * Exposes survey settings from a raw Jackson object node, read on each access; the node is the
 * parcelled state.
 */
package com.dranelio.pattern.model.survey

import android.os.Parcelable

import com.fasterxml.jackson.databind.node.ObjectNode

import kotlinx.parcelize.Parcelize

@Parcelize
class SurveySettings(val json: ObjectNode) : health.pattern.mobile.core.model.survey.SurveySettings, Parcelable {

    /**
     * Null when the key is missing; a present non-boolean node yields false.
     */
    override val displaySurveySummaryInMobileHistory: Boolean?
        get() = json["displaySurveySummaryInMobileHistory"]?.booleanValue()
}
