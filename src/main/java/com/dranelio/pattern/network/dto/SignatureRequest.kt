/*
 * Request body naming a task, with sign URL and config included unless a caller turns them off.
 */
package com.dranelio.pattern.network.dto

data class SignatureRequest(
    val taskUuid: String,
    val includeSignUrl: Boolean = true,
    val includeConfig: Boolean = true
)
