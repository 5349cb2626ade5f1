/*
 * Maps a tree of nested Kotlin objects onto Android resource ids, so callers name text as
 * Strings.Area.Sub.member instead of touching R directly. Each property getter calls
 * StringResource.forId with an R.string id. Each function forwards its parameters after the id as
 * format arguments, in parameter order. R.plurals entries go through StringResource.forPluralId,
 * and the PersonaStatusMessage arrays go through StringArrayResource.forId with R.array ids. No
 * member has a backing field or shared state, so every read calls the factory again and no call
 * order matters. R, StringResource and StringArrayResource are used with no imports, so they
 * resolve from this package.
 */
package health.pattern.mobile.core.resource

/**
 * NOTHING_TO_INLINE is the Kotlin warning for inline declarations with nothing to inline, and it
 * covers the inline accessors used from DurationFormatter onward. ClassName and unused silence
 * checks on the object names and on members nothing here reads. Removing the annotation changes
 * only which warnings appear, not what any member returns.
 */
@Suppress("NOTHING_TO_INLINE", "ClassName", "unused")
object Strings {

    object Account {
        /**
         * With an initializer instead of this getter, the value would be computed once when
         * Account is first touched and then stored. As written, every read of
         * Strings.Account.title calls StringResource.forId again.
         */
        val title: StringResource
            get() = StringResource.forId(R.string.Account_Title)

        /**
         * Section and Setting are sibling groups under Account, and the group name is part of each
         * resource name, as in Account_Section_UserInfo. Moving a property from one group to the
         * other therefore also means pointing it at a different resource id.
         */
        object Section {
            val userInfo: StringResource
                get() = StringResource.forId(R.string.Account_Section_UserInfo)

            val group: StringResource
                get() = StringResource.forId(R.string.Account_Section_Group)

            val settings: StringResource
                get() = StringResource.forId(R.string.Account_Section_Settings)
        }

        /**
         * chatAlias, widget and medicalRecords read Account_Setting_* ids. Related text elsewhere,
         * such as Chat.Alias.title, has its own id, so rewording a setting row here does not
         * change that screen's title.
         */
        object Setting {
            val chatAlias: StringResource
                get() = StringResource.forId(R.string.Account_Setting_ChatAlias)

            val widget: StringResource
                get() = StringResource.forId(R.string.Account_Setting_Widget)

            val medicalRecords: StringResource
                get() = StringResource.forId(R.string.Account_Setting_MedicalRecords)
        }
    }

    /**
     * AppVersion splits its text by case. UpdateAvailable has one title and one message, while
     * Unsupported has one title and two message variants under Message. Button sits beside both
     * cases rather than inside either one.
     */
    object AppVersion {
        object UpdateAvailable {
            val title: StringResource
                get() = StringResource.forId(R.string.AppVersion_UpdateAvailable_Title)

            val message: StringResource
                get() = StringResource.forId(R.string.AppVersion_UpdateAvailable_Message)
        }

        object Unsupported {
            val title: StringResource
                get() = StringResource.forId(R.string.AppVersion_Unsupported_Title)

            /**
             * optional and mandatory are two separate ids under the same Unsupported title.
             * Nothing here takes a flag, so the caller has to pick one of the two.
             */
            object Message {
                val optional: StringResource
                    get() = StringResource.forId(R.string.AppVersion_Unsupported_Message_Optional)

                val mandatory: StringResource
                    get() = StringResource.forId(R.string.AppVersion_Unsupported_Message_Mandatory)
            }
        }

        /**
         * updateNow and updateLater read AppVersion_Button_* ids, which are separate from the
         * general Common.Button labels, so their wording can differ from a plain ok or cancel.
         */
        object Button {
            val updateNow: StringResource
                get() = StringResource.forId(R.string.AppVersion_Button_UpdateNow)

            val updateLater: StringResource
                get() = StringResource.forId(R.string.AppVersion_Button_UpdateLater)
        }
    }

    /**
     * Authentication groups the text for the login, invite-code and lockout flows. Each child
     * object reads only ids that begin with Authentication_ followed by its own name.
     */
    object Authentication {
        object OAuth {
            val title: StringResource
                get() = StringResource.forId(R.string.Authentication_OAuth_Title)
        }

        /**
         * sendLink and resendLink are two separate ids rather than one label with a parameter.
         * Switching the button text after a first send is up to the caller, which picks one of the
         * two properties.
         */
        object SendLoginEmail {
            val prompt: StringResource
                get() = StringResource.forId(R.string.Authentication_SendLoginEmail_Prompt)

            val fieldLabel: StringResource
                get() = StringResource.forId(R.string.Authentication_SendLoginEmail_FieldLabel)

            val sendLink: StringResource
                get() = StringResource.forId(R.string.Authentication_SendLoginEmail_SendLink)

            val resendLink: StringResource
                get() = StringResource.forId(R.string.Authentication_SendLoginEmail_ResendLink)
        }

        /**
         * LoginEmailSent pairs two fixed strings, title and message, with one formatted string,
         * expiration, so a screen can show the expiry line separately or leave it out.
         */
        object LoginEmailSent {
            val title: StringResource
                get() = StringResource.forId(R.string.Authentication_LoginEmailSent_Title)

            val message: StringResource
                get() = StringResource.forId(R.string.Authentication_LoginEmailSent_Message)

            /**
             * expiration takes a StringResource, not a String or a number, so the caller passes
             * another resource, for instance one built by a DurationFormatter function. forId
             * receives it as the single format argument after
             * R.string.Authentication_LoginEmailSent_Expiration.
             */
            fun expiration(expiration: StringResource): StringResource =
                StringResource.forId(R.string.Authentication_LoginEmailSent_Expiration, expiration)
        }

        /**
         * info and fieldLabel are fixed strings for the invite-code step, and the only
         * button-specific label sits in the nested Button object.
         */
        object InviteCode {
            val info: StringResource
                get() = StringResource.forId(R.string.Authentication_InviteCode_Info)

            val fieldLabel: StringResource
                get() = StringResource.forId(R.string.Authentication_InviteCode_FieldLabel)

            /**
             * gotLoggedOut has the full Authentication_InviteCode_Button prefix, so it is a
             * different id from any Common.Button or AppVersion.Button label.
             */
            object Button {
                val gotLoggedOut: StringResource
                    get() = StringResource.forId(R.string.Authentication_InviteCode_Button_GotLoggedOut)
            }
        }

        /**
         * Authentication.Error.invalidEmail and Common.Error.invalidEmail read two different ids,
         * Authentication_Error_InvalidEmail and Common_Error_InvalidEmail. Editing the text of one
         * leaves the other unchanged.
         */
        object Error {
            val invalidInviteCode: StringResource
                get() = StringResource.forId(R.string.Authentication_Error_InvalidInviteCode)

            val invalidEmail: StringResource
                get() = StringResource.forId(R.string.Authentication_Error_InvalidEmail)

            val invalidToken: StringResource
                get() = StringResource.forId(R.string.Authentication_Error_InvalidToken)

            /**
             * incorrectDateOfBirth is separate from Registration.dateOfBirthInvalid and
             * Registration.dateOfBirthRequired, so the login and registration flows can word
             * date-of-birth errors differently.
             */
            val incorrectDateOfBirth: StringResource
                get() = StringResource.forId(R.string.Authentication_Error_IncorrectDateOfBirth)

            val noConnection: StringResource
                get() = StringResource.forId(R.string.Authentication_Error_NoConnection)

            /**
             * The property begins oAuthGeneric and the resource begins OAuthGeneric. Only the
             * first letter is raised, the same capitalisation every other resource name here
             * follows.
             */
            val oAuthGeneric: StringResource
                get() = StringResource.forId(R.string.Authentication_Error_OAuthGeneric)
        }

        /**
         * title, message and detail are three independent ids. Nothing here combines them, so a
         * screen may show any subset.
         */
        object AccountLocked {
            val title: StringResource
                get() = StringResource.forId(R.string.Authentication_AccountLocked_Title)

            val message: StringResource
                get() = StringResource.forId(R.string.Authentication_AccountLocked_Message)

            val detail: StringResource
                get() = StringResource.forId(R.string.Authentication_AccountLocked_Detail)
        }

        /**
         * DateOfBirth holds only defaultInviteMessage. The date-of-birth field label itself is
         * Common.FieldLabel.dateOfBirth, a different id.
         */
        object DateOfBirth {
            val defaultInviteMessage: StringResource
                get() = StringResource.forId(R.string.Authentication_DateOfBirth_DefaultInviteMessage)
        }

        /**
         * LoggedOut has its own title and message, separate from InviteCode.Button.gotLoggedOut,
         * which is a button label with its own id.
         */
        object LoggedOut {
            val title: StringResource
                get() = StringResource.forId(R.string.Authentication_LoggedOut_Title)

            val message: StringResource
                get() = StringResource.forId(R.string.Authentication_LoggedOut_Message)
        }
    }

    /**
     * This is Strings.Message, distinct from the Message objects nested in AppVersion.Unsupported,
     * Login and Security.BiometricAuthentication. Inside those objects an unqualified Message
     * names the nearer object, so code there must write Strings.Message to reach this one.
     */
    object Message {
        /**
         * Message_Notification_Title is one fixed title with no arguments. The chat notification
         * titles come from Chat.UnreadNotification and use their own ids.
         */
        object Notification {
            val title: StringResource
                get() = StringResource.forId(R.string.Message_Notification_Title)
        }
    }

    /**
     * Challenge mixes top-level formatting functions with nested groups. The functions take
     * StringResource arguments except Type.Keep.description, TaskValue.value and the Points
     * plurals, which take Ints.
     */
    object Challenge {
        /**
         * start goes first and end second after R.string.Challenge_TimeWindow.
         * Common.Label.timeWindow has the same two-argument shape but its own id, so the two texts
         * can differ. For example, timeWindow(a, b) calls forId(id, a, b).
         */
        fun timeWindow(start: StringResource, end: StringResource): StringResource =
            StringResource.forId(R.string.Challenge_TimeWindow, start, end)

        /**
         * start forwards its single time argument unchanged. Any formatting of the time happens
         * before the caller passes it in as a StringResource.
         */
        fun start(time: StringResource): StringResource =
            StringResource.forId(R.string.Challenge_Start, time)

        /**
         * first and second only mark argument position. The resource's placeholders decide what
         * each slot means, and swapping the two still compiles because both are StringResource.
         */
        fun description(first: StringResource, second: StringResource): StringResource =
            StringResource.forId(R.string.Challenge_Description, first, second)

        /**
         * lastUpdated takes an already formatted StringResource, so this code has no notion of a
         * timestamp and does no date arithmetic.
         */
        fun lastUpdated(time: StringResource): StringResource =
            StringResource.forId(R.string.Challenge_LastUpdated, time)

        /**
         * Type has one object per challenge kind: Earn, Keep and Points, each with a name. Earn
         * and Points expose description as a val, while Keep's description is a function because
         * its text takes a number.
         */
        object Type {
            object Earn {
                /**
                 * name is an ordinary property here, so it reads the Challenge_Type_Earn_Name id
                 * with no arguments.
                 */
                val name: StringResource
                    get() = StringResource.forId(R.string.Challenge_Type_Earn_Name)

                val description: StringResource
                    get() = StringResource.forId(R.string.Challenge_Type_Earn_Description)
            }

            object Keep {
                val name: StringResource
                    get() = StringResource.forId(R.string.Challenge_Type_Keep_Name)

                /**
                 * value is an Int passed straight to forId as the only format argument, with no
                 * plural form. For example, description(7) calls
                 * forId(R.string.Challenge_Type_Keep_Description, 7).
                 */
                fun description(value: Int): StringResource =
                    StringResource.forId(R.string.Challenge_Type_Keep_Description, value)
            }

            // This is Challenge.Type.Points, not the Challenge.Points object further down. Inside
            // Type an unqualified Points names this object, while elsewhere in Challenge it names
            // Challenge.Points.
            object Points {
                val name: StringResource
                    get() = StringResource.forId(R.string.Challenge_Type_Points_Name)

                val description: StringResource
                    get() = StringResource.forId(R.string.Challenge_Type_Points_Description)
            }
        }

        /**
         * generic is a fixed title, and specific formats two StringResource values, so the caller
         * picks generic when it has nothing to fill in.
         */
        object Title {
            val generic: StringResource
                get() = StringResource.forId(R.string.Challenge_Title_Generic)

            /**
             * specific forwards first then second after R.string.Challenge_Title_Specific. Neither
             * argument is checked or defaulted.
             */
            fun specific(first: StringResource, second: StringResource): StringResource =
                StringResource.forId(R.string.Challenge_Title_Specific, first, second)
        }

        /**
         * summary and full both use R.plurals ids, so their wording can change with count. That
         * differs from the plain forId strings in this file that only format a number.
         */
        object Points {
            /**
             * count goes in twice. The first copy sits in the position that Recipe.Servings.count
             * fills with its quantity parameter, and the second is the format argument. For
             * example, summary(1) calls forPluralId(id, 1, 1) and summary(12) calls
             * forPluralId(id, 12, 12).
             */
            fun summary(count: Int): StringResource =
                StringResource.forPluralId(R.plurals.Challenge_Points_Summary, count, count)

            /**
             * full has the same call shape as summary with a different plural id, so full(12)
             * calls forPluralId(R.plurals.Challenge_Points_Full, 12, 12).
             */
            fun full(count: Int): StringResource =
                StringResource.forPluralId(R.plurals.Challenge_Points_Full, count, count)
        }

        /**
         * TaskValue pairs a fixed title with a function that formats one text value and one
         * number.
         */
        object TaskValue {
            val title: StringResource
                get() = StringResource.forId(R.string.Challenge_TaskValue_Title)

            /**
             * value is only a soft keyword in Kotlin, so the backticks change nothing and callers
             * write value(...). first, a StringResource, and amount, an Int, are forwarded in that
             * order, so the resource's first placeholder takes the nested text and the second
             * takes the number.
             */
            fun `value`(first: StringResource, amount: Int): StringResource =
                StringResource.forId(R.string.Challenge_TaskValue_Value, first, amount)
        }
    }

    /**
     * BloodGlucoseType has four reading types, and none has its own id like the rest, so choosing
     * no type still goes through forId.
     */
    object BloodGlucoseType {
        val none: StringResource
            get() = StringResource.forId(R.string.BloodGlucoseType_None)

        val fasting: StringResource
            get() = StringResource.forId(R.string.BloodGlucoseType_Fasting)

        val preMeal: StringResource
            get() = StringResource.forId(R.string.BloodGlucoseType_PreMeal)

        val postMeal: StringResource
            get() = StringResource.forId(R.string.BloodGlucoseType_PostMeal)
    }

    /**
     * Strings.BodyTemperature holds only fever. History.BodyTemperature and Task.BodyTemperature
     * are separate objects, and inside History or Task an unqualified BodyTemperature names the
     * nested one.
     */
    object BodyTemperature {
        /**
         * fever is written on one line, but it is the same getter form as the multi-line
         * properties above and reads BodyTemperature_Fever on every access.
         */
        val fever: StringResource get() = StringResource.forId(R.string.BodyTemperature_Fever)
    }

    /**
     * Chat splits its text by screen: List, View and Alias, plus UnreadNotification for
     * notification text built from counts and names.
     */
    object Chat {
        /**
         * This object is named List, so anywhere inside Strings.Chat an unqualified List means
         * Chat.List rather than kotlin.collections.List. Code added here that needs the collection
         * type must qualify it. Feeding, Medication and Recipe also have List objects with the
         * same effect.
         */
        object List {
            val title: StringResource
                get() = StringResource.forId(R.string.Chat_List_Title)

            val empty: StringResource
                get() = StringResource.forId(R.string.Chat_List_Empty)

            val selectToShareImage: StringResource
                get() = StringResource.forId(R.string.Chat_List_SelectToShareImage)

            val tapToStart: StringResource
                get() = StringResource.forId(R.string.Chat_List_TapToStart)

            /**
             * Chat.List.Progress.joining and Task.ScheduledVisit.Progress.joining are different
             * ids, although the property names match.
             */
            object Progress {
                val joining: StringResource
                    get() = StringResource.forId(R.string.Chat_List_Progress_Joining)
            }

            /**
             * Chat.List.Error and Chat.View.Error are separate groups. network and join live here,
             * while send, leave and prepareMedia live under View, each with its own id.
             */
            object Error {
                val network: StringResource
                    get() = StringResource.forId(R.string.Chat_List_Error_Network)

                val join: StringResource
                    get() = StringResource.forId(R.string.Chat_List_Error_Join)
            }
        }

        /**
         * View holds the text for one open chat: input placeholder, moderation states and the
         * alias prompt, plus nested Button, Attach, Error and Progress groups.
         */
        object View {
            val messagePlaceholder: StringResource
                get() = StringResource.forId(R.string.Chat_View_MessagePlaceholder)

            val moderator: StringResource
                get() = StringResource.forId(R.string.Chat_View_Moderator)

            /**
             * pendingModeratorApproval and rejectedByModerator are separate ids, so each
             * moderation outcome has its own label instead of one string with a status argument.
             */
            val pendingModeratorApproval: StringResource
                get() = StringResource.forId(R.string.Chat_View_PendingModeratorApproval)

            val rejectedByModerator: StringResource
                get() = StringResource.forId(R.string.Chat_View_RejectedByModerator)

            /**
             * createAlias is a prompt inside the chat view. The alias editor's own title and
             * labels are in Chat.Alias.
             */
            val createAlias: StringResource
                get() = StringResource.forId(R.string.Chat_View_CreateAlias)

            /**
             * The leave action has three ids: Button.leave for the label, Error.leave for failure
             * and Progress.leaving while it runs. Rewording one does not touch the others.
             */
            object Button {
                val attach: StringResource
                    get() = StringResource.forId(R.string.Chat_View_Button_Attach)

                val send: StringResource
                    get() = StringResource.forId(R.string.Chat_View_Button_Send)

                val leave: StringResource
                    get() = StringResource.forId(R.string.Chat_View_Button_Leave)
            }

            /**
             * camera and gallery are two attachment sources. Their ids are separate from
             * PhotoPicker.Action.takePhoto and choosePhoto.
             */
            object Attach {
                val camera: StringResource
                    get() = StringResource.forId(R.string.Chat_View_Attach_Camera)

                val gallery: StringResource
                    get() = StringResource.forId(R.string.Chat_View_Attach_Gallery)
            }

            object Error {
                val send: StringResource
                    get() = StringResource.forId(R.string.Chat_View_Error_Send)

                val leave: StringResource
                    get() = StringResource.forId(R.string.Chat_View_Error_Leave)

                /**
                 * prepareMedia is specific to sending in chat. The general media failures are in
                 * Common.Error.Media.
                 */
                val prepareMedia: StringResource
                    get() = StringResource.forId(R.string.Chat_View_Error_PrepareMedia)
            }

            object Progress {
                val leaving: StringResource
                    get() = StringResource.forId(R.string.Chat_View_Progress_Leaving)
            }
        }

        /**
         * Alias holds the alias editor's title, info and two field labels, plus its own Error
         * group.
         */
        object Alias {
            val title: StringResource
                get() = StringResource.forId(R.string.Chat_Alias_Title)

            val info: StringResource
                get() = StringResource.forId(R.string.Chat_Alias_Info)

            /**
             * The property is named alias inside an object also named Alias, so the path rule
             * yields the id Chat_Alias_Alias with the word twice.
             */
            val alias: StringResource
                get() = StringResource.forId(R.string.Chat_Alias_Alias)

            val color: StringResource
                get() = StringResource.forId(R.string.Chat_Alias_Color)

            /**
             * emptyAlias, save and inUse are three separate failures, so a caller can say why
             * saving an alias was refused instead of showing one generic error.
             */
            object Error {
                val emptyAlias: StringResource
                    get() = StringResource.forId(R.string.Chat_Alias_Error_EmptyAlias)

                val save: StringResource
                    get() = StringResource.forId(R.string.Chat_Alias_Error_Save)

                val inUse: StringResource
                    get() = StringResource.forId(R.string.Chat_Alias_Error_InUse)
            }
        }

        /**
         * UnreadNotification builds notification text for one chat versus several. Each case has a
         * title and a text; the single-chat title takes a name, and both texts take a count.
         */
        object UnreadNotification {
            val multipleChatsTitle: StringResource
                get() = StringResource.forId(R.string.Chat_UnreadNotification_MultipleChatsTitle)

            /**
             * first is the only format argument and is forwarded unchanged. The parameter name
             * reflects position only.
             */
            fun singleChatTitle(first: StringResource): StringResource =
                StringResource.forId(R.string.Chat_UnreadNotification_SingleChatTitle, first)

            /**
             * count, an Int, and second, a StringResource, are forwarded in that order. forId is
             * used rather than forPluralId, so the count goes into one fixed string and does not
             * choose a plural form. For example, singleChatText(3, name) calls forId(id, 3, name).
             */
            fun singleChatText(count: Int, second: StringResource): StringResource =
                StringResource.forId(R.string.Chat_UnreadNotification_SingleChatText, count, second)

            /**
             * count comes first, then second and third, so the parameter names mark argument
             * positions with count in position one. The call wraps across two lines but is a
             * single forId call with three format arguments.
             */
            fun multipleChatsText(
                count: Int,
                second: StringResource,
                third: StringResource,
            ): StringResource =
                StringResource.forId(R.string.Chat_UnreadNotification_MultipleChatsText, count, second,
                        third)
        }
    }

    /**
     * Common holds text reused across screens. Several areas still keep their own copies under
     * their own ids, such as Authentication.Error.invalidEmail.
     */
    object Common {
        /**
         * FieldLabel has only dateOfBirth. Other field labels are defined next to the screens that
         * use them.
         */
        object FieldLabel {
            val dateOfBirth: StringResource
                get() = StringResource.forId(R.string.Common_FieldLabel_DateOfBirth)
        }

        /**
         * Button holds general action labels with no arguments. Area-specific buttons such as
         * Chat.View.Button.send use their own ids, even where the word could be the same.
         */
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

            /**
             * The property and resource both use copyStr and CopyStr. Recipe.Edit.Title.copyStr
             * follows the same spelling under its own id.
             */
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

            /**
             * back and goBack are two separate ids, so the two labels can be worded differently;
             * choosing between them is up to the caller.
             */
            val back: StringResource
                get() = StringResource.forId(R.string.Common_Button_Back)

            val goBack: StringResource
                get() = StringResource.forId(R.string.Common_Button_GoBack)

            /**
             * continue is a hard keyword in Kotlin, so the backticks are needed here and at every
             * call site, as in Strings.Common.Button.`continue`. The resource name still follows
             * the path rule: Common_Button_Continue.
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

        /**
         * Label mixes plain vals with functions that format counts or nested text, plus the Bpm
         * and Completion subgroups.
         */
        object Label {
            val target: StringResource
                get() = StringResource.forId(R.string.Common_Label_Target)

            val downloadFile: StringResource
                get() = StringResource.forId(R.string.Common_Label_DownloadFile)

            /**
             * count is formatted into a plain R.string, not a plural, so andMore(1) and andMore(5)
             * use the same wording. For example, andMore(4) calls
             * forId(R.string.Common_Label_AndMore, 4).
             */
            fun andMore(count: Int): StringResource =
                StringResource.forId(R.string.Common_Label_AndMore, count)

            /**
             * timeWindow has the same shape as Challenge.timeWindow, with start then end, but it
             * reads Common_Label_TimeWindow.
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

            /**
             * The heart-rate label here is separate from Common.Value.heartRate, which formats a
             * number, and from Task.HeartRate.title.
             */
            val heartRate: StringResource
                get() = StringResource.forId(R.string.Common_Label_HeartRate)

