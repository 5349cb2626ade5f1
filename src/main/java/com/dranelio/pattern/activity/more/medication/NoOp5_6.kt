/*
 * File-private lambda that takes one Boolean and returns Unit without any work.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_6: (Boolean) -> Unit = {}
