/*
 * Parcelable pairing of a Survey with its position, required flag and local measurement results;
 * copyFromCore swaps only the results.
 */
package com.dranelio.pattern.model.survey

import android.os.Parcelable

import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.network.json.LocalOnly

import health.pattern.mobile.core.model.ServerEnum

import kotlinx.parcelize.Parcelize

@Parcelize
data class TaskSurvey(
    override val survey: Survey,
    val position: ServerEnum<SurveyPosition>,
    val required: Boolean,
    @LocalOnly override val localResults: List<Measurement>?
) : health.pattern.mobile.core.model.survey.TaskSurvey, Parcelable {

    /**
     * The list must hold this module's Measurement type, because the unchecked cast checks
     * nothing. Other element types fail only later, when an element is used. A null list passes
     * through as null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun copyFromCore(
        localResults: List<health.pattern.mobile.core.model.measurement.Measurement>?
    ): health.pattern.mobile.core.model.survey.TaskSurvey = copy(localResults = localResults as List<Measurement>?)
}
