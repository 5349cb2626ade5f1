/*
 * Mutable selections kept across the flow's steps: widget, pet name, persona, and whether a new
 * selection is underway.
 */
package com.dranelio.pattern.activity.more.homewidget

import com.dranelio.pattern.model.group.GroupMemberSettings

interface HomeWidgetSelectionSavedSate {

    var homeWidget: GroupMemberSettings.HomeWidget?
    var petName: String?
    var persona: GroupMemberSettings.Persona?
    var makingNewWidgetSelection: Boolean
}
