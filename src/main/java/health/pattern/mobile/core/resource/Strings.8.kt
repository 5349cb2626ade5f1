package health.pattern.mobile.core.resource

/**
 * Each entry maps a property path to a generated resource id. The key is the enclosing object
 * names plus the property name in upper camel case, joined by underscores; for example
 * Routine.Error.saving maps to Routine_Error_Saving. New entries should follow the same scheme so
 * the accessor path and the key can be read from each other. A key with no entry in R.string fails
 * to compile.
 */
object Strings {

    /**
     * This is a different object from Security.BiometricAuthentication.Message. Inside Security,
     * an unqualified Message resolves to the nested one.
     */
    object Message {

        object Notification {
            /**
             * A getter rather than an initialiser means no value is stored in the object. Every
             * read calls StringResource.forId again, so creating these objects never touches R.
             * Keep new entries in this form so the whole tree stays without state.
             */
            val title: StringResource
                get() = StringResource.forId(R.string.Message_Notification_Title)
        }
    }

    /**
     * The keys here start with PinCode_. Security.PinCode further down is a separate object whose
     * keys start with Security_PinCode_. A name in one, such as create, says nothing about the
     * other.
     */
    object PinCode {
        val verify: StringResource
            get() = StringResource.forId(R.string.PinCode_Verify)

        val invalid: StringResource
            get() = StringResource.forId(R.string.PinCode_Invalid)

        val create: StringResource
            get() = StringResource.forId(R.string.PinCode_Create)

        val noMatch: StringResource
            get() = StringResource.forId(R.string.PinCode_NoMatch)

        val confirm: StringResource
            get() = StringResource.forId(R.string.PinCode_Confirm)

        val current: StringResource
            get() = StringResource.forId(R.string.PinCode_Current)
    }

    object Registration {

        val title: StringResource
            get() = StringResource.forId(R.string.Registration_Title)

        val firstName: StringResource
            get() = StringResource.forId(R.string.Registration_FirstName)

        val firstNameRequired: StringResource
            get() = StringResource.forId(R.string.Registration_FirstNameRequired)

        val lastName: StringResource
            get() = StringResource.forId(R.string.Registration_LastName)

        val lastNameRequired: StringResource
            get() = StringResource.forId(R.string.Registration_LastNameRequired)

        val email: StringResource
            get() = StringResource.forId(R.string.Registration_Email)

        val emailRequired: StringResource
            get() = StringResource.forId(R.string.Registration_EmailRequired)

        val mobilePhone: StringResource
            get() = StringResource.forId(R.string.Registration_MobilePhone)

        val mobilePhoneInvalid: StringResource
            get() = StringResource.forId(R.string.Registration_MobilePhoneInvalid)

        val mobilePhoneRequired: StringResource
            get() = StringResource.forId(R.string.Registration_MobilePhoneRequired)

        val dateOfBirthRequired: StringResource
            get() = StringResource.forId(R.string.Registration_DateOfBirthRequired)

        val dateOfBirthInvalid: StringResource
            get() = StringResource.forId(R.string.Registration_DateOfBirthInvalid)

        val gender: StringResource
            get() = StringResource.forId(R.string.Registration_Gender)

        val genderRequired: StringResource
            get() = StringResource.forId(R.string.Registration_GenderRequired)

        val fieldRequired: StringResource
            get() = StringResource.forId(R.string.Registration_FieldRequired)

        /**
         * Several objects here are named Error. Within their scope, or when imported by simple
         * name, they shadow Kotlin's own Error type. Code that also throws or catches kotlin.Error
         * must qualify one of the two.
         */
        object Error {

            val duplicatedEmail: StringResource
                get() = StringResource.forId(R.string.Registration_Error_DuplicatedEmail)

            val generic: StringResource
                get() = StringResource.forId(R.string.Registration_Error_Generic)
        }
    }

    object RelevantNutrient {

        val fiber: StringResource
            get() = StringResource.forId(R.string.RelevantNutrient_Fiber)

        val calcium: StringResource
            get() = StringResource.forId(R.string.RelevantNutrient_Calcium)

        val sodium: StringResource
            get() = StringResource.forId(R.string.RelevantNutrient_Sodium)

        val magnesium: StringResource
            get() = StringResource.forId(R.string.RelevantNutrient_Magnesium)

        val totalFat: StringResource
            get() = StringResource.forId(R.string.RelevantNutrient_TotalFat)

