/*
 * Maps each of the twelve PillColor values to its Strings.PillColor label, with the branches in
 * alphabetical order, so a pill's color can be named on screen.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.medication.PillColor
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val PillColor.userFacingString: StringResource
    get() {
        // The when lists every color with no else. Adding a color to PillColor fails the build
        // until a label is mapped here.
        return when (this) {
            PillColor.black -> Strings.PillColor.black
            PillColor.blue -> Strings.PillColor.blue
            PillColor.brown -> Strings.PillColor.brown
            PillColor.gray -> Strings.PillColor.gray
            PillColor.green -> Strings.PillColor.green
            PillColor.orange -> Strings.PillColor.orange
            PillColor.pink -> Strings.PillColor.pink
            PillColor.purple -> Strings.PillColor.purple
            PillColor.red -> Strings.PillColor.red
            PillColor.turquoise -> Strings.PillColor.turquoise
            PillColor.white -> Strings.PillColor.white
            PillColor.yellow -> Strings.PillColor.yellow
        }
    }
