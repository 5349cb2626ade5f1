package health.pattern.mobile.core.resource

/**
 * Suppresses unused-symbol warnings across the whole object, so an accessor that nothing reads is
 * not flagged.
 */
@Suppress("unused")
object Strings {
  object PinCode {
    val verify: StringResource get() = StringResource.forId(R.string.PinCode_Verify)
    val invalid: StringResource get() = StringResource.forId(R.string.PinCode_Invalid)
    val create: StringResource get() = StringResource.forId(R.string.PinCode_Create)
    val noMatch: StringResource get() = StringResource.forId(R.string.PinCode_NoMatch)
    val confirm: StringResource get() = StringResource.forId(R.string.PinCode_Confirm)
    val current: StringResource get() = StringResource.forId(R.string.PinCode_Current)
  }

  object PhotoPicker {
    val tapToAdd: StringResource get() = StringResource.forId(R.string.PhotoPicker_TapToAdd)

    object Action {
      val takePhoto: StringResource get() = StringResource.forId(R.string.PhotoPicker_Action_TakePhoto)
      val choosePhoto: StringResource get() = StringResource.forId(R.string.PhotoPicker_Action_ChoosePhoto)
      val view: StringResource get() = StringResource.forId(R.string.PhotoPicker_Action_View)
      val remove: StringResource get() = StringResource.forId(R.string.PhotoPicker_Action_Remove)
    }

    /**
     * Inside PhotoPicker, the unqualified name Error resolves to this object, not kotlin.Error.
     * The same holds for the other nested Error objects within their parents.
     */
    object Error {
      val load: StringResource get() = StringResource.forId(R.string.PhotoPicker_Error_Load)
      val storageUnavailable: StringResource get() = StringResource.forId(R.string.PhotoPicker_Error_StorageUnavailable)
      val cameraPermissionDenied: StringResource get() = StringResource.forId(R.string.PhotoPicker_Error_CameraPermissionDenied)
      val noSourcesAvailable: StringResource get() = StringResource.forId(R.string.PhotoPicker_Error_NoSourcesAvailable)
    }
  }

  object PlanHeader {
    val pendingOnboarding: StringResource get() = StringResource.forId(R.string.PlanHeader_PendingOnboarding)
  }

  object Plan {
    val title: StringResource get() = StringResource.forId(R.string.Plan_Title)
    val activities: StringResource get() = StringResource.forId(R.string.Plan_Activities)
    val scheduleMultiple: StringResource get() = StringResource.forId(R.string.Plan_ScheduleMultiple)
  }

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

      /**
       * Button, Error and Progress appear under several parents. Each is a separate object,
       * reached only through its full path.
       */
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

