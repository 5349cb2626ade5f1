/*
 * Maps Message models to rows of uuid, created time, viewed state and JSON. Reading rebuilds each
 * Message from the JSON alone. BaseMultipleResourceDao applies these conversions for every fetch
 * and save.
 */
package com.dranelio.pattern.persistence.dao;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.model.message.Message;
import com.dranelio.pattern.persistence.room.dao.MessageRoomDao;

public class MessageDao extends BaseMultipleResourceDao<Message, com.dranelio.pattern.persistence.room.schema.Message, MessageRoomDao> {
    private final ObjectMapper objectMapper;

    public MessageDao(@NonNull MessageRoomDao roomDao, @NonNull ObjectMapper objectMapper) {
        super(roomDao);
        this.objectMapper = objectMapper;
    }

    @Override
    protected Message createResourceFromEntity(@NonNull com.dranelio.pattern.persistence.room.schema.Message entity) throws Exception {
        return objectMapper.readValue(entity.getJson(), Message.class);
    }

    @Override
    protected com.dranelio.pattern.persistence.room.schema.Message createEntityFromResource(@NonNull Message resource)
            throws Exception {
        String json = objectMapper.writeValueAsString(resource);
        // created and viewed are copied into their own columns at save time. A message whose
        // viewed state changes must be saved again before its row reflects the change.
        return new com.dranelio.pattern.persistence.room.schema.Message(resource.getUuid(), resource.getCreated(), resource.getViewed(), json);
    }
}
