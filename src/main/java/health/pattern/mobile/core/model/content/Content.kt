/*
 * One content item: a type tag wrapped in ServerEnum plus nullable text, link, media, video,
 * title, checklist and group member media fields. Any of those fields may be absent, and the item
 * can be encoded to JSON.
 */
package health.pattern.mobile.core.model.content

import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.checklist.ChecklistEntry
import health.pattern.mobile.core.model.media.GroupMemberMediaLink
import health.pattern.mobile.core.platform.JsonEncodable

interface Content : JsonEncodable {

    val type: ServerEnum<ContentType>
    val text: String?
    val url: String?
    val urlTitle: String?
    val mediaType: String?
    val mediaLink: Link?
    val imageLink: Link?
    val thumbnailUrl: String?
    val videoId: String?
    val title: String?
    val description: String?
    val checklistEntries: List<ChecklistEntry>?
    val groupMemberMediaLink: GroupMemberMediaLink?
}
