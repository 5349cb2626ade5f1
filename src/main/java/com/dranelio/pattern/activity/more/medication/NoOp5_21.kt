/*
 * File-private lambda that takes no arguments and has an empty body.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_21: () -> Unit = {}
