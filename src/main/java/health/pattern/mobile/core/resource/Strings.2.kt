package health.pattern.mobile.core.resource

/**
 * Each object path mirrors the resource name, joined by underscores: Common.Button.ok maps to
 * R.string.Common_Button_Ok. New entries should follow the same rule, so an entry can be found
 * from its resource name and the reverse.
 */
object Strings {

    object Common {
        object FieldLabel {
            /**
             * Every property here has a custom getter and no backing field. forId is called again
             * on each read, and this object stores no StringResource of its own.
             */
            val dateOfBirth: StringResource
                get() = StringResource.forId(R.string.Common_FieldLabel_DateOfBirth)
        }

        object Button {
            val ok: StringResource
                get() = StringResource.forId(R.string.Common_Button_Ok)
            val cancel: StringResource
                get() = StringResource.forId(R.string.Common_Button_Cancel)
            val yes: StringResource
                get() = StringResource.forId(R.string.Common_Button_Yes)
            val no: StringResource
                get() = StringResource.forId(R.string.Common_Button_No)
            val done: StringResource
                get() = StringResource.forId(R.string.Common_Button_Done)
            val delete: StringResource
                get() = StringResource.forId(R.string.Common_Button_Delete)
            val edit: StringResource
                get() = StringResource.forId(R.string.Common_Button_Edit)
            val copyStr: StringResource
                get() = StringResource.forId(R.string.Common_Button_CopyStr)
            val reset: StringResource
                get() = StringResource.forId(R.string.Common_Button_Reset)
            val next: StringResource
                get() = StringResource.forId(R.string.Common_Button_Next)
            val previous: StringResource
                get() = StringResource.forId(R.string.Common_Button_Previous)
            val skip: StringResource
                get() = StringResource.forId(R.string.Common_Button_Skip)
            val back: StringResource
                get() = StringResource.forId(R.string.Common_Button_Back)
            val goBack: StringResource
                get() = StringResource.forId(R.string.Common_Button_GoBack)
            /**
             * continue is a Kotlin keyword, so the name needs backticks here and at every call
             * site.
             */
            val `continue`: StringResource
                get() = StringResource.forId(R.string.Common_Button_Continue)
            val save: StringResource
                get() = StringResource.forId(R.string.Common_Button_Save)
            val discard: StringResource
                get() = StringResource.forId(R.string.Common_Button_Discard)
            val exit: StringResource
                get() = StringResource.forId(R.string.Common_Button_Exit)
            val close: StringResource
                get() = StringResource.forId(R.string.Common_Button_Close)
            val retry: StringResource
                get() = StringResource.forId(R.string.Common_Button_Retry)
            val addNew: StringResource
                get() = StringResource.forId(R.string.Common_Button_AddNew)
            val getStarted: StringResource
                get() = StringResource.forId(R.string.Common_Button_GetStarted)
            val logOut: StringResource
                get() = StringResource.forId(R.string.Common_Button_LogOut)
        }

        object Label {
            val target: StringResource
                get() = StringResource.forId(R.string.Common_Label_Target)
            val downloadFile: StringResource
                get() = StringResource.forId(R.string.Common_Label_DownloadFile)
            /**
             * count is passed as a plain format argument via forId, not forPluralId. The wording
             * of this string does not change with the value.
             */
            fun andMore(count: Int): StringResource =
                StringResource.forId(R.string.Common_Label_AndMore, count)
            /**
             * Arguments go to forId in the order start, end. That order has to stay in step with
             * the placeholders in the string, or the two times swap in the shown text.
             */
            fun timeWindow(start: StringResource, end: StringResource): StringResource =
                StringResource.forId(R.string.Common_Label_TimeWindow, start, end)
            val survey: StringResource
                get() = StringResource.forId(R.string.Common_Label_Survey)
            val message: StringResource
                get() = StringResource.forId(R.string.Common_Label_Message)
            val adHoc: StringResource
                get() = StringResource.forId(R.string.Common_Label_AdHoc)
            val search: StringResource
                get() = StringResource.forId(R.string.Common_Label_Search)
            val otherReason: StringResource
                get() = StringResource.forId(R.string.Common_Label_OtherReason)
            val notes: StringResource
                get() = StringResource.forId(R.string.Common_Label_Notes)
            val heartRate: StringResource
                get() = StringResource.forId(R.string.Common_Label_HeartRate)
            /**
             * Lowercase and uppercase are two separate resources, not one string with its case
             * changed in code. Each is translated on its own.
             */
            object Bpm {
                val lowercase: StringResource
                    get() = StringResource.forId(R.string.Common_Label_Bpm_Lowercase)
                val uppercase: StringResource
                    get() = StringResource.forId(R.string.Common_Label_Bpm_Uppercase)
            }
            object Completion {
                /**
                 * value is a StringResource rather than a number. The caller decides how the
                 * percentage is formatted before it reaches this string.
                 */
                fun percentage(value: StringResource): StringResource =
                    StringResource.forId(R.string.Common_Label_Completion_Percentage, value)
                fun styledOfTotal(current: StringResource, total: StringResource): StringResource =
                    StringResource.forId(R.string.Common_Label_Completion_StyledOfTotal, current, total)
                /**
                 * Both counts are passed as Int, in the order completed, total. The resource's
                 * placeholders must take integer arguments in that order. The sibling functions
                 * below follow the same rule with days or total as the second value.
                 */
                fun styledOutOfTotalCompleted(completed: Int, total: Int): StringResource =
                    StringResource.forId(R.string.Common_Label_Completion_StyledOutOfTotalCompleted, completed, total)
                fun styledOutOfDaysCompleted(completed: Int, days: Int): StringResource =
                    StringResource.forId(R.string.Common_Label_Completion_StyledOutOfDaysCompleted, completed, days)
                fun styledOfTotalCompletedTasks(completed: Int, total: Int): StringResource =
                    StringResource.forId(R.string.Common_Label_Completion_StyledOfTotalCompletedTasks, completed, total)
            }
            val anonymous: StringResource
                get() = StringResource.forId(R.string.Common_Label_Anonymous)
            val anonymousUser: StringResource
                get() = StringResource.forId(R.string.Common_Label_AnonymousUser)
            val media: StringResource
                get() = StringResource.forId(R.string.Common_Label_Media)
        }

