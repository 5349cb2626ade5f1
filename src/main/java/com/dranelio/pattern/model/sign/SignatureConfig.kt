/*
 * Pairs a required client id with a test-mode flag.
 */
package com.dranelio.pattern.model.sign

data class SignatureConfig(
        val clientId: String,
        val testMode: Boolean
)
