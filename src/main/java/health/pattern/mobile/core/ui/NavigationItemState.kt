/*
 * Describes one stack entry: optional title and back-button title resources plus the parcelable
 * content state of that screen.
 */
package health.pattern.mobile.core.ui

import android.os.Parcelable
import health.pattern.mobile.core.resource.StringResource
import kotlinx.parcelize.Parcelize

@Parcelize
data class NavigationItemState<ContentState : Parcelable>(
    val title: StringResource? = null,
    val backButtonTitle: StringResource? = null,
    val contentState: ContentState,
) : Parcelable
