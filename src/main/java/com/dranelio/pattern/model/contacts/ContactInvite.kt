/*
 * A mutable record of an invite, holding its link, its identifier and its source.
 */
package com.dranelio.pattern.model.contacts

data class ContactInvite(
    var href: String,
    var uuid: String,
    var source: String
)
