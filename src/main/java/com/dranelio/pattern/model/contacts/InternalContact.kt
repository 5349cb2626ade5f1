/*
 * Models a contact as a parcelable value that fulfils the Contact interface, and derives display
 * text from its raw server fields. The derived properties carry @IgnoredOnParcel and
 * @get:JsonIgnore, so only the constructor fields are parceled and serialized. Status and
 * relationship arrive wrapped in ServerEnum, and any value without a known constant falls back to
 * a generic unknown string. The nested enums map each constant to a string resource id, which
 * subtitle then uses.
 */
package com.dranelio.pattern.model.contacts

import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.R
import com.dranelio.pattern.model.Displayable
import com.dranelio.pattern.model.Link
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.resource.StringResource
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Represents an internal contact in the pattern system.
 * A contact may or may not have a link to a user account (indicated by whether [user] is null).
 */
@Parcelize
data class InternalContact(
  val uuid: String,
  val href: String,
  val email: String,
  val inSupportGroup: Boolean,
  val user: Link?,
  val firstName: String?,
  val lastName: String?,
  val mobileNumber: String?,
  val status: ServerEnum<Status>,
  val relationship: ServerEnum<Relationship>
) : Contact {

  /**
   * Joins the non-null name parts with a space, so firstName "Ana" with lastName null gives "Ana".
   * If the result is blank, for example when both parts are null, the email is shown instead.
   */
  @IgnoredOnParcel
  @get:JsonIgnore
  override val name: String
    get() = listOf(firstName, lastName)
        .mapNotNull { it }
        .joinToString(separator = " ")
        .let { fullName ->
          if (fullName.isBlank()) email else fullName
        }

  @IgnoredOnParcel
  @get:JsonIgnore
  override val userLink: Link?
    get() = user

  /**
   * Always null, so an internal contact never supplies a picture.
   */
  @IgnoredOnParcel
  @get:JsonIgnore
  override val userPicture: Link? = null

  @IgnoredOnParcel
  @get:JsonIgnore
  override val subtitle: StringResource
    get() {
      // A relationship value with no matching constant resolves to relationship_unknown instead of
      // failing.
      val relationshipStringId = relationship.knownOrNull?.userFacingString ?: R.string.relationship_unknown
      val statusStringId = status.knownOrNull?.userFacingString ?: R.string.relationship_unknown
      val separator = StringResource.forString(" - ")
      // Produces the relationship text, then " - ", then the status text.
      return StringResource.joining(separator, listOf(StringResource.forId(relationshipStringId), StringResource.forId(statusStringId)))
    }

  enum class Relationship : Displayable {
    parent,
    spouse,
    child,
    friend,
    caregiver,
    other;

    override val userFacingString: Int
      get() = when (this) {
        parent -> R.string.relationship_parent
        spouse -> R.string.relationship_spouse
        child -> R.string.relationship_child
        friend -> R.string.relationship_friend
        caregiver -> R.string.relationship_caregiver
        other -> R.string.relationship_other
      }
  }

  enum class Status : Displayable {
    active,
    refused,
    invited,
    inviteBounced;

    override val userFacingString: Int
      get() = when (this) {
        active -> R.string.internal_contact_status_active
        refused -> R.string.internal_contact_status_refused
        invited -> R.string.internal_contact_status_invited
        inviteBounced -> R.string.internal_contact_status_invite_bounced
      }
  }
}
