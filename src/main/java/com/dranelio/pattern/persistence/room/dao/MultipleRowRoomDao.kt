package com.dranelio.pattern.persistence.room.dao

/**
 * Basic query methods that are common to most tables.
 */
internal interface MultipleRowRoomDao<E> {

    fun save(entity: E)

    fun save(entities: List<E>)

    fun fetchByKey(key: String): E?

    fun fetch(): List<E>

    fun deleteAll()

    fun count(): Int

    fun deleteByKey(key: String)

    fun countWithKey(key: String): Int

    /**
     * Implementations leave the table holding exactly the given rows; null counts as an empty
     * list.
     */
    fun replace(replacement: List<E>?)
}
