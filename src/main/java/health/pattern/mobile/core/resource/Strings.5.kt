package health.pattern.mobile.core.resource

/**
 * Entries come in two styles. Those built as StringResource("Key", ...) carry a text key, and each
 * is created once when its enclosing object is first initialised. Those written as `get() =
 * StringResource.forId(R...)` build a new StringResource on every read, so nothing holding an R id
 * is created at object load. Keep each entry in the style of its neighbours.
 */
object Strings {

    object Connections {
        val addConnection = StringResource("Connections_AddConnection")
    }

    /**
     * Each text key is the object path joined by underscores plus the capitalised property name.
     * For example, Consent.ConsentOptions.sharePseudonymized maps to
     * "Consent_ConsentOptions_SharePseudonymized". Renaming a property in Kotlin does not rename
     * its key, so the key must be changed separately.
     */
    object Consent {

        val accept = StringResource("Consent_Accept")
        val agreeStudy = StringResource("Consent_AgreeStudy")
        val continuePrompt = StringResource("Consent_ContinuePrompt")
        val decline = StringResource("Consent_Decline")
        val errorImageRequired = StringResource("Consent_ErrorImageRequired")
        val errorSignatureMismatch = StringResource("Consent_ErrorSignatureMismatch")
        val errorSignatureRequired = StringResource("Consent_ErrorSignatureRequired")
        val iAllow = StringResource("Consent_IAllow")
        val iAttest = StringResource("Consent_IAttest")
        val iWantToJoinProceed = StringResource("Consent_IWantToJoinProceed")
        val title = StringResource("Consent_Title")
        val typeNameExactly = StringResource("Consent_TypeNameExactly")
        val typedSignaturePrompt = StringResource("Consent_TypedSignaturePrompt")
        val waitVisualize = StringResource("Consent_WaitVisualize")

        object ConsentOptions {
            val sharePseudonymized = StringResource("Consent_ConsentOptions_SharePseudonymized")
            val allowPseudonymizedUse = StringResource("Consent_ConsentOptions_AllowPseudonymizedUse")
            val locateRadius = StringResource("Consent_ConsentOptions_LocateRadius")
            val allowLocateRadius = StringResource("Consent_ConsentOptions_AllowLocateRadius")
            val moreInfo = StringResource("Consent_ConsentOptions_MoreInfo")
            val backToConsent = StringResource("Consent_ConsentOptions_BackToConsent")
        }

        object Section {
            val backgroundStudy = StringResource("Consent_Section_BackgroundStudy")
            val dataManagement = StringResource("Consent_Section_DataManagement")
            val dataSharing = StringResource("Consent_Section_DataSharing")
            val howToParticipate = StringResource("Consent_Section_HowToParticipate")
            val participantTerms = StringResource("Consent_Section_ParticipantTerms")
            val risksAndBenefits = StringResource("Consent_Section_RisksAndBenefits")
            val taskList = StringResource("Consent_Section_TaskList")
        }

        object Email {
            val moreInfoSubject = StringResource("Consent_Email_MoreInfoSubject")
        }

        /**
         * The name is the only format argument, so the text behind this key must hold exactly one
         * placeholder.
         */
        fun pseudonymizedDataPrompt(name: String) =
            StringResource("Consent_PseudonymizedDataPrompt", name)
    }

    object Invite {

        val allowNotifications = StringResource("Invite_AllowNotifications")
        val createAccount = StringResource("Invite_CreateAccount")

        object Verification {
            val join = StringResource("Invite_Verification_Join")
            val continueWithoutBtn = StringResource("Invite_Verification_ContinueWithoutBtn")

            // The org value is the single argument for both Verification.title and
            // addedDescription, under two different keys.
            fun title(org: String) = StringResource("Invite_Verification_Title", org)
            fun addedDescription(org: String) =
                StringResource("Invite_Verification_AddedDescription", org)
        }
    }

    object Legal {

        val consentText = StringResource("Legal_ConsentText")
        val privacyPolicy = StringResource("Legal_PrivacyPolicy")
        val termsOfUse = StringResource("Legal_TermsOfUse")
        val updatedText = StringResource("Legal_UpdatedText")

        /**
         * The version string is passed through as given, with no formatting applied here.
         */
        fun version(version: String) = StringResource("Legal_Version", version)
    }

    object Login {

