/*
 * Immutable value holding a tag's link, UUID, text value and deletion flag.
 */
package com.dranelio.pattern.model.tag

data class Tag(
  val href: String,
  val uuid: String,
  val value: String,
  val deleted: Boolean
)
