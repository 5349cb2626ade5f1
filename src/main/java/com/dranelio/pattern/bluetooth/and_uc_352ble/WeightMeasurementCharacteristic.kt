/*
 * Turns a notification payload from the scale into a weight Measurement. decode reads a flags byte
 * and a 16-bit little-endian weight in tenths. When the flag bit is set it also reads a seven-byte
 * date-time through BluetoothHelper.parseGattDateTime; otherwise it stamps the reading with the
 * current local time. The local time becomes an Instant through the system default zone, and each
 * decoded reading gets a fresh random UUID as its identifier.
 */
package com.dranelio.pattern.bluetooth.and_uc_352ble

import com.dranelio.pattern.bluetooth.BluetoothHelper
import com.dranelio.pattern.bluetooth.ObservableCharacteristic
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder
import com.dranelio.pattern.model.measurement.source.MeasurementSourceName
import health.pattern.mobile.core.model.measurement.MeasurementType
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import java.math.BigInteger
import java.util.UUID

/**
 * Characteristic for reading a weight measurement from a A&D weight scale.
 */
internal class WeightMeasurementCharacteristic(override val uuid: UUID) : ObservableCharacteristic<Measurement> {

    override fun decode(value: ByteArray?): Measurement {
        if (value == null || value.size < 3) {
            throw Exception("Insufficient data")
        }
        var index = 0
        // 0th byte: bit0 = unit (0 = kilograms, 1 = pounds), bit1 = timestamp available
        val packedByte = value[index++]
        val isPounds = (packedByte.toInt() and 1) == 1
        val hasTimestamp = ((packedByte.toInt() shr 1) and 1) == 1
        // bytes 1,2 -- unsigned 16 bit, least significant byte first
        val lowByte = value[index++]
        val highByte = value[index++]
        // Signum 1 makes the two bytes an unsigned magnitude, so a low byte of 0x34 and a high
        // byte of 0x12 give 0x1234 = 4660, which scales to 466.0.
        val rawWeight = BigInteger(1, byteArrayOf(highByte, lowByte))
        val weight = rawWeight.toDouble() / 10.0f
        val unit = if (isPounds) MeasurementUnit.pounds else MeasurementUnit.kilograms
        val pointInTime: LocalDateTime
        if (hasTimestamp) {
            // The date-time must fill bytes 3 to 9, so a payload with the timestamp bit set needs
            // at least 10 bytes.
            if (value.size < index + 7) {
                throw Exception("Insufficient data. Timestamp bit is set but bytes are not available.")
            }
            val dateTimeBytes = value.copyOfRange(index, index + 7)
            pointInTime = BluetoothHelper.parseGattDateTime(dateTimeBytes)
        } else {
            pointInTime = LocalDateTime.now()
        }
        return ValueMeasurementBuilder.of(MeasurementType.weight, weight, unit)
                .identifiedBy(UUID.randomUUID().toString(), MeasurementSourceName.AndUc352Ble)
                .atPointInTime(pointInTime.atZone(ZoneId.systemDefault()).toInstant(), null)
                .build()
    }

}
