/*
 * Describes one feeding by its server-side type and numeric amount.
 */
package health.pattern.mobile.core.model.feeding

import health.pattern.mobile.core.model.ServerEnum

interface FeedingInstance {
    val type: ServerEnum<FeedingType>
    val amount: Double
}