        val createAccount = StringResource("Login_CreateAccount")
        val createAccountLink = StringResource("Login_CreateAccountLink")
        val forgotPassword = StringResource("Login_ForgotPassword")
        val logIn = StringResource("Login_LogIn")
        val password = StringResource("Login_Password")
        val username = StringResource("Login_Username")

        object Message {
            val accountNotFound = StringResource("Login_Message_AccountNotFound")
            val invalidCredentials = StringResource("Login_Message_InvalidCredentials")
            val invalidUsername = StringResource("Login_Message_InvalidUsername")
            val notEnrolled = StringResource("Login_Message_NotEnrolled")
            val orgNotRecognized = StringResource("Login_Message_OrgNotRecognized")
            val unknownError = StringResource("Login_Message_UnknownError")
            val wrongPassword = StringResource("Login_Message_WrongPassword")
        }

        object Email {
            val body = StringResource("Login_Email_Body")
            val subject = StringResource("Login_Email_Subject")
        }
    }

    object Name {

        val first = StringResource("Name_First")
        val last = StringResource("Name_Last")
        val middle = StringResource("Name_Middle")
        val prefix = StringResource("Name_Prefix")
        val suffix = StringResource("Name_Suffix")
    }

    object Onboarding {

        val labValues = StringResource("Onboarding_LabValues")
        val growth = StringResource("Onboarding_Growth")
        val height = StringResource("Onboarding_Height")
        val creatinine = StringResource("Onboarding_Creatinine")
        val bun = StringResource("Onboarding_BUN")

        val heightRequired = StringResource("Onboarding_HeightRequired")
        val creatinineRequired = StringResource("Onboarding_CreatinineRequired")
        val bunRequired = StringResource("Onboarding_BUNRequired")

        /**
         * This key uses "Onboarding_Surgery_Title" even though there is no Surgery object under
         * Onboarding. Moving the property will not move the key.
         */
        val surgeryTitle = StringResource("Onboarding_Surgery_Title")
        val creatinineHelp = StringResource("Onboarding_CreatinineHelp")
        val bunHelp = StringResource("Onboarding_BUNHelp")

        val tacrolimusTitle = StringResource("Onboarding_Tacrolimus_Title")
        val howOften = StringResource("Onboarding_HowOften")

        val showPassword = StringResource("Onboarding_ShowPassword")
        val surgeryDate = StringResource("Onboarding_SurgeryDate")
        val preOpText = StringResource("Onboarding_PreOpText")
        val enterAll = StringResource("Onboarding_EnterAll")
        val enterOne = StringResource("Onboarding_EnterOne")
        val newProject = StringResource("Onboarding_NewProject")
        val showPin = StringResource("Onboarding_ShowPin")

        object Country {
            val other = StringResource("Onboarding_Country_Other")
            val region = StringResource("Onboarding_Country_Region")
            // A null country becomes an empty string, so this key always receives exactly one
            // argument and never a null.
            fun always(country: String?) =
                StringResource("Onboarding_Country_Always", country ?: "")
        }

        object Error {
            val pin = StringResource("Onboarding_Error_PIN")
            val phone = StringResource("Onboarding_Error_Phone")
        }

        object RecheckWarning {
            val default = StringResource("Onboarding_RecheckWarning_Default")
            val noCalendar = StringResource("Onboarding_RecheckWarning_NoCalendar")
            val noNotifications = StringResource("Onboarding_RecheckWarning_NoNotifications")

            fun setNotifications(app: String) =
                StringResource("Onboarding_RecheckWarning_SetNotifications", app)

            fun calendarDenied(app: String) =
                StringResource("Onboarding_RecheckWarning_CalendarDenied", app)
        }

        object Tacrolimus {
            val defaultTalk = StringResource("Onboarding_Tacrolimus_DefaultTalk")
            val variableTalk = StringResource("Onboarding_Tacrolimus_VariableTalk")

            /**
             * Arguments go in the order low, then high. Swapping them at a call site swaps them in
             * the displayed text, and the compiler cannot catch it because both are Strings.
             */
            fun either(low: String, high: String) =
                StringResource("Onboarding_Tacrolimus_Either", low, high)
        }

