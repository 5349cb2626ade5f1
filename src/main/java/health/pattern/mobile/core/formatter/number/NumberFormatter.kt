package health.pattern.mobile.core.formatter.number

import java.text.NumberFormat

// Returns null when the source is missing or cannot be parsed.
fun NumberFormat.parseOrNull(source: String?): Number? {
  if (source == null) return null
  return try {
    // The parse stops at the first character it cannot read, so "12abc" yields 12, not null.
    parse(source)
  } catch (e: Throwable) {
    null
  }
}