        val saturatedFat: StringResource
            get() = StringResource.forId(R.string.RelevantNutrient_SaturatedFat)

        val transFat: StringResource
            get() = StringResource.forId(R.string.RelevantNutrient_TransFat)

        val protein: StringResource
            get() = StringResource.forId(R.string.RelevantNutrient_Protein)

        val potassium: StringResource
            get() = StringResource.forId(R.string.RelevantNutrient_Potassium)

        val carbs: StringResource
            get() = StringResource.forId(R.string.RelevantNutrient_Carbs)

        val calories: StringResource
            get() = StringResource.forId(R.string.RelevantNutrient_Calories)

        val cholesterol: StringResource
            get() = StringResource.forId(R.string.RelevantNutrient_Cholesterol)

        val totalSugars: StringResource
            get() = StringResource.forId(R.string.RelevantNutrient_TotalSugars)

        val addedSugars: StringResource
            get() = StringResource.forId(R.string.RelevantNutrient_AddedSugars)
    }

    object Routine {

        val title: StringResource
            get() = StringResource.forId(R.string.Routine_Title)

        val info: StringResource
            get() = StringResource.forId(R.string.Routine_Info)

        val wakeTime: StringResource
            get() = StringResource.forId(R.string.Routine_WakeTime)

        val lunchTime: StringResource
            get() = StringResource.forId(R.string.Routine_LunchTime)

        val dinnerTime: StringResource
            get() = StringResource.forId(R.string.Routine_DinnerTime)

        val bedTime: StringResource
            get() = StringResource.forId(R.string.Routine_BedTime)

        /**
         * Each entry's key is Routine_Error_ plus the property name in upper camel case. A rename
         * must change the key too, or the accessor will point at the old text.
         */
        object Error {

            val emptyAlreadyExists: StringResource
                get() = StringResource.forId(R.string.Routine_Error_EmptyAlreadyExists)

            val assignAllDays: StringResource
                get() = StringResource.forId(R.string.Routine_Error_AssignAllDays)

            val timesNotInOrder: StringResource
                get() = StringResource.forId(R.string.Routine_Error_TimesNotInOrder)

            val wakeToBedTimeNotEnough: StringResource
                get() = StringResource.forId(R.string.Routine_Error_WakeToBedTimeNotEnough)

            val loading: StringResource
                get() = StringResource.forId(R.string.Routine_Error_Loading)

            val saving: StringResource
                get() = StringResource.forId(R.string.Routine_Error_Saving)
        }
    }

    /**
     * Three groups sit in this object: allDay, the am and pm pair, and the entries from morning
     * through atDinner. The object itself does not tie them to each other or to times.
     */
    object RoutineDayPart {

        val allDay: StringResource
            get() = StringResource.forId(R.string.RoutineDayPart_AllDay)

        val am: StringResource
            get() = StringResource.forId(R.string.RoutineDayPart_Am)

        val pm: StringResource
            get() = StringResource.forId(R.string.RoutineDayPart_Pm)

        val morning: StringResource
            get() = StringResource.forId(R.string.RoutineDayPart_Morning)

        val afternoon: StringResource
            get() = StringResource.forId(R.string.RoutineDayPart_Afternoon)

        val evening: StringResource
            get() = StringResource.forId(R.string.RoutineDayPart_Evening)

        val atWake: StringResource
            get() = StringResource.forId(R.string.RoutineDayPart_AtWake)

        val atBed: StringResource
            get() = StringResource.forId(R.string.RoutineDayPart_AtBed)

        val atLunch: StringResource
            get() = StringResource.forId(R.string.RoutineDayPart_AtLunch)

        val atDinner: StringResource
            get() = StringResource.forId(R.string.RoutineDayPart_AtDinner)
    }

    object Security {

        val title: StringResource
            get() = StringResource.forId(R.string.Security_Title)

        val usePinCode: StringResource
            get() = StringResource.forId(R.string.Security_UsePinCode)

        val useBiometric: StringResource
            get() = StringResource.forId(R.string.Security_UseBiometric)

        val useTouchId: StringResource
            get() = StringResource.forId(R.string.Security_UseTouchId)

        val useFaceId: StringResource
            get() = StringResource.forId(R.string.Security_UseFaceId)

        object BiometricAuthentication {

            val title: StringResource
                get() = StringResource.forId(R.string.Security_BiometricAuthentication_Title)

            // The keys here nest two levels below Security, for example
            // Security_BiometricAuthentication_Message_AccessFaceId. The plain, TouchId and FaceId
            // entries for the same action sit side by side, so adding one usually means adding all
            // three.
            object Message {

