/*
 * Callback of type (String) -> Unit that performs no action.
 */
package us.zoom.prism.compose.widgets.textfield

internal val ZMPrismTextFieldLambda9Item3: (String) -> Unit = {}
