/*
 * Holds a care team's uuid, href, name, optional description and member list.
 */
package com.dranelio.pattern.model.careteam

data class CareTeam(
    val uuid: String,
    val href: String,

    val name: String,
    val description: String?,
    val members: List<CareTeamMember>
)
