package health.pattern.mobile.core.resource

/**
 * Every entry maps to an Android resource whose name is its nesting path joined by underscores,
 * with each segment capitalized. For example, Medication.Edit.Title.edit reads
 * R.string.Medication_Edit_Title_Edit. Keep that rule when adding or moving entries, so the Kotlin
 * path and the resource key can each be found from the other. The nested declarations are objects,
 * so callers reach them as Strings.Learn.title without creating an instance of Strings.
 */
class Strings {

    object Learn {
        /**
         * This is a getter rather than an initializer, so there is no backing field. Every read
         * calls StringResource.forId again, and nothing is stored in Learn or created when the
         * object is first touched. The same holds for every property in this file.
         */
        val title: StringResource get() = StringResource.forId(R.string.Learn_Title)
        val noResults: StringResource get() = StringResource.forId(R.string.Learn_NoResults)
        val updatedContent: StringResource get() = StringResource.forId(R.string.Learn_UpdatedContent)
        val lostAccess: StringResource get() = StringResource.forId(R.string.Learn_LostAccess)
        val addedToFavorites: StringResource get() = StringResource.forId(R.string.Learn_AddedToFavorites)
        val removedFromFavorites: StringResource get() = StringResource.forId(R.string.Learn_RemovedFromFavorites)

        object Filter {
            val all: StringResource get() = StringResource.forId(R.string.Learn_Filter_All)
            val favorites: StringResource get() = StringResource.forId(R.string.Learn_Filter_Favorites)
        }

        object Empty {
            val all: StringResource get() = StringResource.forId(R.string.Learn_Empty_All)
            val favorites: StringResource get() = StringResource.forId(R.string.Learn_Empty_Favorites)
        }

        /**
         * Within Learn, the bare name Error resolves to this object rather than kotlin.Error. The
         * same shadowing applies inside Medication.Edit, NotificationSettings and Onboarding,
         * which each declare their own Error.
         */
        object Error {
            val network: StringResource get() = StringResource.forId(R.string.Learn_Error_Network)
            val favorite: StringResource get() = StringResource.forId(R.string.Learn_Error_Favorite)
        }
    }

    /**
     * The skip reasons are separate properties with no shared list, so adding a reason means
     * adding both a property here and a matching MedSkipReason_ resource key.
     */
    object MedSkipReason {
        val notNeeded: StringResource get() = StringResource.forId(R.string.MedSkipReason_NotNeeded)
        val badSideEffects: StringResource get() = StringResource.forId(R.string.MedSkipReason_BadSideEffects)
        val inconvenientTime: StringResource get() = StringResource.forId(R.string.MedSkipReason_InconvenientTime)
        val ranOut: StringResource get() = StringResource.forId(R.string.MedSkipReason_RanOut)
        val tooExpensive: StringResource get() = StringResource.forId(R.string.MedSkipReason_TooExpensive)
        val notWithMe: StringResource get() = StringResource.forId(R.string.MedSkipReason_NotWithMe)
        val other: StringResource get() = StringResource.forId(R.string.MedSkipReason_Other)
    }

    object Medication {
        val taken: StringResource get() = StringResource.forId(R.string.Medication_Taken)
        val skipped: StringResource get() = StringResource.forId(R.string.Medication_Skipped)
        val unspecified: StringResource get() = StringResource.forId(R.string.Medication_Unspecified)
        val unscheduled: StringResource get() = StringResource.forId(R.string.Medication_Unscheduled)
        /**
         * The arguments are forwarded in this order, so the resource's placeholders must take the
         * Int quantity first and the name second. Swapping them here without changing the resource
         * would put each value into a placeholder of the wrong type. The name goes in as a
         * StringResource, not a resolved String.
         */
        fun quantityAndName(quantity: Int, name: StringResource): StringResource = StringResource.forId(R.string.Medication_QuantityAndName, quantity, name)
        /**
         * count is passed twice. The first selects the plural form for the current locale, and the
         * second fills the number placeholder inside the chosen text. Under English plural rules a
         * count of 1 picks the one form, and 0 or 3 pick the other form. Nothing here checks the
         * count, so a negative value goes straight through.
         */
        fun pillCount(count: Int): StringResource = StringResource.forPluralId(R.plurals.Medication_PillCount, count, count)

