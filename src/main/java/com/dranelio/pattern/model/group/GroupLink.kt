package com.dranelio.pattern.model.group

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * groupUuid is a getter, so it is not parcelled and is re-parsed from href on each access. It is
 * null when href has no path segments.
 */
@Parcelize
data class GroupLink(
    override val href: String,
    override val title: String?,
    override val horizontalLogo: String?,
    override val squareLogo: String?,
    override val circleLogo: String?
) : health.pattern.mobile.core.model.group.GroupLink, Parcelable {

    /**
     * The href is formatted like https://server.example/api/v1/groups/<group-uuid>
     * So the group UUID can be extracted from the last segment of the url path.
     */
    val groupUuid: String? get() = Uri.parse(href)?.pathSegments?.lastOrNull()
}
