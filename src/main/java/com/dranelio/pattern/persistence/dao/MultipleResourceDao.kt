/*
 * Contract for a collection of resources stored together, where fetch and replace act on the whole
 * list and single items are reached by key.
 */
package com.dranelio.pattern.persistence.dao

interface MultipleResourceDao<R> : BaseDao<List<@JvmSuppressWildcards R>> {

  @Throws(Exception::class)
  fun save(resource: R)

  @Throws(Exception::class)
  fun save(resources: List<@JvmSuppressWildcards R>)

  fun deleteAll()

  fun deleteByKey(key: String)

  @Throws(Exception::class)
  fun count(): Int

  @Throws(Exception::class)
  fun countWithKey(key: String): Int

  @Throws(Exception::class)
  fun fetchByKey(key: String): R?
}
