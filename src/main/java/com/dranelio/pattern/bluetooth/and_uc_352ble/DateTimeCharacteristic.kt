package com.dranelio.pattern.bluetooth.and_uc_352ble

import com.dranelio.pattern.bluetooth.WritableCharacteristic
import java.util.Calendar
import java.util.UUID

/**
 * Characteristic for setting the date and time of the A&D scale.
 * Encodes a Calendar instance into an array of bytes as expected by the scale:
 *
 *    0                   1                   2                   3
 *    0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1
 *    +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 *    |                                                             |
 *    |                       Year (2byte)                          |
 *    |                                                             |
 *    +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 *    |             Month            |              Day             |
 *    +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 *    |              Hour            |             Minute           |
 *    +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 *    |            Second            |
 *    +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * Buffer size: 7 bytes
 *
 * Info about date-time creates, coded by little endian
 * BIT       NAME       DATA TYPE    UNITS         DESCRIPTION
 * ---------------------------------------------------------------------------
 * 0,1       Year       2 octet      User Defined  Year part of date time data
 * 2         Month      1 octet      User Defined  Month part of date data
 * 3         Day        1 octet      User Defined  Day part of date data
 * 4         Hours      1 octet      User Defined  Hours part of time data
 * 5         Minutes    1 octet      User Defined  Minutes part of time data
 * 6         Seconds    1 octet      User Defined  Seconds part of time data
 * ---------------------------------------------------------------------------
 */
internal class DateTimeCharacteristic(override val uuid: UUID) : WritableCharacteristic<Calendar> {

    /**
     * Packs the calendar into the seven-byte layout above, with the year low byte first. A null
     * value encodes the current local time.
     */
    override fun encode(value: Calendar?): ByteArray {
        // Falls back to the time of this call, so a null write still sets the clock to "now".
        val calendar = value ?: Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        // Example: 2024 is 0x07E8, so byte 0 is 0xE8 and byte 1 is 0x07. Month gets +1 because
        // Calendar.MONTH counts from zero, so January is sent as 1.
        return ByteArray(7).apply {
            // Bytes 0,1 - Year
            this[0] = (year shl 24 shr 24).toByte()
            // Shifting left 16 and then right 24 keeps bits 8–15. The sign extension from shr has
            // no effect, because toByte keeps only the low 8 bits.
            this[1] = (year shl 16 shr 24).toByte()
            // Byte 2 - Month
            this[2] = (calendar[Calendar.MONTH] + 1).toByte()
            // Byte 3 - Day
            this[3] = calendar[Calendar.DAY_OF_MONTH].toByte()
            // Byte 4 - Hours
            this[4] = calendar[Calendar.HOUR_OF_DAY].toByte()
            // Byte 5 - Minutes
            this[5] = calendar[Calendar.MINUTE].toByte()
            // Byte 6 - Seconds
            this[6] = calendar[Calendar.SECOND].toByte()
        }
    }

}
