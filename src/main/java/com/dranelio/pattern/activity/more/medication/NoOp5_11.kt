/*
 * File-private lambda that accepts one Int and discards it with no effect.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_11: (Int) -> Unit = {}
