/*
 * Base for DAOs backed by a SingleRowRoomDao, whose fetch yields one entity or null, with the
 * payload kept as JSON. Models are written with Jackson and read back into clazz. Subclasses only
 * build the entity, usually through createJsonFromResource. fetch, save, replace and delete go
 * straight to the Room DAO.
 */
package com.dranelio.pattern.persistence.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.persistence.room.dao.SingleRowRoomDao;
import com.dranelio.pattern.persistence.room.schema.JsonEntity;

public abstract class BaseSingleResourceDao<R, E extends JsonEntity> implements SingleResourceDao<R> {

    /**
     * Jackson's target type when reading; it must be the class of R, or createResourceFromEntity
     * returns the wrong type.
     */
    protected Class<R> clazz;
    protected SingleRowRoomDao<E> roomDao;
    protected ObjectMapper objectMapper;

    public BaseSingleResourceDao(@NonNull Class<R> clazz, @NonNull SingleRowRoomDao<E> roomDao, @NonNull ObjectMapper objectMapper) {
        this.clazz = clazz;
        this.roomDao = roomDao;
        this.objectMapper = objectMapper;
    }

    protected abstract E createEntityFromResource(@NonNull R resource) throws Exception;

    @NonNull
    protected String createJsonFromResource(@NonNull  R resource) throws JsonProcessingException {
        return objectMapper.writeValueAsString(resource);
    }

    @NonNull
    protected R createResourceFromEntity(@NonNull E entity) throws Exception {
        // Only the entity's JSON and clazz decide the result, so other columns on the entity do
        // not affect what is returned.
        return objectMapper.readValue(entity.getJson(), clazz);
    }

    @Nullable
    public R fetch() throws Exception {
        E entity = roomDao.fetch();
        // Null when no row is stored.
        return entity != null ? createResourceFromEntity(entity) : null;
    }

    public void save(@NonNull R resource) throws Exception {
        E entity = createEntityFromResource(resource);
        roomDao.save(entity);
    }

    public void replace(@Nullable R replacement) throws Exception {
        // A null replacement skips conversion and reaches roomDao.replace as a null entity.
        E entity = replacement != null ? createEntityFromResource(replacement) : null;
        roomDao.replace(entity);
    }

    public void delete() throws Exception {
        roomDao.delete();
    }
}
