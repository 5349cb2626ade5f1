/*
 * Stores Challenge models as rows of href plus the model's JSON. BaseMultipleResourceDao drives
 * every read and write through these two conversions. Reading rebuilds a Challenge from the JSON
 * alone.
 */
package com.dranelio.pattern.persistence.dao;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.model.challenge.Challenge;
import com.dranelio.pattern.persistence.room.dao.ChallengeRoomDao;

public class ChallengeDao extends BaseMultipleResourceDao<Challenge, com.dranelio.pattern.persistence.room.schema.Challenge, ChallengeRoomDao> {

    private ObjectMapper objectMapper;

    public ChallengeDao(ChallengeRoomDao roomDao, ObjectMapper objectMapper) {
        super(roomDao);
        this.objectMapper = objectMapper;
    }

    @Override
    protected Challenge createResourceFromEntity(@NonNull  com.dranelio.pattern.persistence.room.schema.Challenge entity) throws Exception {
        return objectMapper.readValue(entity.getJson(), Challenge.class);
    }

    @Override
    protected com.dranelio.pattern.persistence.room.schema.Challenge createEntityFromResource(@NonNull Challenge resource) throws Exception {
        String json = objectMapper.writeValueAsString(resource);
        // The href is the row key, so keyed lookups and deletes on this DAO take an href.
        return new com.dranelio.pattern.persistence.room.schema.Challenge(resource.getHref(), json);
    }

}
