/*
 * Identifies a completed signature by document href, request id and signature id.
 */
package com.dranelio.pattern.model.measurement.data

data class SignatureCompleted(
    val documentHref: String,
    val signatureRequestId: String,
    val signatureId: String,
)
