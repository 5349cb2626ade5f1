/*
 * File-private lambda that takes no arguments and returns immediately with no effect.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_19: () -> Unit = {}
