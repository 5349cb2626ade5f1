/*
 * Maps each MessageCategory to its Strings.MessageCategory label through an expression-bodied
 * getter. The five branches cover every category, so none falls through.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.message.MessageCategory
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val MessageCategory.userFacingString: StringResource
    get() = when (this) {
        MessageCategory.planChanged -> Strings.MessageCategory.planChanged
        MessageCategory.info -> Strings.MessageCategory.info
        MessageCategory.motivational -> Strings.MessageCategory.motivational
        MessageCategory.alert -> Strings.MessageCategory.alert
        MessageCategory.personal -> Strings.MessageCategory.personal
    }
