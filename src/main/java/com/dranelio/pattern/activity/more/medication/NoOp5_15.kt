/*
 * File-private lambda that takes an Int argument and returns without any effect.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_15: (Int) -> Unit = {}
