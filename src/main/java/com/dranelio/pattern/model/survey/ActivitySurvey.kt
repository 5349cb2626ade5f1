/*
 * Parcelable activity link to a survey, carrying the survey position and whether the survey is
 * required.
 */
package com.dranelio.pattern.model.survey

import android.os.Parcelable

import com.dranelio.pattern.model.Link

import health.pattern.mobile.core.model.ServerEnum

import kotlinx.parcelize.Parcelize

@Parcelize
data class ActivitySurvey(
    val survey: Link,
    val position: ServerEnum<SurveyPosition>,
    val required: Boolean
) : health.pattern.mobile.core.model.survey.ActivitySurvey, Parcelable
