/*
 * File-private lambda with no parameters whose body is empty, so calls do nothing.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_18: () -> Unit = {}
