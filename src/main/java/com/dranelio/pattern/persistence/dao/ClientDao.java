/*
 * Persists one Client as a row of its uuid and its JSON. BaseSingleResourceDao reads the JSON back
 * into Client.class and makes every storage call, so this class only builds the entity.
 */
package com.dranelio.pattern.persistence.dao;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.model.Client;
import com.dranelio.pattern.persistence.room.dao.ClientRoomDao;

public class ClientDao extends BaseSingleResourceDao<Client, com.dranelio.pattern.persistence.room.schema.Client> {

    public ClientDao(@NonNull ClientRoomDao roomDao, @NonNull ObjectMapper objectMapper) {
        super(Client.class, roomDao, objectMapper);
    }

    @Override
    protected com.dranelio.pattern.persistence.room.schema.Client createEntityFromResource(@NonNull Client resource) throws Exception {
        return new com.dranelio.pattern.persistence.room.schema.Client(resource.getUuid(), createJsonFromResource(resource));
    }
}
