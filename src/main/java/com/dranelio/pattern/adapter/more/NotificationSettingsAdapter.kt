/*
 * Turns one UserNotificationSettings value into six rows, one per notification category, and shows
 * each row's title and status in a RecyclerView. Assigning notificationSettings rebuilds settings,
 * and that setter calls notifyDataSetChanged, so the list redraws after every assignment. Each row
 * carries get and set lambdas that read or replace its own category, so a caller can edit one
 * category without naming its field.
 */
package com.dranelio.pattern.adapter.more

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ItemNotificationSettingBinding
import com.dranelio.pattern.model.user.NotificationSettings
import com.dranelio.pattern.model.user.UserNotificationSettings
import health.pattern.mobile.core.resource.StringResource
import java.io.Serializable

class NotificationSettingsAdapter : RecyclerView.Adapter<NotificationSettingsAdapter.ViewHolder>() {
  var notificationSettings: UserNotificationSettings? = null
    set(value) {
      field = value
      // Row order is fixed here and is the display order. Status text is worked out once, at
      // assignment, so a new value must be assigned to refresh it. A null value gives an empty
      // list through orEmpty.
      settings = value?.let { current ->
        listOf(
            Setting(
                title = StringResource.forId(R.string.notification_settings_morning_summary),
                description = StringResource.forId(R.string.notification_settings_morning_summary_description),
                status = getStatusStringResource(current.morningSummary),
                get = { it.morningSummary },
                set = { uns, ns -> uns.copy(morningSummary = ns) },
            ),
            Setting(
                title = StringResource.forId(R.string.notification_settings_tips),
                description = StringResource.forId(R.string.notification_settings_tips_description),
                status = getStatusStringResource(current.tips),
                get = { it.tips },
                set = { uns, ns -> uns.copy(tips = ns) },
            ),
            Setting(
                title = StringResource.forId(R.string.notification_settings_reminders),
                description = StringResource.forId(R.string.notification_settings_reminders_description),
                status = getStatusStringResource(current.reminders),
                get = { it.reminders },
                set = { uns, ns -> uns.copy(reminders = ns) },
            ),
            Setting(
                title = StringResource.forId(R.string.notification_settings_warnings),
                description = StringResource.forId(R.string.notification_settings_warnings_description),
                status = getStatusStringResource(current.warnings),
                get = { it.warnings },
                set = { uns, ns -> uns.copy(warnings = ns) },
            ),
            Setting(
                title = StringResource.forId(R.string.notification_settings_failures),
                description = StringResource.forId(R.string.notification_settings_failures_description),
                status = getStatusStringResource(current.failures),
                get = { it.failures },
                set = { uns, ns -> uns.copy(failures = ns) },
            ),
            Setting(
                title = StringResource.forId(R.string.notification_settings_chat),
                description = StringResource.forId(R.string.notification_settings_chat_description),
                status = getStatusStringResource(current.chat),
                get = { it.chat },
                set = { uns, ns -> uns.copy(chat = ns) },
            ),
        )
      }.orEmpty()
    }

  var settings: List<Setting> = emptyList()
    /**
     * The setter is private, so only the notificationSettings setter replaces the rows. Each
     * assignment redraws every row, even when nothing changed.
     */
    private set(value) {
      field = value
      notifyDataSetChanged()
    }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val binding = ItemNotificationSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ViewHolder(binding)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // Position is always below settings.size, because getItemCount reports that size.
    holder.bind(settings[position])
  }

  override fun getItemCount(): Int {
    return settings.size
  }

  /**
   * Picks one of three labels. For example, enabled true with playSound false gives the muted
   * label. Enabled false gives the disabled label, whatever playSound is.
   */
  private fun getStatusStringResource(settings: NotificationSettings): StringResource {
    return when {
      settings.enabled && settings.playSound -> StringResource.forId(R.string.notification_settings_enabled)
      settings.enabled -> StringResource.forId(R.string.notification_settings_enabled_muted)
      else -> StringResource.forId(R.string.notification_settings_disabled)
    }
  }

  /**
   * For a row, get pulls that row's category out of a UserNotificationSettings. Set returns a copy
   * with only that category replaced; the other five stay as they were.
   */
  class Setting(
      val title: StringResource,
      val description: StringResource,
      val status: StringResource,
      val get: (UserNotificationSettings) -> NotificationSettings,
      val set: (UserNotificationSettings, NotificationSettings) -> UserNotificationSettings,
  ) : Serializable

  class ViewHolder(private val binding: ItemNotificationSettingBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Resolves the title and status against the item view's context, so the text follows that
     * context's resources.
     */
    fun bind(setting: Setting) {
      binding.settingTitle.text = setting.title.resolve(itemView.context)
      binding.settingStatus.text = setting.status.resolve(itemView.context)
    }
  }
}
