/*
 * Groups a request id with its signatures and an optional config.
 */
package com.dranelio.pattern.model.sign

data class SignatureRequestResponse(
        val requestId: String,
        val signatures: List<Signature>,
        val config: SignatureConfig?
)