        object Edit {
            val strength: StringResource get() = StringResource.forId(R.string.Medication_Edit_Strength)
            val doseAmount: StringResource get() = StringResource.forId(R.string.Medication_Edit_DoseAmount)
            val frequency: StringResource get() = StringResource.forId(R.string.Medication_Edit_Frequency)
            val instructions: StringResource get() = StringResource.forId(R.string.Medication_Edit_Instructions)
            val reason: StringResource get() = StringResource.forId(R.string.Medication_Edit_Reason)
            val pillColor: StringResource get() = StringResource.forId(R.string.Medication_Edit_PillColor)
            val pillShape: StringResource get() = StringResource.forId(R.string.Medication_Edit_PillShape)
            val otherStrength: StringResource get() = StringResource.forId(R.string.Medication_Edit_OtherStrength)
            val otherPillCount: StringResource get() = StringResource.forId(R.string.Medication_Edit_OtherPillCount)
            val custom: StringResource get() = StringResource.forId(R.string.Medication_Edit_Custom)
            val time: StringResource get() = StringResource.forId(R.string.Medication_Edit_Time)
            val ignoredInfo: StringResource get() = StringResource.forId(R.string.Medication_Edit_IgnoredInfo)
            val ignoreConfirmation: StringResource get() = StringResource.forId(R.string.Medication_Edit_IgnoreConfirmation)
            val discontinueConfirmation: StringResource get() = StringResource.forId(R.string.Medication_Edit_DiscontinueConfirmation)
            // dose is inserted into the title as a plain Int. No range is checked, so 0 or a
            // negative number reaches the text unchanged. The resource must hold exactly one
            // integer placeholder for it.
            fun doseTitle(dose: Int): StringResource = StringResource.forId(R.string.Medication_Edit_DoseTitle, dose)

            object Title {
                val edit: StringResource get() = StringResource.forId(R.string.Medication_Edit_Title_Edit)
                val new: StringResource get() = StringResource.forId(R.string.Medication_Edit_Title_New)
                val view: StringResource get() = StringResource.forId(R.string.Medication_Edit_Title_View)
            }

            object Button {
                val ignore: StringResource get() = StringResource.forId(R.string.Medication_Edit_Button_Ignore)
                val discontinue: StringResource get() = StringResource.forId(R.string.Medication_Edit_Button_Discontinue)
                val reactivate: StringResource get() = StringResource.forId(R.string.Medication_Edit_Button_Reactivate)
            }

            object Error {
                val save: StringResource get() = StringResource.forId(R.string.Medication_Edit_Error_Save)
            }
        }

        /**
         * Inside Medication, the simple name List now resolves to this object instead of
         * kotlin.collections.List. Code written within Medication that needs the collection type
         * must use the qualified name.
         */
        object List {
            val title: StringResource get() = StringResource.forId(R.string.Medication_List_Title)

            object Filter {
                val active: StringResource get() = StringResource.forId(R.string.Medication_List_Filter_Active)
                val inactive: StringResource get() = StringResource.forId(R.string.Medication_List_Filter_Inactive)
            }

            object Section {
                val pattern: StringResource get() = StringResource.forId(R.string.Medication_List_Section_Pattern)
                val other: StringResource get() = StringResource.forId(R.string.Medication_List_Section_Other)
            }

            /**
             * These keys share the Medication_List_HealthKit_ prefix from the nesting path.
             * Renaming this object without renaming the resources would break every reference
             * below it at compile time, because the R.string fields would no longer exist.
             */
            object HealthKit {
                val tapToLink: StringResource get() = StringResource.forId(R.string.Medication_List_HealthKit_TapToLink)
                val tapToSync: StringResource get() = StringResource.forId(R.string.Medication_List_HealthKit_TapToSync)
                val syncedWithResults: StringResource get() = StringResource.forId(R.string.Medication_List_HealthKit_SyncedWithResults)
                val syncedWithNoResults: StringResource get() = StringResource.forId(R.string.Medication_List_HealthKit_SyncedWithNoResults)
                val syncError: StringResource get() = StringResource.forId(R.string.Medication_List_HealthKit_SyncError)
            }

