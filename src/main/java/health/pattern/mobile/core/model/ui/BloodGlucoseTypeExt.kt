/*
 * Maps each BloodGlucoseType to its label resource in Strings.BloodGlucoseType, one entry per
 * case, so the reading type can be shown to the user.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.measurement.data.BloodGlucoseType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val BloodGlucoseType.userFacingString: StringResource
    get() {
        // There is no else branch, so a new case fails the build here until it gets a label.
        return when (this) {
            BloodGlucoseType.none -> Strings.BloodGlucoseType.none
            BloodGlucoseType.fasting -> Strings.BloodGlucoseType.fasting
            BloodGlucoseType.preMeal -> Strings.BloodGlucoseType.preMeal
            BloodGlucoseType.postMeal -> Strings.BloodGlucoseType.postMeal
        }
    }
