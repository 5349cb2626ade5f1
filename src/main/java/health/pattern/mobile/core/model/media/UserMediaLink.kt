package health.pattern.mobile.core.model.media

/**
 * A minimal reference to a piece of user media, carrying only its content type,
 * file name and `href`.
 */
interface UserMediaLink {
    /**
     * All three values are non-null, so every link must supply each one.
     */
    val contentType: String
    val fileName: String
    val href: String
}
