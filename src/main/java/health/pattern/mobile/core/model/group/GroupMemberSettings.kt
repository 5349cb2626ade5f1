/*
 * Settings for one group member: an optional pet name plus an optional persona and home widget
 * choice, each wrapped in ServerEnum.
 */
package health.pattern.mobile.core.model.group

import health.pattern.mobile.core.model.ServerEnum

interface GroupMemberSettings {

    val petName: String?
    val persona: ServerEnum<Persona>?
    val homeWidget: ServerEnum<HomeWidget>?

    enum class Persona {
        av,
        sc,
        rs,
        rm,
    }

    /**
     * The two home widget options are pet and meter.
     */
    enum class HomeWidget {
        pet,
        meter
    }
}
