/*
 * File-private lambda that takes a Boolean argument and ignores it entirely.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_4: (Boolean) -> Unit = {}
