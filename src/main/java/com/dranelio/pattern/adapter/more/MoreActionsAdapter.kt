/*
 * Lists menu actions as RecyclerView rows, one for each Action value that is not hidden, in the
 * enum's declaration order. The visible list is rebuilt from hiddenActions every time it is read,
 * so the item count and the binding always agree with the current hidden set. Each row's icon and
 * label come from a fixed mapping in the view holder, and every row uses the same layout.
 */
package com.dranelio.pattern.adapter.more

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ItemMeActionBinding
import java.util.EnumSet

class MoreActionsAdapter : RecyclerView.Adapter<MoreActionsAdapter.ViewHolder>() {
    /**
     * Row order follows the declaration order here, because actions is built from Action.values().
     */
    enum class Action {
        Account, Routine, Medications, Recipes, Feedings,
        ConnectedDevices,
        Security,
        NotificationSettings,
        SmsSettings,
        Learn,
        Chat,
        SignedDocuments,
        KnowledgeBase,
        ContactSupport
    }

    /**
     * Assigning a new set redraws every row. The set is stored as given, so changing it in place
     * without reassigning it leaves the rows out of date until the next refresh.
     */
    var hiddenActions: EnumSet<Action> = EnumSet.noneOf(Action::class.java)
        set(value) {
            field = value

            this.notifyDataSetChanged()
        }

    /**
     * The list is rebuilt by filtering on every read, so positions shift when actions are hidden.
     * For example, with Routine and Medications hidden, position 0 is Account, 1 is Recipes and 2
     * is Feedings.
     */
    val actions: List<Action> get() {
        return Action.values().filter { !hiddenActions.contains(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemMeActionBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    /**
     * Reads the same filtered list as getItemCount, so a position maps to the action shown there.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val action = actions[position]

        holder.bind(action)
    }

    override fun getItemCount() = actions.size

    class ViewHolder(private val binding: ItemMeActionBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each Action has its own branch that sets an icon resource and a label string, so a new
         * Action needs a matching branch here.
         */
        fun bind(action: Action) {
            when (action) {
                Action.Account -> {
                    binding.imageView.setImageResource(R.drawable.my_account)
                    binding.textView.setText(R.string.my_account)
                }
                Action.Routine -> {
                    binding.imageView.setImageResource(R.drawable.my_routine)
                    binding.textView.setText(R.string.my_routine)
                }
                Action.Medications -> {
                    binding.imageView.setImageResource(R.drawable.my_meds)
                    binding.textView.setText(R.string.my_medications)
                }
                Action.Recipes -> {
                    binding.imageView.setImageResource(R.drawable.tracker_recipe)
                    binding.textView.setText(R.string.my_recipes)
                }
                Action.Feedings -> {
                    binding.imageView.setImageResource(R.drawable.tracker_feeding)
                    binding.textView.setText(R.string.my_childs_feedings)
                }
                Action.ConnectedDevices -> {
                    binding.imageView.setImageResource(R.drawable.tracking)
                    binding.textView.setText(R.string.connected_devices)
                }
                Action.Learn -> {
                    binding.imageView.setImageResource(R.drawable.learn_selected)
                    binding.textView.setText(R.string.learn)
                }
                Action.Chat -> {
                    binding.imageView.setImageResource(R.drawable.chat_selected)
                    binding.textView.setText(R.string.chat)
                }
                Action.NotificationSettings -> {
                    binding.imageView.setImageResource(R.drawable.notification_settings)
                    binding.textView.setText(R.string.notification_settings)
                }
                Action.SmsSettings -> {
                    binding.imageView.setImageResource(R.drawable.ic_chat_black_24dp)
                    binding.textView.setText(R.string.sms_settings)
                }
                Action.Security -> {
                    binding.imageView.setImageResource(R.drawable.security)
                    binding.textView.setText(R.string.security)
                }
                Action.SignedDocuments -> {
                    binding.imageView.setImageResource(R.drawable.tracker_sign)
                    binding.textView.setText(R.string.signed_documents)
                }
                Action.KnowledgeBase -> {
                    binding.imageView.setImageResource(R.drawable.help)
                    binding.textView.setText(R.string.support_articles)
                }
                Action.ContactSupport -> {
                    binding.imageView.setImageResource(R.drawable.contact_support)
                    binding.textView.setText(R.string.contact_support)
                }
            }
        }
    }
}
