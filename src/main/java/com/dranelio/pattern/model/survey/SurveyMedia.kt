/*
 * Plain holder for a survey media item's href, content type and raw bytes.
 */
package com.dranelio.pattern.model.survey

class SurveyMedia(
    override val href: String,
    override val contentType: String,
    override val data: ByteArray
) : health.pattern.mobile.core.model.survey.SurveyMedia
