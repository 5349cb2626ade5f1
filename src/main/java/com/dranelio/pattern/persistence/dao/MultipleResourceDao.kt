package com.dranelio.pattern.persistence.dao

/**
 * replace and fetch here act on the entire List<R>; the other methods address single items by
 * String key.
 */
interface MultipleResourceDao<R> : BaseDao<List<R>> {

  fun save(resource: R)

  fun save(resources: List<R>)

  fun deleteAll()

  fun deleteByKey(key: String)

  fun count(): Int

  fun countWithKey(key: String): Int

  fun fetchByKey(key: String): R?
}
