/*
 * Media link data holding the href, content type and file name.
 */
package com.dranelio.pattern.model

data class UserMediaLink(
  override val href: String,
  override val contentType: String,
  override val fileName: String
) : health.pattern.mobile.core.model.media.UserMediaLink {
}
