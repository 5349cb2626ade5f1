/*
 * Marks a model as belonging to a group member, referenced through a Link.
 */
package health.pattern.mobile.core.model.group

import health.pattern.mobile.core.model.Link

interface GroupMemberScoped {
    val groupMember: Link
}
