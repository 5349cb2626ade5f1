/*
 * Holds a chat icon's name, description and image URL; all are non-null.
 */
package com.dranelio.pattern.model.chat

data class ChatIcon(
    val name: String,
    val description: String,
    val imageUrl: String
)
