/*
 * Maps each FeedingSkipReason, from childVomited to other, onto its label in
 * Strings.FeedingSkipReason for display.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.measurement.data.FeedingSkipReason
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val FeedingSkipReason.userFacingString: StringResource
    get() {
        // All four reasons are covered with no else, so a new reason must be added here before the
        // code compiles.
        return when (this) {
            FeedingSkipReason.childVomited -> Strings.FeedingSkipReason.childVomited
            FeedingSkipReason.forgot -> Strings.FeedingSkipReason.forgot
            FeedingSkipReason.traveling -> Strings.FeedingSkipReason.traveling
            FeedingSkipReason.other -> Strings.FeedingSkipReason.other
        }
    }
