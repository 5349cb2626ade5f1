/*
 * Pairs each MIME type string with a file extension to suggest, and OctetStream suggests none.
 * fromRawValue returns null unless the string matches exactly, and isImage checks for the image/
 * prefix.
 */
package health.pattern.mobile.core.model.media

enum class MimeType(val rawValue: String, val suggestedFileExtension: String) {
    OctetStream("application/octet-stream", ""),
    Text("text/plain", ".txt"),
    Json("application/json", ".json"),
    Pdf("application/pdf", ".pdf"),
    Jpeg("image/jpeg", ".jpg"),
    Png("image/png", ".png"),
    Gif("image/gif", ".gif");

    val isImage: Boolean
        get() = rawValue.startsWith("image/")

    companion object {
        fun fromRawValue(rawValue: String): MimeType? =
            entries.firstOrNull { it.rawValue == rawValue }
    }
}
