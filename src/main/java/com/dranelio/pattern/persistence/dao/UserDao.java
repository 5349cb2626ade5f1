/*
 * Persists one User as a row of its uuid and JSON. BaseSingleResourceDao reads the JSON back into
 * User.class and handles fetch, save, replace and delete, so this class only builds the entity.
 */
package com.dranelio.pattern.persistence.dao;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.model.user.User;
import com.dranelio.pattern.persistence.room.dao.UserRoomDao;

public class UserDao extends BaseSingleResourceDao<User, com.dranelio.pattern.persistence.room.schema.User> {

    public UserDao(@NonNull UserRoomDao roomDao, @NonNull ObjectMapper objectMapper) {
        super(User.class, roomDao, objectMapper);
    }

    @Override
    protected com.dranelio.pattern.persistence.room.schema.User createEntityFromResource(@NonNull User resource) throws Exception {
        return new com.dranelio.pattern.persistence.room.schema.User(resource.getUuid(), createJsonFromResource(resource));
    }
}
