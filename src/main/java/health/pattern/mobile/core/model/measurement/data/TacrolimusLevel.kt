/*
 * Lists the three tacrolimus level results: low, on target and high.
 */
package health.pattern.mobile.core.model.measurement.data

enum class TacrolimusLevel {
    low, onTarget, high
}