        object Title {
            val labValues = StringResource("Onboarding_Title_LabValues")
            val growth = StringResource("Onboarding_Title_Growth")
            val surgery = StringResource("Onboarding_Title_Surgery")
            val tacrolimus = StringResource("Onboarding_Title_Tacrolimus")
            val history = StringResource("Onboarding_Title_History")
            val password = StringResource("Onboarding_Title_Password")
            val tracking = StringResource("Onboarding_Title_Tracking")
            val personalInfo = StringResource("Onboarding_Title_PersonalInfo")
            val studyInfo = StringResource("Onboarding_Title_StudyInfo")
            val createPIN = StringResource("Onboarding_Title_CreatePIN")
            val birthDate = StringResource("Onboarding_Title_BirthDate")
            val setup = StringResource("Onboarding_Title_Setup")
            fun welcome(org: String) = StringResource("Onboarding_Title_Welcome", org)
        }

        /**
         * This object shares its simple name with Strings.History below. Refer to it as
         * Onboarding.History wherever both are in scope.
         */
        object History {
            val cancerOrTumor = StringResource("Onboarding_History_CancerOrTumor")
            val suppressive = StringResource("Onboarding_History_Suppressive")
            val sarcoidosis = StringResource("Onboarding_History_Sarcoidosis")
            val valvular = StringResource("Onboarding_History_Valvular")
            val hiv = StringResource("Onboarding_History_HIV")
            val diabetes = StringResource("Onboarding_History_Diabetes")
            val smoke = StringResource("Onboarding_History_Smoke")
            val worksWith = StringResource("Onboarding_History_WorksWith")
            val therapy = StringResource("Onboarding_History_Therapy")
            val intro = StringResource("Onboarding_History_Intro")
            val none = StringResource("Onboarding_History_None")
        }
    }

    object OtherPlatforms {
        val share = StringResource("OtherPlatforms_Share")
        val connect = StringResource("OtherPlatforms_Connect")
        val export = StringResource("OtherPlatforms_Export")
    }

    object Settings {
        val customizeVirgil = StringResource("Settings_CustomizeVirgil")
        val dataProcedures = StringResource("Settings_DataProcedures")
        val demo = StringResource("Settings_Demo")
        val importance = StringResource("Settings_Importance")
        val minorTasks = StringResource("Settings_MinorTasks")
        val moreInfo = StringResource("Settings_MoreInfo")
        val networkReadiness = StringResource("Settings_NetworkReadiness")
        val newTask = StringResource("Settings_NewTask")
        val receiveNotifications = StringResource("Settings_ReceiveNotifications")
        val reminderSpread = StringResource("Settings_ReminderSpread")
        val svgImport = StringResource("Settings_SvgImport")
        val tasks = StringResource("Settings_Tasks")
    }

    object Toolbar {
        val closeOption = StringResource("Toolbar_CloseOption")
        val confirmEntry = StringResource("Toolbar_ConfirmEntry")
        val editOption = StringResource("Toolbar_EditOption")
        val exportData = StringResource("Toolbar_ExportData")
        val finishEntry = StringResource("Toolbar_FinishEntry")
        val jumpToDate = StringResource("Toolbar_JumpToDate")
        val moveToToday = StringResource("Toolbar_MoveToToday")
        val openSettings = StringResource("Toolbar_OpenSettings")
        val searchContent = StringResource("Toolbar_SearchContent")
    }

    /**
     * Strings.TacrolimusLevel, History.TacrolimusLevel and Home.Task.TacrolimusLevel are three
     * different objects. An unqualified import picks whichever is in scope, so keep the enclosing
     * object in references.
     */
    object TacrolimusLevel {
        /**
         * Because this is a getter, each read of low, onTarget or high returns a fresh
         * StringResource rather than a shared instance.
         */
        val low get() = StringResource.forId(R.string.TacrolimusLevel_Low)
        val onTarget get() = StringResource.forId(R.string.TacrolimusLevel_OnTarget)
        val high get() = StringResource.forId(R.string.TacrolimusLevel_High)
    }

    object History {

        object Steps {
            val title get() = StringResource.forId(R.string.History_Steps_Title)

            object Summary {
                // The steps argument is a StringResource, not a number. The caller formats the
                // count into its own resource, and that resource is nested here as the single
                // argument.
                fun steps(steps: StringResource) =
                    StringResource.forId(R.string.History_Steps_Summary_Steps, steps)

                // The order is steps first and target second, matching the two placeholders of
                // History_Steps_Summary_StepsAndTarget. Both parameters have the same type, so a
                // swap compiles.
                fun stepsAndTarget(steps: StringResource, target: StringResource) =
                    StringResource.forId(R.string.History_Steps_Summary_StepsAndTarget, steps, target)
            }

