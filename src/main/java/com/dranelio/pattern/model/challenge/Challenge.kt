/*
 * Holds one challenge's progress and period data as a plain value and turns it into JSON through
 * the shared core challenge mapping.
 */
package com.dranelio.pattern.model.challenge

import com.dranelio.pattern.model.Link
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonMapper
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

data class Challenge(
        override val href: String,
        val name: String,
        val group: Link?,
        override val groupMember: Link,
        val currentValue: Int,
        val currentPeriodStart: LocalDate,
        val currentPeriodEnd: LocalDate?,
        val lastUpdateTime: Instant?,
        val progress: Double,
        val params: ChallengeParams?,
        val type: ServerEnum<Type>
) : health.pattern.mobile.core.model.challenge.Challenge {

    enum class Type { earnPoints, keepPoints, points }

    override fun encodeToJson(mapper: JsonMapper): String {
        // Passes this object to the mapper with the core challenge mapping, so the JSON field
        // layout comes from that mapping rather than from this class.
        return mapper.encodeToJson(this, modelJsonMappings.challenge)
    }
}
