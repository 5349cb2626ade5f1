package health.pattern.mobile.core.resource

/**
 * Each property here is a getter with no backing field, so every read builds a new StringResource
 * from its R id and nothing is cached. The functions pass their arguments to forId or forPluralId
 * in the order written, so that order has to match the placeholders in the matching resource.
 */
object Strings {

  object Account {
    val title: StringResource
      get() = StringResource.forId(R.string.Account_Title)

    object Section {
      val userInfo: StringResource
        get() = StringResource.forId(R.string.Account_Section_UserInfo)
      val group: StringResource
        get() = StringResource.forId(R.string.Account_Section_Group)
      val settings: StringResource
        get() = StringResource.forId(R.string.Account_Section_Settings)
    }

    object Setting {
      val chatAlias: StringResource
        get() = StringResource.forId(R.string.Account_Setting_ChatAlias)
      val widget: StringResource
        get() = StringResource.forId(R.string.Account_Setting_Widget)
      val medicalRecords: StringResource
        get() = StringResource.forId(R.string.Account_Setting_MedicalRecords)
    }
  }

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
       * Inside Unsupported, a bare Message means this object, not Strings.Message.
       */
      object Message {
        val optional: StringResource
          get() = StringResource.forId(R.string.AppVersion_Unsupported_Message_Optional)
        val mandatory: StringResource
          get() = StringResource.forId(R.string.AppVersion_Unsupported_Message_Mandatory)
      }
    }

    /**
     * Button is defined again under InviteCode and Chat.View, and an unqualified Button resolves
     * to the nearest enclosing one.
     */
    object Button {
      val updateNow: StringResource
        get() = StringResource.forId(R.string.AppVersion_Button_UpdateNow)
      val updateLater: StringResource
        get() = StringResource.forId(R.string.AppVersion_Button_UpdateLater)
    }
  }

  object Authentication {

    object OAuth {
      val title: StringResource
        get() = StringResource.forId(R.string.Authentication_OAuth_Title)
    }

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

    object LoginEmailSent {
      val title: StringResource
        get() = StringResource.forId(R.string.Authentication_LoginEmailSent_Title)
      val message: StringResource
        get() = StringResource.forId(R.string.Authentication_LoginEmailSent_Message)

      /**
       * The expiration comes in as a StringResource rather than a String, so it can be a
       * localized, formatted resource nested inside this one.
       */
      fun expiration(expiration: StringResource): StringResource =
          StringResource.forId(R.string.Authentication_LoginEmailSent_Expiration, expiration)
    }

    object InviteCode {
      val info: StringResource
        get() = StringResource.forId(R.string.Authentication_InviteCode_Info)
      val fieldLabel: StringResource
        get() = StringResource.forId(R.string.Authentication_InviteCode_FieldLabel)

      object Button {
        val gotLoggedOut: StringResource
          get() = StringResource.forId(R.string.Authentication_InviteCode_Button_GotLoggedOut)
      }
    }

    /**
     * Inside Authentication, a bare Error means this object, not kotlin.Error. The same holds for
     * the Error objects under Chat.List, Chat.View and Chat.Alias.
     */
    object Error {
      val invalidInviteCode: StringResource
        get() = StringResource.forId(R.string.Authentication_Error_InvalidInviteCode)
      val invalidEmail: StringResource
        get() = StringResource.forId(R.string.Authentication_Error_InvalidEmail)
      val invalidToken: StringResource
        get() = StringResource.forId(R.string.Authentication_Error_InvalidToken)
      val incorrectDateOfBirth: StringResource
        get() = StringResource.forId(R.string.Authentication_Error_IncorrectDateOfBirth)
      val noConnection: StringResource
        get() = StringResource.forId(R.string.Authentication_Error_NoConnection)
      val oAuthGeneric: StringResource
        get() = StringResource.forId(R.string.Authentication_Error_OAuthGeneric)
    }

    object AccountLocked {
      val title: StringResource
        get() = StringResource.forId(R.string.Authentication_AccountLocked_Title)
      val message: StringResource
        get() = StringResource.forId(R.string.Authentication_AccountLocked_Message)
      val detail: StringResource
        get() = StringResource.forId(R.string.Authentication_AccountLocked_Detail)
    }

    object DateOfBirth {
      val defaultInviteMessage: StringResource
        get() = StringResource.forId(R.string.Authentication_DateOfBirth_DefaultInviteMessage)
    }

    object LoggedOut {
      val title: StringResource
        get() = StringResource.forId(R.string.Authentication_LoggedOut_Title)
      val message: StringResource
        get() = StringResource.forId(R.string.Authentication_LoggedOut_Message)
    }
  }

  object Message {

    object Notification {
      val title: StringResource
        get() = StringResource.forId(R.string.Message_Notification_Title)
    }
  }

  object Challenge {
    /**
     * start and end are handed on in that order, so swapping them swaps where each time lands in
     * the text.
     */
    fun timeWindow(start: StringResource, end: StringResource): StringResource =
        StringResource.forId(R.string.Challenge_TimeWindow, start, end)

    fun start(time: StringResource): StringResource =
        StringResource.forId(R.string.Challenge_Start, time)

    fun description(first: StringResource, second: StringResource): StringResource =
        StringResource.forId(R.string.Challenge_Description, first, second)

    fun lastUpdated(time: StringResource): StringResource =
        StringResource.forId(R.string.Challenge_LastUpdated, time)

    object Type {

      object Earn {
        val name: StringResource
          get() = StringResource.forId(R.string.Challenge_Type_Earn_Name)
        val description: StringResource
          get() = StringResource.forId(R.string.Challenge_Type_Earn_Description)
      }

      object Keep {
        val name: StringResource
          get() = StringResource.forId(R.string.Challenge_Type_Keep_Name)

        /**
         * value is an Int and fills the only placeholder as-is.
         */
        fun description(value: Int): StringResource =
            StringResource.forId(R.string.Challenge_Type_Keep_Description, value)
      }

      object Points {
        val name: StringResource
          get() = StringResource.forId(R.string.Challenge_Type_Points_Name)
        val description: StringResource
          get() = StringResource.forId(R.string.Challenge_Type_Points_Description)
      }
    }

    object Title {
      val generic: StringResource
        get() = StringResource.forId(R.string.Challenge_Title_Generic)

      fun specific(first: StringResource, second: StringResource): StringResource =
          StringResource.forId(R.string.Challenge_Title_Specific, first, second)
    }

    object Points {
      /**
       * count is passed twice: once to pick the plural form and once to fill the number in the
       * text. Using the same value for both keeps the wording in step with the printed number. For
       * example, 1 gets the singular form and 5 the plural, each showing its own count. The same
       * applies to full below.
       */
      fun summary(count: Int): StringResource =
          StringResource.forPluralId(R.plurals.Challenge_Points_Summary, count, count)

      fun full(count: Int): StringResource =
          StringResource.forPluralId(R.plurals.Challenge_Points_Full, count, count)
    }

    object TaskValue {
      val title: StringResource
        get() = StringResource.forId(R.string.Challenge_TaskValue_Title)

      /**
       * The backticks don't change the name, and callers write value(...). The arguments mix a
       * StringResource and an Int, in that order.
       */
      fun `value`(first: StringResource, amount: Int): StringResource =
          StringResource.forId(R.string.Challenge_TaskValue_Value, first, amount)
    }
  }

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

  object BodyTemperature {
    val fever: StringResource
      get() = StringResource.forId(R.string.BodyTemperature_Fever)
  }

  object Chat {

    /**
     * Inside Chat, a bare List means this object, not kotlin.collections.List. Spell out the full
     * name if a list type is needed in this scope.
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

      object Progress {
        val joining: StringResource
          get() = StringResource.forId(R.string.Chat_List_Progress_Joining)
      }

      object Error {
        val network: StringResource
          get() = StringResource.forId(R.string.Chat_List_Error_Network)
        val join: StringResource
          get() = StringResource.forId(R.string.Chat_List_Error_Join)
      }
    }

    object View {
      val messagePlaceholder: StringResource
        get() = StringResource.forId(R.string.Chat_View_MessagePlaceholder)
      val moderator: StringResource
        get() = StringResource.forId(R.string.Chat_View_Moderator)
      val pendingModeratorApproval: StringResource
        get() = StringResource.forId(R.string.Chat_View_PendingModeratorApproval)
      val rejectedByModerator: StringResource
        get() = StringResource.forId(R.string.Chat_View_RejectedByModerator)
      val createAlias: StringResource
        get() = StringResource.forId(R.string.Chat_View_CreateAlias)

      object Button {
        val attach: StringResource
          get() = StringResource.forId(R.string.Chat_View_Button_Attach)
        val send: StringResource
          get() = StringResource.forId(R.string.Chat_View_Button_Send)
        val leave: StringResource
          get() = StringResource.forId(R.string.Chat_View_Button_Leave)
      }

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
        val prepareMedia: StringResource
          get() = StringResource.forId(R.string.Chat_View_Error_PrepareMedia)
      }

      object Progress {
        val leaving: StringResource
          get() = StringResource.forId(R.string.Chat_View_Progress_Leaving)
      }
    }

    object Alias {
      val title: StringResource
        get() = StringResource.forId(R.string.Chat_Alias_Title)
      val info: StringResource
        get() = StringResource.forId(R.string.Chat_Alias_Info)
      val alias: StringResource
        get() = StringResource.forId(R.string.Chat_Alias_Alias)
      val color: StringResource
        get() = StringResource.forId(R.string.Chat_Alias_Color)

      object Error {
        val emptyAlias: StringResource
          get() = StringResource.forId(R.string.Chat_Alias_Error_EmptyAlias)
        val save: StringResource
          get() = StringResource.forId(R.string.Chat_Alias_Error_Save)
        val inUse: StringResource
          get() = StringResource.forId(R.string.Chat_Alias_Error_InUse)
      }
    }

    object UnreadNotification {
      val multipleChatsTitle: StringResource
        get() = StringResource.forId(R.string.Chat_UnreadNotification_MultipleChatsTitle)

      fun singleChatTitle(first: StringResource): StringResource =
          StringResource.forId(R.string.Chat_UnreadNotification_SingleChatTitle, first)

      /**
       * count goes through forId, not forPluralId, so it only fills a placeholder and does not
       * choose a plural form. It comes first, before second.
       */
      fun singleChatText(count: Int, second: StringResource): StringResource =
          StringResource.forId(R.string.Chat_UnreadNotification_SingleChatText, count, second)

      /**
       * The arguments are passed as count, second, third, and the resource's placeholders take
       * them in that order. As with singleChatText, count is a plain format argument here and does
       * not choose a plural form.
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
}