            object Chart {
                object Info {
                    val totalSteps get() = StringResource.forId(R.string.History_Steps_Chart_Info_TotalSteps)
                    val targetMet get() = StringResource.forId(R.string.History_Steps_Chart_Info_TargetMet)
                }
            }
        }

        object TacrolimusLevel {
            val title get() = StringResource.forId(R.string.History_TacrolimusLevel_Title)
        }

        object Workouts {
            val title get() = StringResource.forId(R.string.History_Workouts_Title)
        }

        object ViewContent {
            val title get() = StringResource.forId(R.string.History_ViewContent_Title)
        }

        object Survey {
            val title get() = StringResource.forId(R.string.History_Survey_Title)

            /**
             * The score arrives already wrapped as a StringResource and fills the only placeholder
             * of History_Survey_Score.
             */
            fun score(score: StringResource) =
                StringResource.forId(R.string.History_Survey_Score, score)

            object DataSelector {
                val title get() = StringResource.forId(R.string.History_Survey_DataSelector_Title)
                val all get() = StringResource.forId(R.string.History_Survey_DataSelector_All)
            }
        }

        object Weight {
            val title get() = StringResource.forId(R.string.History_Weight_Title)
        }
    }

    object Home {
        val title get() = StringResource.forId(R.string.Home_Title)

        object Section {
            val messages get() = StringResource.forId(R.string.Home_Section_Messages)
            val goals get() = StringResource.forId(R.string.Home_Section_Goals)
            val tips get() = StringResource.forId(R.string.Home_Section_Tips)
            val toDo get() = StringResource.forId(R.string.Home_Section_ToDo)
            val upcoming get() = StringResource.forId(R.string.Home_Section_Upcoming)
            val past get() = StringResource.forId(R.string.Home_Section_Past)
        }

        object Error {
            val noContent get() = StringResource.forId(R.string.Home_Error_NoContent)
            val taskLoadingFailed get() = StringResource.forId(R.string.Home_Error_TaskLoadingFailed)
            val dayNotDefined get() = StringResource.forId(R.string.Home_Error_DayNotDefined)
            val dayOutsideRange get() = StringResource.forId(R.string.Home_Error_DayOutsideRange)
            val dayBeforeRange get() = StringResource.forId(R.string.Home_Error_DayBeforeRange)
            val taskNotAvailable get() = StringResource.forId(R.string.Home_Error_TaskNotAvailable)
            val noPlan get() = StringResource.forId(R.string.Home_Error_NoPlan)

            /**
             * The phase comes before the range. Both are StringResource, so the compiler will not
             * flag reversed arguments.
             */
            fun phaseOutsideRange(phase: StringResource, range: StringResource) =
                StringResource.forId(R.string.Home_Error_PhaseOutsideRange, phase, range)
        }

        object FailedTaskUpdates {
            val notice get() = StringResource.forId(R.string.Home_FailedTaskUpdates_Notice)
        }

        object Goals {
            val title get() = StringResource.forId(R.string.Home_Goals_Title)
        }

        object WidgetDetails {
            /**
             * The name comes before the time. A call like atRiskDescription(time, name) still
             * compiles, because both parameters share one type.
             */
            fun atRiskDescription(name: StringResource, time: StringResource) = StringResource.forId(R.string.Home_WidgetDetails_AtRiskDescription, name, time)
            fun completedDescription(name: StringResource) = StringResource.forId(R.string.Home_WidgetDetails_CompletedDescription, name)
            fun completedEditDescription(name: StringResource) = StringResource.forId(R.string.Home_WidgetDetails_CompletedEditDescription, name)
            val completedOptionalDescription get() = StringResource.forId(R.string.Home_WidgetDetails_CompletedOptionalDescription)
            fun failedDescription(name: StringResource) = StringResource.forId(R.string.Home_WidgetDetails_FailedDescription, name)
            /**
             * The count is passed twice. One use selects the plural form from R.plurals and the
             * other fills the number in the text. Both must be the same value, or the wording (for
             * example "1 day" against "2 days") will disagree with the number shown. The same
             * applies to onTrackCount and upcomingCount below.
             */
            fun newDayCount(count: Int) = StringResource.forPluralId(R.plurals.Home_WidgetDetails_NewDayCount, count, count)
            fun onTrackCount(count: Int) = StringResource.forPluralId(R.plurals.Home_WidgetDetails_OnTrackCount, count, count)
            fun upcomingCount(count: Int) = StringResource.forPluralId(R.plurals.Home_WidgetDetails_UpcomingCount, count, count)
        }

