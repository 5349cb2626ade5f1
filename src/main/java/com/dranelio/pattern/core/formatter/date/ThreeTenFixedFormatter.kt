/*
 * Wraps a ready-made ThreeTen formatter so it can serve as a date formatter.
 */
package com.dranelio.pattern.core.formatter.date

import org.threeten.bp.format.DateTimeFormatter

class ThreeTenFixedFormatter(override val formatter: DateTimeFormatter) : ThreeTenFormatter
