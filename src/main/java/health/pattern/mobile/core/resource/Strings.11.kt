package health.pattern.mobile.core.resource

/**
 * Each entry pairs a path of nested objects with the R.string id that joins the same path with
 * underscores. For example, Strings.Task.PaymentSetup.Type.info reads
 * R.string.Task_PaymentSetup_Type_Info. Renaming or moving an object here does not rename the id,
 * so the pairing has to be kept by hand; nothing in this file checks it.
 */
object Strings {

    /**
     * Only objects nested under Task get ids with the Task_ prefix. TaskEditRequest and TaskStatus
     * sit beside Task, not inside it, so their ids start with their own names.
     */
    object Task {

        /// Task: Payment Setup
        object PaymentSetup {

            /**
             * Each property is a custom getter with no backing field. Every read calls
             * StringResource.forId again, and no result is cached in these objects, so reading a
             * property in a loop repeats the call each time.
             */
            val title: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Title)

            val info: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Info)

            /**
             * Format arguments are StringResource values rather than plain strings, so a caller
             * passes resources, not raw text. They reach forId in the order p1, p2. Swapping them
             * at a call site changes which value fills which argument position.
             */
            fun confirmation(p1: StringResource, p2: StringResource) =
                StringResource.forId(R.string.Task_PaymentSetup_Confirmation, p1, p2)

            /// Task: Payment Setup: Type
            object Type {

                val info: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Type_Info)

