package com.dranelio.pattern.network.dto

/**
 * Request body holding the code that was sent to the user's mobile number.
 */
data class VerifyMobileNumberCodeRequest(val code: String)
