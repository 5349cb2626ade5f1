package com.dranelio.pattern.model.goal

import com.dranelio.pattern.model.Link

data class Goal(
    val href: String,
    val uuid: String,
    val name: String,
    val displayName: String?,
    val description: String?,
    val group: Link
) {

    /**
     * Falls back to the required name when displayName is null.
     */
    val userFacingName: String
        get() = displayName ?: name
}
