/*
 * Change handler that takes a String, discards it and does nothing.
 */
package us.zoom.prism.compose.widgets.textfield

internal val ZMPrismTextFieldLambda6OnValueChange1: (String) -> Unit = { _: String ->
}
