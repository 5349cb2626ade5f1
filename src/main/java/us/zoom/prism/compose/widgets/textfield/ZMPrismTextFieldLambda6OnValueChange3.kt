/*
 * No-op String handler: the argument is accepted and then discarded.
 */
package us.zoom.prism.compose.widgets.textfield

internal val ZMPrismTextFieldLambda6OnValueChange3: (String) -> Unit = { _: String ->
}
