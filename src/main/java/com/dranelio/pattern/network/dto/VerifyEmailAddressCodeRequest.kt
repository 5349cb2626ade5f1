package com.dranelio.pattern.network.dto

/**
 * Request body holding the code that was sent to the user's email address.
 */
data class VerifyEmailAddressCodeRequest(val code: String)
