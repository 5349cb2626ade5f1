/*
 * Turns a TacrolimusLevel into its label resource, with low, onTarget and high each mapped to its
 * own Strings.TacrolimusLevel entry.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.measurement.data.TacrolimusLevel
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val TacrolimusLevel.userFacingString: StringResource
    get() {
        return when (this) {
            TacrolimusLevel.low -> Strings.TacrolimusLevel.low
            TacrolimusLevel.onTarget -> Strings.TacrolimusLevel.onTarget
            TacrolimusLevel.high -> Strings.TacrolimusLevel.high
        }
    }