            /**
             * lowercase and uppercase are two separate ids. This code does no case conversion, so
             * each text must be written in the resource itself.
             */
            object Bpm {
                val lowercase: StringResource
                    get() = StringResource.forId(R.string.Common_Label_Bpm_Lowercase)

                val uppercase: StringResource
                    get() = StringResource.forId(R.string.Common_Label_Bpm_Uppercase)
            }

            /**
             * Completion mixes argument types. percentage and styledOfTotal take StringResource
             * values, while the other three functions take raw Ints, so only those three pass
             * numbers to forId themselves.
             */
            object Completion {
                /**
                 * value is already a StringResource, for example one built by
                 * Common.Value.styledPercent. It is forwarded as the only format argument.
                 */
                fun percentage(value: StringResource): StringResource =
                    StringResource.forId(R.string.Common_Label_Completion_Percentage, value)

                /**
                 * current then total are forwarded as StringResource values. Unlike the Int
                 * versions below, any number formatting has already happened before this call.
                 */
                fun styledOfTotal(current: StringResource, total: StringResource): StringResource =
                    StringResource.forId(R.string.Common_Label_Completion_StyledOfTotal, current, total)

                /**
                 * Both counts are Ints, passed completedCount first and totalCount second. For
                 * example, styledOutOfTotalCompleted(3, 5) calls forId(id, 3, 5), and nothing here
                 * checks that completedCount does not exceed totalCount.
                 */
                fun styledOutOfTotalCompleted(completedCount: Int, totalCount: Int): StringResource =
                    StringResource.forId(R.string.Common_Label_Completion_StyledOutOfTotalCompleted, completedCount, totalCount)

                /**
                 * completed then days go to forId in that order. styledOutOfDaysCompleted(2, 7)
                 * passes 2 and then 7, with no range check.
                 */
                fun styledOutOfDaysCompleted(completed: Int, days: Int): StringResource =
                    StringResource.forId(R.string.Common_Label_Completion_StyledOutOfDaysCompleted, completed, days)

                /**
                 * Same shape as the two functions above under a different id:
                 * styledOfTotalCompletedTasks(4, 6) forwards 4 and then 6.
                 */
                fun styledOfTotalCompletedTasks(completed: Int, total: Int): StringResource =
                    StringResource.forId(R.string.Common_Label_Completion_StyledOfTotalCompletedTasks, completed, total)
            }

            /**
             * anonymous and anonymousUser are separate ids, so the bare word and the fuller user
             * label can be worded independently.
             */
            val anonymous: StringResource
                get() = StringResource.forId(R.string.Common_Label_Anonymous)

            val anonymousUser: StringResource
                get() = StringResource.forId(R.string.Common_Label_AnonymousUser)

            val media: StringResource
                get() = StringResource.forId(R.string.Common_Label_Media)
        }

        /**
         * pattern and service are two channel labels, each with its own id under
         * Common_Notification_Channel.
         */
        object Notification {
            object Channel {
                val pattern: StringResource
                    get() = StringResource.forId(R.string.Common_Notification_Channel_Pattern)

                val service: StringResource
                    get() = StringResource.forId(R.string.Common_Notification_Channel_Service)
            }
        }

        /**
         * These seven progress labels take no arguments. Area-specific progress text, such as
         * Chat.View.Progress.leaving, has its own ids.
         */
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

        /**
         * Unlike most functions here, the Value functions take a Double. The Double goes to forId
         * unchanged, so any rounding or number of decimals is set by the resource's placeholder,
         * not by this code.
         */
        object Value {
            /**
             * No scaling happens here: styledPercent(0.5) passes 0.5 as it is. Whether that reads
             * as a half or as fifty percent depends entirely on what the caller passes in.
             */
            fun styledPercent(value: Double): StringResource =
                StringResource.forId(R.string.Common_Value_StyledPercent, value)

            /**
             * heartRate and styledHeartRate take the same Double but read different ids, so
             * heartRate(72.0) and styledHeartRate(72.0) can render differently.
             */
            fun heartRate(value: Double): StringResource =
                StringResource.forId(R.string.Common_Value_HeartRate, value)

            fun styledHeartRate(value: Double): StringResource =
                StringResource.forId(R.string.Common_Value_StyledHeartRate, value)
        }

        /**
         * Dialog nests each dialog's text under its own object, so UnsavedChanges keeps its title,
         * message and buttons together.
         */
        object Dialog {
            object UnsavedChanges {
                val title: StringResource
                    get() = StringResource.forId(R.string.Common_Dialog_UnsavedChanges_Title)

                val message: StringResource
                    get() = StringResource.forId(R.string.Common_Dialog_UnsavedChanges_Message)

                /**
                 * keepEditing is the only button defined for this dialog; its id is
                 * Common_Dialog_UnsavedChanges_Button_KeepEditing.
                 */
                object Button {
                    val keepEditing: StringResource
                        get() = StringResource.forId(R.string.Common_Dialog_UnsavedChanges_Button_KeepEditing)
                }
            }
        }

        /**
         * Error holds shared validation and session errors. Three of them are functions because
         * their text carries a limit or a range.
         */
        object Error {
            val noGroupMember: StringResource
                get() = StringResource.forId(R.string.Common_Error_NoGroupMember)

            val invalidEmail: StringResource
                get() = StringResource.forId(R.string.Common_Error_InvalidEmail)

            val sessionExpired: StringResource
                get() = StringResource.forId(R.string.Common_Error_SessionExpired)

            /**
             * decimalPlaces uses an R.plurals id and passes count twice, so decimalPlaces(1) and
             * decimalPlaces(2) can pick different wordings while both show the number.
             */
            fun decimalPlaces(count: Int): StringResource =
                StringResource.forPluralId(R.plurals.Common_Error_DecimalPlaces, count, count)

            /**
             * maxLength is formatted into a plain string, not a plural. maxTextLength(280) calls
             * forId(R.string.Common_Error_MaxTextLength, 280).
             */
            fun maxTextLength(maxLength: Int): StringResource =
                StringResource.forId(R.string.Common_Error_MaxTextLength, maxLength)

            /**
             * min and max are StringResource values, already formatted, and are forwarded min
             * first. Task.HeartRate.Error.range has the same shape but its own id.
             */
            fun valueRange(min: StringResource, max: StringResource): StringResource =
                StringResource.forId(R.string.Common_Error_ValueRange, min, max)

            /**
             * The media errors are split by stage: cache, download, open and openForSharing. A
             * caller picks the one matching the step that failed.
             */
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
     * ConnectedDevices covers scanning, pairing, linking and renaming devices. Each stage has text
     * under its own nested object.
     */
    object ConnectedDevices {
        val title: StringResource
            get() = StringResource.forId(R.string.ConnectedDevices_Title)

        /**
         * Bluetooth begins with three adapter states, notSupported, notAuthorized and poweredOff,
         * followed by per-device instructions and formatted device lines.
         */
        object Bluetooth {
            val notSupported: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Bluetooth_NotSupported)

            val notAuthorized: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Bluetooth_NotAuthorized)

            val poweredOff: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Bluetooth_PoweredOff)

            // andWeightScaleInstructions pairs by name with DeviceIdentifier.andWeightScale, but
            // the two are separate ids with no link in code.
            val andWeightScaleInstructions: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Bluetooth_AndWeightScaleInstructions)

