/*
 * Takes the new String value and ignores it, so calls have no effect.
 */
package us.zoom.prism.compose.widgets.textfield

internal val ZMPrismTextFieldLambda6OnValueChange2: (String) -> Unit = { _: String ->
}
