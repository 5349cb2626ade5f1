/*
 * File-private lambda with no parameters that does nothing when it is called.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_20: () -> Unit = {}
