/*
 * Ten content kinds, ranging from plain text and images to surveys and exercises.
 */
package health.pattern.mobile.core.model.content

/**
 * Content types
 */
enum class ContentType {
    category,
    plainText,
    image,
    media,
    webLink,
    youTube,
    missionList,
    checklist,
    survey,
    exercise,
}
