/*
 * Holds optional challenge settings, including integer values keyed by task string; any field may
 * be null.
 */
package com.dranelio.pattern.model.challenge

data class ChallengeParams(
        val startingValue: Int?,
        val targetValue: Int?,
        val taskValues: Map<String, Int>?
)
