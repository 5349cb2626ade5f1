/*
 * Picks the Strings.FeedingType label for a FeedingType: individual or continuous, the two cases
 * the when covers without an else.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.feeding.FeedingType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val FeedingType.userFacingString: StringResource
    get() {
        return when (this) {
            FeedingType.individual -> Strings.FeedingType.individual
            FeedingType.continuous -> Strings.FeedingType.continuous
        }
    }
