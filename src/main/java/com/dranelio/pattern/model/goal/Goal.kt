/*
 * Goal record implementing the core goal interface, plus a link to the group it belongs to.
 */
package com.dranelio.pattern.model.goal

import com.dranelio.pattern.model.Link

data class Goal(
    override val href: String,
    override val uuid: String,
    override val name: String,
    override val displayName: String?,
    override val description: String?,
    val group: Link
) : health.pattern.mobile.core.model.goal.Goal {

    /**
     * A null displayName falls back to name, but an empty displayName is still returned as is.
     */
    override val userFacingName: String
        get() = displayName ?: name
}
