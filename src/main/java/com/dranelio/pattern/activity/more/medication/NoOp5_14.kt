/*
 * File-private lambda that accepts one Boolean and discards it with no effect.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_14: (Boolean) -> Unit = {}
