/*
 * Holds the editable verification code and the time it was sent, and writes them to and restores
 * them from a Parcel by hand.
 */
package health.pattern.mobile.core.email.controller

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.Instant

data class EmailAddressVerificationDataState(
    var verificationCode: String = "",
    var verificationCodeSent: Instant? = null
) : Parcelable {

    /**
     * Fields are written in the same order that createFromParcel reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(verificationCode)
        parcel.writeSerializable(verificationCodeSent)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmailAddressVerificationDataState> =
            object : Parcelable.Creator<EmailAddressVerificationDataState> {
                override fun createFromParcel(source: Parcel): EmailAddressVerificationDataState =
                    EmailAddressVerificationDataState(
                        source.readString()!!,
                        source.readSerializable() as Instant?
                    )

                override fun newArray(size: Int): Array<EmailAddressVerificationDataState?> = arrayOfNulls(size)
            }
    }
}