    object OptOutConfirmation {
      val title: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_OptOutConfirmation_Title)
      val message: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_OptOutConfirmation_Message)
    }

    /**
     * Shared by the other PhoneNumberVerification groups rather than tied to one of them.
     */
    object Common {

      object Button {
        val optOut: StringResource get() = StringResource.forId(R.string.PhoneNumberVerification_Common_Button_OptOut)
      }
    }
  }

  object Recipe {

    /**
     * Inside Recipe, the unqualified name List resolves to this object, not
     * kotlin.collections.List. Code nested here must write the full name to reach the collection
     * type.
     */
    object List {
      val title: StringResource get() = StringResource.forId(R.string.Recipe_List_Title)
      val empty: StringResource get() = StringResource.forId(R.string.Recipe_List_Empty)
    }

    object Ingredient {

      object Title {
        val edit: StringResource get() = StringResource.forId(R.string.Recipe_Ingredient_Title_Edit)
        val add: StringResource get() = StringResource.forId(R.string.Recipe_Ingredient_Title_Add)
      }
    }

    object Button {
      val createNew: StringResource get() = StringResource.forId(R.string.Recipe_Button_CreateNew)
    }

    object Edit {

      object Title {
        val view: StringResource get() = StringResource.forId(R.string.Recipe_Edit_Title_View)
        val create: StringResource get() = StringResource.forId(R.string.Recipe_Edit_Title_Create)
        val edit: StringResource get() = StringResource.forId(R.string.Recipe_Edit_Title_Edit)
        val copyStr: StringResource get() = StringResource.forId(R.string.Recipe_Edit_Title_CopyStr)
      }

      val name: StringResource get() = StringResource.forId(R.string.Recipe_Edit_Name)
      /**
       * The argument is a StringResource, not a String. It is handed to forId together with the
       * id.
       */
      fun copyName(p1: StringResource): StringResource = StringResource.forId(R.string.Recipe_Edit_CopyName, p1)

      /**
       * Two separate entries, prefix and suffix, rather than one formatted string.
       */
      object MakesServings {
        val prefix: StringResource get() = StringResource.forId(R.string.Recipe_Edit_MakesServings_Prefix)
        val suffix: StringResource get() = StringResource.forId(R.string.Recipe_Edit_MakesServings_Suffix)
      }

      object Button {
        val saveAndLog: StringResource get() = StringResource.forId(R.string.Recipe_Edit_Button_SaveAndLog)
      }

      object DeleteConfirmation {
        val title: StringResource get() = StringResource.forId(R.string.Recipe_Edit_DeleteConfirmation_Title)
        val message: StringResource get() = StringResource.forId(R.string.Recipe_Edit_DeleteConfirmation_Message)
      }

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
     * startTyping and startTypingOrRecents are separate resources. Which one is shown is decided
     * by the caller, not here.
     */
    object Search {
      val startTyping: StringResource get() = StringResource.forId(R.string.Recipe_Search_StartTyping)
      val startTypingOrRecents: StringResource get() = StringResource.forId(R.string.Recipe_Search_StartTypingOrRecents)
      val empty: StringResource get() = StringResource.forId(R.string.Recipe_Search_Empty)
      val error: StringResource get() = StringResource.forId(R.string.Recipe_Search_Error)
      val section: StringResource get() = StringResource.forId(R.string.Recipe_Search_Section)
    }

    object Servings {
      val error: StringResource get() = StringResource.forId(R.string.Recipe_Servings_Error)

      /**
       * forPluralId gets quantity as its own argument, apart from p1. Plural forms follow the
       * locale's plural rules, so the same quantity may pick different forms per language. In
       * English, 1 takes the "one" form and 2 takes "other". Some languages also split 2 from 5.
       */
      fun count(quantity: Int, p1: StringResource): StringResource =
        StringResource.forPluralId(R.plurals.Recipe_Servings_Count, quantity, p1)

      /**
       * Same argument order as count: quantity first, then the StringResource argument.
       */
      fun makes(quantity: Int, p1: StringResource): StringResource =
        StringResource.forPluralId(R.plurals.Recipe_Servings_Makes, quantity, p1)
    }
  }

  /**
   * Four statuses each hold the same four keys: average, selfCentered, reserved and roleModel, for
   * sixteen arrays in total. A new key or status needs an entry in every group to keep the grid
   * complete.
   */
  object PersonaStatusMessage {

    object Completed {
      /**
       * These read R.array entries through StringArrayResource, not single strings from R.string.
       */
      val average: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Completed_Average)
      val selfCentered: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Completed_SelfCentered)
      val reserved: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Completed_Reserved)
      val roleModel: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Completed_RoleModel)
    }

    object Failed {
      val average: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Failed_Average)
      val selfCentered: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Failed_SelfCentered)
      val reserved: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Failed_Reserved)
      val roleModel: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Failed_RoleModel)
    }

    object AtRisk {
      val average: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_AtRisk_Average)
      val selfCentered: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_AtRisk_SelfCentered)
      val reserved: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_AtRisk_Reserved)
      val roleModel: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_AtRisk_RoleModel)
    }

    object Normal {
      val average: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Normal_Average)
      val selfCentered: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Normal_SelfCentered)
      val reserved: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Normal_Reserved)
      val roleModel: StringArrayResource get() = StringArrayResource.forId(R.array.PersonaStatusMessage_Normal_RoleModel)
    }
  }

  /**
   * Entries are in alphabetical order by name. Keeping that order makes a missing or duplicate
   * shape easy to spot.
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
   * Entries are in alphabetical order by name, as in PillShape.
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
}
