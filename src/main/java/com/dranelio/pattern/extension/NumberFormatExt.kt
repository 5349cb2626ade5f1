package com.dranelio.pattern.extension

import java.text.NumberFormat

/**
 * Same as parse, but swallowing exceptions and replacing them with a null return.
 */
fun NumberFormat.parseOrNull(source: String?): Number? {
    source ?: return null
    // Any Throwable from parse, including unparseable text, becomes null.
    return try {
        parse(source)
    } catch (error: Throwable) {
        null
    }
}

fun NumberFormat.formatOrNull(number: Number?): String? {
    // Null in, null out.
    number ?: return null
    return format(number)
}
