/*
 * File-private lambda that takes a Boolean argument and returns without using it.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_16: (Boolean) -> Unit = {}
