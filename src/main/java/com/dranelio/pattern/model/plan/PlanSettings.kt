/*
 * Holds a plan's settings as an immutable value that can pass through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order. The nested
 * HomeWidget and Persona enums map themselves, by constant name, onto the matching
 * GroupMemberSettings enums.
 */
package com.dranelio.pattern.model.plan

import android.os.Parcel
import android.os.Parcelable
import com.dranelio.pattern.model.group.GroupMemberSettings
import health.pattern.mobile.core.model.ServerEnum

data class PlanSettings(
    val routineSettingsReminderInterval: Int,
    val welcomeText: String?,
    val homeNavigation: ServerEnum<HomeNavigation>?,
    override val historySettings: PlanHistorySettings?,
    val homeWidget: ServerEnum<HomeWidget>?,
    val persona: ServerEnum<Persona>?,
    val supportGroupSettings: SupportGroupSettings? = null,
) : health.pattern.mobile.core.model.plan.PlanSettings, Parcelable {
    enum class HomeNavigation {
        myPlan, chat, learn
    }

    enum class HomeWidget {
        pet, meter, userChoice;

        // Names without a matching group member setting give null.
        fun asGroupMemberSetting(): GroupMemberSettings.HomeWidget? {
            // valueOf throws when GroupMemberSettings.HomeWidget has no constant with this name.
            // The catch wraps the name as unknown, so knownOrNull returns null instead of letting
            // the exception escape.
            val serverEnum: ServerEnum<GroupMemberSettings.HomeWidget> = try {
                ServerEnum.wrap(GroupMemberSettings.HomeWidget.valueOf(this.name))
            } catch (e: Throwable) {
                ServerEnum.unknown(this.name)
            }
            return serverEnum.knownOrNull
        }
    }

    enum class Persona {
        av, rs, rm, sc, uc;

        // Names without a matching group member setting give null.
        fun asGroupMemberSetting(): GroupMemberSettings.Persona? {
            // This is the same name-based lookup as in HomeWidget. A missing constant makes
            // valueOf throw, and the result is null.
            val serverEnum: ServerEnum<GroupMemberSettings.Persona> = try {
                ServerEnum.wrap(GroupMemberSettings.Persona.valueOf(this.name))
            } catch (e: Throwable) {
                ServerEnum.unknown(this.name)
            }
            return serverEnum.knownOrNull
        }
    }

    override fun describeContents() = 0
    /**
     * The write order here is the parcel format that createFromParcel reads back position by
     * position. Reordering or adding a field means changing both methods together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(routineSettingsReminderInterval)
        dest.writeString(welcomeText)
        dest.writeParcelable(homeNavigation, flags)
        // historySettings is written inline after a 1 or 0 flag. The reader checks that flag
        // before it calls PlanHistorySettings.CREATOR.
        if (historySettings != null) {
            dest.writeInt(1)
            historySettings.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        dest.writeParcelable(homeWidget, flags)
        dest.writeParcelable(persona, flags)
        dest.writeParcelable(supportGroupSettings, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlanSettings> = object : Parcelable.Creator<PlanSettings> {
            override fun createFromParcel(source: Parcel): PlanSettings {
                // The positional arguments mirror the write order. The PlanSettings class loader
                // resolves the nested parcelables.
                return PlanSettings(
                    source.readInt(),
                    source.readString(),
                    source.readParcelable(PlanSettings::class.java.classLoader),
                    if (source.readInt() == 0) null else PlanHistorySettings.CREATOR.createFromParcel(
                        source
                    ),
                    source.readParcelable(PlanSettings::class.java.classLoader),
                    source.readParcelable(PlanSettings::class.java.classLoader),
                    source.readParcelable(PlanSettings::class.java.classLoader),
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<PlanSettings>(size)
        }
    }
}
