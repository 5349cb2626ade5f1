/*
 * File-private lambda that takes a String argument and does nothing with it.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_13: (String) -> Unit = {}