            object Added {
                val title: StringResource get() = StringResource.forId(R.string.Medication_List_Added_Title)
                val scheduledMessage: StringResource get() = StringResource.forId(R.string.Medication_List_Added_ScheduledMessage)
                val unscheduledMessage: StringResource get() = StringResource.forId(R.string.Medication_List_Added_UnscheduledMessage)
            }
        }

        object Search {
            val title: StringResource get() = StringResource.forId(R.string.Medication_Search_Title)
            val startTyping: StringResource get() = StringResource.forId(R.string.Medication_Search_StartTyping)
            val noResults: StringResource get() = StringResource.forId(R.string.Medication_Search_NoResults)
            val error: StringResource get() = StringResource.forId(R.string.Medication_Search_Error)
        }
    }

    /**
     * Each property name is the frequency code exactly as it appears after the prefix of its
     * resource key, lowercased here and capitalized there. For example, q12h reads
     * R.string.MedicationFrequency_Q12h and asNeeded reads R.string.MedicationFrequency_AsNeeded.
     */
    object MedicationFrequency {
        val asNeeded: StringResource get() = StringResource.forId(R.string.MedicationFrequency_AsNeeded)
        val qd: StringResource get() = StringResource.forId(R.string.MedicationFrequency_Qd)
        val bid: StringResource get() = StringResource.forId(R.string.MedicationFrequency_Bid)
        val tid: StringResource get() = StringResource.forId(R.string.MedicationFrequency_Tid)
        val qid: StringResource get() = StringResource.forId(R.string.MedicationFrequency_Qid)
        val q4h: StringResource get() = StringResource.forId(R.string.MedicationFrequency_Q4h)
        val q6h: StringResource get() = StringResource.forId(R.string.MedicationFrequency_Q6h)
        val q8h: StringResource get() = StringResource.forId(R.string.MedicationFrequency_Q8h)
        val q12h: StringResource get() = StringResource.forId(R.string.MedicationFrequency_Q12h)
        val qod: StringResource get() = StringResource.forId(R.string.MedicationFrequency_Qod)
        val weekly: StringResource get() = StringResource.forId(R.string.MedicationFrequency_Weekly)
        val other: StringResource get() = StringResource.forId(R.string.MedicationFrequency_Other)
    }

    object Message {
        object Notification {
            val title: StringResource get() = StringResource.forId(R.string.Message_Notification_Title)
        }
    }

    object MessageCategory {
        val planChanged: StringResource get() = StringResource.forId(R.string.MessageCategory_PlanChanged)
        val info: StringResource get() = StringResource.forId(R.string.MessageCategory_Info)
        val motivational: StringResource get() = StringResource.forId(R.string.MessageCategory_Motivational)
        val alert: StringResource get() = StringResource.forId(R.string.MessageCategory_Alert)
        val personal: StringResource get() = StringResource.forId(R.string.MessageCategory_Personal)
    }

    object More {
        val title: StringResource get() = StringResource.forId(R.string.More_Title)
        val supportArticles: StringResource get() = StringResource.forId(R.string.More_SupportArticles)
        val contactSupport: StringResource get() = StringResource.forId(R.string.More_ContactSupport)
    }

    object NotificationSettings {
        val title: StringResource get() = StringResource.forId(R.string.NotificationSettings_Title)
        val playSound: StringResource get() = StringResource.forId(R.string.NotificationSettings_PlaySound)
        val enabled: StringResource get() = StringResource.forId(R.string.NotificationSettings_Enabled)
        val disabled: StringResource get() = StringResource.forId(R.string.NotificationSettings_Disabled)
        val enabledMuted: StringResource get() = StringResource.forId(R.string.NotificationSettings_EnabledMuted)

        object Chat {
            val name: StringResource get() = StringResource.forId(R.string.NotificationSettings_Chat_Name)
            val description: StringResource get() = StringResource.forId(R.string.NotificationSettings_Chat_Description)
        }

        object Tips {
            val name: StringResource get() = StringResource.forId(R.string.NotificationSettings_Tips_Name)
            val description: StringResource get() = StringResource.forId(R.string.NotificationSettings_Tips_Description)
        }

