/*
 * Maps each Gender value to its Strings.Gender label. preferNotToSay gets its own entry like the
 * other three, and a new value breaks the build until it is mapped.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.user.Gender
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val Gender.userFacingString: StringResource
    get() {
        return when (this) {
            Gender.male -> Strings.Gender.male
            Gender.female -> Strings.Gender.female
            Gender.other -> Strings.Gender.other
            Gender.preferNotToSay -> Strings.Gender.preferNotToSay
        }
    }
