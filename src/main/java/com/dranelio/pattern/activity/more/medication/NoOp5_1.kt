/*
 * File-private lambda that takes no arguments and runs no code when invoked.
 */
package com.dranelio.pattern.activity.more.medication

private val NoOp5_1: () -> Unit = {}
