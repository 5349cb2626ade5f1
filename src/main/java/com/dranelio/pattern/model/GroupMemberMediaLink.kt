/*
 * Data-class implementation of the core media link interface, overriding its three properties.
 */
package com.dranelio.pattern.model

data class GroupMemberMediaLink(
    override val href: String,
    override val contentType: String,
    override val fileName: String,
): health.pattern.mobile.core.model.media.GroupMemberMediaLink
