package com.dranelio.pattern.model.contacts

import android.os.Parcelable
import com.dranelio.pattern.model.Link
import health.pattern.mobile.core.resource.StringResource

/**
 * @property[name] [A logical way to identify the contact.
 *                 When this contact also exists as a Pattern user, this will be `name`
 *                 When this is an external contact this will be the name of the contact.
 *                 This property is used for sorting used to group contacts in alphabetical sections,
 *                 and sort those section]
 * @property[subtitle] [An informative way to help the user differentiate between two similarly named Contacts.
 *                     When this contact also exists as a Pattern User, will be the username
 *                     When this contact is an external contact, this will be the relationship to the contact
 *                     This property is used to display details about the contact in lists.]
 */
interface Contact : Parcelable {
    val name: String

    val subtitle: StringResource?

    /**
     * Nullable because contacts that are not Pattern users have no links. ExternalContact always
     * returns null for both links, whatever its data.
     */
    val userLink: Link?
    val userPicture: Link?
}
