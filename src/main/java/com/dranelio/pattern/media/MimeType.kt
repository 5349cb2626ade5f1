/*
 * Lists known MIME types with their raw string and a suggested file extension.
 */
package com.dranelio.pattern.media

import com.dranelio.pattern.model.StringEnum

enum class MimeType(override val rawValue: String, val suggestedFileExtension: String) : StringEnum {
    OctetStream("application/octet-stream", ""),
    Text("text/plain", ".txt"),
    Json("application/json", ".json"),
    Pdf("application/pdf", ".pdf"),
    Jpeg("image/jpeg", ".jpg"),
    Png("image/png", ".png"),
    Gif("image/gif", ".gif");

    /**
     * Judged by the raw value prefix, so Jpeg, Png and Gif map to the image category and every
     * other constant maps to unknown.
     */
    val isImage get() = this.rawValue.startsWith("image/")
    val mediaCategory
        get() = when {
            this.isImage -> MediaCategory.image
            else -> MediaCategory.unknown
        }
}
