/*
 * Lists the two feeding types: individual feedings or continuous feeding.
 */
package health.pattern.mobile.core.model.feeding

enum class FeedingType {
    individual,
    continuous
}
