/*
 * Holds a chat profile's alias, icon, image and colour; every field is nullable, so callers must
 * handle absence.
 */
package com.dranelio.pattern.model.chat

data class ChatProfile(
        val alias: String?,
        val iconName: String?,
        val imageUrl: String?,
        val color: String?
)
