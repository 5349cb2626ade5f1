/*
 * Persists one Plan as a row of its uuid and JSON. BaseSingleResourceDao does the reading into
 * Plan.class and every storage call, so only entity construction lives here.
 */
package com.dranelio.pattern.persistence.dao;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.model.plan.Plan;
import com.dranelio.pattern.persistence.room.dao.PlanRoomDao;

public class PlanDao extends BaseSingleResourceDao<Plan, com.dranelio.pattern.persistence.room.schema.Plan> {

    public PlanDao(@NonNull PlanRoomDao roomDao, @NonNull ObjectMapper objectMapper) {
        super(Plan.class, roomDao, objectMapper);
    }

    @Override
    protected com.dranelio.pattern.persistence.room.schema.Plan createEntityFromResource(@NonNull Plan resource) throws Exception {
        return new com.dranelio.pattern.persistence.room.schema.Plan(resource.getUuid(), createJsonFromResource(resource));
    }
}
