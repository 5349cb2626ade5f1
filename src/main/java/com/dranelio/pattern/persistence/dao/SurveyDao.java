/*
 * Stores Survey models as rows keyed by href holding a JSON string. BaseMultipleResourceDao runs
 * every fetch and save through these conversions.
 */
package com.dranelio.pattern.persistence.dao;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.model.survey.Survey;
import com.dranelio.pattern.persistence.room.dao.SurveyRoomDao;

import java.util.Objects;

public class SurveyDao extends BaseMultipleResourceDao<Survey, com.dranelio.pattern.persistence.room.schema.Survey, SurveyRoomDao> {

    private final ObjectMapper objectMapper;

    public SurveyDao(@NonNull SurveyRoomDao roomDao, @NonNull ObjectMapper objectMapper) {
        super(roomDao);
        this.objectMapper = objectMapper;
    }

    @Override
    protected Survey createResourceFromEntity(@NonNull com.dranelio.pattern.persistence.room.schema.Survey entity) throws Exception {
        return objectMapper.readValue(entity.getJson(), Survey.class);
    }

    @Override
    protected com.dranelio.pattern.persistence.room.schema.Survey createEntityFromResource(@NonNull  Survey resource)
            throws Exception {
        // The column holds the serialization of resource.getJson(), not of the whole Survey, and
        // createResourceFromEntity parses that string as a Survey. A null href throws
        // NullPointerException here, before any row reaches Room.
        return new com.dranelio.pattern.persistence.room.schema.Survey(Objects.requireNonNull(resource.getHref()),
                objectMapper.writeValueAsString(resource.getJson()));
    }
}
