/*
 * Supplies the authentication feature's date formatters as a singleton, each wrapping a
 * locale-dependent ThreeTen formatter in ThreeTenFixedFormatter.
 */
package com.dranelio.pattern.core.authentication

import com.dranelio.pattern.core.formatter.date.ThreeTenFixedFormatter
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import health.pattern.mobile.core.authentication.resource.AuthenticationFormatters as CoreAuthenticationFormatters

object AuthenticationFormatters : CoreAuthenticationFormatters {

    override val date = object : CoreAuthenticationFormatters.Date {

        // LONG localized style for dates only; the exact text depends on the formatter's locale.
        override val date: ThreeTenFixedFormatter = ThreeTenFixedFormatter(
            DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG),
        )

        // MEDIUM style for both the date part and the time part.
        override val dateAndTime: ThreeTenFixedFormatter = ThreeTenFixedFormatter(
            DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.MEDIUM),
        )
    }
}
