/*
 * Holds, in one immutable data class, the state of a screen for choosing a home widget: prompt
 * texts, which widget is selected, pet name input with its error, and dialog and subtitle flags.
 */
package com.dranelio.pattern.activity.more.homewidget

import androidx.annotation.DrawableRes
import com.google.common.collect.BiMap
import com.google.common.collect.ImmutableBiMap
import com.dranelio.pattern.model.group.GroupMemberSettings
import health.pattern.mobile.core.resource.StringResource

data class WidgetChoiceScreenState(
    val prompt: StringResource,
    val promptDetail: StringResource?,
    val petOption: PetOption,
    val showWidgetSubtitles: Boolean,
    val selectedWidget: WidgetOption?,
    val promptForPetName: Boolean,
    val petName: String,
    val petNameError: StringResource?,
    val confirmationActionTitle: StringResource?,
    val showSelectOptionDialog: Boolean,
) {

    enum class WidgetOption {
        Pet,
        Meter,
        ;

        companion object {
            /**
             * An ImmutableBiMap allows lookup both ways, from option to stored setting and back
             * through inverse(). It rejects a duplicate key or value when built, so each option
             * needs its own distinct setting.
             */
            val mappingToGroupMemberSetting: BiMap<WidgetOption, GroupMemberSettings.HomeWidget> = ImmutableBiMap.of(
                Pet, GroupMemberSettings.HomeWidget.pet,
                Meter, GroupMemberSettings.HomeWidget.meter,
            )
        }
    }

    sealed class PetOption {
        object AllPets : PetOption()

        data class SinglePet(@DrawableRes val imageResource: Int) : PetOption()
    }
}
