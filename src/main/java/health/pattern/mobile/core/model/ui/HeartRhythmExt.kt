/*
 * Maps the two HeartRhythm cases, normal and irregular, to their Strings.HeartRhythm labels. There
 * is no else branch, so any added rhythm must be mapped here.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.measurement.data.HeartRhythm
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val HeartRhythm.userFacingString: StringResource
    get() {
        return when (this) {
            HeartRhythm.normal -> Strings.HeartRhythm.normal
            HeartRhythm.irregular -> Strings.HeartRhythm.irregular
        }
    }
