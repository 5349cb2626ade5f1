package com.dranelio.pattern.persistence.room.dao

import com.dranelio.pattern.persistence.room.schema.JsonEntity

/**
 * Basic query methods that are common to most tables.
 */
internal interface SingleRowRoomDao<E : JsonEntity> {

    fun save(entity: E)

    fun fetch(): E?

    fun delete()

    /**
     * Implementations leave at most the given entity stored; null empties the table.
     */
    fun replace(replacement: E?)
}
