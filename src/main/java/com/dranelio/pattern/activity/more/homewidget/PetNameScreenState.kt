/*
 * Bundles everything the pet-naming screen renders: title, image, quote, the typed name and its
 * error, confirm label and whether reselection is allowed.
 */
package com.dranelio.pattern.activity.more.homewidget

import androidx.annotation.DrawableRes
import health.pattern.mobile.core.resource.StringResource

data class PetNameScreenState(
  val title: StringResource?,
  @DrawableRes val petImageResource: Int,
  val quote: StringResource,
  val petName: String,
  val petNameError: StringResource?,
  val confirmationActionTitle: StringResource,
  val allowNewSelection: Boolean,
)