                val enable: StringResource
                    get() = StringResource.forId(R.string.Security_BiometricAuthentication_Message_Enable)

                val enableTouchId: StringResource
                    get() = StringResource.forId(R.string.Security_BiometricAuthentication_Message_EnableTouchId)

                val enableFaceId: StringResource
                    get() = StringResource.forId(R.string.Security_BiometricAuthentication_Message_EnableFaceId)

                val access: StringResource
                    get() = StringResource.forId(R.string.Security_BiometricAuthentication_Message_Access)

                val accessTouchId: StringResource
                    get() = StringResource.forId(R.string.Security_BiometricAuthentication_Message_AccessTouchId)

                val accessFaceId: StringResource
                    get() = StringResource.forId(R.string.Security_BiometricAuthentication_Message_AccessFaceId)
            }
        }

        /**
         * noEnrolledBiometric, lockout and Button sit directly in this Error object. The FaceId
         * and TouchId groups below it each carry their own titles and messages.
         */
        object Error {

            val noEnrolledBiometric: StringResource
                get() = StringResource.forId(R.string.Security_Error_NoEnrolledBiometric)

            val lockout: StringResource
                get() = StringResource.forId(R.string.Security_Error_Lockout)

            object Button {

                val settings: StringResource
                    get() = StringResource.forId(R.string.Security_Error_Button_Settings)
            }

            /**
             * FaceId and TouchId declare the same five member names. Code that picks one object or
             * the other can then read the same property on either. A member added to one should be
             * added to the other under the same name.
             */
            object FaceId {

                val title: StringResource
                    get() = StringResource.forId(R.string.Security_Error_FaceId_Title)

                val invalidCredentials: StringResource
                    get() = StringResource.forId(R.string.Security_Error_FaceId_InvalidCredentials)

                val passcodeNotSet: StringResource
                    get() = StringResource.forId(R.string.Security_Error_FaceId_PasscodeNotSet)

                val biometryNotAvailable: StringResource
                    get() = StringResource.forId(R.string.Security_Error_FaceId_BiometryNotAvailable)

                val biometryNotEnrolled: StringResource
                    get() = StringResource.forId(R.string.Security_Error_FaceId_BiometryNotEnrolled)
            }

            object TouchId {

                val title: StringResource
                    get() = StringResource.forId(R.string.Security_Error_TouchId_Title)

                val invalidCredentials: StringResource
                    get() = StringResource.forId(R.string.Security_Error_TouchId_InvalidCredentials)

                val passcodeNotSet: StringResource
                    get() = StringResource.forId(R.string.Security_Error_TouchId_PasscodeNotSet)

                val biometryNotAvailable: StringResource
                    get() = StringResource.forId(R.string.Security_Error_TouchId_BiometryNotAvailable)

                val biometryNotEnrolled: StringResource
                    get() = StringResource.forId(R.string.Security_Error_TouchId_BiometryNotEnrolled)
            }
        }

        /**
         * Unlike top-level PinCode, these keys start with Security_PinCode_.
         */
        object PinCode {

            val create: StringResource
                get() = StringResource.forId(R.string.Security_PinCode_Create)

            val change: StringResource
                get() = StringResource.forId(R.string.Security_PinCode_Change)

            val remove: StringResource
                get() = StringResource.forId(R.string.Security_PinCode_Remove)
        }
    }

    object Sharing {

        object Error {

            val signIn: StringResource
                get() = StringResource.forId(R.string.Sharing_Error_SignIn)

            val load: StringResource
                get() = StringResource.forId(R.string.Sharing_Error_Load)

            val imageNotSupported: StringResource
                get() = StringResource.forId(R.string.Sharing_Error_ImageNotSupported)

            val pdfNotSupported: StringResource
                get() = StringResource.forId(R.string.Sharing_Error_PdfNotSupported)
        }
    }

    object SignedDocuments {

        val title: StringResource
            get() = StringResource.forId(R.string.SignedDocuments_Title)
    }

    object SmsSettings {

        val title: StringResource
            get() = StringResource.forId(R.string.SmsSettings_Title)

        val info: StringResource
            get() = StringResource.forId(R.string.SmsSettings_Info)

        val enable: StringResource
            get() = StringResource.forId(R.string.SmsSettings_Enable)

        object Error {

            val update: StringResource
                get() = StringResource.forId(R.string.SmsSettings_Error_Update)
        }
    }

