/*
 * Reply to a login email request, with an optional expiry instant.
 */
package health.pattern.mobile.core.feature.authentication.api.dto

import org.threeten.bp.Instant

data class SendLoginEmailResponse(
    val expireTime: Instant?
)