        object Task {
            object Common {
                /**
                 * dueBy and dueByEndOfDay both take one time argument. The caller chooses between
                 * them, and nothing here checks which applies.
                 */
                fun dueBy(time: StringResource) =
                    StringResource.forId(R.string.Home_Task_Common_DueBy, time)

                fun dueByEndOfDay(time: StringResource) =
                    StringResource.forId(R.string.Home_Task_Common_DueByEndOfDay, time)

                val optional get() = StringResource.forId(R.string.Home_Task_Common_Optional)

                fun startedAt(time: StringResource) =
                    StringResource.forId(R.string.Home_Task_Common_StartedAt, time)

                /**
                 * terminalStatus and failed take the same (status, time) pair and differ only in
                 * the resource they point to.
                 */
                fun terminalStatus(status: StringResource, time: StringResource) =
                    StringResource.forId(R.string.Home_Task_Common_TerminalStatus, status, time)

                fun failed(status: StringResource, time: StringResource) =
                    StringResource.forId(R.string.Home_Task_Common_Failed, status, time)
            }

            object MultipleMedications {
                val asNeededMeds get() = StringResource.forId(R.string.Home_Task_MultipleMedications_AsNeededMeds)
            }

            object TacrolimusLevel {
                val target get() = StringResource.forId(R.string.Home_Task_TacrolimusLevel_Target)
            }

            object Meditation {
                fun meditationStart(time: StringResource) =
                    StringResource.forId(R.string.Home_Task_Meditation_MeditationStart, time)

                fun restStart(time: StringResource) =
                    StringResource.forId(R.string.Home_Task_Meditation_RestStart, time)
            }

            /**
             * Home.Task.Mission is a separate object from Strings.Mission further down. Its
             * entries use R ids, while Strings.Mission uses text keys.
             */
            object Mission {
                val prompt get() = StringResource.forId(R.string.Home_Task_Mission_Prompt)
                val accomplished get() = StringResource.forId(R.string.Home_Task_Mission_Accomplished)

                fun selected(name: StringResource) =
                    StringResource.forId(R.string.Home_Task_Mission_Selected, name)
            }

            object Weight {
                val weightScalePrompt get() = StringResource.forId(R.string.Home_Task_Weight_WeightScalePrompt)
                val prompt get() = StringResource.forId(R.string.Home_Task_Weight_Prompt)
            }
        }

        object Selector {
            val tbd get() = StringResource.forId(R.string.Home_Selector_Tbd)
            val ended get() = StringResource.forId(R.string.Home_Selector_Ended)
        }

        object TaskEditRequest {
            fun noticeTitle(taskName: StringResource) =
                StringResource.forId(R.string.Home_TaskEditRequest_NoticeTitle, taskName)

            val noticeBody get() = StringResource.forId(R.string.Home_TaskEditRequest_NoticeBody)
        }

        object Widget {
            val genericPetName get() = StringResource.forId(R.string.Home_Widget_GenericPetName)

            /**
             * These are raw Ints, not StringResource. For example, meterSummary(3, 5) passes used
             * = 3 and total = 5 in that order. Nothing here checks that used is no greater than
             * total.
             */
            fun meterSummary(used: Int, total: Int) =
                StringResource.forId(R.string.Home_Widget_MeterSummary, used, total)
        }
    }

    object HomeWidget {
        val virtualPet get() = StringResource.forId(R.string.HomeWidget_VirtualPet)
        val meter get() = StringResource.forId(R.string.HomeWidget_Meter)
        val petPersonality get() = StringResource.forId(R.string.HomeWidget_PetPersonality)
        val useMeter get() = StringResource.forId(R.string.HomeWidget_UseMeter)
        val changeLater get() = StringResource.forId(R.string.HomeWidget_ChangeLater)

        object Title {
            val generic get() = StringResource.forId(R.string.HomeWidget_Title_Generic)
            val widgetChoice get() = StringResource.forId(R.string.HomeWidget_Title_WidgetChoice)
            val petChoice get() = StringResource.forId(R.string.HomeWidget_Title_PetChoice)
            val petName get() = StringResource.forId(R.string.HomeWidget_Title_PetName)
            val meterPersonaChoice get() = StringResource.forId(R.string.HomeWidget_Title_MeterPersonaChoice)
        }

