/*
 * File-private lambda that accepts one Int argument and has an empty body.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_7: (Int) -> Unit = {}