        /**
         * Channel names for notifications. The user sees them in the system notification settings
         * as well as in the app.
         */
        object Notification {
            object Channel {
                val pattern: StringResource
                    get() = StringResource.forId(R.string.Common_Notification_Channel_Pattern)
                val service: StringResource
                    get() = StringResource.forId(R.string.Common_Notification_Channel_Service)
            }
        }

        object Progress {
            val saving: StringResource
                get() = StringResource.forId(R.string.Common_Progress_Saving)
            val deleting: StringResource
                get() = StringResource.forId(R.string.Common_Progress_Deleting)
            val searching: StringResource
                get() = StringResource.forId(R.string.Common_Progress_Searching)
            val syncing: StringResource
                get() = StringResource.forId(R.string.Common_Progress_Syncing)
            val downloading: StringResource
                get() = StringResource.forId(R.string.Common_Progress_Downloading)
            val preparing: StringResource
                get() = StringResource.forId(R.string.Common_Progress_Preparing)
            val sending: StringResource
                get() = StringResource.forId(R.string.Common_Progress_Sending)
        }

        object Value {
            /**
             * A Double is passed, so the placeholder in this resource must accept a floating-point
             * argument. The same holds for heartRate and styledHeartRate below.
             */
            fun styledPercent(value: Double): StringResource =
                StringResource.forId(R.string.Common_Value_StyledPercent, value)
            fun heartRate(value: Double): StringResource =
                StringResource.forId(R.string.Common_Value_HeartRate, value)
            fun styledHeartRate(value: Double): StringResource =
                StringResource.forId(R.string.Common_Value_StyledHeartRate, value)
        }

        object Dialog {
            object UnsavedChanges {
                val title: StringResource
                    get() = StringResource.forId(R.string.Common_Dialog_UnsavedChanges_Title)
                val message: StringResource
                    get() = StringResource.forId(R.string.Common_Dialog_UnsavedChanges_Message)
                /**
                 * This Button object is nested under UnsavedChanges and is separate from
                 * Common.Button. Shared actions such as save or discard for this dialog come from
                 * Common.Button.
                 */
                object Button {
                    val keepEditing: StringResource
                        get() = StringResource.forId(R.string.Common_Dialog_UnsavedChanges_Button_KeepEditing)
                }
            }
        }

        object Error {
            val noGroupMember: StringResource
                get() = StringResource.forId(R.string.Common_Error_NoGroupMember)
            val invalidEmail: StringResource
                get() = StringResource.forId(R.string.Common_Error_InvalidEmail)
            val sessionExpired: StringResource
                get() = StringResource.forId(R.string.Common_Error_SessionExpired)
            /**
             * count is passed twice. The first picks the plural form from R.plurals and the second
             * fills the number into it, so decimalPlaces(1) and decimalPlaces(3) can use different
             * wording. Passing different values would let the number shown disagree with the
             * grammatical form.
             */
            fun decimalPlaces(count: Int): StringResource =
                StringResource.forPluralId(R.plurals.Common_Error_DecimalPlaces, count, count)
            fun maxTextLength(maxLength: Int): StringResource =
                StringResource.forId(R.string.Common_Error_MaxTextLength, maxLength)
            fun valueRange(min: StringResource, max: StringResource): StringResource =
                StringResource.forId(R.string.Common_Error_ValueRange, min, max)
            object Media {
                val cache: StringResource
                    get() = StringResource.forId(R.string.Common_Error_Media_Cache)
                val download: StringResource
                    get() = StringResource.forId(R.string.Common_Error_Media_Download)
                val open: StringResource
                    get() = StringResource.forId(R.string.Common_Error_Media_Open)
                val openForSharing: StringResource
                    get() = StringResource.forId(R.string.Common_Error_Media_OpenForSharing)
            }
        }
    }

