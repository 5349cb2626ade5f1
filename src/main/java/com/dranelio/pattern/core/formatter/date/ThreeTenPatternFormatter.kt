/*
 * Builds its ThreeTen formatter from a pattern string and the current default locale.
 */
package com.dranelio.pattern.core.formatter.date

import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

class ThreeTenPatternFormatter(val pattern: String) : ThreeTenFormatter {
    /**
     * The getter builds a new formatter on every read, so locale changes take effect on the next
     * format.
     */
    override val formatter: DateTimeFormatter
        get() = DateTimeFormatter.ofPattern(pattern, Locale.getDefault())
}
