/*
 * Persists an invite code as a single row holding its href and its JSON form, which the
 * single-resource base class builds from the class and object mapper it is given.
 */
package com.dranelio.pattern.persistence.dao

import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.model.auth.InviteCode
import com.dranelio.pattern.persistence.room.dao.InviteCodeRoomDao

internal class InviteCodeDao(roomDao: InviteCodeRoomDao, objectMapper: ObjectMapper) :
    BaseSingleResourceDao<InviteCode, com.dranelio.pattern.persistence.room.schema.InviteCode>(
        InviteCode::class.java, roomDao, objectMapper) {

  override fun createEntityFromResource(resource: InviteCode): com.dranelio.pattern.persistence.room.schema.InviteCode {
    return com.dranelio.pattern.persistence.room.schema.InviteCode(resource.href, createJsonFromResource(resource))
  }
}