    object Support {

        object EmailAddress {

            val title: StringResource
                get() = StringResource.forId(R.string.Support_EmailAddress_Title)

            val message: StringResource
                get() = StringResource.forId(R.string.Support_EmailAddress_Message)

            val placeholder: StringResource
                get() = StringResource.forId(R.string.Support_EmailAddress_Placeholder)
        }
    }

    /**
     * Three entries are declared: low, onTarget and high. Nothing here sets the bounds between
     * them.
     */
    object TacrolimusLevel {

        val low: StringResource
            get() = StringResource.forId(R.string.TacrolimusLevel_Low)

        val onTarget: StringResource
            get() = StringResource.forId(R.string.TacrolimusLevel_OnTarget)

        val high: StringResource
            get() = StringResource.forId(R.string.TacrolimusLevel_High)
    }

    object Task {

        /**
         * Afib nests its own Button, Duration, Error, HeartRate, StillExperiencing and When
         * objects. Each key therefore repeats the whole path, for example
         * Task_Afib_StillExperiencing_Button_No.
         */
        object Afib {

            val title: StringResource
                get() = StringResource.forId(R.string.Task_Afib_Title)

            /**
             * This Button is Task.Afib.Button. StillExperiencing.Button and Security.Error.Button
             * are separate objects with their own keys.
             */
            object Button {

                val dontKnow: StringResource
                    get() = StringResource.forId(R.string.Task_Afib_Button_DontKnow)
            }

            object Duration {

                val question: StringResource
                    get() = StringResource.forId(R.string.Task_Afib_Duration_Question)

                val moreThanSevenDays: StringResource
                    get() = StringResource.forId(R.string.Task_Afib_Duration_MoreThanSevenDays)
            }

            object Error {

                val startTimeInvalid: StringResource
                    get() = StringResource.forId(R.string.Task_Afib_Error_StartTimeInvalid)

                val endTimeInvalid: StringResource
                    get() = StringResource.forId(R.string.Task_Afib_Error_EndTimeInvalid)

                val endTimeInTheFuture: StringResource
                    get() = StringResource.forId(R.string.Task_Afib_Error_EndTimeInTheFuture)
            }

            object HeartRate {

                val question: StringResource
                    get() = StringResource.forId(R.string.Task_Afib_HeartRate_Question)
            }

            object StillExperiencing {

                val question: StringResource
                    get() = StringResource.forId(R.string.Task_Afib_StillExperiencing_Question)

                object Button {

                    val no: StringResource
                        get() = StringResource.forId(R.string.Task_Afib_StillExperiencing_Button_No)
                }
            }

            /**
             * When is not a Kotlin keyword, because only the lowercase when is. It can still be
             * confused with the when expression when read quickly. A reference such as
             * Task.Afib.When.started stays fully qualified.
             */
            object When {

                val started: StringResource
                    get() = StringResource.forId(R.string.Task_Afib_When_Started)

                val ended: StringResource
                    get() = StringResource.forId(R.string.Task_Afib_When_Ended)
            }
        }

        object BloodGlucose {

            val title: StringResource
                get() = StringResource.forId(R.string.Task_BloodGlucose_Title)

            val type: StringResource
                get() = StringResource.forId(R.string.Task_BloodGlucose_Type)

            val tags: StringResource
                get() = StringResource.forId(R.string.Task_BloodGlucose_Tags)

            /**
             * The key for each tag is Task_BloodGlucose_Tag_ plus its name; for example, insulin
             * maps to Task_BloodGlucose_Tag_Insulin.
             */
            object Tag {

                val insulin: StringResource
                    get() = StringResource.forId(R.string.Task_BloodGlucose_Tag_Insulin)

                val medicine: StringResource
                    get() = StringResource.forId(R.string.Task_BloodGlucose_Tag_Medicine)

                val exercise: StringResource
                    get() = StringResource.forId(R.string.Task_BloodGlucose_Tag_Exercise)
            }
        }

        /**
         * systolic and diastolic are separate keys, Task_BloodPressure_Systolic and
         * Task_BloodPressure_Diastolic, so each label can be changed on its own.
         */
        object BloodPressure {

            val title: StringResource
                get() = StringResource.forId(R.string.Task_BloodPressure_Title)

            val systolic: StringResource
                get() = StringResource.forId(R.string.Task_BloodPressure_Systolic)

            val diastolic: StringResource
                get() = StringResource.forId(R.string.Task_BloodPressure_Diastolic)
        }
    }
}
