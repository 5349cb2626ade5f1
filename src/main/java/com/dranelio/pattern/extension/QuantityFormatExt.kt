package com.dranelio.pattern.extension

import com.dranelio.measure.format.QuantityFormat
import com.dranelio.measure.format.UnitFormat
import com.dranelio.pattern.util.NumberFormatter

/**
 * A default quantity format using [NumberFormatter.optionalSingleDigitDecimal] and a plain [UnitFormat].
 *
 * For most use cases, prefer this over the constructor of [QuantityFormat].
 */
val QuantityFormat.Companion.default: QuantityFormat
    get() {
        // A new QuantityFormat is built on every access, so callers never share one instance.
        return QuantityFormat(
            NumberFormatter.optionalSingleDigitDecimal,
            UnitFormat()
        )
    }
