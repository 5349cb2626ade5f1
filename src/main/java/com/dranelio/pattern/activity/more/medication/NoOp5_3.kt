/*
 * File-private lambda that accepts one Int argument and ignores it entirely.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_3: (Int) -> Unit = {}
