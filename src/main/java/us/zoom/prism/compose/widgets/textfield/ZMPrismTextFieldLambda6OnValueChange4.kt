/*
 * Change handler whose body is empty, so it ignores every String passed.
 */
package us.zoom.prism.compose.widgets.textfield

internal val ZMPrismTextFieldLambda6OnValueChange4: (String) -> Unit = { _: String ->
}
