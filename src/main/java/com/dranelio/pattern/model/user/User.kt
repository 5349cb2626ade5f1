/*
 * Holds a user profile as an immutable data class that also implements the core user interface.
 * The helpers build a display name and answer feature and tag queries, treating a null collection
 * as a plain false. The companion supplies a placeholder profile.
 */
package com.dranelio.pattern.model.user

import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.model.tag.Tag
import com.dranelio.pattern.util.DateUtils
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.model.user.Gender
import health.pattern.mobile.core.platform.JsonMapper
import org.threeten.bp.LocalDate

data class User
constructor(
    override val uuid: String,
    val href: String,
    val firstName: String?,
    val lastName: String?,
    val mobileNumber: String?,
    val email: String?,
    val timeZone: String,
    val settings: UserSettings?,
    val notificationSettings: UserNotificationSettings?,
    val routine: UserRoutine?,
    val birthDate: LocalDate?,
    val gender: ServerEnum<Gender>,
    val features: Set<ServerEnum<UserFeature>>?,
    val tags: List<Tag>?,
    val mobileNumberVerified: Boolean,
    val emailAddressVerified: Boolean,
    val guest: Boolean,
    val attributes: Map<String, Any>?,
    val onboardingComplete: Boolean) : health.pattern.mobile.core.model.user.User {
    // Falls back to the e-mail, then to an anonymous label, when no name is set
    @get:JsonIgnore
    val fullName: String
        get() {
            // Nulls are dropped before joining, so firstName "Ana" alone gives "Ana" with no
            // trailing space. Two empty names join to " ", which is blank and triggers the
            // fallback.
            return listOfNotNull(firstName, lastName).joinToString(" ").ifBlank {
                // The anonymous label is read through Application.instance, so this getter needs
                // that instance to exist.
                email ?: Application.instance.getString(R.string.user_anonymous)
            }
        }

    @JsonIgnore
    fun hasFeature(feature: UserFeature): Boolean {
        // Matching relies on ServerEnum.wrap producing a value equal to the stored element.
        return features?.contains(ServerEnum.wrap(feature)) ?: false
    }

    @JsonIgnore
    fun hasAnyFeature(vararg features: UserFeature): Boolean {
        // The vararg array becomes a set once per call and is reused for every stored feature.
        val featuresSet = features.toSet()
        return this.features?.any { it.isOneOf(featuresSet) } ?: false
    }

    @JsonIgnore
    fun hasTagWithValue(value: String): Boolean {
        // Deleted tags are ignored, so only a live tag with this value counts.
        return tags?.any { it.value == value && !it.deleted } ?: false
    }

    companion object {
        @JvmStatic
        val empty: User = User(
                uuid = "",
                href = "",
                firstName = null,
                lastName = null,
                mobileNumber = null,
                email = null,
                timeZone = DateUtils.currentTimeZone,
                settings = null,
                notificationSettings = null,
                routine = null,
                birthDate = null,
                gender = ServerEnum.wrap(Gender.preferNotToSay),
                features = emptySet(),
                tags = emptyList(),
                mobileNumberVerified = false,
                emailAddressVerified = false,
                guest = false,
                attributes = null,
                onboardingComplete = false)
    }

    override fun encodeToJson(mapper: JsonMapper): String {
        return mapper.encodeToJson(this, modelJsonMappings.user)
    }
}
