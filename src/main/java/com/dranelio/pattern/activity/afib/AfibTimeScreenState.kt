/*
 * Holds the texts AfibTimeScreen shows; a null error means no error.
 */
package com.dranelio.pattern.activity.afib

import health.pattern.mobile.core.resource.StringResource

data class AfibTimeScreenState(
  val title: StringResource,
  val time: StringResource,
  val error: StringResource?,
)
