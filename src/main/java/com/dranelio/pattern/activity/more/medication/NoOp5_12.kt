/*
 * File-private lambda that accepts one String and returns without using it.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_12: (String) -> Unit = {}
