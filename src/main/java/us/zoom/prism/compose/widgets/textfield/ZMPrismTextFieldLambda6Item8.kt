/*
 * Callback of type (String) -> Unit that discards the string it receives.
 */
package us.zoom.prism.compose.widgets.textfield

internal val ZMPrismTextFieldLambda6Item8: (String) -> Unit = {}
