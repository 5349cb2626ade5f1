/*
 * Response to a login email request, carrying an optional expiry instant.
 */
package health.pattern.mobile.core.authentication.api.dto

import org.threeten.bp.Instant

data class SendLoginEmailResponse(
    val expireTime: Instant?
)
