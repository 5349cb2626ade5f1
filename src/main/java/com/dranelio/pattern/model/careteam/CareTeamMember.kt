/*
 * Models one care team member and exposes it as a Contact through getters derived from its own
 * fields. Those getters are skipped by Jackson. careTeamName is mutable, so the subtitle follows
 * its current value.
 */
package com.dranelio.pattern.model.careteam

import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.contacts.Contact

import health.pattern.mobile.core.resource.StringResource

import kotlinx.parcelize.Parcelize

@Parcelize
data class CareTeamMember(
    val user: Link,
    val firstName: String,
    val lastName: String,
    val email: String,
    val mobileNumber: String?,
    val pictureLink: Link?,

    var careTeamName: String?
) : Contact {
    /**
     * Joins the names with one space and no trimming, so "Ada" and "Lovelace" give "Ada Lovelace".
     */
    @get:JsonIgnore
    override val name: String get() = sequenceOf(firstName, lastName).joinToString(" ")

    /**
     * Null whenever careTeamName is null.
     */
    @get:JsonIgnore
    override val subtitle: StringResource? get() = careTeamName?.let { StringResource.forString(it) }

    @get:JsonIgnore
    override val userLink: Link get() = user

    @get:JsonIgnore
    override val userPicture: Link? get() = pictureLink
}
