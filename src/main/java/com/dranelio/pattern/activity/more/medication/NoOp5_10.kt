/*
 * File-private lambda that accepts two Int arguments, ignores both, and has no effect.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_10: (Int, Int) -> Unit = { _, _ -> }