        object Reminders {
            val name: StringResource get() = StringResource.forId(R.string.NotificationSettings_Reminders_Name)
            val description: StringResource get() = StringResource.forId(R.string.NotificationSettings_Reminders_Description)
        }

        object Warnings {
            val name: StringResource get() = StringResource.forId(R.string.NotificationSettings_Warnings_Name)
            val description: StringResource get() = StringResource.forId(R.string.NotificationSettings_Warnings_Description)
        }

        object MorningSummary {
            val name: StringResource get() = StringResource.forId(R.string.NotificationSettings_MorningSummary_Name)
            val description: StringResource get() = StringResource.forId(R.string.NotificationSettings_MorningSummary_Description)
        }

        object Failures {
            val name: StringResource get() = StringResource.forId(R.string.NotificationSettings_Failures_Name)
            val description: StringResource get() = StringResource.forId(R.string.NotificationSettings_Failures_Description)
        }

        object Error {
            val load: StringResource get() = StringResource.forId(R.string.NotificationSettings_Error_Load)
            val save: StringResource get() = StringResource.forId(R.string.NotificationSettings_Error_Save)
        }
    }

    object Onboarding {
        /**
         * name is passed as a StringResource rather than a String, so it travels unresolved into
         * the welcome resource as its single format argument.
         */
        fun welcome(name: StringResource): StringResource = StringResource.forId(R.string.Onboarding_Welcome, name)

        object Routine {
            val title: StringResource get() = StringResource.forId(R.string.Onboarding_Routine_Title)
            val wakeBedPrompt: StringResource get() = StringResource.forId(R.string.Onboarding_Routine_WakeBedPrompt)
            val lunchDinnerPrompt: StringResource get() = StringResource.forId(R.string.Onboarding_Routine_LunchDinnerPrompt)
            val detail: StringResource get() = StringResource.forId(R.string.Onboarding_Routine_Detail)
        }

        object Goals {
            val prompt: StringResource get() = StringResource.forId(R.string.Onboarding_Goals_Prompt)
            val gainBetterHealth: StringResource get() = StringResource.forId(R.string.Onboarding_Goals_GainBetterHealth)
            val avoidAMajorHeartEvent: StringResource get() = StringResource.forId(R.string.Onboarding_Goals_AvoidAMajorHeartEvent)
            val boostInSelfConfidence: StringResource get() = StringResource.forId(R.string.Onboarding_Goals_BoostInSelfConfidence)
            val custom: StringResource get() = StringResource.forId(R.string.Onboarding_Goals_Custom)

            object Button {
                val setGoals: StringResource get() = StringResource.forId(R.string.Onboarding_Goals_Button_SetGoals)
            }
        }

        object Review {
            val title: StringResource get() = StringResource.forId(R.string.Onboarding_Review_Title)
            val prompt: StringResource get() = StringResource.forId(R.string.Onboarding_Review_Prompt)
            val signaturePrompt: StringResource get() = StringResource.forId(R.string.Onboarding_Review_SignaturePrompt)
            val signatureMark: StringResource get() = StringResource.forId(R.string.Onboarding_Review_SignatureMark)

            object Button {
                val commit: StringResource get() = StringResource.forId(R.string.Onboarding_Review_Button_Commit)
                val clearSignature: StringResource get() = StringResource.forId(R.string.Onboarding_Review_Button_ClearSignature)
            }
        }

        object PetName {
            val info: StringResource get() = StringResource.forId(R.string.Onboarding_PetName_Info)
            val prompt: StringResource get() = StringResource.forId(R.string.Onboarding_PetName_Prompt)
        }

        object Error {
            val planFetchFailed: StringResource get() = StringResource.forId(R.string.Onboarding_Error_PlanFetchFailed)
            val saving: StringResource get() = StringResource.forId(R.string.Onboarding_Error_Saving)
            /**
             * planName is the only format argument, so the resource must have exactly one
             * placeholder for it. Unlike the two sibling entries, this message is built per call
             * from the given name.
             */
            fun planNotAssigned(planName: StringResource): StringResource = StringResource.forId(R.string.Onboarding_Error_PlanNotAssigned, planName)
        }
    }
}
