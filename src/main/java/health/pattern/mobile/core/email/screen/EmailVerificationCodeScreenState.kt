/*
 * These are the states of an email verification code screen, and all of them are Parcelable.
 * Sending, Verifying and AlreadyVerified carry no data and rely on Parcelize. CodeSent and
 * PromptForSending instead write their fields by hand in writeToParcel, and their CREATOR must
 * read those fields back in exactly the same order. Each optional Dialog is stored as a 0/1
 * presence flag followed by the constant's name.
 */
package health.pattern.mobile.core.email.screen

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.resource.StringResource
import kotlinx.parcelize.Parcelize

sealed interface EmailVerificationCodeScreenState : EmailAddressVerificationScreenState {

    @Parcelize
    data object Sending : EmailVerificationCodeScreenState

    /**
     * The parcel layout is code, submitEnabled, resendEnabled, resendInterval and then the dialog
     * flag. Any field added here must go into both writeToParcel and createFromParcel at the same
     * position.
     */
    data class CodeSent(
        val code: String,
        val submitEnabled: Boolean,
        val resendEnabled: Boolean,
        val resendInterval: StringResource,
        val dialog: Dialog?,
    ) : EmailVerificationCodeScreenState {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(code)
                // Booleans are stored as 1 or 0, and the reader treats any nonzero int as true.
                writeInt(if (submitEnabled) 1 else 0)
                writeInt(if (resendEnabled) 1 else 0)
                // This call type-checks only because StringResource is Serializable, and
                // createFromParcel casts the deserialized value back to StringResource.
                writeSerializable(resendInterval)
                // A leading 0 marks an absent dialog, 1 is followed by its name.
                val dialog = dialog
                if (dialog == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeString(dialog.name)
                }
            }
        }

        enum class Dialog {
            VerifyFailed
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CodeSent> =
                object : Parcelable.Creator<CodeSent> {
                    override fun createFromParcel(parcel: Parcel): CodeSent {
                        // The non-null assertion holds for parcels from writeToParcel, because
                        // code is a non-null String and is always written.
                        val code = parcel.readString()!!
                        val submitEnabled = parcel.readInt() != 0
                        val resendEnabled = parcel.readInt() != 0
                        val resendInterval = parcel.readSerializable() as StringResource
                        // Dialog.valueOf throws IllegalArgumentException when the stored name
                        // matches no constant, so renaming VerifyFailed breaks restoring
                        // previously saved states.
                        val dialog = if (parcel.readInt() == 0) null else Dialog.valueOf(parcel.readString()!!)
                        return CodeSent(
                            code = code,
                            submitEnabled = submitEnabled,
                            resendEnabled = resendEnabled,
                            resendInterval = resendInterval,
                            dialog = dialog,
                        )
                    }

                    // This is required by Parcelable.Creator, and the array starts with every
                    // element null.
                    override fun newArray(size: Int): Array<CodeSent?> = arrayOfNulls(size)
                }
        }
    }

    data class PromptForSending(
        val dialog: Dialog?,
    ) : EmailVerificationCodeScreenState {

        override fun describeContents(): Int = 0

        /**
         * Only the dialog is stored, using the same flag-then-name layout as the end of CodeSent.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A leading 0 marks an absent dialog, 1 is followed by its name.
            val dialog = dialog
            if (dialog == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(dialog.name)
            }
        }

        enum class Dialog {
            SendFailed
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PromptForSending> =
                object : Parcelable.Creator<PromptForSending> {
                    // A flag of 1 followed by "SendFailed" restores PromptForSending(SendFailed),
                    // while a flag of 0 restores a null dialog.
                    override fun createFromParcel(parcel: Parcel): PromptForSending =
                        PromptForSending(
                            dialog = if (parcel.readInt() == 0) null else Dialog.valueOf(parcel.readString()!!)
                        )

                    override fun newArray(size: Int): Array<PromptForSending?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Verifying and AlreadyVerified hold no fields, so the Parcelize-generated code has nothing to
     * write beyond the object itself.
     */
    @Parcelize
    data object Verifying : EmailVerificationCodeScreenState

    @Parcelize
    data object AlreadyVerified : EmailVerificationCodeScreenState
}
