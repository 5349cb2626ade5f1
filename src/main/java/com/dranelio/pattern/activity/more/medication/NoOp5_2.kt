/*
 * File-private lambda that accepts one Boolean and returns without reading it.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_2: (Boolean) -> Unit = {}
