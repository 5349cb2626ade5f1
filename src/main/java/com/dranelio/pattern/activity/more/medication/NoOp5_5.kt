/*
 * File-private lambda that takes one Int and returns Unit without any work.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_5: (Int) -> Unit = {}
