/*
 * Converts AdHocTaskTemplate models to and from their Room rows, storing each whole model as a
 * Jackson JSON string. BaseMultipleResourceDao calls these two conversions for every fetch, save
 * and replace. Reading back uses only the stored JSON, so the row's id and type columns play no
 * part in rebuilding a model.
 */
package com.dranelio.pattern.persistence.dao;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.model.task.AdHocTaskTemplate;
import com.dranelio.pattern.persistence.room.dao.AdHocTaskTemplateRoomDao;

public class AdHocTaskTemplateDao extends BaseMultipleResourceDao<AdHocTaskTemplate, com.dranelio.pattern.persistence.room.schema.AdHocTaskTemplate, AdHocTaskTemplateRoomDao> {

    private ObjectMapper objectMapper;

    public AdHocTaskTemplateDao(AdHocTaskTemplateRoomDao roomDao, ObjectMapper objectMapper) {
        super(roomDao);
        this.objectMapper = objectMapper;
    }

    @Override
    protected AdHocTaskTemplate createResourceFromEntity(@NonNull  com.dranelio.pattern.persistence.room.schema.AdHocTaskTemplate entity) throws Exception {
        return objectMapper.readValue(entity.getJson(), AdHocTaskTemplate.class);
    }

    @Override
    protected com.dranelio.pattern.persistence.room.schema.AdHocTaskTemplate createEntityFromResource(@NonNull  AdHocTaskTemplate resource) throws Exception {
        String json = objectMapper.writeValueAsString(resource);
        // Each saved template is keyed by its activity uuid, so saving it again replaces its row
        String id = resource.getActivityUuid();
        // The row is built from three values: the activity uuid as id, the type's raw value and
        // the JSON. JSON is written first, so a serialization failure throws before any row
        // exists.
        return new com.dranelio.pattern.persistence.room.schema.AdHocTaskTemplate(id, resource.getType().getRawValue(), json);
    }

}
