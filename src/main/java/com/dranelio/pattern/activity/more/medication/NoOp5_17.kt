/*
 * File-private lambda that accepts one Int and returns without reading it.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_17: (Int) -> Unit = {}
