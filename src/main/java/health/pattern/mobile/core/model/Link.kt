package health.pattern.mobile.core.model

import android.os.Parcelable

/**
 * Link to some resource, e.g. task.
 */
interface Link : Parcelable {

    /**
     * Implementations must be Parcelable, so links can be put into Android bundles.
     */
    val href: String

    val title: String?
}
