/*
 * Contract for one stored resource that can be saved or deleted.
 */
package com.dranelio.pattern.persistence.dao

interface SingleResourceDao<R> : BaseDao<R> {

  @Throws(Exception::class)
  fun save(resource: R)

  @Throws(Exception::class)
  fun delete()
}
