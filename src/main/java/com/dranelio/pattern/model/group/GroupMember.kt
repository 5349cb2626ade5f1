/*
 * Models a user's group membership for the app by implementing the core GroupMember with its
 * linked user, settings, tags and features. It adds lookup helpers and encodes to JSON through the
 * core's groupMember mapping.
 */
package com.dranelio.pattern.model.group

import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.tag.Tag
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.model.user.UserFeature

import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.platform.JsonMapper

data class GroupMember(
    override val href: String,
    override val uuid: String,
    val groupUuid: String,
    val userLink: Link,
    val user: User?,
    override val settings: GroupMemberSettings?,
    val groupAccessibleSettings: GroupAccessibleSettings?,
    val attributes: Map<String, Any>,
    val features: Set<ServerEnum<UserFeature>>?,
    val tags: List<Tag>?,
    val onboardingComplete: Boolean,
) : health.pattern.mobile.core.model.group.GroupMember {
    /**
     * A null feature set counts as lacking the feature. The argument is wrapped the same way as
     * the stored values so that the set lookup can match.
     */
    @JsonIgnore
    fun hasFeature(feature: UserFeature): Boolean = features?.contains(ServerEnum.wrap(feature)) == true

    @JsonIgnore
    fun hasAnyFeature(vararg features: UserFeature): Boolean {
        val featureSet = features.toSet()
        // A null or empty stored set gives false. Otherwise the result is true if any stored
        // feature is among the requested ones.
        return this.features?.any { feature -> feature.isOneOf(featureSet) } == true
    }

    @JsonIgnore
    fun hasTagWithValue(value: String): Boolean {
        // Tags marked deleted never match, and a null tag list acts as empty.
        return tags.orEmpty().any { it.value == value && !it.deleted }
    }

    override fun encodeToJson(mapper: JsonMapper): String = mapper.encodeToJson(this, modelJsonMappings.groupMember)
}
