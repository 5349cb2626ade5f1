/*
 * A parcelable group link carrying an optional title and three logo variants.
 */
package health.pattern.mobile.core.model.group

import android.os.Parcelable

interface GroupLink : Parcelable {
    val href: String?
    val title: String?
    val horizontalLogo: String?
    val squareLogo: String?
    val circleLogo: String?
}