            val ichoiceWeightScaleInstructions: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Bluetooth_IchoiceWeightScaleInstructions)

            // The call wraps onto a second line, but it forwards deviceName and then signal to
            // forId. signal is a StringResource, so whatever strength value it shows was formatted
            // before this call.
            fun deviceNameAndSignal(deviceName: StringResource, signal: StringResource): StringResource =
                StringResource.forId(
                    R.string.ConnectedDevices_Bluetooth_DeviceNameAndSignal, deviceName, signal)

            // level is a StringResource rather than a number, so this function does no threshold
            // check; it only formats the text it is given.
            fun lowBattery(level: StringResource): StringResource =
                StringResource.forId(R.string.ConnectedDevices_Bluetooth_LowBattery, level)

            val notification: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Bluetooth_Notification)
        }

        /**
         * The six buttons come in pairs and singles: rename and forget, link and unlink, then pair
         * and refresh.
         */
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

        /**
         * connected and available head the two lists, and noConnectedDevices stands in when the
         * connected list is empty.
         */
        object Section {
            val connected: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Section_Connected)

            val available: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Section_Available)

            val noConnectedDevices: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Section_NoConnectedDevices)
        }

        /**
         * ConfirmPair has a two-argument message, one fixed name and a one-argument message for
         * another group.
         */
        object ConfirmPair {
            /**
             * deviceName comes first and groupName second, and both are StringResource values
             * forwarded unchanged.
             */
            fun message(deviceName: StringResource, groupName: StringResource): StringResource =
                StringResource.forId(R.string.ConnectedDevices_ConfirmPair_Message, deviceName, groupName)

            /**
             * anotherGroupName is a fixed string and anotherGroupMessage is a function. A caller
             * can pass this val, or any other StringResource, as the groupName argument.
             */
            val anotherGroupName: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_ConfirmPair_AnotherGroupName)

            fun anotherGroupMessage(groupName: StringResource): StringResource =
                StringResource.forId(R.string.ConnectedDevices_ConfirmPair_AnotherGroupMessage, groupName)
        }

        /**
         * Only title takes an argument, the device name. message and placeholder are fixed strings
         * for the rename field.
         */
        object Rename {
            fun title(deviceName: StringResource): StringResource =
                StringResource.forId(R.string.ConnectedDevices_Rename_Title, deviceName)

            val message: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Rename_Message)

            val placeholder: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Rename_Placeholder)
        }

        /**
         * The four progress labels match the steps scanning, pairing, linking and unlinking. None
         * takes a device name.
         */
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

        /**
         * The property names mix forms, link and unlinking, and each resource name copies its
         * property as written, ConnectedDevices_Error_Link and ConnectedDevices_Error_Unlinking.
         */
        object Error {
            val link: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Error_Link)

            val unlinking: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Error_Unlinking)

            /**
             * connectPairedDevicesOnBoot is a fixed string with no device name, so it cannot say
             * which device failed.
             */
            val connectPairedDevicesOnBoot: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Error_ConnectPairedDevicesOnBoot)

            val scan: StringResource
                get() = StringResource.forId(R.string.ConnectedDevices_Error_Scan)

            /**
             * Pairing pairs a per-device title with a fixed message.
             */
            object Pairing {
                // deviceName is the only format argument, so title(x) calls
                // forId(R.string.ConnectedDevices_Error_Pairing_Title, x).
                fun title(deviceName: StringResource): StringResource =
                    StringResource.forId(R.string.ConnectedDevices_Error_Pairing_Title, deviceName)

                val message: StringResource
                    get() = StringResource.forId(R.string.ConnectedDevices_Error_Pairing_Message)
            }
        }
    }

    /**
     * DeviceCategory has four categories, with other as the catch-all. Each has its own
     * DeviceCategory_ id.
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
     * DeviceIdentifier has three entries, each mapped to its own DeviceIdentifier_ id like the
     * rest of the file.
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
     * ContentState gives generic loading, error and empty labels. History.Common.empty and
     * History.Common.error are separate ids for the history screens.
     */
    object ContentState {
        val loading: StringResource
            get() = StringResource.forId(R.string.ContentState_Loading)

        val error: StringResource
            get() = StringResource.forId(R.string.ContentState_Error)

        val empty: StringResource
            get() = StringResource.forId(R.string.ContentState_Empty)
    }

    /**
     * DurationFormatter supplies the pieces of a duration: plural unit texts for days, hours,
     * minutes and seconds in full and brief styles, plus separators in full, brief and positional
     * styles. The units have no positional variant. Unlike most functions here, the unit functions
     * declare no return type, which is inferred from StringResource.forPluralId.
     */
    object DurationFormatter {
        object Days {
            /**
             * quantity is passed once, only in the position right after the id, with no separate
             * format argument. Challenge.Points.summary passes its count twice. For example,
             * full(3) calls forPluralId(R.plurals.DurationFormatter_Days_Full, 3).
             */
            fun full(quantity: Int) = StringResource.forPluralId(R.plurals.DurationFormatter_Days_Full, quantity)

            /**
             * brief has the same one-argument call shape as full, with the _Brief plural id.
             */
            fun brief(quantity: Int) = StringResource.forPluralId(R.plurals.DurationFormatter_Days_Brief, quantity)
        }

        /**
         * Separators come in three styles with no arguments. DefaultUnitSeparator below has the
         * same three styles under different ids.
         */
        object DefaultComponentSeparator {
            /**
             * inline on a property getter copies the getter body into each call site. The type is
             * not declared, so it is whatever forId returns. These are the first inline members in
             * the file, and the suppression at the top covers them.
             */
            inline val full get() = StringResource.forId(R.string.DurationFormatter_DefaultComponentSeparator_Full)

            inline val brief get() = StringResource.forId(R.string.DurationFormatter_DefaultComponentSeparator_Brief)
            inline val positional get() = StringResource.forId(R.string.DurationFormatter_DefaultComponentSeparator_Positional)
        }

        /**
         * DefaultUnitSeparator mirrors DefaultComponentSeparator, with full, brief and positional
         * ids under DurationFormatter_DefaultUnitSeparator.
         */
        object DefaultUnitSeparator {
            inline val full get() = StringResource.forId(R.string.DurationFormatter_DefaultUnitSeparator_Full)
            inline val brief get() = StringResource.forId(R.string.DurationFormatter_DefaultUnitSeparator_Brief)
            inline val positional get() = StringResource.forId(R.string.DurationFormatter_DefaultUnitSeparator_Positional)
        }

        /**
         * Hours has the same call shape as Days: one quantity in the position after the plural id,
         * with no extra format argument.
         */
        object Hours {
            fun full(quantity: Int) = StringResource.forPluralId(R.plurals.DurationFormatter_Hours_Full, quantity)
            fun brief(quantity: Int) = StringResource.forPluralId(R.plurals.DurationFormatter_Hours_Brief, quantity)
        }

        /**
         * Minutes repeats the Days and Hours shape with its own full and brief plural ids.
         */
        object Minutes {
            fun full(quantity: Int) = StringResource.forPluralId(R.plurals.DurationFormatter_Minutes_Full, quantity)
            fun brief(quantity: Int) = StringResource.forPluralId(R.plurals.DurationFormatter_Minutes_Brief, quantity)
        }

        /**
         * Seconds repeats the same shape. full(1) and full(30) both call forPluralId with only the
         * quantity after the id.
         */
        object Seconds {
            fun full(quantity: Int) = StringResource.forPluralId(R.plurals.DurationFormatter_Seconds_Full, quantity)
            fun brief(quantity: Int) = StringResource.forPluralId(R.plurals.DurationFormatter_Seconds_Brief, quantity)
        }
    }

    /**
     * ExerciseIntensity has three levels with inline accessors. The field label for intensity is
     * Task.Exercise.Common.intensity, a separate id.
     */
    object ExerciseIntensity {
        inline val light get() = StringResource.forId(R.string.ExerciseIntensity_Light)
        inline val moderate get() = StringResource.forId(R.string.ExerciseIntensity_Moderate)
        inline val vigorous get() = StringResource.forId(R.string.ExerciseIntensity_Vigorous)
    }

    /**
     * ExerciseSkipReason lists ten reasons, with other last. Task.Exercise.SkipReason.other is a
     * different id from this other.
     */
    object ExerciseSkipReason {
        inline val forgot get() = StringResource.forId(R.string.ExerciseSkipReason_Forgot)
        inline val notEnoughTime get() = StringResource.forId(R.string.ExerciseSkipReason_NotEnoughTime)
        inline val inconvenient get() = StringResource.forId(R.string.ExerciseSkipReason_Inconvenient)
        inline val notInTheMood get() = StringResource.forId(R.string.ExerciseSkipReason_NotInTheMood)
        inline val tooTired get() = StringResource.forId(R.string.ExerciseSkipReason_TooTired)
        inline val tooHard get() = StringResource.forId(R.string.ExerciseSkipReason_TooHard)
        /**
         * tooExpensive here and MedSkipReason.tooExpensive are separate ids, so exercise and
         * medication skip reasons can be worded independently.
         */
        inline val tooExpensive get() = StringResource.forId(R.string.ExerciseSkipReason_TooExpensive)
        inline val tooPainful get() = StringResource.forId(R.string.ExerciseSkipReason_TooPainful)
        inline val afraidOfInjury get() = StringResource.forId(R.string.ExerciseSkipReason_AfraidOfInjury)
        inline val other get() = StringResource.forId(R.string.ExerciseSkipReason_Other)
    }

    /**
     * Each of the five exercise types has two ids, a short name such as strength and a longer form
     * such as strengthExercises, ten ids in all.
     */
    object ExerciseType {
        inline val strength get() = StringResource.forId(R.string.ExerciseType_Strength)
        inline val stretch get() = StringResource.forId(R.string.ExerciseType_Stretch)
        inline val pain get() = StringResource.forId(R.string.ExerciseType_Pain)
        inline val cardio get() = StringResource.forId(R.string.ExerciseType_Cardio)
        inline val mindfulness get() = StringResource.forId(R.string.ExerciseType_Mindfulness)

        inline val strengthExercises get() = StringResource.forId(R.string.ExerciseType_StrengthExercises)

        inline val stretchExercises get() = StringResource.forId(R.string.ExerciseType_StretchExercises)
        inline val painExercises get() = StringResource.forId(R.string.ExerciseType_PainExercises)
        inline val cardioExercises get() = StringResource.forId(R.string.ExerciseType_CardioExercises)
        inline val mindfulnessExercises get() = StringResource.forId(R.string.ExerciseType_MindfulnessExercises)
    }

    /**
     * FailedTaskUpdates covers the full failed-updates screen. Home.FailedTaskUpdates.notice is a
     * separate one-line notice with its own id.
     */
    object FailedTaskUpdates {
        inline val title get() = StringResource.forId(R.string.FailedTaskUpdates_Title)
        inline val header get() = StringResource.forId(R.string.FailedTaskUpdates_Header)
        inline val noContent get() = StringResource.forId(R.string.FailedTaskUpdates_NoContent)

        /**
         * createTicket and dismiss are the screen's two actions, each read from its own
         * FailedTaskUpdates_Button id.
         */
        object Button {
            inline val createTicket get() = StringResource.forId(R.string.FailedTaskUpdates_Button_CreateTicket)
            inline val dismiss get() = StringResource.forId(R.string.FailedTaskUpdates_Button_Dismiss)
        }
    }

    /**
     * Feeding uses inline accessors throughout. Its top-level vals are labels, and Edit and List
     * hold the editor and list screens.
     */
    object Feeding {
        inline val volume get() = StringResource.forId(R.string.Feeding_Volume)
        inline val duration get() = StringResource.forId(R.string.Feeding_Duration)
        /**
         * Feeding.tubeFeeding and Task.Feeding.tubeFeeding are separate ids, and the same holds
         * for bottleFeeding.
         */
        inline val tubeFeeding get() = StringResource.forId(R.string.Feeding_TubeFeeding)
        inline val bottleFeeding get() = StringResource.forId(R.string.Feeding_BottleFeeding)
        /**
         * leftDuration and rightDuration label durations, while leftBreast and rightBreast label
         * sides, so there are four ids instead of one per side.
         */
        inline val leftDuration get() = StringResource.forId(R.string.Feeding_LeftDuration)
        inline val rightDuration get() = StringResource.forId(R.string.Feeding_RightDuration)
        inline val leftBreast get() = StringResource.forId(R.string.Feeding_LeftBreast)
        inline val rightBreast get() = StringResource.forId(R.string.Feeding_RightBreast)

        /**
         * Edit groups the feeding editor's text by area: sections, amounts, time, titles, type and
         * units.
         */
        object Edit {
            inline val startingDate get() = StringResource.forId(R.string.Feeding_Edit_StartingDate)
            inline val calories get() = StringResource.forId(R.string.Feeding_Edit_Calories)
            inline val scheduleHelp get() = StringResource.forId(R.string.Feeding_Edit_ScheduleHelp)
            // typeChanged and confirmDiscontinue are fixed strings; neither takes the feeding's
            // name.
            inline val typeChanged get() = StringResource.forId(R.string.Feeding_Edit_TypeChanged)
            inline val confirmDiscontinue get() = StringResource.forId(R.string.Feeding_Edit_ConfirmDiscontinue)

            // Feeding.Edit.Button.discontinue and Medication.Edit.Button.discontinue are separate
            // ids.
            object Button {
                inline val discontinue get() = StringResource.forId(R.string.Feeding_Edit_Button_Discontinue)
            }

            // timeInUse and save are the editor's two errors, so a time clash can be reported
            // apart from a general save failure.
            object Error {
                inline val timeInUse get() = StringResource.forId(R.string.Feeding_Edit_Error_TimeInUse)
                inline val save get() = StringResource.forId(R.string.Feeding_Edit_Error_Save)
            }

            // Feeding.Edit.FeedingAmount has fixed label and placeholder vals, while
            // Task.Feeding.FeedingAmount has functions that take a value.
            object FeedingAmount {
                inline val label get() = StringResource.forId(R.string.Feeding_Edit_FeedingAmount_Label)
                inline val placeholder get() = StringResource.forId(R.string.Feeding_Edit_FeedingAmount_Placeholder)
            }

            // configuration, details and schedule are the editor's three section headers.
            object Section {
                inline val configuration get() = StringResource.forId(R.string.Feeding_Edit_Section_Configuration)
                inline val details get() = StringResource.forId(R.string.Feeding_Edit_Section_Details)
                inline val schedule get() = StringResource.forId(R.string.Feeding_Edit_Section_Schedule)
            }

            // Time.duration and Feeding.duration are separate ids, although both are labelled
            // duration.
            object Time {
                inline val title get() = StringResource.forId(R.string.Feeding_Edit_Time_Title)
                inline val start get() = StringResource.forId(R.string.Feeding_Edit_Time_Start)
                inline val duration get() = StringResource.forId(R.string.Feeding_Edit_Time_Duration)
            }

            // view, new and edit are three titles for the same editor; the caller picks one by
            // mode.
            object Title {
                inline val view get() = StringResource.forId(R.string.Feeding_Edit_Title_View)

                /**
                 * new is not a Kotlin keyword, so it needs no backticks. Feeding.Edit.Title.new
                 * and Medication.Edit.Title.new are plain property names.
                 */
                inline val new get() = StringResource.forId(R.string.Feeding_Edit_Title_New)

                inline val edit get() = StringResource.forId(R.string.Feeding_Edit_Title_Edit)
            }

            // TubeFlushAmount has a label and a help text. Task.Feeding.tubeFlushAmount is a
            // separate formatted id that takes a value.
            object TubeFlushAmount {
                inline val label get() = StringResource.forId(R.string.Feeding_Edit_TubeFlushAmount_Label)
                inline val help get() = StringResource.forId(R.string.Feeding_Edit_TubeFlushAmount_Help)
            }

            // question and help here are separate from Task.Feeding.typeQuestion, which belongs to
            // the task flow.
            object Type {
                inline val question get() = StringResource.forId(R.string.Feeding_Edit_Type_Question)
                inline val help get() = StringResource.forId(R.string.Feeding_Edit_Type_Help)
            }

            // This object is named Unit, so inside Feeding.Edit an unqualified Unit means this
            // object rather than kotlin.Unit. A function added here that needs the Unit type must
            // write kotlin.Unit.
            object Unit {
                inline val volume get() = StringResource.forId(R.string.Feeding_Edit_Unit_Volume)
                inline val calories get() = StringResource.forId(R.string.Feeding_Edit_Unit_Calories)
            }
        }

        /**
         * This List shadows kotlin.collections.List inside Feeding, as Chat.List does inside Chat.
         */
        object List {
            inline val addFeeding get() = StringResource.forId(R.string.Feeding_List_AddFeeding)

            /**
             * AddedFeeding holds a title and message shown after adding a feeding.
             * Medication.List.Added has a parallel group with its own ids.
             */
            object AddedFeeding {
                inline val title get() = StringResource.forId(R.string.Feeding_List_AddedFeeding_Title)
                inline val message get() = StringResource.forId(R.string.Feeding_List_AddedFeeding_Message)
            }

            /**
             * Feeding's list filters are active and past, while Medication.List.Filter uses active
             * and inactive, so the two filter pairs are worded and keyed differently.
             */
            object Filter {
                inline val active get() = StringResource.forId(R.string.Feeding_List_Filter_Active)
                inline val past get() = StringResource.forId(R.string.Feeding_List_Filter_Past)
            }

            /**
             * myChild and daily are two list titles with no arguments, so neither carries a
             * child's name.
             */
            object Title {
                inline val myChild get() = StringResource.forId(R.string.Feeding_List_Title_MyChild)
                inline val daily get() = StringResource.forId(R.string.Feeding_List_Title_Daily)
            }
        }
    }

    /**
     * FeedingSkipReason has four reasons, with other last, under FeedingSkipReason_ ids separate
     * from the exercise and medication lists.
     */
    object FeedingSkipReason {
        inline val forgot get() = StringResource.forId(R.string.FeedingSkipReason_Forgot)
        inline val childVomited get() = StringResource.forId(R.string.FeedingSkipReason_ChildVomited)
        inline val traveling get() = StringResource.forId(R.string.FeedingSkipReason_Traveling)
        inline val other get() = StringResource.forId(R.string.FeedingSkipReason_Other)
    }

    /**
     * FeedingType has two types with separate ids from Task.Feeding.Type and Task.Feeding.Title,
     * which use the same two words.
     */
    object FeedingType {
        inline val individual get() = StringResource.forId(R.string.FeedingType_Individual)
        inline val continuous get() = StringResource.forId(R.string.FeedingType_Continuous)
    }

    /**
     * Food holds labels for one food item plus the Search group.
     */
    object Food {
        inline val quantity get() = StringResource.forId(R.string.Food_Quantity)
        inline val portion get() = StringResource.forId(R.string.Food_Portion)
        inline val nutritionalDetails get() = StringResource.forId(R.string.Food_NutritionalDetails)

        /**
         * startTyping and startTypingOrRecents are two empty-state prompts; the caller picks one.
         * Recipe.Search has members with the same names under Recipe_Search ids.
         */
        object Search {
            inline val startTyping get() = StringResource.forId(R.string.Food_Search_StartTyping)
            inline val startTypingOrRecents get() = StringResource.forId(R.string.Food_Search_StartTypingOrRecents)
            inline val empty get() = StringResource.forId(R.string.Food_Search_Empty)
            inline val error get() = StringResource.forId(R.string.Food_Search_Error)

            // common and branded head the two search-result sections.
            object Section {
                inline val common get() = StringResource.forId(R.string.Food_Search_Section_Common)
                inline val branded get() = StringResource.forId(R.string.Food_Search_Section_Branded)
            }
        }
    }

    /**
     * FoodType has three entries, meal, snack and drink, each with its own FoodType_ id.
     */
    object FoodType {
        inline val meal get() = StringResource.forId(R.string.FoodType_Meal)
        inline val snack get() = StringResource.forId(R.string.FoodType_Snack)
        inline val drink get() = StringResource.forId(R.string.FoodType_Drink)
    }

    /**
     * Gender has four options, including preferNotToSay. Registration.gender is the field label, a
     * separate id.
     */
    object Gender {
        inline val male get() = StringResource.forId(R.string.Gender_Male)
        inline val female get() = StringResource.forId(R.string.Gender_Female)
        inline val other get() = StringResource.forId(R.string.Gender_Other)
        inline val preferNotToSay get() = StringResource.forId(R.string.Gender_PreferNotToSay)
    }

    object GoalReview {
        inline val title get() = StringResource.forId(R.string.GoalReview_Title)

        /**
         * count has no declared return type. first and second are Ints passed in order, so
         * count(2, 4) calls forId(R.string.GoalReview_Count, 2, 4). It uses forId, so no plural
         * form is chosen.
         */
        fun count(first: Int, second: Int) = StringResource.forId(R.string.GoalReview_Count, first, second)

        object Button {
            inline val seeNext get() = StringResource.forId(R.string.GoalReview_Button_SeeNext)
        }
    }

    /**
     * Authorization is the only child of this HealthKit object. Medication.List.HealthKit is a
     * different object with its own ids.
     */
    object HealthKit {
        /**
         * title, info, prompt and alreadyGranted cover the states of the authorization screen;
         * each is fixed text with no arguments.
         */
        object Authorization {
            inline val title get() = StringResource.forId(R.string.HealthKit_Authorization_Title)
            inline val info get() = StringResource.forId(R.string.HealthKit_Authorization_Info)
            inline val prompt get() = StringResource.forId(R.string.HealthKit_Authorization_Prompt)
            inline val alreadyGranted get() = StringResource.forId(R.string.HealthKit_Authorization_AlreadyGranted)

            /**
             * notGranted and generic let a caller tell a refusal apart from any other
             * authorization failure.
             */
            object Error {
                inline val notGranted get() = StringResource.forId(R.string.HealthKit_Authorization_Error_NotGranted)
                inline val generic get() = StringResource.forId(R.string.HealthKit_Authorization_Error_Generic)
            }

            /**
             * Notification holds a title and text for an authorization reminder, separate from the
             * screen text above.
             */
            object Notification {
                inline val title get() = StringResource.forId(R.string.HealthKit_Authorization_Notification_Title)
                inline val text get() = StringResource.forId(R.string.HealthKit_Authorization_Notification_Text)
            }
        }
    }

    /**
     * HeartRhythm has two values, normal and irregular. Task.HeartRate.irregularPrompt is a
     * different id.
     */
    object HeartRhythm {
        inline val normal get() = StringResource.forId(R.string.HeartRhythm_Normal)
        inline val irregular get() = StringResource.forId(R.string.HeartRhythm_Irregular)
    }

    /**
     * History holds the text for the history screens: one object per metric, plus Common for
     * labels shared across them. Until Steps, members declare StringResource explicitly; from
     * Steps on the types are inferred.
     */
    object History {
        /**
         * title is the only inline member in History; every other property in History uses a plain
         * getter.
         */
        inline val title get() = StringResource.forId(R.string.History_Title)

        /**
         * This object holds only a title, read from History_AbbottDailyActivity_Title.
         */
        object AbbottDailyActivity {
            val title: StringResource
                get() = StringResource.forId(R.string.History_AbbottDailyActivity_Title)
        }

        /**
         * AfibBurden combines fixed labels with two formatters, one taking StringResource values
         * and one taking an Int.
         */
        object AfibBurden {
            val title: StringResource
                get() = StringResource.forId(R.string.History_AfibBurden_Title)

            /**
             * noValue is a fixed string for when there is nothing to summarise; styledSummary is
             * not called with empty arguments in its place.
             */
            val noValue: StringResource
                get() = StringResource.forId(R.string.History_AfibBurden_NoValue)

            /**
             * p1 and p2 are forwarded in order, and both are already formatted StringResource
             * values.
             */
            fun styledSummary(p1: StringResource, p2: StringResource): StringResource =
                StringResource.forId(R.string.History_AfibBurden_StyledSummary, p1, p2)

            /**
             * p1 is an Int formatted into a plain string, not a plural.
             * History.Meditation.sessionCount, by contrast, uses an R.plurals id.
             */
            fun episodeCount(p1: Int): StringResource =
                StringResource.forId(R.string.History_AfibBurden_EpisodeCount, p1)
        }

        /**
         * AfibEpisodes has four fixed labels in two pairs, seven-day and thirty-day, for average
         * duration and average heart rate.
         */
        object AfibEpisodes {
            val title: StringResource
                get() = StringResource.forId(R.string.History_AfibEpisodes_Title)

            val sevenDayAverageDuration: StringResource
                get() = StringResource.forId(R.string.History_AfibEpisodes_SevenDayAverageDuration)

            val sevenDayAverageHeartRate: StringResource
                get() = StringResource.forId(R.string.History_AfibEpisodes_SevenDayAverageHeartRate)

            val thirtyDayAverageDuration: StringResource
                get() = StringResource.forId(R.string.History_AfibEpisodes_ThirtyDayAverageDuration)

            val thirtyDayAverageHeartRate: StringResource
                get() = StringResource.forId(R.string.History_AfibEpisodes_ThirtyDayAverageHeartRate)
        }

        /**
         * BloodGlucose, BloodPressure and BodyTemperature in History each hold only a title,
         * separate from the Task versions of the same metrics.
         */
        object BloodGlucose {
            val title: StringResource
                get() = StringResource.forId(R.string.History_BloodGlucose_Title)
        }

        object BloodPressure {
            val title: StringResource
                get() = StringResource.forId(R.string.History_BloodPressure_Title)
        }

        object BodyTemperature {
            val title: StringResource
                get() = StringResource.forId(R.string.History_BodyTemperature_Title)
        }

        /**
         * Common holds labels shared by the history screens. Some metrics still define their own
         * copy, such as Journal.lastThirtyDays.
         */
        object Common {
            val sevenDayAverage: StringResource
                get() = StringResource.forId(R.string.History_Common_SevenDayAverage)

            val sevenDayCount: StringResource
                get() = StringResource.forId(R.string.History_Common_SevenDayCount)

            val sevenDayAdherence: StringResource
                get() = StringResource.forId(R.string.History_Common_SevenDayAdherence)

            val thirtyDayAverage: StringResource
                get() = StringResource.forId(R.string.History_Common_ThirtyDayAverage)

            val thirtyDayCount: StringResource
                get() = StringResource.forId(R.string.History_Common_ThirtyDayCount)

            /**
             * previousSevenDays and lastSevenDays are separate ids, so the prior window and the
             * current one are worded apart.
             */
            val previousSevenDays: StringResource
                get() = StringResource.forId(R.string.History_Common_PreviousSevenDays)

            val lastSevenDays: StringResource
                get() = StringResource.forId(R.string.History_Common_LastSevenDays)

            val lastThirtyDays: StringResource
                get() = StringResource.forId(R.string.History_Common_LastThirtyDays)

            val lastFortyFiveDays: StringResource
                get() = StringResource.forId(R.string.History_Common_LastFortyFiveDays)

            val lastNinetyDays: StringResource
                get() = StringResource.forId(R.string.History_Common_LastNinetyDays)

            val thisWeek: StringResource
                get() = StringResource.forId(R.string.History_Common_ThisWeek)

            val tapToSee: StringResource
                get() = StringResource.forId(R.string.History_Common_TapToSee)

            val viewDetails: StringResource
                get() = StringResource.forId(R.string.History_Common_ViewDetails)

            val completed: StringResource
                get() = StringResource.forId(R.string.History_Common_Completed)

            val processing: StringResource
                get() = StringResource.forId(R.string.History_Common_Processing)

            /**
             * empty and error here are separate from ContentState.empty and ContentState.error, so
             * the history screens can word them differently.
             */
            val empty: StringResource
                get() = StringResource.forId(R.string.History_Common_Empty)

            val error: StringResource
                get() = StringResource.forId(R.string.History_Common_Error)

            /**
             * average and max are plain labels. The chart legend versions are in Chart.Info, which
             * has no max, only the seven-day and thirty-day maxima.
             */
            val average: StringResource
                get() = StringResource.forId(R.string.History_Common_Average)

            val max: StringResource
                get() = StringResource.forId(R.string.History_Common_Max)

            /**
             * p1 is forwarded as the only format argument; thirtyDayAverageDetail below takes the
             * same shape under a different id.
             */
            fun sevenDayAverageDetail(p1: StringResource): StringResource =
                StringResource.forId(R.string.History_Common_SevenDayAverageDetail, p1)

            /**
             * Same single-argument shape as sevenDayAverageDetail, reading
             * History_Common_ThirtyDayAverageDetail.
             */
            fun thirtyDayAverageDetail(p1: StringResource): StringResource =
                StringResource.forId(R.string.History_Common_ThirtyDayAverageDetail, p1)

            /**
             * updated takes an already formatted StringResource, so this code does no time
             * formatting.
             */
            fun updated(p1: StringResource): StringResource =
                StringResource.forId(R.string.History_Common_Updated, p1)

            /**
             * Chart contains only Info, so every chart label here reads
             * History_Common_Chart_Info_*.
             */
            object Chart {
                object Info {
                    /**
                     * average, dailyAverage and nightlyAverage are three separate legend labels,
                     * chosen by the caller per chart.
                     */
                    val average: StringResource
                        get() = StringResource.forId(R.string.History_Common_Chart_Info_Average)

                    val dailyAverage: StringResource
                        get() = StringResource.forId(R.string.History_Common_Chart_Info_DailyAverage)

                    val nightlyAverage: StringResource
                        get() = StringResource.forId(R.string.History_Common_Chart_Info_NightlyAverage)

                    /**
                     * min has no time window, while sevenDayMin and thirtyDayMin carry one in
                     * their names and ids.
                     */
                    val min: StringResource
                        get() = StringResource.forId(R.string.History_Common_Chart_Info_Min)

                    val sevenDayMin: StringResource
                        get() = StringResource.forId(R.string.History_Common_Chart_Info_SevenDayMin)

                    val thirtyDayMin: StringResource
                        get() = StringResource.forId(R.string.History_Common_Chart_Info_ThirtyDayMin)

                    val sevenDayMax: StringResource
                        get() = StringResource.forId(R.string.History_Common_Chart_Info_SevenDayMax)

                    val thirtyDayMax: StringResource
                        get() = StringResource.forId(R.string.History_Common_Chart_Info_ThirtyDayMax)
                }
            }

            /**
             * The five ranges are fixed labels, so their day counts live in the resource text, not
             * in code. They are separate from Common.lastSevenDays and the related labels.
             */
            object DateRange {
                val oneDay: StringResource
                    get() = StringResource.forId(R.string.History_Common_DateRange_OneDay)

                val sevenDays: StringResource
                    get() = StringResource.forId(R.string.History_Common_DateRange_SevenDays)

                val thirtyDays: StringResource
                    get() = StringResource.forId(R.string.History_Common_DateRange_ThirtyDays)

                val fortyFiveDays: StringResource
                    get() = StringResource.forId(R.string.History_Common_DateRange_FortyFiveDays)

                val ninetyDays: StringResource
                    get() = StringResource.forId(R.string.History_Common_DateRange_NinetyDays)
            }

            /**
             * Summary formats two or three already formatted values into one line. The styled and
             * plain variants read different ids.
             */
            object Summary {
                /**
                 * p1, p2 and p3 are forwarded unchanged, so the order of min, max and average on
                 * screen is set by the resource, not by this function.
                 */
                fun styledMinMaxAvg(p1: StringResource, p2: StringResource, p3: StringResource): StringResource =
                    StringResource.forId(R.string.History_Common_Summary_StyledMinMaxAvg, p1, p2, p3)

                fun styledMinMax(p1: StringResource, p2: StringResource): StringResource =
                    StringResource.forId(R.string.History_Common_Summary_StyledMinMax, p1, p2)

                fun styledAvg(p1: StringResource): StringResource =
                    StringResource.forId(R.string.History_Common_Summary_StyledAvg, p1)

                /**
                 * avgMinMax also forwards p1, p2, p3 unchanged. Even though the names list the
                 * parts in different orders, both functions pass their arguments in the same
                 * positions, so callers must match the order the chosen resource expects.
                 */
                fun avgMinMax(p1: StringResource, p2: StringResource, p3: StringResource): StringResource =
                    StringResource.forId(R.string.History_Common_Summary_AvgMinMax, p1, p2, p3)

                /**
                 * minMax is the two-argument plain version, p1 then p2, beside the styled
                 * styledMinMax.
                 */
                fun minMax(p1: StringResource, p2: StringResource): StringResource =
                    StringResource.forId(R.string.History_Common_Summary_MinMax, p1, p2)
            }
        }

        object CompletedTasks {
            val title: StringResource
                get() = StringResource.forId(R.string.History_CompletedTasks_Title)
        }

        object Ecg {
            val title: StringResource
                get() = StringResource.forId(R.string.History_Ecg_Title)
        }

        /**
         * Exercises has only a chart title, nested as Exercises.Chart.title, which gives the id
         * History_Exercises_Chart_Title.
         */
        object Exercises {
            object Chart {
                val title: StringResource
                    get() = StringResource.forId(R.string.History_Exercises_Chart_Title)
            }
        }

        /**
         * Feeding has a title plus a Summary group with two- and four-argument formatters.
         */
        object Feeding {
            val title: StringResource
                get() = StringResource.forId(R.string.History_Feeding_Title)

            object Summary {
                // p1 and p2 are forwarded in order. Nothing here tells tube values from bottle
                // values except argument position.
                fun tubeAndBottle(p1: StringResource, p2: StringResource): StringResource =
                    StringResource.forId(R.string.History_Feeding_Summary_TubeAndBottle, p1, p2)

                // The four arguments are forwarded p1 through p4, and the trailing comma after p4
                // is allowed by Kotlin and changes nothing.
                fun tubeBottleAndBreasts(
                    p1: StringResource,
                    p2: StringResource,
                    p3: StringResource,
                    p4: StringResource,
                ): StringResource =
                    StringResource.forId(R.string.History_Feeding_Summary_TubeBottleAndBreasts, p1, p2, p3, p4)
            }
        }

        object FluidIntake {
            val title: StringResource
                get() = StringResource.forId(R.string.History_FluidIntake_Title)
        }

        object FoodLog {
            val title: StringResource
                get() = StringResource.forId(R.string.History_FoodLog_Title)
        }

        object HeartRate {
            val title: StringResource
                get() = StringResource.forId(R.string.History_HeartRate_Title)
        }

        /**
         * Journal has a title, two labels and its own last-thirty-days key.
         */
        object Journal {
            val title: StringResource
                get() = StringResource.forId(R.string.History_Journal_Title)

            val latestEntry: StringResource
                get() = StringResource.forId(R.string.History_Journal_LatestEntry)

            val period: StringResource
                get() = StringResource.forId(R.string.History_Journal_Period)

            /**
             * Journal has its own key for this label instead of History.Common.lastThirtyDays,
             * so the Journal text can be worded apart from the shared one.
             */
            val lastThirtyDays: StringResource
                get() = StringResource.forId(R.string.History_Journal_LastThirtyDays)
        }

        /**
         * title and detailsTitle are two ids, so the list and detail views can be titled
         * differently.
         */
        object Medications {
            val title: StringResource
                get() = StringResource.forId(R.string.History_Medications_Title)

            val detailsTitle: StringResource
                get() = StringResource.forId(R.string.History_Medications_DetailsTitle)
        }

        /**
         * Meditation combines fixed labels with a plural session count.
         */
        object Meditation {
            val title: StringResource
                get() = StringResource.forId(R.string.History_Meditation_Title)

            val sevenDayTotal: StringResource
                get() = StringResource.forId(R.string.History_Meditation_SevenDayTotal)

            /**
             * lessThanOneMinute is a fixed string for short totals. This code does not compute
             * when it applies.
             */
            val lessThanOneMinute: StringResource
                get() = StringResource.forId(R.string.History_Meditation_LessThanOneMinute)

            /**
             * p1 is passed twice, first in the quantity position and then as the format argument.
             * sessionCount(1) calls forPluralId(id, 1, 1), and sessionCount(4) calls
             * forPluralId(id, 4, 4).
             */
            fun sessionCount(p1: Int): StringResource =
                StringResource.forPluralId(R.plurals.History_Meditation_SessionCount, p1, p1)
        }

        /**
         * title and selectedNutrient are fixed strings; the nutrient names come from
         * RelevantNutrient.
         */
        object NutritionalInformation {
            val title: StringResource
                get() = StringResource.forId(R.string.History_NutritionalInformation_Title)

            val selectedNutrient: StringResource
                get() = StringResource.forId(R.string.History_NutritionalInformation_SelectedNutrient)
        }

        object Pain {
            val title: StringResource
                get() = StringResource.forId(R.string.History_Pain_Title)
        }

        /**
         * SleepDuration has a title and a lastNight label, separate from Task.SleepDuration.
         */
        object SleepDuration {
            val title: StringResource
                get() = StringResource.forId(R.string.History_SleepDuration_Title)

            val lastNight: StringResource
                get() = StringResource.forId(R.string.History_SleepDuration_LastNight)
        }

        /**
         * SleepRegularity has two titles, two score labels, info text and its own forty-five-day
         * label.
         */
        object SleepRegularity {
            val title: StringResource
                get() = StringResource.forId(R.string.History_SleepRegularity_Title)

            val detailsTitle: StringResource
                get() = StringResource.forId(R.string.History_SleepRegularity_DetailsTitle)

            val previousWeeklyScore: StringResource
                get() = StringResource.forId(R.string.History_SleepRegularity_PreviousWeeklyScore)

            val weeklyScores: StringResource
                get() = StringResource.forId(R.string.History_SleepRegularity_WeeklyScores)

            val info: StringResource
                get() = StringResource.forId(R.string.History_SleepRegularity_Info)

            /**
             * This is separate from History.Common.lastFortyFiveDays. Changing the shared label
             * does not change what Sleep Regularity shows.
             */
            val lastFortyFiveDays: StringResource
                get() = StringResource.forId(R.string.History_SleepRegularity_LastFortyFiveDays)
        }

        object SleepTime {
            val title: StringResource
                get() = StringResource.forId(R.string.History_SleepTime_Title)

            val detailsTitle: StringResource
                get() = StringResource.forId(R.string.History_SleepTime_DetailsTitle)

            /**
             * metGoal is a fixed string, while differenceFromGoal formats a value, so the caller
             * picks by whether the goal was met.
             */
            val metGoal: StringResource
                get() = StringResource.forId(R.string.History_SleepTime_MetGoal)

            /**
             * p1 is the already formatted difference, forwarded unchanged. Its sign and units come
             * from the caller.
             */
            fun differenceFromGoal(p1: StringResource): StringResource =
                StringResource.forId(R.string.History_SleepTime_DifferenceFromGoal, p1)

            /**
             * Chart holds Legend and Title, and each has its own wake and bed pair, so the same
             * word has two ids.
             */
            object Chart {
                object Legend {
                    val wake: StringResource
                        get() = StringResource.forId(R.string.History_SleepTime_Chart_Legend_Wake)

                    val bed: StringResource
                        get() = StringResource.forId(R.string.History_SleepTime_Chart_Legend_Bed)
                }

                object Title {
                    val wake: StringResource
                        get() = StringResource.forId(R.string.History_SleepTime_Chart_Title_Wake)

                    val bed: StringResource
                        get() = StringResource.forId(R.string.History_SleepTime_Chart_Title_Bed)
                }
            }

            /**
             * TimeSelector adds a third wake and bed pair, so SleepTime has three pairs across
             * Legend, Title and TimeSelector.
             */
            object TimeSelector {
                val wake: StringResource
                    get() = StringResource.forId(R.string.History_SleepTime_TimeSelector_Wake)

                val bed: StringResource
                    get() = StringResource.forId(R.string.History_SleepTime_TimeSelector_Bed)
            }
        }

        object SpO2 {
            val title: StringResource
                get() = StringResource.forId(R.string.History_SpO2_Title)

            /**
             * threshold is the only legend entry for SpO2, nested two levels down as Chart.Legend.
             */
            object Chart {
                object Legend {
                    val threshold: StringResource
                        get() = StringResource.forId(R.string.History_SpO2_Chart_Legend_Threshold)
                }
            }
        }

        object Steps {
            /**
             * From here on in History, vals drop the explicit StringResource type and functions
             * drop their return types. The type is inferred from forId, so it follows that
             * factory's signature.
             */
            val title get() = StringResource.forId(R.string.History_Steps_Title)

            object Summary {
                // steps is a StringResource, already formatted, and is forwarded as the only
                // argument.
                fun steps(steps: StringResource) =
                    StringResource.forId(R.string.History_Steps_Summary_Steps, steps)

                // steps then target are forwarded in that order, and both are StringResource
                // values.
                fun stepsAndTarget(steps: StringResource, target: StringResource) =
                    StringResource.forId(R.string.History_Steps_Summary_StepsAndTarget, steps, target)
            }

            /**
             * totalSteps and targetMet are the chart's two info labels.
             */
            object Chart {
                object Info {
                    val totalSteps get() = StringResource.forId(R.string.History_Steps_Chart_Info_TotalSteps)
                    val targetMet get() = StringResource.forId(R.string.History_Steps_Chart_Info_TargetMet)
                }
            }
        }

        /**
         * History.TacrolimusLevel, Strings.TacrolimusLevel and Home.Task.TacrolimusLevel are three
         * separate objects. Inside History an unqualified TacrolimusLevel means this one.
         */
        object TacrolimusLevel {
            val title get() = StringResource.forId(R.string.History_TacrolimusLevel_Title)
        }

        object Workouts {
            val title get() = StringResource.forId(R.string.History_Workouts_Title)
        }

        object ViewContent {
            val title get() = StringResource.forId(R.string.History_ViewContent_Title)
        }

        /**
         * Survey has a title, a score formatter and a DataSelector group.
         */
        object Survey {
            val title get() = StringResource.forId(R.string.History_Survey_Title)

            /**
             * score is a StringResource forwarded unchanged, so no number formatting happens here.
             */
            fun score(score: StringResource) =
                StringResource.forId(R.string.History_Survey_Score, score)

            /**
             * DataSelector has a title and an all option; there are no per-question entries.
             */
            object DataSelector {
                val title get() = StringResource.forId(R.string.History_Survey_DataSelector_Title)
                val all get() = StringResource.forId(R.string.History_Survey_DataSelector_All)
            }
        }

        object Weight {
            val title get() = StringResource.forId(R.string.History_Weight_Title)
        }
    }

    /**
     * Connections holds one fixed label, addConnection, read from Connections_AddConnection.
     */
    object Connections {
        val addConnection: StringResource get() = StringResource.forId(R.string.Connections_AddConnection)
    }

    /**
     * Each resource name is the object path joined by underscores plus the capitalised property
     * name. For example, Consent.ConsentOptions.sharePseudonymized maps to
     * R.string.Consent_ConsentOptions_SharePseudonymized. Renaming a property in Kotlin does not
     * rename its resource, so the resource must be changed separately.
     */
    object Consent {
        /**
         * The Consent members use one-line declarations; accept and decline are separate ids.
         */
        val accept: StringResource get() = StringResource.forId(R.string.Consent_Accept)
        val agreeStudy: StringResource get() = StringResource.forId(R.string.Consent_AgreeStudy)
        val continuePrompt: StringResource get() = StringResource.forId(R.string.Consent_ContinuePrompt)
        val decline: StringResource get() = StringResource.forId(R.string.Consent_Decline)
        /**
         * The three consent errors are flat properties rather than an Error object, so their ids
         * read Consent_ErrorImageRequired and the like, with no underscore before Required.
         */
        val errorImageRequired: StringResource get() = StringResource.forId(R.string.Consent_ErrorImageRequired)
        val errorSignatureMismatch: StringResource get() = StringResource.forId(R.string.Consent_ErrorSignatureMismatch)
        val errorSignatureRequired: StringResource get() = StringResource.forId(R.string.Consent_ErrorSignatureRequired)
        /**
         * Capitalising the first letter of iAllow and iAttest gives the ids Consent_IAllow and
         * Consent_IAttest.
         */
        val iAllow: StringResource get() = StringResource.forId(R.string.Consent_IAllow)
        val iAttest: StringResource get() = StringResource.forId(R.string.Consent_IAttest)
        val iWantToJoinProceed: StringResource get() = StringResource.forId(R.string.Consent_IWantToJoinProceed)
        val title: StringResource get() = StringResource.forId(R.string.Consent_Title)
        val typeNameExactly: StringResource get() = StringResource.forId(R.string.Consent_TypeNameExactly)
        val typedSignaturePrompt: StringResource get() = StringResource.forId(R.string.Consent_TypedSignaturePrompt)
        val waitVisualize: StringResource get() = StringResource.forId(R.string.Consent_WaitVisualize)

        /**
         * ConsentOptions holds the option labels and the links back out of the options view.
         */
        object ConsentOptions {
            val sharePseudonymized: StringResource get() = StringResource.forId(R.string.Consent_ConsentOptions_SharePseudonymized)
            val allowPseudonymizedUse: StringResource get() = StringResource.forId(R.string.Consent_ConsentOptions_AllowPseudonymizedUse)
            // locateRadius and allowLocateRadius are two separate ids for the same option.
            val locateRadius: StringResource get() = StringResource.forId(R.string.Consent_ConsentOptions_LocateRadius)
            val allowLocateRadius: StringResource get() = StringResource.forId(R.string.Consent_ConsentOptions_AllowLocateRadius)
            val moreInfo: StringResource get() = StringResource.forId(R.string.Consent_ConsentOptions_MoreInfo)
            val backToConsent: StringResource get() = StringResource.forId(R.string.Consent_ConsentOptions_BackToConsent)
        }

        /**
         * The seven section headers are listed alphabetically, and their order here has no effect
         * on how they are shown.
         */
        object Section {
            val backgroundStudy: StringResource get() = StringResource.forId(R.string.Consent_Section_BackgroundStudy)
            val dataManagement: StringResource get() = StringResource.forId(R.string.Consent_Section_DataManagement)
            val dataSharing: StringResource get() = StringResource.forId(R.string.Consent_Section_DataSharing)
            val howToParticipate: StringResource get() = StringResource.forId(R.string.Consent_Section_HowToParticipate)
            val participantTerms: StringResource get() = StringResource.forId(R.string.Consent_Section_ParticipantTerms)
            val risksAndBenefits: StringResource get() = StringResource.forId(R.string.Consent_Section_RisksAndBenefits)
            val taskList: StringResource get() = StringResource.forId(R.string.Consent_Section_TaskList)
        }

        /**
         * Email holds only moreInfoSubject, separate from Login.Email.subject.
         */
        object Email {
            val moreInfoSubject: StringResource get() = StringResource.forId(R.string.Consent_Email_MoreInfoSubject)
        }

        /**
         * name is a plain String, not a StringResource, and is forwarded as given. The return type
         * is inferred, and pseudonymizedDataPrompt(x) calls
         * forId(R.string.Consent_PseudonymizedDataPrompt, x).
         */
        fun pseudonymizedDataPrompt(name: String) =
            StringResource.forId(R.string.Consent_PseudonymizedDataPrompt, name)
    }

    /**
     * Invite has two top-level labels and a Verification group whose functions take raw Strings.
     */
    object Invite {
        val allowNotifications: StringResource get() = StringResource.forId(R.string.Invite_AllowNotifications)
        val createAccount: StringResource get() = StringResource.forId(R.string.Invite_CreateAccount)

        object Verification {
            val join: StringResource get() = StringResource.forId(R.string.Invite_Verification_Join)
            // continueWithoutBtn keeps its Btn suffix in the id,
            // Invite_Verification_ContinueWithoutBtn.
            val continueWithoutBtn: StringResource get() = StringResource.forId(R.string.Invite_Verification_ContinueWithoutBtn)

            // org is a plain String forwarded as the only format argument. This title is separate
            // from Onboarding.Title.welcome, which also takes an org.
            fun title(org: String) = StringResource.forId(R.string.Invite_Verification_Title, org)

            // addedDescription takes the same kind of org String as title, under its own id.
            fun addedDescription(org: String) =
                StringResource.forId(R.string.Invite_Verification_AddedDescription, org)
        }
    }

    /**
     * Legal has four fixed strings and one formatter.
     */
    object Legal {
        val consentText: StringResource get() = StringResource.forId(R.string.Legal_ConsentText)
        val privacyPolicy: StringResource get() = StringResource.forId(R.string.Legal_PrivacyPolicy)
        val termsOfUse: StringResource get() = StringResource.forId(R.string.Legal_TermsOfUse)
        val updatedText: StringResource get() = StringResource.forId(R.string.Legal_UpdatedText)

        /**
         * version is a String passed through as given, with no parsing or checks. version(v) calls
         * forId(R.string.Legal_Version, v).
         */
        fun version(version: String) = StringResource.forId(R.string.Legal_Version, version)
    }

    /**
     * Login holds the sign-in form's labels, its outcome messages and an email body and subject.
     */
    object Login {
        val createAccount: StringResource get() = StringResource.forId(R.string.Login_CreateAccount)
        val createAccountLink: StringResource get() = StringResource.forId(R.string.Login_CreateAccountLink)
        val forgotPassword: StringResource get() = StringResource.forId(R.string.Login_ForgotPassword)
        val logIn: StringResource get() = StringResource.forId(R.string.Login_LogIn)
        val password: StringResource get() = StringResource.forId(R.string.Login_Password)
        val username: StringResource get() = StringResource.forId(R.string.Login_Username)

        /**
         * The seven outcome messages are separate ids, so a caller maps each failure, such as
         * accountNotFound versus wrongPassword, to its own text, with unknownError as the
         * fallback.
         */
        object Message {
            val accountNotFound: StringResource get() = StringResource.forId(R.string.Login_Message_AccountNotFound)
            val invalidCredentials: StringResource get() = StringResource.forId(R.string.Login_Message_InvalidCredentials)
            val invalidUsername: StringResource get() = StringResource.forId(R.string.Login_Message_InvalidUsername)
            val notEnrolled: StringResource get() = StringResource.forId(R.string.Login_Message_NotEnrolled)
            val orgNotRecognized: StringResource get() = StringResource.forId(R.string.Login_Message_OrgNotRecognized)
            val unknownError: StringResource get() = StringResource.forId(R.string.Login_Message_UnknownError)
            val wrongPassword: StringResource get() = StringResource.forId(R.string.Login_Message_WrongPassword)
        }

        /**
         * body and subject are fixed strings with no arguments, separate from
         * Consent.Email.moreInfoSubject.
         */
        object Email {
            val body: StringResource get() = StringResource.forId(R.string.Login_Email_Body)
            val subject: StringResource get() = StringResource.forId(R.string.Login_Email_Subject)
        }
    }

    /**
     * Name has five labels for the parts of a person's name, separate from Registration.firstName
     * and Registration.lastName.
     */
    object Name {
        val first: StringResource get() = StringResource.forId(R.string.Name_First)
        val last: StringResource get() = StringResource.forId(R.string.Name_Last)
        val middle: StringResource get() = StringResource.forId(R.string.Name_Middle)
        val prefix: StringResource get() = StringResource.forId(R.string.Name_Prefix)
        val suffix: StringResource get() = StringResource.forId(R.string.Name_Suffix)
    }

    /**
     * Onboarding is the largest mixed group. Several of its resource names do not follow the
     * simple path rule, as noted below.
     */
    object Onboarding {
        val labValues: StringResource get() = StringResource.forId(R.string.Onboarding_LabValues)
        val growth: StringResource get() = StringResource.forId(R.string.Onboarding_Growth)
        val height: StringResource get() = StringResource.forId(R.string.Onboarding_Height)
        val creatinine: StringResource get() = StringResource.forId(R.string.Onboarding_Creatinine)
        /**
         * The property is bun while the resource suffix is BUN. bunRequired and bunHelp do the
         * same, so a renamed resource must match those capitals, since R ids are case-sensitive.
         */
        val bun: StringResource get() = StringResource.forId(R.string.Onboarding_BUN)
        val heightRequired: StringResource get() = StringResource.forId(R.string.Onboarding_HeightRequired)
        val creatinineRequired: StringResource get() = StringResource.forId(R.string.Onboarding_CreatinineRequired)
        val bunRequired: StringResource get() = StringResource.forId(R.string.Onboarding_BUNRequired)

        /**
         * surgeryTitle is a flat property, yet its id is Onboarding_Surgery_Title with an extra
         * underscore. It is also a different id from Title.surgery, which reads
         * Onboarding_Title_Surgery.
         */
        val surgeryTitle: StringResource get() = StringResource.forId(R.string.Onboarding_Surgery_Title)

        val creatinineHelp: StringResource get() = StringResource.forId(R.string.Onboarding_CreatinineHelp)
        val bunHelp: StringResource get() = StringResource.forId(R.string.Onboarding_BUNHelp)
        /**
         * tacrolimusTitle reads Onboarding_Tacrolimus_Title, which is not the same id as
         * Title.tacrolimus (Onboarding_Title_Tacrolimus), although the names look alike.
         */
        val tacrolimusTitle: StringResource get() = StringResource.forId(R.string.Onboarding_Tacrolimus_Title)
        val howOften: StringResource get() = StringResource.forId(R.string.Onboarding_HowOften)
        /**
         * showPassword and showPin are separate toggle labels; showPin's id ends in ShowPin, not
         * PIN.
         */
        val showPassword: StringResource get() = StringResource.forId(R.string.Onboarding_ShowPassword)
        val surgeryDate: StringResource get() = StringResource.forId(R.string.Onboarding_SurgeryDate)
        val preOpText: StringResource get() = StringResource.forId(R.string.Onboarding_PreOpText)
        /**
         * enterAll and enterOne are two prompts; the caller picks one depending on how many values
         * the step requires.
         */
        val enterAll: StringResource get() = StringResource.forId(R.string.Onboarding_EnterAll)
        val enterOne: StringResource get() = StringResource.forId(R.string.Onboarding_EnterOne)
        val newProject: StringResource get() = StringResource.forId(R.string.Onboarding_NewProject)
        val showPin: StringResource get() = StringResource.forId(R.string.Onboarding_ShowPin)

        /**
         * Country has two fixed labels and one formatter that accepts a missing country.
         */
        object Country {
            val other: StringResource get() = StringResource.forId(R.string.Onboarding_Country_Other)
            val region: StringResource get() = StringResource.forId(R.string.Onboarding_Country_Region)

            // country may be null, and the elvis operator puts an empty String in its place before
            // the call, so forId always gets a String argument and never null. For example,
            // always(null) calls forId(R.string.Onboarding_Country_Always, "").
            fun always(country: String?) =
                StringResource.forId(R.string.Onboarding_Country_Always, country ?: "")
        }

        object Error {
            /**
             * pin reads Onboarding_Error_PIN with the suffix in capitals, the same pattern as bun
             * above.
             */
            val pin: StringResource get() = StringResource.forId(R.string.Onboarding_Error_PIN)
            val phone: StringResource get() = StringResource.forId(R.string.Onboarding_Error_Phone)
            val planFetchFailed: StringResource get() = StringResource.forId(R.string.Onboarding_Error_PlanFetchFailed)
            val saving: StringResource get() = StringResource.forId(R.string.Onboarding_Error_Saving)

            /**
             * planName is a StringResource forwarded as the only argument, unlike the
             * String-taking functions elsewhere in Onboarding.
             */
            fun planNotAssigned(planName: StringResource): StringResource = StringResource.forId(R.string.Onboarding_Error_PlanNotAssigned, planName)
        }

        /**
         * RecheckWarning has three fixed warnings and two formatters that take an app name as a
         * String.
         */
        object RecheckWarning {
            val default: StringResource get() = StringResource.forId(R.string.Onboarding_RecheckWarning_Default)
            val noCalendar: StringResource get() = StringResource.forId(R.string.Onboarding_RecheckWarning_NoCalendar)
            val noNotifications: StringResource get() = StringResource.forId(R.string.Onboarding_RecheckWarning_NoNotifications)

            /**
             * app is a plain String forwarded as the only argument, so setNotifications(a) calls
             * forId(R.string.Onboarding_RecheckWarning_SetNotifications, a).
             */
            fun setNotifications(app: String) =
                StringResource.forId(R.string.Onboarding_RecheckWarning_SetNotifications, app)

            /**
             * calendarDenied has the same shape as setNotifications under a different id.
             */
            fun calendarDenied(app: String) =
                StringResource.forId(R.string.Onboarding_RecheckWarning_CalendarDenied, app)
        }

        object Tacrolimus {
            val defaultTalk: StringResource get() = StringResource.forId(R.string.Onboarding_Tacrolimus_DefaultTalk)
            val variableTalk: StringResource get() = StringResource.forId(R.string.Onboarding_Tacrolimus_VariableTalk)

            /**
             * low and high are Strings forwarded in that order. Any number formatting happens
             * before the call, and nothing checks that low is below high.
             */
            fun either(low: String, high: String) =
                StringResource.forId(R.string.Onboarding_Tacrolimus_Either, low, high)
        }

        /**
         * Title holds twelve fixed titles plus welcome, which takes an org. createPIN reads
         * Onboarding_Title_CreatePIN with capitals.
         */
        object Title {
            val labValues: StringResource get() = StringResource.forId(R.string.Onboarding_Title_LabValues)
            val growth: StringResource get() = StringResource.forId(R.string.Onboarding_Title_Growth)
            val surgery: StringResource get() = StringResource.forId(R.string.Onboarding_Title_Surgery)
            val tacrolimus: StringResource get() = StringResource.forId(R.string.Onboarding_Title_Tacrolimus)
            val history: StringResource get() = StringResource.forId(R.string.Onboarding_Title_History)
            val password: StringResource get() = StringResource.forId(R.string.Onboarding_Title_Password)
            val tracking: StringResource get() = StringResource.forId(R.string.Onboarding_Title_Tracking)
            val personalInfo: StringResource get() = StringResource.forId(R.string.Onboarding_Title_PersonalInfo)
            val studyInfo: StringResource get() = StringResource.forId(R.string.Onboarding_Title_StudyInfo)
            val createPIN: StringResource get() = StringResource.forId(R.string.Onboarding_Title_CreatePIN)
            val birthDate: StringResource get() = StringResource.forId(R.string.Onboarding_Title_BirthDate)
            val setup: StringResource get() = StringResource.forId(R.string.Onboarding_Title_Setup)
            /**
             * This welcome takes an org String and reads Onboarding_Title_Welcome.
             * Onboarding.welcome takes a StringResource name and reads Onboarding_Welcome, so the
             * two are not interchangeable.
             */
            fun welcome(org: String) = StringResource.forId(R.string.Onboarding_Title_Welcome, org)
        }

        /**
         * Inside Onboarding an unqualified History names this object, which has no title, so
         * Strings.History must be written out in full there.
         */
        object History {
            val cancerOrTumor: StringResource get() = StringResource.forId(R.string.Onboarding_History_CancerOrTumor)
            val suppressive: StringResource get() = StringResource.forId(R.string.Onboarding_History_Suppressive)
            val sarcoidosis: StringResource get() = StringResource.forId(R.string.Onboarding_History_Sarcoidosis)
            val valvular: StringResource get() = StringResource.forId(R.string.Onboarding_History_Valvular)
            /**
             * hiv reads Onboarding_History_HIV, another capitalised suffix like BUN and PIN.
             */
            val hiv: StringResource get() = StringResource.forId(R.string.Onboarding_History_HIV)
            val diabetes: StringResource get() = StringResource.forId(R.string.Onboarding_History_Diabetes)
            val smoke: StringResource get() = StringResource.forId(R.string.Onboarding_History_Smoke)
            val worksWith: StringResource get() = StringResource.forId(R.string.Onboarding_History_WorksWith)
            val therapy: StringResource get() = StringResource.forId(R.string.Onboarding_History_Therapy)
            val intro: StringResource get() = StringResource.forId(R.string.Onboarding_History_Intro)
            /**
             * none is a real id like the other history options, so choosing none still goes
             * through forId.
             */
            val none: StringResource get() = StringResource.forId(R.string.Onboarding_History_None)
        }

        /**
         * name is a StringResource forwarded unchanged. Compare Title.welcome, which takes a plain
         * String.
         */
        fun welcome(name: StringResource): StringResource = StringResource.forId(R.string.Onboarding_Welcome, name)

        /**
         * Onboarding.Routine is a separate object from Strings.Routine, and inside Onboarding an
         * unqualified Routine names this one.
         */
        object Routine {
            val title: StringResource get() = StringResource.forId(R.string.Onboarding_Routine_Title)
            val wakeBedPrompt: StringResource get() = StringResource.forId(R.string.Onboarding_Routine_WakeBedPrompt)
            val lunchDinnerPrompt: StringResource get() = StringResource.forId(R.string.Onboarding_Routine_LunchDinnerPrompt)
            val detail: StringResource get() = StringResource.forId(R.string.Onboarding_Routine_Detail)
        }

        /**
         * Goals lists four goal options, including custom, plus a setGoals button.
         */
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

        /**
         * Review holds the review step's text plus two signature buttons.
         */
        object Review {
            val title: StringResource get() = StringResource.forId(R.string.Onboarding_Review_Title)
            val prompt: StringResource get() = StringResource.forId(R.string.Onboarding_Review_Prompt)
            val signaturePrompt: StringResource get() = StringResource.forId(R.string.Onboarding_Review_SignaturePrompt)
            val signatureMark: StringResource get() = StringResource.forId(R.string.Onboarding_Review_SignatureMark)

            /**
             * commit and clearSignature are two separate ids, and neither is a Common.Button
             * label.
             */
            object Button {
                val commit: StringResource get() = StringResource.forId(R.string.Onboarding_Review_Button_Commit)
                val clearSignature: StringResource get() = StringResource.forId(R.string.Onboarding_Review_Button_ClearSignature)
            }
        }

        /**
         * PetName has info and a prompt. The widget's pet name title and its required-name error
         * live in HomeWidget with their own ids.
         */
        object PetName {
            val info: StringResource get() = StringResource.forId(R.string.Onboarding_PetName_Info)
            val prompt: StringResource get() = StringResource.forId(R.string.Onboarding_PetName_Prompt)
        }
    }

    /**
     * OtherPlatforms has three action labels, share, connect and export.
     */
    object OtherPlatforms {
        val share: StringResource get() = StringResource.forId(R.string.OtherPlatforms_Share)
        val connect: StringResource get() = StringResource.forId(R.string.OtherPlatforms_Connect)
        val export: StringResource get() = StringResource.forId(R.string.OtherPlatforms_Export)
    }

    /**
     * Settings holds twelve fixed labels, each read from a Settings_ id with no arguments.
     */
    object Settings {
        val customizeVirgil: StringResource get() = StringResource.forId(R.string.Settings_CustomizeVirgil)
        val dataProcedures: StringResource get() = StringResource.forId(R.string.Settings_DataProcedures)
        val demo: StringResource get() = StringResource.forId(R.string.Settings_Demo)
        val importance: StringResource get() = StringResource.forId(R.string.Settings_Importance)
        val minorTasks: StringResource get() = StringResource.forId(R.string.Settings_MinorTasks)
        val moreInfo: StringResource get() = StringResource.forId(R.string.Settings_MoreInfo)
        val networkReadiness: StringResource get() = StringResource.forId(R.string.Settings_NetworkReadiness)
        val newTask: StringResource get() = StringResource.forId(R.string.Settings_NewTask)
        val receiveNotifications: StringResource get() = StringResource.forId(R.string.Settings_ReceiveNotifications)
        val reminderSpread: StringResource get() = StringResource.forId(R.string.Settings_ReminderSpread)
        val svgImport: StringResource get() = StringResource.forId(R.string.Settings_SvgImport)
        val tasks: StringResource get() = StringResource.forId(R.string.Settings_Tasks)
    }

    /**
     * Toolbar holds nine action labels, separate from Common.Button.
     */
    object Toolbar {
        val closeOption: StringResource get() = StringResource.forId(R.string.Toolbar_CloseOption)
        val confirmEntry: StringResource get() = StringResource.forId(R.string.Toolbar_ConfirmEntry)
        val editOption: StringResource get() = StringResource.forId(R.string.Toolbar_EditOption)
        val exportData: StringResource get() = StringResource.forId(R.string.Toolbar_ExportData)
        val finishEntry: StringResource get() = StringResource.forId(R.string.Toolbar_FinishEntry)
        val jumpToDate: StringResource get() = StringResource.forId(R.string.Toolbar_JumpToDate)
        val moveToToday: StringResource get() = StringResource.forId(R.string.Toolbar_MoveToToday)
        val openSettings: StringResource get() = StringResource.forId(R.string.Toolbar_OpenSettings)
        val searchContent: StringResource get() = StringResource.forId(R.string.Toolbar_SearchContent)
    }

    /**
     * Strings.TacrolimusLevel names three levels, low, onTarget and high, separate from
     * History.TacrolimusLevel.
     */
    object TacrolimusLevel {
        /**
         * low declares no type while onTarget and high do. All three hold whatever forId returns,
         * so only the declared ones would stop compiling if that ever stopped being
         * StringResource.
         */
        val low get() = StringResource.forId(R.string.TacrolimusLevel_Low)

        val onTarget: StringResource
            get() = StringResource.forId(R.string.TacrolimusLevel_OnTarget)

        val high: StringResource
            get() = StringResource.forId(R.string.TacrolimusLevel_High)
    }

    /**
     * Home holds the home screen's text: sections, errors, widget details, task lines and the
     * widget itself.
     */
    object Home {
        val title get() = StringResource.forId(R.string.Home_Title)

        /**
         * The six section headers have no arguments, and Home.Section is separate from every other
         * Section object.
         */
        object Section {
            val messages get() = StringResource.forId(R.string.Home_Section_Messages)
            val goals get() = StringResource.forId(R.string.Home_Section_Goals)
            val tips get() = StringResource.forId(R.string.Home_Section_Tips)
            val toDo get() = StringResource.forId(R.string.Home_Section_ToDo)
            val upcoming get() = StringResource.forId(R.string.Home_Section_Upcoming)
            val past get() = StringResource.forId(R.string.Home_Section_Past)
        }

        /**
         * Home.Error has seven fixed errors and one formatter for a phase outside its range.
         */
        object Error {
            val noContent get() = StringResource.forId(R.string.Home_Error_NoContent)
            val taskLoadingFailed get() = StringResource.forId(R.string.Home_Error_TaskLoadingFailed)
            /**
             * dayNotDefined, dayOutsideRange and dayBeforeRange are three separate ids for three
             * cases the caller tells apart.
             */
            val dayNotDefined get() = StringResource.forId(R.string.Home_Error_DayNotDefined)
            val dayOutsideRange get() = StringResource.forId(R.string.Home_Error_DayOutsideRange)
            val dayBeforeRange get() = StringResource.forId(R.string.Home_Error_DayBeforeRange)
            val taskNotAvailable get() = StringResource.forId(R.string.Home_Error_TaskNotAvailable)
            val noPlan get() = StringResource.forId(R.string.Home_Error_NoPlan)

            /**
             * phase then range are forwarded in that order as StringResource values, and the
             * return type is inferred.
             */
            fun phaseOutsideRange(phase: StringResource, range: StringResource) =
                StringResource.forId(R.string.Home_Error_PhaseOutsideRange, phase, range)
        }

        /**
         * notice is a one-line home notice, distinct from the full Strings.FailedTaskUpdates
         * screen.
         */
        object FailedTaskUpdates {
            val notice get() = StringResource.forId(R.string.Home_FailedTaskUpdates_Notice)
        }

        /**
         * Home.Goals.title is separate from Home.Section.goals, which is a section header.
         */
        object Goals {
            val title get() = StringResource.forId(R.string.Home_Goals_Title)
        }

        /**
         * WidgetDetails pairs per-status descriptions with three plural counts.
         */
        object WidgetDetails {
            /**
             * name then time are forwarded in that order, both as StringResource values.
             */
            fun atRiskDescription(name: StringResource, time: StringResource) = StringResource.forId(R.string.Home_WidgetDetails_AtRiskDescription, name, time)

            /**
             * completedDescription and completedEditDescription take the same name argument but
             * read different ids.
             */
            fun completedDescription(name: StringResource) = StringResource.forId(R.string.Home_WidgetDetails_CompletedDescription, name)
            fun completedEditDescription(name: StringResource) = StringResource.forId(R.string.Home_WidgetDetails_CompletedEditDescription, name)
            /**
             * completedOptionalDescription is a val with no argument, unlike its siblings, so it
             * cannot include a task name.
             */
            val completedOptionalDescription get() = StringResource.forId(R.string.Home_WidgetDetails_CompletedOptionalDescription)
            fun failedDescription(name: StringResource) = StringResource.forId(R.string.Home_WidgetDetails_FailedDescription, name)

            /**
             * count is passed twice to the plural id, so newDayCount(1) calls forPluralId(id, 1,
             * 1).
             */
            fun newDayCount(count: Int) = StringResource.forPluralId(R.plurals.Home_WidgetDetails_NewDayCount, count, count)

            /**
             * onTrackCount and upcomingCount have the same two-count call shape as newDayCount,
             * with their own plural ids.
             */
            fun onTrackCount(count: Int) = StringResource.forPluralId(R.plurals.Home_WidgetDetails_OnTrackCount, count, count)
            fun upcomingCount(count: Int) = StringResource.forPluralId(R.plurals.Home_WidgetDetails_UpcomingCount, count, count)
        }

        /**
         * Home.Task holds per-task line text, shared formatters in Common and small groups for
         * particular task kinds.
         */
        object Task {
            object Common {
                /**
                 * time is forwarded as the only argument, and dueByEndOfDay below also takes a
                 * time under a different id.
                 */
                fun dueBy(time: StringResource) =
                    StringResource.forId(R.string.Home_Task_Common_DueBy, time)

                /**
                 * dueByEndOfDay still takes a time argument, so the resource can show it. The
                 * function does not derive the end of day itself.
                 */
                fun dueByEndOfDay(time: StringResource) =
                    StringResource.forId(R.string.Home_Task_Common_DueByEndOfDay, time)

                val optional get() = StringResource.forId(R.string.Home_Task_Common_Optional)

                /**
                 * startedAt forwards one time value, the same shape as dueBy.
                 */
                fun startedAt(time: StringResource) =
                    StringResource.forId(R.string.Home_Task_Common_StartedAt, time)

                /**
                 * terminalStatus takes a (status, time) pair and failed a (time, description) pair,
                 * passed in that order.
                 */
                fun terminalStatus(status: StringResource, time: StringResource) =
                    StringResource.forId(R.string.Home_Task_Common_TerminalStatus, status, time)

                /**
                 * Both parameters are StringResource, so swapping them still compiles; named
                 * arguments such as failed(time = t, description = d) guard against that.
                 * failed(t, d) calls forId(id, t, d).
                 */
                fun failed(time: StringResource, description: StringResource) =
                    StringResource.forId(R.string.Home_Task_Common_Failed, time, description)
            }

            /**
             * asNeededMeds is the only entry for the multiple-medication task line.
             */
            object MultipleMedications {
                val asNeededMeds get() = StringResource.forId(R.string.Home_Task_MultipleMedications_AsNeededMeds)
            }

            /**
             * target is a fixed label, separate from the Strings.TacrolimusLevel values.
             */
            object TacrolimusLevel {
                val target get() = StringResource.forId(R.string.Home_Task_TacrolimusLevel_Target)
            }

            object Meditation {
                /**
                 * formattedTimestamp is a StringResource forwarded unchanged. restStart below has
                 * the same shape under a different id.
                 */
                fun meditationStart(formattedTimestamp: StringResource) =
                    StringResource.forId(R.string.Home_Task_Meditation_MeditationStart, formattedTimestamp)

                fun restStart(formattedTimestamp: StringResource) =
                    StringResource.forId(R.string.Home_Task_Meditation_RestStart, formattedTimestamp)
            }

            /**
             * Home.Task.Mission is a separate object from Strings.Mission further down, with
             * resources of its own.
             */
            object Mission {
                val prompt get() = StringResource.forId(R.string.Home_Task_Mission_Prompt)
                val accomplished get() = StringResource.forId(R.string.Home_Task_Mission_Accomplished)

                /**
                 * mission is forwarded as the only format argument. Task.Mission.selected has the
                 * same shape with its own id.
                 */
                fun selected(mission: StringResource) =
                    StringResource.forId(R.string.Home_Task_Mission_Selected, mission)
            }

            /**
             * weightScalePrompt and prompt are two task-line prompts; the caller picks one, for
             * example by whether a scale is paired.
             */
            object Weight {
                val weightScalePrompt get() = StringResource.forId(R.string.Home_Task_Weight_WeightScalePrompt)
                val prompt get() = StringResource.forId(R.string.Home_Task_Weight_Prompt)
            }
        }

        /**
         * tbd and ended are two fixed selector labels with no date arguments.
         */
        object Selector {
            val tbd get() = StringResource.forId(R.string.Home_Selector_Tbd)
            val ended get() = StringResource.forId(R.string.Home_Selector_Ended)
        }

        /**
         * Home.TaskEditRequest holds a notice, while Strings.TaskEditRequest holds the full
         * request screen. The ids are separate.
         */
        object TaskEditRequest {
            /**
             * taskName is the only format argument, so noticeTitle(n) calls
             * forId(R.string.Home_TaskEditRequest_NoticeTitle, n).
             */
            fun noticeTitle(taskName: StringResource) =
                StringResource.forId(R.string.Home_TaskEditRequest_NoticeTitle, taskName)

            val noticeBody get() = StringResource.forId(R.string.Home_TaskEditRequest_NoticeBody)
        }

        object Widget {
            /**
             * genericPetName is a fixed fallback name, separate from the name a user enters
             * through HomeWidget.Title.petName.
             */
            val genericPetName get() = StringResource.forId(R.string.Home_Widget_GenericPetName)

            /**
             * These are raw Ints, not StringResource. For example, meterSummary(3, 5) passes
             * completed = 3 and total = 5 in that order. Nothing here checks that completed is no
             * greater than total.
             */
            fun meterSummary(completed: Int, total: Int) =
                StringResource.forId(R.string.Home_Widget_MeterSummary, completed, total)
        }
    }

    /**
     * HomeWidget holds the widget setup flow: titles, prompts, errors, pet quotes and four tone
     * groups.
     */
    object HomeWidget {
        val virtualPet get() = StringResource.forId(R.string.HomeWidget_VirtualPet)
        val meter get() = StringResource.forId(R.string.HomeWidget_Meter)
        val petPersonality get() = StringResource.forId(R.string.HomeWidget_PetPersonality)
        val useMeter get() = StringResource.forId(R.string.HomeWidget_UseMeter)
        val changeLater get() = StringResource.forId(R.string.HomeWidget_ChangeLater)

        /**
         * Title has five fixed titles, one per setup step, from generic to meterPersonaChoice.
         */
        object Title {
            val generic get() = StringResource.forId(R.string.HomeWidget_Title_Generic)
            val widgetChoice get() = StringResource.forId(R.string.HomeWidget_Title_WidgetChoice)
            val petChoice get() = StringResource.forId(R.string.HomeWidget_Title_PetChoice)
            val petName get() = StringResource.forId(R.string.HomeWidget_Title_PetName)
            val meterPersonaChoice get() = StringResource.forId(R.string.HomeWidget_Title_MeterPersonaChoice)
        }

        /**
         * Prompt has three fixed prompts: generic, pet and tone.
         */
        object Prompt {
            val generic get() = StringResource.forId(R.string.HomeWidget_Prompt_Generic)
            val pet get() = StringResource.forId(R.string.HomeWidget_Prompt_Pet)
            val tone get() = StringResource.forId(R.string.HomeWidget_Prompt_Tone)
        }

        /**
         * chooseAnother is the setup flow's only button label, separate from Common.Button.
         */
        object Button {
            val chooseAnother get() = StringResource.forId(R.string.HomeWidget_Button_ChooseAnother)
        }

        /**
         * The four errors split by step: no widget chosen, no option chosen, missing pet name and
         * save failure.
         */
        object Error {
            val selectWidget get() = StringResource.forId(R.string.HomeWidget_Error_SelectWidget)
            val selectOption get() = StringResource.forId(R.string.HomeWidget_Error_SelectOption)
            val petNameRequired get() = StringResource.forId(R.string.HomeWidget_Error_PetNameRequired)
            val save get() = StringResource.forId(R.string.HomeWidget_Error_Save)
        }

        /**
         * Quote has one line per animal: dog, turtle, cat and dolphin. Each animal also appears in
         * exactly one tone group below.
         */
        object Quote {
            val dog get() = StringResource.forId(R.string.HomeWidget_Quote_Dog)
            val turtle get() = StringResource.forId(R.string.HomeWidget_Quote_Turtle)
            val cat get() = StringResource.forId(R.string.HomeWidget_Quote_Cat)
            val dolphin get() = StringResource.forId(R.string.HomeWidget_Quote_Dolphin)
        }

        /**
         * Friendly pairs its tone label with dog. Shy, Snarky and Supportive follow the same
         * one-tone, one-animal shape.
         */
        object Friendly {
            val tone get() = StringResource.forId(R.string.HomeWidget_Friendly_Tone)
            val dog get() = StringResource.forId(R.string.HomeWidget_Friendly_Dog)
        }

        /**
         * Shy pairs its tone with turtle.
         */
        object Shy {
            val tone get() = StringResource.forId(R.string.HomeWidget_Shy_Tone)
            val turtle get() = StringResource.forId(R.string.HomeWidget_Shy_Turtle)
        }

        /**
         * Snarky pairs its tone with cat.
         */
        object Snarky {
            val tone get() = StringResource.forId(R.string.HomeWidget_Snarky_Tone)
            val cat get() = StringResource.forId(R.string.HomeWidget_Snarky_Cat)
        }

        /**
         * Supportive pairs its tone with dolphin, the last of the four pairings.
         */
        object Supportive {
            val tone get() = StringResource.forId(R.string.HomeWidget_Supportive_Tone)
            val dolphin get() = StringResource.forId(R.string.HomeWidget_Supportive_Dolphin)
        }
    }

    /**
     * Strings.Mission is separate from Home.Task.Mission and Task.Mission. Each of the three reads
     * its own ids.
     */
    object Mission {
        /**
         * Explanation has five fixed texts, including noMission, and none takes an argument.
         */
        object Explanation {
            val tacrolimus: StringResource get() = StringResource.forId(R.string.Mission_Explanation_Tacrolimus)
            val diabetesNarrow: StringResource get() = StringResource.forId(R.string.Mission_Explanation_DiabetesNarrow)
            val diabetesWide: StringResource get() = StringResource.forId(R.string.Mission_Explanation_DiabetesWide)
            val carbAware: StringResource get() = StringResource.forId(R.string.Mission_Explanation_CarbAware)
            val noMission: StringResource get() = StringResource.forId(R.string.Mission_Explanation_NoMission)
        }

        /**
         * Force holds a single fixed message.
         */
        object Force {
            val message: StringResource get() = StringResource.forId(R.string.Mission_Force_Message)
        }

        /**
         * Popup mixes three fixed strings with two formatters.
         */
        object Popup {
            val genericTitle: StringResource get() = StringResource.forId(R.string.Mission_Popup_GenericTitle)
            val noMission: StringResource get() = StringResource.forId(R.string.Mission_Popup_NoMission)
            val doneForToday: StringResource get() = StringResource.forId(R.string.Mission_Popup_DoneForToday)

            /**
             * number is an Int and name a String, forwarded in that order. For example, title(2,
             * n) calls forId(R.string.Mission_Popup_Title, 2, n).
             */
            fun title(number: Int, name: String) =
                StringResource.forId(R.string.Mission_Popup_Title, number, name)

            /**
             * completed then total are Ints forwarded as given, with no check that completed does
             * not exceed total.
             */
            fun completedOutOfTotal(completed: Int, total: Int) =
                StringResource.forId(R.string.Mission_Popup_CompletedOutOfTotal, completed, total)
        }

        object Title {
            /**
             * This function is named name and has a parameter also named name. Inside the body,
             * name is the parameter. The call shape matches Popup.title, but it reads
             * Mission_Title_Name.
             */
            fun name(number: Int, name: String) =
                StringResource.forId(R.string.Mission_Title_Name, number, name)
        }
    }

    /**
     * The object is TasksCommon, but its ids are Tasks_Common_Complete and Tasks_Common_Failure,
     * so the path rule does not give these names.
     */
    object TasksCommon {
        val complete: StringResource get() = StringResource.forId(R.string.Tasks_Common_Complete)

        val failure: StringResource get() = StringResource.forId(R.string.Tasks_Common_Failure)
    }

    /**
     * IntroTour has five fixed screen texts with no arguments.
     */
    object IntroTour {
        val welcome get() = StringResource.forId(R.string.IntroTour_Welcome)

        val connectedPlatform get() = StringResource.forId(R.string.IntroTour_ConnectedPlatform)
        val overview get() = StringResource.forId(R.string.IntroTour_Overview)
        val chat get() = StringResource.forId(R.string.IntroTour_Chat)
        val virgil get() = StringResource.forId(R.string.IntroTour_Virgil)
    }

    /**
     * Learn has fixed labels plus Filter, Empty and Error groups.
     */
    object Learn {
        val title: StringResource get() = StringResource.forId(R.string.Learn_Title)

        val noResults: StringResource get() = StringResource.forId(R.string.Learn_NoResults)
        val updatedContent: StringResource get() = StringResource.forId(R.string.Learn_UpdatedContent)
        val lostAccess: StringResource get() = StringResource.forId(R.string.Learn_LostAccess)
        /**
         * addedToFavorites and removedFromFavorites are separate confirmations; the caller picks
         * one based on the toggle's result.
         */
        val addedToFavorites: StringResource get() = StringResource.forId(R.string.Learn_AddedToFavorites)
        val removedFromFavorites: StringResource get() = StringResource.forId(R.string.Learn_RemovedFromFavorites)

        /**
         * all and favorites appear in both Filter and Empty, and each of the four is its own id.
         */
        object Filter {
            val all: StringResource get() = StringResource.forId(R.string.Learn_Filter_All)
            val favorites: StringResource get() = StringResource.forId(R.string.Learn_Filter_Favorites)
        }

        object Empty {
            val all: StringResource get() = StringResource.forId(R.string.Learn_Empty_All)
            val favorites: StringResource get() = StringResource.forId(R.string.Learn_Empty_Favorites)
        }

        /**
         * network and favorite split load failures from favoriting failures.
         */
        object Error {
            val network: StringResource get() = StringResource.forId(R.string.Learn_Error_Network)
            val favorite: StringResource get() = StringResource.forId(R.string.Learn_Error_Favorite)
        }
    }

    /**
     * MedSkipReason has seven reasons, with other last. tooExpensive is separate from
     * ExerciseSkipReason.tooExpensive.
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

    /**
     * Medication has status labels, two formatters and the Edit, List and Search groups.
     */
    object Medication {
        val taken: StringResource get() = StringResource.forId(R.string.Medication_Taken)
        val skipped: StringResource get() = StringResource.forId(R.string.Medication_Skipped)
        val unspecified: StringResource get() = StringResource.forId(R.string.Medication_Unspecified)
        /**
         * unspecified and unscheduled are different ids, although the names are close.
         */
        val unscheduled: StringResource get() = StringResource.forId(R.string.Medication_Unscheduled)

        /**
         * The arguments are forwarded in this order, so the resource's placeholders must take the
         * formatted quantity first and the name second. The name goes in as a StringResource, not a
         * resolved String.
         */
        fun quantityAndName(quantity: String, name: StringResource): StringResource = StringResource.forId(R.string.Medication_QuantityAndName, quantity, name)

        /**
         * count goes in twice, as with the other plurals, so pillCount(2) calls
         * forPluralId(R.plurals.Medication_PillCount, 2, 2).
         */
        fun pillCount(count: Int): StringResource = StringResource.forPluralId(R.plurals.Medication_PillCount, count, count)

        /**
         * Edit has fourteen field labels, a dose-title formatter and the Title, Button and Error
         * groups.
         */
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

            // dose is an Int formatted into a plain string, not a plural, so doseTitle(2) calls
            // forId(R.string.Medication_Edit_DoseTitle, 2).
            fun doseTitle(dose: Int): StringResource = StringResource.forId(R.string.Medication_Edit_DoseTitle, dose)

            // edit, new and view mirror Feeding.Edit.Title under Medication_Edit_Title ids.
            object Title {
                val edit: StringResource get() = StringResource.forId(R.string.Medication_Edit_Title_Edit)
                val new: StringResource get() = StringResource.forId(R.string.Medication_Edit_Title_New)
                val view: StringResource get() = StringResource.forId(R.string.Medication_Edit_Title_View)
            }

            // ignore, discontinue and reactivate are three separate actions. Edit's
            // ignoreConfirmation and discontinueConfirmation go with the first two.
            object Button {
                val ignore: StringResource get() = StringResource.forId(R.string.Medication_Edit_Button_Ignore)
                val discontinue: StringResource get() = StringResource.forId(R.string.Medication_Edit_Button_Discontinue)
                val reactivate: StringResource get() = StringResource.forId(R.string.Medication_Edit_Button_Reactivate)
            }

            // save is the editor's only error.
            object Error {
                val save: StringResource get() = StringResource.forId(R.string.Medication_Edit_Error_Save)
            }
        }

        /**
         * This List shadows kotlin.collections.List inside Medication, as Chat.List does in Chat.
         */
        object List {
            val title: StringResource get() = StringResource.forId(R.string.Medication_List_Title)

            /**
             * active and inactive differ from Feeding.List.Filter, which uses active and past.
             */
            object Filter {
                val active: StringResource get() = StringResource.forId(R.string.Medication_List_Filter_Active)
                val inactive: StringResource get() = StringResource.forId(R.string.Medication_List_Filter_Inactive)
            }

            /**
             * pattern and other are the two list section headers.
             */
            object Section {
                val pattern: StringResource get() = StringResource.forId(R.string.Medication_List_Section_Pattern)
                val other: StringResource get() = StringResource.forId(R.string.Medication_List_Section_Other)
            }

            /**
             * The five HealthKit states run from tapToLink through syncError. syncedWithResults
             * and syncedWithNoResults let the caller tell an empty sync from a sync that found
             * something.
             */
            object HealthKit {
                val tapToLink: StringResource get() = StringResource.forId(R.string.Medication_List_HealthKit_TapToLink)
                val tapToSync: StringResource get() = StringResource.forId(R.string.Medication_List_HealthKit_TapToSync)
                val syncedWithResults: StringResource get() = StringResource.forId(R.string.Medication_List_HealthKit_SyncedWithResults)
                val syncedWithNoResults: StringResource get() = StringResource.forId(R.string.Medication_List_HealthKit_SyncedWithNoResults)
                val syncError: StringResource get() = StringResource.forId(R.string.Medication_List_HealthKit_SyncError)
            }

            /**
             * scheduledMessage and unscheduledMessage share one title. The caller picks a message
             * by whether the medication has a schedule.
             */
            object Added {
                val title: StringResource get() = StringResource.forId(R.string.Medication_List_Added_Title)
                val scheduledMessage: StringResource get() = StringResource.forId(R.string.Medication_List_Added_ScheduledMessage)
                val unscheduledMessage: StringResource get() = StringResource.forId(R.string.Medication_List_Added_UnscheduledMessage)
            }
        }

        /**
         * Search has four states: title, startTyping, noResults and error.
         */
        object Search {
            val title: StringResource get() = StringResource.forId(R.string.Medication_Search_Title)
            val startTyping: StringResource get() = StringResource.forId(R.string.Medication_Search_StartTyping)
            val noResults: StringResource get() = StringResource.forId(R.string.Medication_Search_NoResults)
            val error: StringResource get() = StringResource.forId(R.string.Medication_Search_Error)
        }
    }

    /**
     * MedicationFrequency has twelve entries. The abbreviated names keep their letters and raise
     * only the first, so q4h reads MedicationFrequency_Q4h and qd reads MedicationFrequency_Qd.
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

    /**
     * MessageCategory has five category labels, each a fixed string.
     */
    object MessageCategory {
        val planChanged: StringResource get() = StringResource.forId(R.string.MessageCategory_PlanChanged)
        val info: StringResource get() = StringResource.forId(R.string.MessageCategory_Info)
        val motivational: StringResource get() = StringResource.forId(R.string.MessageCategory_Motivational)
        val alert: StringResource get() = StringResource.forId(R.string.MessageCategory_Alert)
        val personal: StringResource get() = StringResource.forId(R.string.MessageCategory_Personal)
    }

    /**
     * More has a title and two support links.
     */
    object More {
        val title: StringResource get() = StringResource.forId(R.string.More_Title)
        val supportArticles: StringResource get() = StringResource.forId(R.string.More_SupportArticles)
        val contactSupport: StringResource get() = StringResource.forId(R.string.More_ContactSupport)
    }

    /**
     * NotificationSettings has three status labels, six channel objects each with a name and
     * description, and an Error group.
     */
    object NotificationSettings {
        val title: StringResource get() = StringResource.forId(R.string.NotificationSettings_Title)
        val playSound: StringResource get() = StringResource.forId(R.string.NotificationSettings_PlaySound)
        val enabled: StringResource get() = StringResource.forId(R.string.NotificationSettings_Enabled)
        val disabled: StringResource get() = StringResource.forId(R.string.NotificationSettings_Disabled)
        /**
         * enabledMuted is a third state beside enabled and disabled, so the status is not just on
         * or off.
         */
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

        /**
         * load and save split the two ways this screen can fail.
         */
        object Error {
            val load: StringResource get() = StringResource.forId(R.string.NotificationSettings_Error_Load)
            val save: StringResource get() = StringResource.forId(R.string.NotificationSettings_Error_Save)
        }
    }

    /**
     * Strings.PinCode covers entry prompts and errors. Security.PinCode holds settings actions,
     * and the ids are separate.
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

    /**
     * PhotoPicker has a tap prompt, four actions and four errors.
     */
    object PhotoPicker {
        val tapToAdd: StringResource get() = StringResource.forId(R.string.PhotoPicker_TapToAdd)

        object Action {
            val takePhoto: StringResource get() = StringResource.forId(R.string.PhotoPicker_Action_TakePhoto)
            val choosePhoto: StringResource get() = StringResource.forId(R.string.PhotoPicker_Action_ChoosePhoto)
            val view: StringResource get() = StringResource.forId(R.string.PhotoPicker_Action_View)
            val remove: StringResource get() = StringResource.forId(R.string.PhotoPicker_Action_Remove)
        }

        /**
         * The four errors separate a failed load, missing storage, a denied camera permission and
         * having no source at all.
         */
        object Error {
            val load: StringResource get() = StringResource.forId(R.string.PhotoPicker_Error_Load)
            val storageUnavailable: StringResource get() = StringResource.forId(R.string.PhotoPicker_Error_StorageUnavailable)
            val cameraPermissionDenied: StringResource get() = StringResource.forId(R.string.PhotoPicker_Error_CameraPermissionDenied)
            val noSourcesAvailable: StringResource get() = StringResource.forId(R.string.PhotoPicker_Error_NoSourcesAvailable)
        }
    }

    /**
     * PlanHeader holds one status, pendingOnboarding.
     */
    object PlanHeader {
        val pendingOnboarding: StringResource get() = StringResource.forId(R.string.PlanHeader_PendingOnboarding)
    }

    /**
     * Plan has three fixed labels.
     */
    object Plan {
        val title: StringResource get() = StringResource.forId(R.string.Plan_Title)
        val activities: StringResource get() = StringResource.forId(R.string.Plan_Activities)
        val scheduleMultiple: StringResource get() = StringResource.forId(R.string.Plan_ScheduleMultiple)
    }

    /**
     * PhoneNumberVerification splits its flow into Title, Confirmation, OptIn, Verification,
     * OptOutConfirmation and a Common button.
     */
    object PhoneNumberVerification {
        object Title {
            val setUp: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Title_SetUp)
            val verify: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Title_Verify)
        }

        object Confirmation {
            val title: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Confirmation_Title)
            val prompt: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Confirmation_Prompt)
        }

        object OptIn {
            val title: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_OptIn_Title)
            val prompt: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_OptIn_Prompt)

            object Button {
                val turnOn: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_OptIn_Button_TurnOn)
            }

            object Error {
                val enable: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_OptIn_Error_Enable)
            }

            object Progress {
                val enabling: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_OptIn_Progress_Enabling)
            }
        }

        /**
         * This Verification mirrors Task.VerifyEmail.Verification, with the same member names
         * under different ids. Changing one flow's text does not change the other's.
         */
        object Verification {
            val title: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Verification_Title)
            val prompt: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Verification_Prompt)
            val alreadyVerified: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Verification_AlreadyVerified)
            val codeSent: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Verification_CodeSent)
            val enterCode: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Verification_EnterCode)
            val codeExpiration: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Verification_CodeExpiration)

            object Button {
                val sendCode: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Verification_Button_SendCode)
                val resend: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Verification_Button_Resend)
                val submit: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Verification_Button_Submit)
                // resendOptOut is a fourth button with no counterpart in
                // Task.VerifyEmail.Verification.Button, which has later instead.
                val resendOptOut: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Verification_Button_ResendOptOut)
            }

            object Error {
                val send: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Verification_Error_Send)
                val verify: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Verification_Error_Verify)
            }

            object Progress {
                val verifying: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Verification_Progress_Verifying)
            }
        }

        /**
         * OptOutConfirmation has a title and message; the optOut label itself is in Common.Button
         * below.
         */
        object OptOutConfirmation {
            val title: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_OptOutConfirmation_Title)
            val message: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_OptOutConfirmation_Message)
        }

        /**
         * PhoneNumberVerification.Common.Button is separate from Strings.Common.Button, and inside
         * PhoneNumberVerification an unqualified Common names this object.
         */
        object Common {
            object Button {
                val optOut: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Common_Button_OptOut)
            }
        }
    }

    /**
     * Recipe covers the recipe list, ingredient titles, the editor, search and servings.
     */
    object Recipe {
        /**
         * This List shadows kotlin.collections.List inside Recipe, as in Chat, Feeding and
         * Medication.
         */
        object List {
            val title: StringResource get() = StringResource.forId(R.string.Recipe_List_Title)
            val empty: StringResource get() = StringResource.forId(R.string.Recipe_List_Empty)
        }

        /**
         * Ingredient has only titles, edit and add.
         */
        object Ingredient {
            object Title {
                val edit: StringResource get() = StringResource.forId(R.string.Recipe_Ingredient_Title_Edit)
                val add: StringResource get() = StringResource.forId(R.string.Recipe_Ingredient_Title_Add)
            }
        }

        /**
         * createNew is Recipe's only top-level button.
         */
        object Button {
            val createNew: StringResource get() = StringResource.forId(R.string.Recipe_Button_CreateNew)
        }

        /**
         * Edit has four titles, name fields, servings fragments and the Button,
         * DeleteConfirmation, Error and Section groups.
         */
        object Edit {
            object Title {
                val view: StringResource get() = StringResource.forId(R.string.Recipe_Edit_Title_View)
                val create: StringResource get() = StringResource.forId(R.string.Recipe_Edit_Title_Create)
                val edit: StringResource get() = StringResource.forId(R.string.Recipe_Edit_Title_Edit)
                /**
                 * copyStr reads Recipe_Edit_Title_CopyStr, the same spelling as
                 * Common.Button.copyStr but a different id.
                 */
                val copyStr: StringResource get() = StringResource.forId(R.string.Recipe_Edit_Title_CopyStr)
            }

            val name: StringResource get() = StringResource.forId(R.string.Recipe_Edit_Name)

            /**
             * p1 is the original name as a StringResource, forwarded as the only argument, so
             * copyName(n) calls forId(R.string.Recipe_Edit_CopyName, n).
             */
            fun copyName(p1: StringResource): StringResource = StringResource.forId(R.string.Recipe_Edit_CopyName, p1)

            /**
             * prefix and suffix are two fixed fragments with no argument. Servings.makes, by
             * contrast, formats a value into one plural string.
             */
            object MakesServings {
                val prefix: StringResource get() = StringResource.forId(R.string.Recipe_Edit_MakesServings_Prefix)
                val suffix: StringResource get() = StringResource.forId(R.string.Recipe_Edit_MakesServings_Suffix)
            }

            object Button {
                val saveAndLog: StringResource get() = StringResource.forId(R.string.Recipe_Edit_Button_SaveAndLog)
            }

            /**
             * DeleteConfirmation has a title and message; the buttons come from elsewhere.
             */
            object DeleteConfirmation {
                val title: StringResource get() = StringResource.forId(R.string.Recipe_Edit_DeleteConfirmation_Title)
                val message: StringResource get() = StringResource.forId(R.string.Recipe_Edit_DeleteConfirmation_Message)
            }

            /**
             * nameRequired, save and delete are the editor's three errors.
             */
            object Error {
                val nameRequired: StringResource get() = StringResource.forId(R.string.Recipe_Edit_Error_NameRequired)
                val save: StringResource get() = StringResource.forId(R.string.Recipe_Edit_Error_Save)
                val delete: StringResource get() = StringResource.forId(R.string.Recipe_Edit_Error_Delete)
            }

            object Section {
                val ingredients: StringResource get() = StringResource.forId(R.string.Recipe_Edit_Section_Ingredients)
            }
        }

        /**
         * Recipe.Search uses the same member names as Food.Search, plus section, under
         * Recipe_Search ids.
         */
        object Search {
            val startTyping: StringResource get() = StringResource.forId(R.string.Recipe_Search_StartTyping)
            val startTypingOrRecents: StringResource get() = StringResource.forId(R.string.Recipe_Search_StartTypingOrRecents)
            val empty: StringResource get() = StringResource.forId(R.string.Recipe_Search_Empty)
            val error: StringResource get() = StringResource.forId(R.string.Recipe_Search_Error)
            val section: StringResource get() = StringResource.forId(R.string.Recipe_Search_Section)
        }

        /**
         * Servings has one fixed error and two plural formatters.
         */
        object Servings {
            val error: StringResource get() = StringResource.forId(R.string.Recipe_Servings_Error)

            /**
             * quantity sits in the quantity position and quantityString is the format argument, so
             * the wording can follow quantity while the shown text comes from quantityString.
             * count(1, s) and count(3, s) can pick different forms.
             */
            fun count(quantity: Int, quantityString: StringResource): StringResource =
                StringResource.forPluralId(R.plurals.Recipe_Servings_Count, quantity, quantityString)

            /**
             * makes has the same shape as count: quantity in the quantity position and p1 as the
             * format argument.
             */
            fun makes(quantity: Int, p1: StringResource): StringResource =
                StringResource.forPluralId(R.plurals.Recipe_Servings_Makes, quantity, p1)
        }
    }

    /**
     * PersonaStatusMessage returns string arrays, not single strings. There are four statuses,
     * each with the same four personas, for sixteen R.array ids.
     */
    object PersonaStatusMessage {
        object Completed {
            /**
             * average calls StringArrayResource.forId with an R.array id, the first array-typed
             * member in the file. The other fifteen follow the same pattern.
             */
            val average: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Completed_Average)

            val selfCentered: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Completed_SelfCentered)
            val reserved: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Completed_Reserved)
            val roleModel: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Completed_RoleModel)
        }

        /**
         * Failed repeats the four persona names from Completed under PersonaStatusMessage_Failed
         * ids.
         */
        object Failed {
            val average: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Failed_Average)
            val selfCentered: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Failed_SelfCentered)
            val reserved: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Failed_Reserved)
            val roleModel: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Failed_RoleModel)
        }

        /**
         * AtRisk repeats the same four personas.
         */
        object AtRisk {
            val average: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_AtRisk_Average)
            val selfCentered: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_AtRisk_SelfCentered)
            val reserved: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_AtRisk_Reserved)
            val roleModel: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_AtRisk_RoleModel)
        }

        /**
         * Normal repeats the same four personas, completing the four-by-four set.
         */
        object Normal {
            val average: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Normal_Average)
            val selfCentered: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Normal_SelfCentered)
            val reserved: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Normal_Reserved)
            val roleModel: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Normal_RoleModel)
        }
    }

    /**
     * PillShape lists nineteen shapes alphabetically, each a fixed PillShape_ id.
     */
    object PillShape {
        val bullet: StringResource get() = StringResource.forId(R.string.PillShape_Bullet)
        val capsule: StringResource get() = StringResource.forId(R.string.PillShape_Capsule)
        val clover: StringResource get() = StringResource.forId(R.string.PillShape_Clover)
        val diamond: StringResource get() = StringResource.forId(R.string.PillShape_Diamond)
        val doubleCircle: StringResource get() = StringResource.forId(R.string.PillShape_DoubleCircle)
        val freeform: StringResource get() = StringResource.forId(R.string.PillShape_Freeform)
        val gear: StringResource get() = StringResource.forId(R.string.PillShape_Gear)
        val heptagon: StringResource get() = StringResource.forId(R.string.PillShape_Heptagon)
        val hexagon: StringResource get() = StringResource.forId(R.string.PillShape_Hexagon)
        val octagon: StringResource get() = StringResource.forId(R.string.PillShape_Octagon)
        val oval: StringResource get() = StringResource.forId(R.string.PillShape_Oval)
        val pentagon: StringResource get() = StringResource.forId(R.string.PillShape_Pentagon)
        val rectangle: StringResource get() = StringResource.forId(R.string.PillShape_Rectangle)
        val round: StringResource get() = StringResource.forId(R.string.PillShape_Round)
        val semiCircle: StringResource get() = StringResource.forId(R.string.PillShape_SemiCircle)
        val square: StringResource get() = StringResource.forId(R.string.PillShape_Square)
        val tear: StringResource get() = StringResource.forId(R.string.PillShape_Tear)
        val trapezoid: StringResource get() = StringResource.forId(R.string.PillShape_Trapezoid)
        val triangle: StringResource get() = StringResource.forId(R.string.PillShape_Triangle)
    }

    /**
     * PillColor lists twelve colours alphabetically, each a fixed PillColor_ id.
     */
    object PillColor {
        val black: StringResource get() = StringResource.forId(R.string.PillColor_Black)
        val blue: StringResource get() = StringResource.forId(R.string.PillColor_Blue)
        val brown: StringResource get() = StringResource.forId(R.string.PillColor_Brown)
        val gray: StringResource get() = StringResource.forId(R.string.PillColor_Gray)
        val green: StringResource get() = StringResource.forId(R.string.PillColor_Green)
        val orange: StringResource get() = StringResource.forId(R.string.PillColor_Orange)
        val pink: StringResource get() = StringResource.forId(R.string.PillColor_Pink)
        val purple: StringResource get() = StringResource.forId(R.string.PillColor_Purple)
        val red: StringResource get() = StringResource.forId(R.string.PillColor_Red)
        val turquoise: StringResource get() = StringResource.forId(R.string.PillColor_Turquoise)
        val white: StringResource get() = StringResource.forId(R.string.PillColor_White)
        val yellow: StringResource get() = StringResource.forId(R.string.PillColor_Yellow)
    }

    /**
     * Registration pairs most field labels with a required error. Mobile phone also has an invalid
     * error, and date of birth has only errors here.
     */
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

        /**
         * mobilePhoneInvalid and mobilePhoneRequired are separate, so a bad number and a missing
         * one can be reported differently.
         */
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

        /**
         * fieldRequired is a generic error beside the field-specific required messages.
         */
        val fieldRequired: StringResource
            get() = StringResource.forId(R.string.Registration_FieldRequired)

        /**
         * duplicatedEmail and generic are the registration flow's two submit errors.
         */
        object Error {
            val duplicatedEmail: StringResource
                get() = StringResource.forId(R.string.Registration_Error_DuplicatedEmail)

            val generic: StringResource
                get() = StringResource.forId(R.string.Registration_Error_Generic)
        }
    }

    /**
     * RelevantNutrient has fourteen nutrient names, each a fixed id.
     */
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

    /**
     * Routine has four time-of-day labels plus its own Error group, separate from
     * Onboarding.Routine.
     */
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
         * The six errors cover validation, timesNotInOrder and wakeToBedTimeNotEnough among them,
         * as well as loading and saving. This code does no time checks itself.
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
     * RoutineDayPart has ten labels: allDay, am, pm, three parts of the day and four at-event
     * labels.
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

    /**
     * Security has method toggles, biometric prompts, error texts per method and PIN actions.
     */
    object Security {
        val title: StringResource
            get() = StringResource.forId(R.string.Security_Title)

        val usePinCode: StringResource
            get() = StringResource.forId(R.string.Security_UsePinCode)

        /**
         * useBiometric, useTouchId and useFaceId are three separate labels, and each has its own
         * Security_ id.
         */
        val useBiometric: StringResource
            get() = StringResource.forId(R.string.Security_UseBiometric)

        val useTouchId: StringResource
            get() = StringResource.forId(R.string.Security_UseTouchId)

        val useFaceId: StringResource
            get() = StringResource.forId(R.string.Security_UseFaceId)

        /**
         * BiometricAuthentication has a title and a Message group of six messages.
         */
        object BiometricAuthentication {
            val title: StringResource
                get() = StringResource.forId(R.string.Security_BiometricAuthentication_Title)

            // The six messages are enable and access, each in a generic, TouchId and FaceId form.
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
         * Security.Error has two general errors, a settings button and two per-method groups.
         */
        object Error {
            val noEnrolledBiometric: StringResource
                get() = StringResource.forId(R.string.Security_Error_NoEnrolledBiometric)

            val lockout: StringResource
                get() = StringResource.forId(R.string.Security_Error_Lockout)

            /**
             * settings is a button label for the error screens, separate from
             * Account.Section.settings.
             */
            object Button {
                val settings: StringResource
                    get() = StringResource.forId(R.string.Security_Error_Button_Settings)
            }

            /**
             * FaceId and TouchId have the same five members: title, invalidCredentials,
             * passcodeNotSet, biometryNotAvailable and biometryNotEnrolled. Each set has its own
             * ids.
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

            /**
             * TouchId mirrors FaceId member for member.
             */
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
         * create, change and remove are settings actions, separate from Strings.PinCode.create,
         * which reads PinCode_Create.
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

    /**
     * Sharing.Error has four failures, separating sign-in, load and the two unsupported content
     * types.
     */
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

    /**
     * SignedDocuments holds only a title.
     */
    object SignedDocuments {
        val title: StringResource
            get() = StringResource.forId(R.string.SignedDocuments_Title)
    }

    /**
     * SmsSettings has three labels and a single update error.
     */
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

    /**
     * Support.EmailAddress has a title, message and placeholder for the support email field.
     */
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
     * Task holds per-task-type text. Many of its objects share names with History, Home.Task and
     * top-level objects, and each reads its own Task_ ids.
     */
    object Task {
        /**
         * Afib holds the episode-logging questions, their buttons and the time errors.
         */
        object Afib {
            val title: StringResource
                get() = StringResource.forId(R.string.Task_Afib_Title)

            /**
             * dontKnow is the only Afib button at this level. StillExperiencing.Button.no is
             * nested deeper.
             */
            object Button {
                val dontKnow: StringResource
                    get() = StringResource.forId(R.string.Task_Afib_Button_DontKnow)
            }

            /**
             * question and moreThanSevenDays are fixed; no duration value is formatted here.
             */
            object Duration {
                val question: StringResource
                    get() = StringResource.forId(R.string.Task_Afib_Duration_Question)

                val moreThanSevenDays: StringResource
                    get() = StringResource.forId(R.string.Task_Afib_Duration_MoreThanSevenDays)
            }

            /**
             * startTimeInvalid, endTimeInvalid and endTimeInTheFuture are three separate errors.
             * This code does not compare times.
             */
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

            /**
             * StillExperiencing.Button.no is separate from Common.Button.no, so its wording can be
             * specific to this question.
             */
            object StillExperiencing {
                val question: StringResource
                    get() = StringResource.forId(R.string.Task_Afib_StillExperiencing_Question)

                object Button {
                    val no: StringResource
                        get() = StringResource.forId(R.string.Task_Afib_StillExperiencing_Button_No)
                }
            }

            /**
             * started and ended are the two time prompts.
             */
            object When {
                val started: StringResource
                    get() = StringResource.forId(R.string.Task_Afib_When_Started)

                val ended: StringResource
                    get() = StringResource.forId(R.string.Task_Afib_When_Ended)
            }
        }

        /**
         * BloodGlucose has title, type and tags labels, plus three tag names in Tag.
         */
        object BloodGlucose {
            val title: StringResource
                get() = StringResource.forId(R.string.Task_BloodGlucose_Title)

            val type: StringResource
                get() = StringResource.forId(R.string.Task_BloodGlucose_Type)

            val tags: StringResource
                get() = StringResource.forId(R.string.Task_BloodGlucose_Tags)

            /**
             * insulin, medicine and exercise are the three tags.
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
         * BloodPressure has title, systolic and diastolic labels.
         */
        object BloodPressure {
            val title: StringResource
                get() = StringResource.forId(R.string.Task_BloodPressure_Title)

            val systolic: StringResource
                get() = StringResource.forId(R.string.Task_BloodPressure_Systolic)

            val diastolic: StringResource
                get() = StringResource.forId(R.string.Task_BloodPressure_Diastolic)
        }

        /**
         * Exercise has a position formatter and several groups for additional data, bulk and
         * partial completion, instructions, summary and titles.
         */
        object Exercise {
            /**
             * p1 and p2 are Ints forwarded in order, so position(2, 5) calls
             * forId(R.string.Task_Exercise_Position, 2, 5). Nothing checks that p1 is at most p2.
             */
            fun position(p1: Int, p2: Int): StringResource = StringResource.forId(R.string.Task_Exercise_Position, p1, p2)

            /**
             * AdditionalData has a question, a notes prompt, five required errors, a duration
             * error and the Prompt group.
             */
            object AdditionalData {
                val howMany: StringResource get() = StringResource.forId(R.string.Task_Exercise_AdditionalData_HowMany)
                val notesPrompt: StringResource get() = StringResource.forId(R.string.Task_Exercise_AdditionalData_NotesPrompt)
                // Each required error is its own id, so the caller reports the specific missing
                // field instead of one combined message.
                val setsRequired: StringResource get() = StringResource.forId(R.string.Task_Exercise_AdditionalData_SetsRequired)
                val repsRequired: StringResource get() = StringResource.forId(R.string.Task_Exercise_AdditionalData_RepsRequired)
                val intensityRequired: StringResource get() = StringResource.forId(R.string.Task_Exercise_AdditionalData_IntensityRequired)
                val durationRequired: StringResource get() = StringResource.forId(R.string.Task_Exercise_AdditionalData_DurationRequired)
                val heartRateRequired: StringResource get() = StringResource.forId(R.string.Task_Exercise_AdditionalData_HeartRateRequired)

                // p1 is the limit as a StringResource, already formatted, forwarded as the only
                // argument.
                fun maximumDurationExceeded(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Exercise_AdditionalData_MaximumDurationExceeded, p1)

                // single is fixed, while multiple takes a value, so the caller picks by count.
                object Prompt {
                    val single: StringResource get() = StringResource.forId(R.string.Task_Exercise_AdditionalData_Prompt_Single)

                    // p1 is forwarded unchanged as the only format argument.
                    fun multiple(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Exercise_AdditionalData_Prompt_Multiple, p1)
                }
            }

            /**
             * BulkCompletion has a question and three answers under Completed.
             */
            object BulkCompletion {
                val question: StringResource get() = StringResource.forId(R.string.Task_Exercise_BulkCompletion_Question)

                /**
                 * all, some and none are the three answers, each a separate id.
                 */
                object Completed {
                    val all: StringResource get() = StringResource.forId(R.string.Task_Exercise_BulkCompletion_Completed_All)
                    val some: StringResource get() = StringResource.forId(R.string.Task_Exercise_BulkCompletion_Completed_Some)
                    val none: StringResource get() = StringResource.forId(R.string.Task_Exercise_BulkCompletion_Completed_None)
                }
            }

            /**
             * sets, reps, intensity and duration are field labels. Their required errors are in
             * AdditionalData.
             */
            object Common {
                val sets: StringResource get() = StringResource.forId(R.string.Task_Exercise_Common_Sets)
                val reps: StringResource get() = StringResource.forId(R.string.Task_Exercise_Common_Reps)
                val intensity: StringResource get() = StringResource.forId(R.string.Task_Exercise_Common_Intensity)
                val duration: StringResource get() = StringResource.forId(R.string.Task_Exercise_Common_Duration)
            }

            /**
             * EndTime has a record prompt and two errors.
             */
            object EndTime {
                val record: StringResource get() = StringResource.forId(R.string.Task_Exercise_EndTime_Record)

                /**
                 * inFuture and beforeStartTime are separate ids; the time comparison is done by
                 * the caller.
                 */
                object Error {
                    val inFuture: StringResource get() = StringResource.forId(R.string.Task_Exercise_EndTime_Error_InFuture)
                    val beforeStartTime: StringResource get() = StringResource.forId(R.string.Task_Exercise_EndTime_Error_BeforeStartTime)
                }
            }

            /**
             * question and other here are separate from the top-level ExerciseSkipReason list.
             */
            object SkipReason {
                val question: StringResource get() = StringResource.forId(R.string.Task_Exercise_SkipReason_Question)
                val other: StringResource get() = StringResource.forId(R.string.Task_Exercise_SkipReason_Other)
            }

            object Instructions {
                /**
                 * personalNotes and instructions each forward one StringResource. instructions is
                 * a function inside an object also named Instructions.
                 */
                fun personalNotes(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Exercise_Instructions_PersonalNotes, p1)
                fun instructions(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Exercise_Instructions_Instructions, p1)

                /**
                 * skip and complete are this screen's own ids, separate from Common.Button.skip.
                 */
                object Button {
                    val skip: StringResource get() = StringResource.forId(R.string.Task_Exercise_Instructions_Button_Skip)
                    val complete: StringResource get() = StringResource.forId(R.string.Task_Exercise_Instructions_Button_Complete)
                }

                /**
                 * image is the only error in Instructions.
                 */
                object Error {
                    val image: StringResource get() = StringResource.forId(R.string.Task_Exercise_Instructions_Error_Image)
                }
            }

            /**
             * PartialCompletion has one question.
             */
            object PartialCompletion {
                val question: StringResource get() = StringResource.forId(R.string.Task_Exercise_PartialCompletion_Question)
            }

            /**
             * Summary has three labels, four buttons and one start-time error.
             */
            object Summary {
                val title: StringResource get() = StringResource.forId(R.string.Task_Exercise_Summary_Title)
                val listTitle: StringResource get() = StringResource.forId(R.string.Task_Exercise_Summary_ListTitle)
                val recordStart: StringResource get() = StringResource.forId(R.string.Task_Exercise_Summary_RecordStart)

                /**
                 * The four buttons pair an instructions entry with a skip, and an
                 * unspecifiedDidAll with an unspecifiedSkippedAll.
                 */
                object Button {
                    val instructions: StringResource get() = StringResource.forId(R.string.Task_Exercise_Summary_Button_Instructions)
                    val instructionsSkip: StringResource get() = StringResource.forId(R.string.Task_Exercise_Summary_Button_InstructionsSkip)
                    val unspecifiedDidAll: StringResource get() = StringResource.forId(R.string.Task_Exercise_Summary_Button_UnspecifiedDidAll)
                    val unspecifiedSkippedAll: StringResource get() = StringResource.forId(R.string.Task_Exercise_Summary_Button_UnspecifiedSkippedAll)
                }

                /**
                 * startTimeInFuture is the only error on the summary screen.
                 */
                object Error {
                    val startTimeInFuture: StringResource get() = StringResource.forId(R.string.Task_Exercise_Summary_Error_StartTimeInFuture)
                }
            }

            /**
             * complete and viewSingle are the two exercise titles.
             */
            object Title {
                val complete: StringResource get() = StringResource.forId(R.string.Task_Exercise_Title_Complete)
                val viewSingle: StringResource get() = StringResource.forId(R.string.Task_Exercise_Title_ViewSingle)
            }
        }

        /**
         * Ecg has instructions, three numbered steps and the Title, Button and Error groups.
         */
        object Ecg {
            val instructions: StringResource get() = StringResource.forId(R.string.Task_Ecg_Instructions)
            val step1: StringResource get() = StringResource.forId(R.string.Task_Ecg_Step1)
            val step2: StringResource get() = StringResource.forId(R.string.Task_Ecg_Step2)
            val step3: StringResource get() = StringResource.forId(R.string.Task_Ecg_Step3)

            /**
             * take and upload are two titles, one for each mode.
             */
            object Title {
                val take: StringResource get() = StringResource.forId(R.string.Task_Ecg_Title_Take)
                val upload: StringResource get() = StringResource.forId(R.string.Task_Ecg_Title_Upload)
            }

            /**
             * gotIt is the only Ecg button.
             */
            object Button {
                val gotIt: StringResource get() = StringResource.forId(R.string.Task_Ecg_Button_GotIt)
            }

            /**
             * noTask, loadFile and upload are the three Ecg errors.
             */
            object Error {
                val noTask: StringResource get() = StringResource.forId(R.string.Task_Ecg_Error_NoTask)
                val loadFile: StringResource get() = StringResource.forId(R.string.Task_Ecg_Error_LoadFile)
                val upload: StringResource get() = StringResource.forId(R.string.Task_Ecg_Error_Upload)
            }
        }

        /**
         * Checklist has a title and one button, addNotes.
         */
        object Checklist {
            val title: StringResource get() = StringResource.forId(R.string.Task_Checklist_Title)

            object Button {
                val addNotes: StringResource get() = StringResource.forId(R.string.Task_Checklist_Button_AddNotes)
            }
        }

        /**
         * Task.Feeding has labels, two formatters and the Title, Type, Prompt, amount, Button and
         * Notes groups.
         */
        object Feeding {
            val typeQuestion: StringResource get() = StringResource.forId(R.string.Task_Feeding_TypeQuestion)
            val volume: StringResource get() = StringResource.forId(R.string.Task_Feeding_Volume)
            val skippedQuestion: StringResource get() = StringResource.forId(R.string.Task_Feeding_SkippedQuestion)
            val adhocQuestion: StringResource get() = StringResource.forId(R.string.Task_Feeding_AdhocQuestion)
            /**
             * tube, bottle and breast are short labels. tubeFeeding, bottleFeeding and
             * breastFeeding below are separate longer labels.
             */
            val tube: StringResource get() = StringResource.forId(R.string.Task_Feeding_Tube)
            val bottle: StringResource get() = StringResource.forId(R.string.Task_Feeding_Bottle)
            val breast: StringResource get() = StringResource.forId(R.string.Task_Feeding_Breast)

            val tubeFeeding: StringResource get() = StringResource.forId(R.string.Task_Feeding_TubeFeeding)

            val bottleFeeding: StringResource get() = StringResource.forId(R.string.Task_Feeding_BottleFeeding)
            val breastFeeding: StringResource get() = StringResource.forId(R.string.Task_Feeding_BreastFeeding)
            /**
             * p1 is forwarded as the only argument. Feeding.Edit.TubeFlushAmount holds the
             * editor's fixed labels.
             */
            fun tubeFlushAmount(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Feeding_TubeFlushAmount, p1)

            /**
             * p1 then p2 are forwarded in order as StringResource values.
             */
            fun amountConfirmation(p1: StringResource, p2: StringResource): StringResource = StringResource.forId(R.string.Task_Feeding_AmountConfirmation, p1, p2)

            /**
             * generic, individual and continuous are three titles, matching the two feeding types
             * plus a generic one.
             */
            object Title {
                val generic: StringResource get() = StringResource.forId(R.string.Task_Feeding_Title_Generic)
                val individual: StringResource get() = StringResource.forId(R.string.Task_Feeding_Title_Individual)
                val continuous: StringResource get() = StringResource.forId(R.string.Task_Feeding_Title_Continuous)
            }

            /**
             * individual and continuous here are separate ids from FeedingType's members with the
             * same names.
             */
            object Type {
                val individual: StringResource get() = StringResource.forId(R.string.Task_Feeding_Type_Individual)
                val continuous: StringResource get() = StringResource.forId(R.string.Task_Feeding_Type_Continuous)
            }

            /**
             * details and volumeAndDuration are two fixed prompts.
             */
            object Prompt {
                val details: StringResource get() = StringResource.forId(R.string.Task_Feeding_Prompt_Details)
                val volumeAndDuration: StringResource get() = StringResource.forId(R.string.Task_Feeding_Prompt_VolumeAndDuration)
            }

            object FeedingAmount {
                /**
                 * label and value each forward one StringResource. value needs no backticks here,
                 * unlike Challenge.TaskValue's declaration.
                 */
                fun label(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Feeding_FeedingAmount_Label, p1)

                fun value(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Feeding_FeedingAmount_Value, p1)
            }

            /**
             * Calories repeats the label and value shape with its own ids.
             */
            object Calories {
                fun label(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Feeding_Calories_Label, p1)
                fun value(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Feeding_Calories_Value, p1)
            }

            object Button {
                /**
                 * skipped and clear are the task's two button labels.
                 */
                val skipped: StringResource get() = StringResource.forId(R.string.Task_Feeding_Button_Skipped)
                val clear: StringResource get() = StringResource.forId(R.string.Task_Feeding_Button_Clear)
            }

            object Notes {
                object Label {
                    /**
                     * full and truncated take the same p1 and differ only in id. Neither function
                     * shortens p1, so any truncation is done by the caller or the resource.
                     */
                    fun full(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Feeding_Notes_Label_Full, p1)

                    fun truncated(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Feeding_Notes_Label_Truncated, p1)
                }
            }
        }

        /**
         * FluidIntake holds only a title.
         */
        object FluidIntake {
            val title: StringResource get() = StringResource.forId(R.string.Task_FluidIntake_Title)
        }

        /**
         * Task.BodyTemperature holds only a title, separate from Strings.BodyTemperature.fever.
         */
        object BodyTemperature {
            val title: StringResource get() = StringResource.forId(R.string.Task_BodyTemperature_Title)
        }

        /**
         * HeartRate has prompts, a range error, a timer button and Timer labels. Its members
         * declare no types.
         */
        object HeartRate {
            val title get() = StringResource.forId(R.string.Task_HeartRate_Title)

            val pulse get() = StringResource.forId(R.string.Task_HeartRate_Pulse)
            val timerInfo get() = StringResource.forId(R.string.Task_HeartRate_TimerInfo)
            val dashHint get() = StringResource.forId(R.string.Task_HeartRate_DashHint)
            val irregularPrompt get() = StringResource.forId(R.string.Task_HeartRate_IrregularPrompt)

            /**
             * logAfibEpisodePrompt is a fixed prompt; this code does not link it to Afib.
             */
            val logAfibEpisodePrompt
                get() = StringResource.forId(R.string.Task_HeartRate_LogAfibEpisodePrompt)

            object Error {
                // min and max are StringResource values forwarded in order. range(a, b) calls
                // forId(R.string.Task_HeartRate_Error_Range, a, b).
                fun range(min: StringResource, max: StringResource) =
                    StringResource.forId(R.string.Task_HeartRate_Error_Range, min, max)
            }

            /**
             * startTimer is the only HeartRate button.
             */
            object Button {
                val startTimer get() = StringResource.forId(R.string.Task_HeartRate_Button_StartTimer)
            }

            /**
             * Timer has five labels for the counting steps; beatCount is fixed and takes no
             * number.
             */
            object Timer {
                val stop get() = StringResource.forId(R.string.Task_HeartRate_Timer_Stop)
                val findPulse get() = StringResource.forId(R.string.Task_HeartRate_Timer_FindPulse)
                val getReady get() = StringResource.forId(R.string.Task_HeartRate_Timer_GetReady)

                val startCounting
                    get() = StringResource.forId(R.string.Task_HeartRate_Timer_StartCounting)

                val beatCount get() = StringResource.forId(R.string.Task_HeartRate_Timer_BeatCount)
            }
        }

        /**
         * Journal has a placeholder, two titles and a Validation group.
         */
        object Journal {
            val textPlaceholder
                get() = StringResource.forId(R.string.Task_Journal_TextPlaceholder)

            object Title {
                val record get() = StringResource.forId(R.string.Task_Journal_Title_Record)
                val view get() = StringResource.forId(R.string.Task_Journal_Title_View)
            }

            /**
             * Validation has a title, three specific reasons and a message formatter.
             */
            object Validation {
                val title get() = StringResource.forId(R.string.Task_Journal_Validation_Title)

                val photoRequired
                    get() = StringResource.forId(R.string.Task_Journal_Validation_PhotoRequired)

                val textRequired
                    get() = StringResource.forId(R.string.Task_Journal_Validation_TextRequired)

                val somethingRequired
                    get() = StringResource.forId(R.string.Task_Journal_Validation_SomethingRequired)

                /**
                 * detail is a StringResource, so one of the sibling vals such as photoRequired can
                 * be passed straight in. message(d) calls
                 * forId(R.string.Task_Journal_Validation_Message, d).
                 */
                fun message(detail: StringResource) =
                    StringResource.forId(R.string.Task_Journal_Validation_Message, detail)
            }
        }

        /**
         * MedicalRecordRegistration has a title and an error.
         */
        object MedicalRecordRegistration {
            val title get() = StringResource.forId(R.string.Task_MedicalRecordRegistration_Title)
            val error get() = StringResource.forId(R.string.Task_MedicalRecordRegistration_Error)
        }

        /**
         * Task.Medication has answer labels, three formatters and the IndicateSkipReason and Help
         * groups.
         */
        object Medication {
            val title get() = StringResource.forId(R.string.Task_Medication_Title)
            /**
             * willTakeIt, tookIt, tookAll, tookSome, skippedIt and skippedAll are separate ids for
             * single versus multiple medications.
             */
            val willTakeIt get() = StringResource.forId(R.string.Task_Medication_WillTakeIt)
            val tookIt get() = StringResource.forId(R.string.Task_Medication_TookIt)
            val tookAll get() = StringResource.forId(R.string.Task_Medication_TookAll)
            val tookSome get() = StringResource.forId(R.string.Task_Medication_TookSome)
            val skippedIt get() = StringResource.forId(R.string.Task_Medication_SkippedIt)
            val skippedAll get() = StringResource.forId(R.string.Task_Medication_SkippedAll)
            val whyQuestion get() = StringResource.forId(R.string.Task_Medication_WhyQuestion)
            val whichQuestion get() = StringResource.forId(R.string.Task_Medication_WhichQuestion)

            /**
             * current then total are Ints forwarded in order, so step(2, 3) calls
             * forId(R.string.Task_Medication_Step, 2, 3), with no range check.
             */
            fun step(current: Int, total: Int) =
                StringResource.forId(R.string.Task_Medication_Step, current, total)

            /**
             * text is a StringResource forwarded unchanged as the only argument.
             */
            fun instructions(text: StringResource) =
                StringResource.forId(R.string.Task_Medication_Instructions, text)

            /**
             * The parameter reason shares the function's name; inside the body, reason means the
             * parameter.
             */
            fun reason(reason: StringResource) =
                StringResource.forId(R.string.Task_Medication_Reason, reason)

            /**
             * one and all are two prompts; the caller picks by how many medications were skipped.
             */
            object IndicateSkipReason {
                val one get() = StringResource.forId(R.string.Task_Medication_IndicateSkipReason_One)
                val all get() = StringResource.forId(R.string.Task_Medication_IndicateSkipReason_All)
            }

            /**
             * Help has add, prescription and update texts.
             */
            object Help {
                val add get() = StringResource.forId(R.string.Task_Medication_Help_Add)

                val prescription
                    get() = StringResource.forId(R.string.Task_Medication_Help_Prescription)

                val update get() = StringResource.forId(R.string.Task_Medication_Help_Update)
            }
        }

        /**
         * Task.Meditation has two titles and groups for mode, setup, timer, end of session and
         * notifications.
         */
        object Meditation {
            val title get() = StringResource.forId(R.string.Task_Meditation_Title)
            val rest get() = StringResource.forId(R.string.Task_Meditation_Rest)

            /**
             * TimerMode has a prompt and two buttons, countDown and countUp.
             */
            object TimerMode {
                val prompt get() = StringResource.forId(R.string.Task_Meditation_TimerMode_Prompt)

                object Button {
                    val countDown
                        get() = StringResource.forId(R.string.Task_Meditation_TimerMode_Button_CountDown)

                    val countUp
                        get() = StringResource.forId(R.string.Task_Meditation_TimerMode_Button_CountUp)
                }
            }

            /**
             * TimerSetup has meditation and rest prompts, a start button and three errors.
             */
            object TimerSetup {
                val meditationPrompt
                    get() = StringResource.forId(R.string.Task_Meditation_TimerSetup_MeditationPrompt)

                val restPrompt
                    get() = StringResource.forId(R.string.Task_Meditation_TimerSetup_RestPrompt)

                object Button {
                    val start get() = StringResource.forId(R.string.Task_Meditation_TimerSetup_Button_Start)
                }

                /**
                 * meditationDurationRequired and restDurationRequired are separate, and
                 * maxDuration formats a limit.
                 */
                object Error {
                    val meditationDurationRequired
                        get() = StringResource.forId(R.string.Task_Meditation_TimerSetup_Error_MeditationDurationRequired)

                    val restDurationRequired
                        get() = StringResource.forId(R.string.Task_Meditation_TimerSetup_Error_RestDurationRequired)

                    /**
                     * duration is a StringResource, already formatted, forwarded as the only
                     * argument, so this code holds no maximum.
                     */
                    fun maxDuration(duration: StringResource) =
                        StringResource.forId(R.string.Task_Meditation_TimerSetup_Error_MaxDuration, duration)
                }
            }

            /**
             * Timer.Button has end, goToRest and endSession, three separate actions.
             */
            object Timer {
                object Button {
                    val end get() = StringResource.forId(R.string.Task_Meditation_Timer_Button_End)

                    val goToRest
                        get() = StringResource.forId(R.string.Task_Meditation_Timer_Button_GoToRest)

                    val endSession
                        get() = StringResource.forId(R.string.Task_Meditation_Timer_Button_EndSession)
                }
            }

            /**
             * EndSession has a title and message.
             */
            object EndSession {
                val title get() = StringResource.forId(R.string.Task_Meditation_EndSession_Title)
                val message get() = StringResource.forId(R.string.Task_Meditation_EndSession_Message)
            }

            /**
             * reminder and targetReached are two notification texts.
             */
            object Notification {
                val reminder get() = StringResource.forId(R.string.Task_Meditation_Notification_Reminder)

                val targetReached
                    get() = StringResource.forId(R.string.Task_Meditation_Notification_TargetReached)
            }
        }

        /**
         * Task.Mission has a prompt, two formatters and the Button and Title groups.
         */
        object Mission {
            val prompt get() = StringResource.forId(R.string.Task_Mission_Prompt)

            /**
             * topic is forwarded as the only argument.
             */
            fun question(topic: StringResource) =
                StringResource.forId(R.string.Task_Mission_Question, topic)

            /**
             * choice is forwarded as the only argument. Home.Task.Mission.selected has the same
             * shape with its own id.
             */
            fun selected(choice: StringResource) =
                StringResource.forId(R.string.Task_Mission_Selected, choice)

            /**
             * willLater, learnMore and dontLike are the task's three buttons.
             */
            object Button {
                val willLater get() = StringResource.forId(R.string.Task_Mission_Button_WillLater)
                val learnMore get() = StringResource.forId(R.string.Task_Mission_Button_LearnMore)
                val dontLike get() = StringResource.forId(R.string.Task_Mission_Button_DontLike)
            }

            /**
             * select, complete and confirm are three titles.
             */
            object Title {
                val select get() = StringResource.forId(R.string.Task_Mission_Title_Select)
                val complete get() = StringResource.forId(R.string.Task_Mission_Title_Complete)
                val confirm get() = StringResource.forId(R.string.Task_Mission_Title_Confirm)
            }
        }

        /**
         * FoodLog has groups for buttons, errors, food, notes, recipe, search and summary.
         */
        object FoodLog {
            object Button {
                val saveMeal get() = StringResource.forId(R.string.Task_FoodLog_Button_SaveMeal)
            }

            object Error {
                val save get() = StringResource.forId(R.string.Task_FoodLog_Error_Save)
            }

            /**
             * Inside FoodLog an unqualified Food names this object, which has only a title, so
             * Strings.Food must be written out to reach the food labels.
             */
            object Food {
                val title get() = StringResource.forId(R.string.Task_FoodLog_Food_Title)
            }

            /**
             * Notes has a title, a placeholder and one button, saveNotes.
             */
            object Notes {
                val title get() = StringResource.forId(R.string.Task_FoodLog_Notes_Title)

                val placeholder
                    get() = StringResource.forId(R.string.Task_FoodLog_Notes_Placeholder)

                object Button {
                    val saveNotes
                        get() = StringResource.forId(R.string.Task_FoodLog_Notes_Button_SaveNotes)
                }
            }

            /**
             * Inside FoodLog an unqualified Recipe names this object, not Strings.Recipe.
             */
            object Recipe {
                val title get() = StringResource.forId(R.string.Task_FoodLog_Recipe_Title)

                /**
                 * servingsQuestion is fixed; the servings count formatters are in
                 * Strings.Recipe.Servings.
                 */
                val servingsQuestion
                    get() = StringResource.forId(R.string.Task_FoodLog_Recipe_ServingsQuestion)
            }

            /**
             * Search has a title, a recent label and a Filter group.
             */
            object Search {
                val title get() = StringResource.forId(R.string.Task_FoodLog_Search_Title)
                val recent get() = StringResource.forId(R.string.Task_FoodLog_Search_Recent)

                /**
                 * foods and recipes are the two filter labels.
                 */
                object Filter {
                    val foods get() = StringResource.forId(R.string.Task_FoodLog_Search_Filter_Foods)

                    val recipes
                        get() = StringResource.forId(R.string.Task_FoodLog_Search_Filter_Recipes)
                }
            }

            /**
             * Summary has two title formatters, two labels and the Date and Section groups.
             */
            object Summary {
                object Title {
                    /**
                     * The function is named new_ with a trailing underscore, so callers write
                     * new_(...), while its id is Task_FoodLog_Summary_Title_New. title is
                     * forwarded as the only argument.
                     */
                    fun new_(title: StringResource) =
                        StringResource.forId(R.string.Task_FoodLog_Summary_Title_New, title)

                    /**
                     * edit has the same shape as new_ under Task_FoodLog_Summary_Title_Edit.
                     */
                    fun edit(title: StringResource) =
                        StringResource.forId(R.string.Task_FoodLog_Summary_Title_Edit, title)
                }

                val addNotesOrPhoto
                    get() = StringResource.forId(R.string.Task_FoodLog_Summary_AddNotesOrPhoto)

                val addEntry get() = StringResource.forId(R.string.Task_FoodLog_Summary_AddEntry)

                /**
                 * Date has four labels: today, yesterday, other and otherDate.
                 */
                object Date {
                    val today get() = StringResource.forId(R.string.Task_FoodLog_Summary_Date_Today)

                    val yesterday
                        get() = StringResource.forId(R.string.Task_FoodLog_Summary_Date_Yesterday)

                    val other get() = StringResource.forId(R.string.Task_FoodLog_Summary_Date_Other)

                    // other and otherDate are separate ids, so two different wordings are
                    // available for dates beyond yesterday.
                    val otherDate
                        get() = StringResource.forId(R.string.Task_FoodLog_Summary_Date_OtherDate)
                }

                /**
                 * Section has four headers: type, when, entries and notes.
                 */
                object Section {
                    val type get() = StringResource.forId(R.string.Task_FoodLog_Summary_Section_Type)

                    /**
                     * when is a hard keyword in Kotlin, so the backticks are required here and at
                     * call sites. The missing space after val still parses.
                     */
                    val`when`
                        get() = StringResource.forId(R.string.Task_FoodLog_Summary_Section_When)

                    val entries
                        get() = StringResource.forId(R.string.Task_FoodLog_Summary_Section_Entries)

                    val notes
                        get() = StringResource.forId(R.string.Task_FoodLog_Summary_Section_Notes)
                }
            }
        }

        /**
         * Task.Notification has a Common formatter and Reminder, Warning and Failure groups.
         */
        object Notification {
            object Common {
                /**
                 * task then date are forwarded in order as StringResource values.
                 */
                fun deadline(task: StringResource, date: StringResource) =
                    StringResource.forId(R.string.Task_Notification_Common_Deadline, task, date)
            }

            /**
             * Reminder has a title and a count-based body.
             */
            object Reminder {
                val title get() = StringResource.forId(R.string.Task_Notification_Reminder_Title)

                /**
                 * count is formatted into a plain string, not a plural, so body(1) and body(4) use
                 * the same wording.
                 */
                fun body(count: Int) =
                    StringResource.forId(R.string.Task_Notification_Reminder_Body, count)
            }

            /**
             * Warning has a title and a body formatter.
             */
            object Warning {
                val title get() = StringResource.forId(R.string.Task_Notification_Warning_Title)

                /**
                 * body has the same task-then-date shape as Common.deadline but reads
                 * Task_Notification_Warning_Body.
                 */
                fun body(task: StringResource, date: StringResource) =
                    StringResource.forId(R.string.Task_Notification_Warning_Body, task, date)
            }

            /**
             * Failure has a title and the Body group.
             */
            object Failure {
                val title get() = StringResource.forId(R.string.Task_Notification_Failure_Title)

                object Body {
                    // single forwards one task name. The multiple-failure functions below handle
                    // more than one.
                    fun single(task: StringResource) =
                        StringResource.forId(R.string.Task_Notification_Failure_Body_Single, task)

                    // multipleHeader is fixed text with no count.
                    val multipleHeader
                        get() = StringResource.forId(R.string.Task_Notification_Failure_Body_MultipleHeader)

                    // count is formatted into a plain string, not a plural.
                    fun multipleSummary(count: Int) =
                        StringResource.forId(R.string.Task_Notification_Failure_Body_MultipleSummary, count)

                    // first then second are forwarded; the trailing comma after second changes
                    // nothing.
                    fun multipleCoalesced(first: StringResource, second: StringResource) =
                        StringResource.forId(
                            R.string.Task_Notification_Failure_Body_MultipleCoalesced,
                            first,
                            second,
                        )
                }
            }
        }

        /// Task: Payment Setup
        object PaymentSetup {
            /**
             * PaymentSetup has title, info, a confirmation formatter and the Type, Contact and
             * Error groups.
             */
            val title: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Title)

            val info: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Info)

            /**
             * p1 then p2 are forwarded in order as StringResource values.
             */
            fun confirmation(p1: StringResource, p2: StringResource) =
                StringResource.forId(R.string.Task_PaymentSetup_Confirmation, p1, p2)

            /// Task: Payment Setup: Type
            object Type {
                // Type has info plus two service names, paypal and venmo.
                val info: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Type_Info)

                val paypal: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Type_Paypal)

                val venmo: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Type_Venmo)
            }

            /// Task: Payment Setup: Contact
            object Contact {
                /**
                 * email and phone are the two contact field labels.
                 */
                val email: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Contact_Email)
                val phone: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Contact_Phone)

                /// Task: Payment Setup: Contact: Instructions
                object Instructions {
                    // Instructions has one text per service, matching the two entries in Type.
                    val paypal: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Contact_Instructions_Paypal)

                    val venmo: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Contact_Instructions_Venmo)
                }
            }

            /// Task: Payment Setup: Error
            object Error {
                /**
                 * save is the only payment setup error.
                 */
                val save: StringResource get() = StringResource.forId(R.string.Task_PaymentSetup_Error_Save)
            }
        }

        /// Task: Scheduled Visit
        object ScheduledVisit {
            /**
             * ScheduledVisit has a title, info, two formatters and one-label Button, Error and
             * Progress groups.
             */
            val title: StringResource get() = StringResource.forId(R.string.Task_ScheduledVisit_Title)
            val info: StringResource get() = StringResource.forId(R.string.Task_ScheduledVisit_Info)

            /**
             * p1 is forwarded as the only argument, so this code holds no countdown.
             */
            fun startingIn(p1: StringResource) =
                StringResource.forId(R.string.Task_ScheduledVisit_StartingIn, p1)

            /**
             * p1 is forwarded as the only argument.
             */
            fun scheduler(p1: StringResource) =
                StringResource.forId(R.string.Task_ScheduledVisit_Scheduler, p1)

            /// Task: Scheduled Visit: Button
            object Button {
                // join appears three times, as Button.join, Error.join and Progress.joining, each
                // its own id.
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
            /**
             * SignDocument has a title and one error.
             */
            val title: StringResource get() = StringResource.forId(R.string.Task_SignDocument_Title)
            val error: StringResource get() = StringResource.forId(R.string.Task_SignDocument_Error)
        }

        /// Task: Sleep Duration
        object SleepDuration {
            /**
             * SleepDuration has a title, a range error, start and end labels, a recalculate button
             * and a confirmation.
             */
            val title: StringResource get() = StringResource.forId(R.string.Task_SleepDuration_Title)

            /// Task: Sleep Duration: Error
            object Error {
                // Here range is a fixed val with no arguments, unlike Task.HeartRate.Error.range,
                // which formats min and max.
                val range: StringResource get() = StringResource.forId(R.string.Task_SleepDuration_Error_Range)
            }

            /// Task: Sleep Duration: Time
            object Time {
                /**
                 * start and end are the two time labels.
                 */
                val start: StringResource get() = StringResource.forId(R.string.Task_SleepDuration_Time_Start)
                val end: StringResource get() = StringResource.forId(R.string.Task_SleepDuration_Time_End)
            }

            /// Task: Sleep Duration: Button
            object Button {
                /**
                 * recalculate is the only SleepDuration button.
                 */
                val recalculate: StringResource get() = StringResource.forId(R.string.Task_SleepDuration_Button_Recalculate)
            }

            /// Task: Sleep Duration: Confirmation
            object Confirmation {
                /**
                 * Confirmation has a title and detail.
                 */
                val title: StringResource get() = StringResource.forId(R.string.Task_SleepDuration_Confirmation_Title)
                val detail: StringResource get() = StringResource.forId(R.string.Task_SleepDuration_Confirmation_Detail)
            }
        }

        /// Task: Sleep Goals
        object SleepGoals {
            /**
             * SleepGoals has four labels. wakeTime and bedTime are separate from Routine.wakeTime
             * and Routine.bedTime.
             */
            val title: StringResource get() = StringResource.forId(R.string.Task_SleepGoals_Title)
            val wakeTime: StringResource get() = StringResource.forId(R.string.Task_SleepGoals_WakeTime)
            val bedTime: StringResource get() = StringResource.forId(R.string.Task_SleepGoals_BedTime)
            val routine: StringResource get() = StringResource.forId(R.string.Task_SleepGoals_Routine)
        }

        /// Task: SpO2
        object SpO2 {
            /**
             * Task.SpO2 holds only a title.
             */
            val title: StringResource get() = StringResource.forId(R.string.Task_SpO2_Title)
        }

        /// Task: Steps
        object Steps {
            /**
             * Task.Steps has a title, two formatters and an Error group.
             */
            val title: StringResource get() = StringResource.forId(R.string.Task_Steps_Title)

            /**
             * p1 is forwarded as the only argument.
             */
            fun lastUpdate(p1: StringResource) =
                StringResource.forId(R.string.Task_Steps_LastUpdate, p1)

            /**
             * Despite the name, count takes two StringResource values and uses forId, not
             * forPluralId, so p1 and p2 are only formatted in order.
             */
            fun count(p1: StringResource, p2: StringResource) =
                StringResource.forId(R.string.Task_Steps_Count, p1, p2)

            /// Task: Steps: Error
            object Error {
                // noMeasurements and loading split an empty result from a failure.
                val noMeasurements: StringResource get() = StringResource.forId(R.string.Task_Steps_Error_NoMeasurements)
                val loading: StringResource get() = StringResource.forId(R.string.Task_Steps_Error_Loading)
            }
        }

        /// Task: Survey
        object Survey {
            /**
             * Survey has three labels, a reminder formatter and six dialog or error groups.
             */
            val title: StringResource get() = StringResource.forId(R.string.Task_Survey_Title)
            val editRequestCanceled: StringResource get() = StringResource.forId(R.string.Task_Survey_EditRequestCanceled)
            val contactSupport: StringResource get() = StringResource.forId(R.string.Task_Survey_ContactSupport)

            /**
             * p1 is forwarded as the only argument.
             */
            fun completionReminder(p1: StringResource) =
                StringResource.forId(R.string.Task_Survey_CompletionReminder, p1)

            /// Task: Survey: Error
            object Error {
                // loading and webViewCrash are the two survey errors.
                val loading: StringResource get() = StringResource.forId(R.string.Task_Survey_Error_Loading)
                val webViewCrash: StringResource get() = StringResource.forId(R.string.Task_Survey_Error_WebViewCrash)
            }

            /// Task: Survey: Exit Task
            object ExitTask {
                /**
                 * ExitTask, ResultsError, CloseEdit and SavePartialResults each pair a title with
                 * a message.
                 */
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
                 * ExternalSurveyConfirmation has a fixed title and a message that takes one
                 * argument.
                 */
                val title: StringResource get() = StringResource.forId(R.string.Task_Survey_ExternalSurveyConfirmation_Title)

                /**
                 * p1 is forwarded as the only argument.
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
            /**
             * Task.Tacrolimus holds only a title.
             */
            val title: StringResource get() = StringResource.forId(R.string.Task_Tacrolimus_Title)
        }

        /// Task: Verify Email
        object VerifyEmail {
            /**
             * VerifyEmail has a title, a Verification group and a Confirmation group.
             */
            val title: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Title)

            /// Task: Verify Email: Verification
            object Verification {
                // These six labels match PhoneNumberVerification.Verification by name but read
                // Task_VerifyEmail ids.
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
                    // later is a fourth button, with no counterpart in the phone flow's
                    // Verification.Button.
                    val later: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Verification_Button_Later)
                }

                /// Task: Verify Email: Verification: Error
                object Error {
                    /**
                     * send and verify are the flow's two errors.
                     */
                    val send: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Verification_Error_Send)
                    val verify: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Verification_Error_Verify)
                }

                /// Task: Verify Email: Verification: Progress
                object Progress {
                    /**
                     * verifying is the only progress label.
                     */
                    val verifying: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Verification_Progress_Verifying)
                }
            }

            /// Task: Verify Email: Confirmation
            object Confirmation {
                /**
                 * Confirmation has a title and prompt.
                 */
                val title: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Confirmation_Title)
                val prompt: StringResource get() = StringResource.forId(R.string.Task_VerifyEmail_Confirmation_Prompt)
            }
        }

        /// Task: Weight
        object Weight {
            /**
             * Task.Weight has a title, a manualEntry button and a PairedScale title and message.
             */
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
         * Strings.TaskEditRequest holds the full request screen and is separate from
         * Home.TaskEditRequest.
         */
        val title: StringResource get() = StringResource.forId(R.string.TaskEditRequest_Title)

        val prompt: StringResource get() = StringResource.forId(R.string.TaskEditRequest_Prompt)

        /**
         * info1 and info2 are two numbered ids; their order on screen is set by the caller.
         */
        val info1: StringResource get() = StringResource.forId(R.string.TaskEditRequest_Info1)

        val info2: StringResource get() = StringResource.forId(R.string.TaskEditRequest_Info2)
        /**
         * personalizedMessage is a fixed label with no argument.
         */
        val personalizedMessage: StringResource get() = StringResource.forId(R.string.TaskEditRequest_PersonalizedMessage)

        /// Task Edit Request: Button
        object Button {
            // edit and decline are the request's two actions.
            val edit: StringResource get() = StringResource.forId(R.string.TaskEditRequest_Button_Edit)
            val decline: StringResource get() = StringResource.forId(R.string.TaskEditRequest_Button_Decline)
        }

        /// Task Edit Request: Decline
        object Decline {
            /**
             * Decline has a title and message.
             */
            val title: StringResource get() = StringResource.forId(R.string.TaskEditRequest_Decline_Title)
            val message: StringResource get() = StringResource.forId(R.string.TaskEditRequest_Decline_Message)
        }

        /// Task Edit Request: Error
        object Error {
            /**
             * decline is the only error.
             */
            val decline: StringResource get() = StringResource.forId(R.string.TaskEditRequest_Error_Decline)
        }
    }

    /// Task Status
    object TaskStatus {
        /**
         * TaskStatus has six statuses, each with its own id.
         */
        val notStarted: StringResource get() = StringResource.forId(R.string.TaskStatus_NotStarted)

        val inProgress: StringResource get() = StringResource.forId(R.string.TaskStatus_InProgress)
        val failed: StringResource get() = StringResource.forId(R.string.TaskStatus_Failed)
        val completed: StringResource get() = StringResource.forId(R.string.TaskStatus_Completed)
        val refused: StringResource get() = StringResource.forId(R.string.TaskStatus_Refused)
        val expired: StringResource get() = StringResource.forId(R.string.TaskStatus_Expired)
    }

    /**
     * TaskType has thirty-three task names, each a fixed TaskType_ id.
     */
    object TaskType {
        val takeMeds: StringResource get() = StringResource.forId(R.string.TaskType_TakeMeds)

        val takeMultipleMeds: StringResource get() = StringResource.forId(R.string.TaskType_TakeMultipleMeds)
        val walkSteps: StringResource get() = StringResource.forId(R.string.TaskType_WalkSteps)
        val checkWeight: StringResource get() = StringResource.forId(R.string.TaskType_CheckWeight)
        val checkBp: StringResource get() = StringResource.forId(R.string.TaskType_CheckBp)
        val checkHr: StringResource get() = StringResource.forId(R.string.TaskType_CheckHr)
        val survey: StringResource get() = StringResource.forId(R.string.TaskType_Survey)
        val completeMission: StringResource get() = StringResource.forId(R.string.TaskType_CompleteMission)
        val completeChecklist: StringResource get() = StringResource.forId(R.string.TaskType_CompleteChecklist)
        val viewContent: StringResource get() = StringResource.forId(R.string.TaskType_ViewContent)
        val exercise: StringResource get() = StringResource.forId(R.string.TaskType_Exercise)
        val logAfibEpisode: StringResource get() = StringResource.forId(R.string.TaskType_LogAfibEpisode)
        val checkBg: StringResource get() = StringResource.forId(R.string.TaskType_CheckBg)
        val recordSleep: StringResource get() = StringResource.forId(R.string.TaskType_RecordSleep)
        val doMultipleExercises: StringResource get() = StringResource.forId(R.string.TaskType_DoMultipleExercises)
        val takeEcg: StringResource get() = StringResource.forId(R.string.TaskType_TakeEcg)
        val takeTemperature: StringResource get() = StringResource.forId(R.string.TaskType_TakeTemperature)
        val recordFluidIntake: StringResource get() = StringResource.forId(R.string.TaskType_RecordFluidIntake)
        val logWorkout: StringResource get() = StringResource.forId(R.string.TaskType_LogWorkout)
        val checkTacrolimusLevel: StringResource get() = StringResource.forId(R.string.TaskType_CheckTacrolimusLevel)
        val recordJournalEntry: StringResource get() = StringResource.forId(R.string.TaskType_RecordJournalEntry)
        val logFood: StringResource get() = StringResource.forId(R.string.TaskType_LogFood)
        val verifyPhoneNumber: StringResource get() = StringResource.forId(R.string.TaskType_VerifyPhoneNumber)
        val verifyEmailAddress: StringResource get() = StringResource.forId(R.string.TaskType_VerifyEmailAddress)
        val signDocument: StringResource get() = StringResource.forId(R.string.TaskType_SignDocument)
        val meditate: StringResource get() = StringResource.forId(R.string.TaskType_Meditate)
        val setUpPayment: StringResource get() = StringResource.forId(R.string.TaskType_SetUpPayment)
        val register: StringResource get() = StringResource.forId(R.string.TaskType_Register)
        /**
         * checkSpO2 reads TaskType_CheckSpO2, keeping the inner capitals of SpO2.
         */
        val checkSpO2: StringResource get() = StringResource.forId(R.string.TaskType_CheckSpO2)
        val logFeeding: StringResource get() = StringResource.forId(R.string.TaskType_LogFeeding)
        val setSleepGoals: StringResource get() = StringResource.forId(R.string.TaskType_SetSleepGoals)
        val scheduledVisit: StringResource get() = StringResource.forId(R.string.TaskType_ScheduledVisit)
        val medicalRecordRegistration: StringResource get() = StringResource.forId(R.string.TaskType_MedicalRecordRegistration)
    }

    /**
     * TermsAndConditions has accept, title and needToAccept.
     */
    object TermsAndConditions {
        val accept: StringResource get() = StringResource.forId(R.string.TermsAndConditions_Accept)
        val title: StringResource get() = StringResource.forId(R.string.TermsAndConditions_Title)
        val needToAccept: StringResource get() = StringResource.forId(R.string.TermsAndConditions_NeedToAccept)
    }

    /**
     * UnverifiedMeasurements has a title, a header and a plural notification text.
     */
    object UnverifiedMeasurements {
        val title: StringResource get() = StringResource.forId(R.string.UnverifiedMeasurements_Title)
        val header: StringResource get() = StringResource.forId(R.string.UnverifiedMeasurements_Header)

        object Notification {
            // count is passed twice, so text(1) calls
            // forPluralId(R.plurals.UnverifiedMeasurements_Notification_Text, 1, 1).
            fun text(count: Int): StringResource = StringResource.forPluralId(R.plurals.UnverifiedMeasurements_Notification_Text, count, count)
        }
    }

    /**
     * UserMedicationStatus has four statuses. Medication.List.Filter only has active and inactive.
     */
    object UserMedicationStatus {
        val active: StringResource get() = StringResource.forId(R.string.UserMedicationStatus_Active)
        val completed: StringResource get() = StringResource.forId(R.string.UserMedicationStatus_Completed)
        val stopped: StringResource get() = StringResource.forId(R.string.UserMedicationStatus_Stopped)
        val ignored: StringResource get() = StringResource.forId(R.string.UserMedicationStatus_Ignored)
    }

    /**
     * WorkoutActivityType lists seventy-three activity names alphabetically, each a fixed id.
     */
    object WorkoutActivityType {
        val americanFootball: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_AmericanFootball)
        val archery: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Archery)
        val australianFootball: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_AustralianFootball)
        val badminton: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Badminton)
        val barre: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Barre)
        val baseball: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Baseball)
        val basketball: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Basketball)
        val bowling: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Bowling)
        val boxing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Boxing)
        val climbing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Climbing)
        val coreTraining: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_CoreTraining)
        val cricket: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Cricket)
        val crossCountrySkiing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_CrossCountrySkiing)
        val crossTraining: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_CrossTraining)
        val curling: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Curling)
        val cycling: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Cycling)
        val dance: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Dance)
        val downhillSkiing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_DownhillSkiing)
        val elliptical: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Elliptical)
        val equestrianSports: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_EquestrianSports)
        val fencing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Fencing)
        val fishing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Fishing)
        val flexibility: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Flexibility)
        val functionalStrengthTraining: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_FunctionalStrengthTraining)
        val golf: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Golf)
        val gymnastics: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Gymnastics)
        val handCycling: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_HandCycling)
        val handball: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Handball)
        val highIntensityIntervalTraining: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_HighIntensityIntervalTraining)
        val hiking: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Hiking)
        val hockey: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Hockey)
        val hunting: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Hunting)
        val jumpRope: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_JumpRope)
        val kickboxing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Kickboxing)
        val lacrosse: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Lacrosse)
        val martialArts: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_MartialArts)
        val mindAndBody: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_MindAndBody)
        val mixedCardio: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_MixedCardio)
        /**
         * other sits in alphabetical order rather than last; its id is WorkoutActivityType_Other.
         */
        val other: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Other)
        val paddleSports: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_PaddleSports)
        val pilates: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Pilates)
        val play: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Play)
        val preparationAndRecovery: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_PreparationAndRecovery)
        val racquetball: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Racquetball)
        val rowing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Rowing)
        val rugby: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Rugby)
        val running: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Running)
        val sailing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Sailing)
        val skatingSports: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_SkatingSports)
        val snowSports: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_SnowSports)
        val snowboarding: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Snowboarding)
        val soccer: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Soccer)
        val softball: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Softball)
        val squash: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Squash)
        val stairClimbing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_StairClimbing)
        val stairs: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Stairs)
        val stepTraining: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_StepTraining)
        val surfingSports: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_SurfingSports)
        val swimming: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Swimming)
        val tableTennis: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_TableTennis)
        val taiChi: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_TaiChi)
        val tennis: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Tennis)
        val trackAndField: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_TrackAndField)
        val traditionalStrengthTraining: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_TraditionalStrengthTraining)
        val volleyball: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Volleyball)
        val walking: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Walking)
        val waterFitness: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_WaterFitness)
        val waterPolo: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_WaterPolo)
        val waterSports: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_WaterSports)

        val wheelchairRunPace: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_WheelchairRunPace)

        val wheelchairWalkPace: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_WheelchairWalkPace)
        val wrestling: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Wrestling)
        val yoga: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Yoga)
    }

    /**
     * YoutubePlayer has a title and a loading label.
     */
    object YoutubePlayer {
        val title: StringResource get() = StringResource.forId(R.string.YoutubePlayer_Title)
        val loading: StringResource get() = StringResource.forId(R.string.YoutubePlayer_Loading)
    }
}
