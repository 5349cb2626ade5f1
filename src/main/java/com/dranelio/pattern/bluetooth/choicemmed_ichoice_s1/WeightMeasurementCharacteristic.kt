/*
 * Turns a weight notification into a measurement in pounds, or into null when the reading is zero.
 */
package com.dranelio.pattern.bluetooth.choicemmed_ichoice_s1

import com.dranelio.pattern.bluetooth.ObservableCharacteristic
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder
import com.dranelio.pattern.model.measurement.source.MeasurementSourceName
import health.pattern.mobile.core.model.measurement.MeasurementType
import java.util.UUID

internal class WeightMeasurementCharacteristic (override val uuid: UUID) : ObservableCharacteristic<Measurement?>
{
    override fun decode(value: ByteArray?): Measurement?
    {
        if (value == null || value.size < 7)
            throw Exception("Insufficient data")

        var rawWeight: Int
        var byteValue: Int

        // Bytes 5 and 6 form a little-endian unsigned 16-bit value in tenths. For example, 0x2C
        // and 0x03 give 0x032C = 812, so 81.2. Masking with 0xFF stops bytes above 0x7F from
        // turning negative.
        byteValue = value[5].toInt() and 0xFF //Lo
        rawWeight = byteValue
        byteValue = value[6].toInt() and 0xFF //Hi
        rawWeight += byteValue shl 8

        val weight = rawWeight / 10.0

        if (weight > 0)
        {
            // The reading is treated as kilograms and converted to pounds, and each reading gets a
            // random UUID as its identifier. The !! throws if the conversion returns null.
            return ValueMeasurementBuilder
                .of(MeasurementType.weight, MeasurementUnit.kilograms.convert(weight, MeasurementUnit.pounds)!!, MeasurementUnit.pounds)
                .identifiedBy(UUID.randomUUID().toString(), MeasurementSourceName.MMedicChoiceS1)
                .build()
        }

        return null
    }
}
