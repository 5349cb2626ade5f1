/*
 * Holds a signature's id, status, signing instant and URL, all nullable.
 */
package com.dranelio.pattern.model.sign

import org.threeten.bp.Instant

data class Signature(
        val id: String?,
        val status: String?,
        val signedDate: Instant?,
        val signUrl: String?
)
