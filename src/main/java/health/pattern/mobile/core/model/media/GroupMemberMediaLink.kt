package health.pattern.mobile.core.model.media

/**
 * contentType is raw text; MimeType.fromRawValue returns null for unlisted types.
 */
interface GroupMemberMediaLink {
    /** MIME content type of the underlying data. */
    val contentType: String

    /** Human-readable file name of the underlying data. */
    val fileName: String

    /** Link allowing data retrieval. */
    val href: String
}