    /**
     * Strings for the connected-devices screens, grouped by UI area. Bluetooth holds the
     * adapter-state messages and the per-device instructions.
     */
    object ConnectedDevices {

        val title: StringResource
            get() = StringResource.forId(R.string.ConnectedDevices_Title)

        object Bluetooth {

            val notSupported: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Bluetooth_NotSupported)

            val notAuthorized: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Bluetooth_NotAuthorized)

            val poweredOff: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Bluetooth_PoweredOff)

            // Each supported scale has its own instruction string. A new device type needs a new
            // entry here as well as in DeviceIdentifier.
            val andWeightScaleInstructions: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Bluetooth_AndWeightScaleInstructions)

            val ichoiceWeightScaleInstructions: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Bluetooth_IchoiceWeightScaleInstructions)

            // The device name comes before the signal in the argument list. Reordering the
            // parameters without changing the resource swaps what the user sees.
            fun deviceNameAndSignal(deviceName: StringResource, signal: StringResource): StringResource =
                StringResource.forId(
                    R.string.ConnectedDevices_Bluetooth_DeviceNameAndSignal, deviceName, signal)

            fun lowBattery(level: StringResource): StringResource =
                StringResource.forId(R.string.ConnectedDevices_Bluetooth_LowBattery, level)

            val notification: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Bluetooth_Notification)
        }

        object Button {

            val rename: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Button_Rename)

            val forget: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Button_Forget)

            val link: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Button_Link)

            val unlink: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Button_Unlink)

            val pair: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Button_Pair)

            val refresh: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Button_Refresh)
        }

        object Section {

            val connected: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Section_Connected)

            val available: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Section_Available)

            val noConnectedDevices: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Section_NoConnectedDevices)
        }

        object ConfirmPair {

            /**
             * The device name is the first argument and the group name the second.
             * anotherGroupMessage below takes only the group name.
             */
            fun message(deviceName: StringResource, groupName: StringResource): StringResource =
                StringResource.forId(R.string.ConnectedDevices_ConfirmPair_Message, deviceName, groupName)

            val anotherGroupName: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_ConfirmPair_AnotherGroupName)

            fun anotherGroupMessage(groupName: StringResource): StringResource =
                StringResource.forId(R.string.ConnectedDevices_ConfirmPair_AnotherGroupMessage, groupName)
        }

        object Rename {

            fun title(deviceName: StringResource): StringResource =
                StringResource.forId(R.string.ConnectedDevices_Rename_Title, deviceName)

            val message: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Rename_Message)

            val placeholder: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Rename_Placeholder)
        }

        object Progress {

            val scanning: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Progress_Scanning)

            val pairing: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Progress_Pairing)

            val linking: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Progress_Linking)

            val unlinking: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Progress_Unlinking)
        }

        object Error {

            val link: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Error_Link)

            val unlinking: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Error_Unlinking)

            val connectPairedDevicesOnBoot: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Error_ConnectPairedDevicesOnBoot)

            val scan: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Error_Scan)

            object Pairing {

                // The title takes the device name, but message is fixed. Only the title changes
                // from one device to the next.
                fun title(deviceName: StringResource): StringResource =
                    StringResource.forId(R.string.ConnectedDevices_Error_Pairing_Title, deviceName)

                val message: StringResource
                    get() = StringResource.forId(R.string.ConnectedDevices_Error_Pairing_Message)
            }
        }
    }

    /**
     * Display names for device categories. other covers any device that fits none of the listed
     * categories.
     */
    object DeviceCategory {
        val weightScale: StringResource
            get() = StringResource.forId(R.string.DeviceCategory_WeightScale)

        val pillboxSensor: StringResource
            get() = StringResource.forId(R.string.DeviceCategory_PillboxSensor)

        val stepCounter: StringResource
            get() = StringResource.forId(R.string.DeviceCategory_StepCounter)

        val other: StringResource
            get() = StringResource.forId(R.string.DeviceCategory_Other)
    }

    /**
     * Display names for specific device models, which are separate from the category names in
     * DeviceCategory.
     */
    object DeviceIdentifier {
        val andWeightScale: StringResource
            get() = StringResource.forId(R.string.DeviceIdentifier_AndWeightScale)

        val ichoiceWeightScale: StringResource
            get() = StringResource.forId(R.string.DeviceIdentifier_IchoiceWeightScale)

        val mockWeightScale: StringResource
            get() = StringResource.forId(R.string.DeviceIdentifier_MockWeightScale)
    }

    /**
     * Generic texts for the loading, error and empty states of a content area. Screens that need
     * more specific wording use their own entries.
     */
    object ContentState {
        val loading: StringResource
            get() = StringResource.forId(R.string.ContentState_Loading)
        val error: StringResource
            get() = StringResource.forId(R.string.ContentState_Error)
        val empty: StringResource
            get() = StringResource.forId(R.string.ContentState_Empty)
    }
}