        object Prompt {
            val generic get() = StringResource.forId(R.string.HomeWidget_Prompt_Generic)
            val pet get() = StringResource.forId(R.string.HomeWidget_Prompt_Pet)
            val tone get() = StringResource.forId(R.string.HomeWidget_Prompt_Tone)
        }

        object Button {
            val chooseAnother get() = StringResource.forId(R.string.HomeWidget_Button_ChooseAnother)
        }

        object Error {
            val selectWidget get() = StringResource.forId(R.string.HomeWidget_Error_SelectWidget)
            val selectOption get() = StringResource.forId(R.string.HomeWidget_Error_SelectOption)
            val petNameRequired get() = StringResource.forId(R.string.HomeWidget_Error_PetNameRequired)
            val save get() = StringResource.forId(R.string.HomeWidget_Error_Save)
        }

        object Quote {
            val dog get() = StringResource.forId(R.string.HomeWidget_Quote_Dog)
            val turtle get() = StringResource.forId(R.string.HomeWidget_Quote_Turtle)
            val cat get() = StringResource.forId(R.string.HomeWidget_Quote_Cat)
            val dolphin get() = StringResource.forId(R.string.HomeWidget_Quote_Dolphin)
        }

        object Friendly {
            val tone get() = StringResource.forId(R.string.HomeWidget_Friendly_Tone)
            val dog get() = StringResource.forId(R.string.HomeWidget_Friendly_Dog)
        }

        object Shy {
            val tone get() = StringResource.forId(R.string.HomeWidget_Shy_Tone)
            val turtle get() = StringResource.forId(R.string.HomeWidget_Shy_Turtle)
        }

        object Snarky {
            val tone get() = StringResource.forId(R.string.HomeWidget_Snarky_Tone)
            val cat get() = StringResource.forId(R.string.HomeWidget_Snarky_Cat)
        }

        object Supportive {
            val tone get() = StringResource.forId(R.string.HomeWidget_Supportive_Tone)
            val dolphin get() = StringResource.forId(R.string.HomeWidget_Supportive_Dolphin)
        }
    }

    object Mission {

        object Explanation {
            val tacrolimus = StringResource("Mission_Explanation_Tacrolimus")
            val diabetesNarrow = StringResource("Mission_Explanation_DiabetesNarrow")
            val diabetesWide = StringResource("Mission_Explanation_DiabetesWide")
            val carbAware = StringResource("Mission_Explanation_CarbAware")
            val noMission = StringResource("Mission_Explanation_NoMission")
        }

        object Force {
            val message = StringResource("Mission_Force_Message")
        }

        object Popup {
            val genericTitle = StringResource("Mission_Popup_GenericTitle")
            val noMission = StringResource("Mission_Popup_NoMission")
            val doneForToday = StringResource("Mission_Popup_DoneForToday")

            /**
             * The number comes first and the name second. Mission.Title.name takes the same pair
             * under a different key, so the two texts can be worded differently for the same
             * mission.
             */
            fun title(number: Int, name: String) =
                StringResource("Mission_Popup_Title", number, name)

            /**
             * The order is completed, then total, so completedOutOfTotal(2, 4) passes 2 then 4.
             * The values are not checked against each other.
             */
            fun completedOutOfTotal(completed: Int, total: Int) =
                StringResource("Mission_Popup_CompletedOutOfTotal", completed, total)
        }

        object Title {
            /**
             * This has the same (number, name) signature as Popup.title, but points to the
             * "Mission_Title_Name" key.
             */
            fun name(number: Int, name: String) =
                StringResource("Mission_Title_Name", number, name)
        }
    }

    object TasksCommon {
        /**
         * The key prefix here is "Tasks_Common", not the object name TasksCommon, so this object
         * does not follow the path-to-key pattern.
         */
        val complete = StringResource("Tasks_Common_Complete")
        val failure = StringResource("Tasks_Common_Failure")
    }

    object IntroTour {

        /**
         * Every IntroTour entry is a getter over an R id, so each access builds a new
         * StringResource.
         */
        val welcome get() = StringResource.forId(R.string.IntroTour_Welcome)
        val connectedPlatform get() = StringResource.forId(R.string.IntroTour_ConnectedPlatform)
        val overview get() = StringResource.forId(R.string.IntroTour_Overview)
        val chat get() = StringResource.forId(R.string.IntroTour_Chat)
        val virgil get() = StringResource.forId(R.string.IntroTour_Virgil)
    }

}
