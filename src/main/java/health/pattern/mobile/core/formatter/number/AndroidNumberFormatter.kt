/*
 * Makes NumberFormat in this package another name for java.text.NumberFormat.
 */
package health.pattern.mobile.core.formatter.number

typealias NumberFormat = java.text.NumberFormat
