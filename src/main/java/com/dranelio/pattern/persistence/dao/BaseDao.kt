/*
 * Contract for reading a stored resource and replacing it whole.
 */
package com.dranelio.pattern.persistence.dao

interface BaseDao<Resource> {

  @Throws(Exception::class)
  fun replace(replacement: Resource)

  @Throws(Exception::class)
  fun fetch(): Resource
}
