/*
 * Holds the debugger info screen's state as ordered label and text pairs, filled by InfoViewModel.
 */
package com.dranelio.pattern.feature.debugger

import com.google.common.collect.ImmutableList

import health.pattern.mobile.core.resource.StringResource

import kotlin.Pair

data class InfoScreenState(
    val info: ImmutableList<Pair<StringResource, String>>
)
