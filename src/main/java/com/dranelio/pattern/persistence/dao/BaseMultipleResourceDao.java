/*
 * Base for DAOs that store many rows of one kind. Subclasses supply the two conversions between
 * model R and Room entity E. Every public method converts through them and hands the result to the
 * MultipleRowRoomDao D. Lists are converted in full before the Room call, so an exception on any
 * element aborts the call with nothing passed to Room. Keys are passed through unchanged.
 */
package com.dranelio.pattern.persistence.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranelio.pattern.persistence.room.dao.MultipleRowRoomDao;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultipleResourceDao<R, E, D extends MultipleRowRoomDao<E>>
        implements MultipleResourceDao<R> {

    protected D roomDao;

    public BaseMultipleResourceDao(@NonNull D roomDao) {
        this.roomDao = roomDao;
    }

    @NonNull
    protected List<R> mapToResources(@NonNull List<E> entities)
            throws Exception {
        // An empty entity list gives an empty, non-null list. The first entity that fails to
        // convert throws and discards the partial result.
        List<R> resources = new ArrayList<>();
        for (E e : entities) {
            resources.add(createResourceFromEntity(e));
        }
        return resources;
    }

    protected abstract R createResourceFromEntity(@NonNull E entity) throws Exception;

    protected abstract E createEntityFromResource(@NonNull R resource) throws Exception;

    public List<R> fetch() throws Exception {
        return mapToResources(roomDao.fetch());
    }

    @Nullable
    public R fetchByKey(@NonNull String key) throws Exception {
        E entity = roomDao.fetchByKey(key);
        // A missing row gives null rather than an exception, while a stored row whose conversion
        // fails still throws.
        return entity != null ? createResourceFromEntity(entity) : null;
    }

    public int count() throws Exception {
        return roomDao.count();
    }

    public int countWithKey(@NonNull String key) throws Exception{
        return roomDao.countWithKey(key);
    }

    public void save(@NonNull List<R> resources) throws Exception {
        List<E> entities = new ArrayList<>();
        for (R resource : resources) {
            entities.add(createEntityFromResource(resource));
        }
        // All converted entities go to Room in a single save call rather than one call per
        // resource.
        roomDao.save(entities);
    }

    public void save(@NonNull R resource) throws Exception {
        E entity = createEntityFromResource(resource);
        roomDao.save(entity);
    }

    public void replace(List<R> replacement) throws Exception {
        // A null replacement reaches roomDao.replace as null, not as an empty list, so D decides
        // what a null replacement means.
        List<E> entities = null;
        if (replacement != null) {
            entities = new ArrayList<>();
            for (R resource : replacement) {
                entities.add(createEntityFromResource(resource));
            }
        }

        roomDao.replace(entities);
    }

    public void deleteByKey(@NonNull String key) {
        roomDao.deleteByKey(key);
    }

    public void deleteAll() {
        roomDao.deleteAll();
    }
}
