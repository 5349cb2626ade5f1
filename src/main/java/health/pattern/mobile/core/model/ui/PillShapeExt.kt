/*
 * Gives each PillShape its display label from Strings.PillShape. The nineteen branches run
 * alphabetically from bullet to triangle, and each maps to the entry of the same name.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.medication.PillShape
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val PillShape.userFacingString: StringResource
    get() {
        // Because the when is exhaustive without an else, a shape added to PillShape must get a
        // branch here before the code compiles. The freeform case is an ordinary case with its own
        // label, not a default.
        return when (this) {
            PillShape.bullet -> Strings.PillShape.bullet
            PillShape.capsule -> Strings.PillShape.capsule
            PillShape.clover -> Strings.PillShape.clover
            PillShape.diamond -> Strings.PillShape.diamond
            PillShape.doubleCircle -> Strings.PillShape.doubleCircle
            PillShape.freeform -> Strings.PillShape.freeform
            PillShape.gear -> Strings.PillShape.gear
            PillShape.heptagon -> Strings.PillShape.heptagon
            PillShape.hexagon -> Strings.PillShape.hexagon
            PillShape.octagon -> Strings.PillShape.octagon
            PillShape.oval -> Strings.PillShape.oval
            PillShape.pentagon -> Strings.PillShape.pentagon
            PillShape.rectangle -> Strings.PillShape.rectangle
            PillShape.round -> Strings.PillShape.round
            PillShape.semiCircle -> Strings.PillShape.semiCircle
            PillShape.square -> Strings.PillShape.square
            PillShape.tear -> Strings.PillShape.tear
            PillShape.trapezoid -> Strings.PillShape.trapezoid
            PillShape.triangle -> Strings.PillShape.triangle
        }
    }
