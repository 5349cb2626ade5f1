/*
 * Holds a link's href and optional title for the core Link interface, and is both parcelable and
 * Java-serializable.
 */
package com.dranelio.pattern.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Link(
  override val href: String,
  override val title: String?
) : health.pattern.mobile.core.model.Link, Parcelable, Serializable {
}