                // Each payment type has its own getter, paralleled in Contact.Instructions below.
                // Adding a type means adding both entries and their ids.
                val paypal: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Type_Paypal)

                val venmo: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Type_Venmo)
            }

            /// Task: Payment Setup: Contact
            object Contact {

                val email: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Contact_Email)

                val phone: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Contact_Phone)

                /// Task: Payment Setup: Contact: Instructions
                object Instructions {

                    // These instructions mirror Type.paypal and Type.venmo one for one, each under
                    // its own id.
                    val paypal: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Contact_Instructions_Paypal)

                    val venmo: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Contact_Instructions_Venmo)
                }
            }

            /// Task: Payment Setup: Error
            object Error {

                val save: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Error_Save)
            }
        }

        /// Task: Scheduled Visit
        object ScheduledVisit {

            val title: StringResource get() = StringResource.forId(R.string.Task_ScheduledVisit_Title)

            val info: StringResource get() = StringResource.forId(R.string.Task_ScheduledVisit_Info)

            /**
             * Entries that need an argument are functions instead of getters. Each call builds its
             * resource from the argument it is given, and nothing is kept between calls.
             */
            fun startingIn(p1: StringResource) =
                StringResource.forId(R.string.Task_ScheduledVisit_StartingIn, p1)

            /**
             * This takes the same single argument shape as startingIn. It differs only in the id
             * it passes to forId.
             */
            fun scheduler(p1: StringResource) =
                StringResource.forId(R.string.Task_ScheduledVisit_Scheduler, p1)

            /// Task: Scheduled Visit: Button
            object Button {

                val join: StringResource get() = StringResource.forId(R.string.Task_ScheduledVisit_Button_Join)
            }

            /// Task: Scheduled Visit: Error
            object Error {

                val join: StringResource get() = StringResource.forId(R.string.Task_ScheduledVisit_Error_Join)
            }

            /// Task: Scheduled Visit: Progress
            object Progress {

                val joining: StringResource get() = StringResource.forId(R.string.Task_ScheduledVisit_Progress_Joining)
            }
        }

        /// Task: Sign Document
        object SignDocument {

            val title: StringResource get() = StringResource.forId(R.string.Task_SignDocument_Title)

            val error: StringResource get() = StringResource.forId(R.string.Task_SignDocument_Error)
        }

        /// Task: Sleep Duration
        object SleepDuration {

            val title: StringResource get() = StringResource.forId(R.string.Task_SleepDuration_Title)

            /// Task: Sleep Duration: Error
            object Error {

                val range: StringResource get() = StringResource.forId(R.string.Task_SleepDuration_Error_Range)
            }

            /// Task: Sleep Duration: Time
            object Time {

                val start: StringResource get() = StringResource.forId(R.string.Task_SleepDuration_Time_Start)

                val end: StringResource get() = StringResource.forId(R.string.Task_SleepDuration_Time_End)
            }

            /// Task: Sleep Duration: Button
            object Button {

                val recalculate: StringResource get() = StringResource.forId(R.string.Task_SleepDuration_Button_Recalculate)
            }

            /// Task: Sleep Duration: Confirmation
            object Confirmation {

                val title: StringResource get() = StringResource.forId(R.string.Task_SleepDuration_Confirmation_Title)

                val detail: StringResource get() = StringResource.forId(R.string.Task_SleepDuration_Confirmation_Detail)
            }
        }

        /// Task: Sleep Goals
        object SleepGoals {

            val title: StringResource get() = StringResource.forId(R.string.Task_SleepGoals_Title)

            val wakeTime: StringResource get() = StringResource.forId(R.string.Task_SleepGoals_WakeTime)

            val bedTime: StringResource get() = StringResource.forId(R.string.Task_SleepGoals_BedTime)

            val routine: StringResource get() = StringResource.forId(R.string.Task_SleepGoals_Routine)
        }

        /// Task: SpO2
        object SpO2 {

            val title: StringResource get() = StringResource.forId(R.string.Task_SpO2_Title)
        }

        /// Task: Steps
        object Steps {

            val title: StringResource get() = StringResource.forId(R.string.Task_Steps_Title)

            /**
             * This takes one argument, passed unchanged to forId after the id.
             */
            fun lastUpdate(p1: StringResource) =
                StringResource.forId(R.string.Task_Steps_LastUpdate, p1)

            /**
             * This takes two arguments, passed to forId after the id in the order p1, p2, like
             * confirmation in PaymentSetup.
             */
            fun count(p1: StringResource, p2: StringResource) =
                StringResource.forId(R.string.Task_Steps_Count, p1, p2)

            /// Task: Steps: Error
            object Error {

                val noMeasurements: StringResource get() = StringResource.forId(R.string.Task_Steps_Error_NoMeasurements)

                val loading: StringResource get() = StringResource.forId(R.string.Task_Steps_Error_Loading)
            }
        }

        /// Task: Survey
        object Survey {

            val title: StringResource get() = StringResource.forId(R.string.Task_Survey_Title)

            val editRequestCanceled: StringResource get() = StringResource.forId(R.string.Task_Survey_EditRequestCanceled)

            val contactSupport: StringResource get() = StringResource.forId(R.string.Task_Survey_ContactSupport)

            /**
             * The single argument goes through unchanged. Reading this value requires a call with
             * an argument, unlike the getters beside it.
             */
            fun completionReminder(p1: StringResource) =
                StringResource.forId(R.string.Task_Survey_CompletionReminder, p1)

            /// Task: Survey: Error
            object Error {

                val loading: StringResource get() = StringResource.forId(R.string.Task_Survey_Error_Loading)

                val webViewCrash: StringResource get() = StringResource.forId(R.string.Task_Survey_Error_WebViewCrash)
            }

            /// Task: Survey: Exit Task
            object ExitTask {

                val title: StringResource get() = StringResource.forId(R.string.Task_Survey_ExitTask_Title)

                val message: StringResource get() = StringResource.forId(R.string.Task_Survey_ExitTask_Message)
            }

            /// Task: Survey: Results Error
            object ResultsError {

                val title: StringResource get() = StringResource.forId(R.string.Task_Survey_ResultsError_Title)

                val message: StringResource get() = StringResource.forId(R.string.Task_Survey_ResultsError_Message)
            }

            /// Task: Survey: Close Edit
            object CloseEdit {

                val title: StringResource get() = StringResource.forId(R.string.Task_Survey_CloseEdit_Title)

                val message: StringResource get() = StringResource.forId(R.string.Task_Survey_CloseEdit_Message)
            }

            /// Task: Survey: External Survey Confirmation
            object ExternalSurveyConfirmation {

                /**
                 * In this group, title is a getter with no argument and message is a function with
                 * one. Moving text between the two also means changing how callers reach it.
                 */
                val title: StringResource get() = StringResource.forId(R.string.Task_Survey_ExternalSurveyConfirmation_Title)

                /**
                 * This takes one argument, passed unchanged to forId.
                 */
                fun message(p1: StringResource) =
                    StringResource.forId(R.string.Task_Survey_ExternalSurveyConfirmation_Message, p1)
            }

            /// Task: Survey: Save Partial Results
            object SavePartialResults {

                val title: StringResource get() = StringResource.forId(R.string.Task_Survey_SavePartialResults_Title)

                val message: StringResource get() = StringResource.forId(R.string.Task_Survey_SavePartialResults_Message)
            }
        }

        /// Task: Tacrolimus
        object Tacrolimus {

            val title: StringResource get() = StringResource.forId(R.string.Task_Tacrolimus_Title)
        }

        /// Task: Verify Email
        object VerifyEmail {

            val title: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Title)

            /// Task: Verify Email: Verification
            object Verification {

                val title: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Verification_Title)

                val prompt: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Verification_Prompt)

                val alreadyVerified: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Verification_AlreadyVerified)

                val codeSent: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Verification_CodeSent)

                val enterCode: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Verification_EnterCode)

                val codeExpiration: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Verification_CodeExpiration)

                /// Task: Verify Email: Verification: Button
                object Button {

                    val sendCode: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Verification_Button_SendCode)

                    val resend: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Verification_Button_Resend)

                    val submit: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Verification_Button_Submit)

                    val later: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Verification_Button_Later)
                }

                /// Task: Verify Email: Verification: Error
                object Error {

                    val send: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Verification_Error_Send)

                    val verify: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Verification_Error_Verify)
                }

                /// Task: Verify Email: Verification: Progress
                object Progress {

                    val verifying: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Verification_Progress_Verifying)
                }
            }

            /// Task: Verify Email: Confirmation
            object Confirmation {

                val title: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Confirmation_Title)

                val prompt: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Confirmation_Prompt)
            }
        }

        /// Task: Weight
        object Weight {

            val title: StringResource get() = StringResource.forId(R.string.Task_Weight_Title)

            /// Task: Weight: Button
            object Button {

                val manualEntry: StringResource get() = StringResource.forId(R.string.Task_Weight_Button_ManualEntry)
            }

            /// Task: Weight: Paired Scale
            object PairedScale {

                val title: StringResource get() = StringResource.forId(R.string.Task_Weight_PairedScale_Title)

                val message: StringResource get() = StringResource.forId(R.string.Task_Weight_PairedScale_Message)
            }
        }
    }

    /// Task Edit Request
    object TaskEditRequest {

        /**
         * Since this object sits directly under Strings and not under Task, its ids begin with
         * TaskEditRequest_ rather than Task_TaskEditRequest_.
         */
        val title: StringResource get() = StringResource.forId(R.string.TaskEditRequest_Title)

        val prompt: StringResource get() = StringResource.forId(R.string.TaskEditRequest_Prompt)

        /**
         * The labels info1 and info2 are two separate ids, TaskEditRequest_Info1 and
         * TaskEditRequest_Info2. Their order is carried only by the number in each name.
         */
        val info1: StringResource get() = StringResource.forId(R.string.TaskEditRequest_Info1)

        val info2: StringResource get() = StringResource.forId(R.string.TaskEditRequest_Info2)

        val personalizedMessage: StringResource get() = StringResource.forId(R.string.TaskEditRequest_PersonalizedMessage)

        /// Task Edit Request: Button
        object Button {

            val decline: StringResource get() = StringResource.forId(R.string.TaskEditRequest_Button_Decline)
        }

        /// Task Edit Request: Decline
        object Decline {

            val title: StringResource get() = StringResource.forId(R.string.TaskEditRequest_Decline_Title)

            val message: StringResource get() = StringResource.forId(R.string.TaskEditRequest_Decline_Message)
        }

        /// Task Edit Request: Error
        object Error {

            val decline: StringResource get() = StringResource.forId(R.string.TaskEditRequest_Error_Decline)
        }
    }

    /// Task Status
    object TaskStatus {

        /**
         * The six status labels here are plain getters. This object supplies text only and holds
         * no mapping from a status value to its label.
         */
        val notStarted: StringResource get() = StringResource.forId(R.string.TaskStatus_NotStarted)

        val inProgress: StringResource get() = StringResource.forId(R.string.TaskStatus_InProgress)

        val failed: StringResource get() = StringResource.forId(R.string.TaskStatus_Failed)

        val completed: StringResource get() = StringResource.forId(R.string.TaskStatus_Completed)

        val refused: StringResource get() = StringResource.forId(R.string.TaskStatus_Refused)

        val expired: StringResource get() = StringResource.forId(R.string.TaskStatus_Expired)
    }
}
