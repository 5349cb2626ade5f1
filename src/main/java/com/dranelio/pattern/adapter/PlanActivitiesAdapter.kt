/*
 * Lists grouped plan activities in a single section, with an optional "activities" header, by
 * answering SimpleSectionedAdapter's section callbacks. Each row shows the activity type's icon,
 * its description and, optionally, a schedule line. Changing activities, showHeader or
 * showSchedule redraws the whole list, because the header text and every row depend on them.
 */
package com.dranelio.pattern.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ItemPlanActivityBinding
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.model.plan.GroupedActivity

class PlanActivitiesAdapter : SimpleSectionedAdapter<PlanActivitiesAdapter.ActivityViewHolder>() {

    var activities: List<GroupedActivity> = emptyList()
        set(value) {
            field = value.toList()
            notifyDataSetChanged()
        }

    var showHeader: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var showSchedule: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * With exactly one section, the section arguments below are ignored and positions index
     * activities directly.
     */
    override fun getSectionCount(): Int {
        return 1
    }

    override fun getItemCount(section: Int): Int {
        return activities.size
    }

    override fun getItemViewType(section: Int, position: Int): Int {
        return 0
    }

    /**
     * The title is read from showHeader on every call, which is why its setter forces a full
     * refresh.
     */
    override fun getSectionTitle(context: Context, section: Int): CharSequence? {
        return if (showHeader) context.getString(R.string.activities) else null
    }

    override fun getSectionFooterTitle(context: Context, section: Int): CharSequence? {
        return null
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val binding = ItemPlanActivityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ActivityViewHolder(binding)
    }

    override fun onBindItemViewHolder(holder: ActivityViewHolder, section: Int, position: Int) {
        holder.bind(activities[position], showSchedule)
    }

    class ActivityViewHolder(private val binding: ItemPlanActivityBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(activity: GroupedActivity, showSchedule: Boolean) {
            val ctx = itemView.context

            // An activity type with no known value falls back to the placeholder image.
            val imageResource = activity.type.knownOrNull?.getImageResource() ?: R.drawable.green_placeholder
            binding.imageView.setImageResource(imageResource)
            binding.textView.text = activity.description
            if (showSchedule) {
                binding.frequencyTextView.visibility = View.VISIBLE
                // The run branch is taken only when there is no schedule description. It then
                // shows the ad-hoc label for ad-hoc activities and clears the text for the rest,
                // so a recycled row keeps no stale schedule.
                activity.scheduleDescription?.let {
                    binding.frequencyTextView.text = it.resolve(ctx)
                } ?: run {
                    if (activity.adHoc) {
                        binding.frequencyTextView.text = ctx.getString(R.string.ad_hoc)
                    } else {
                        binding.frequencyTextView.text = null
                    }
                }
            } else {
                // Hiding the view leaves its old text in place, but that text is not visible while
                // the view is gone.
                binding.frequencyTextView.visibility = View.GONE
            }
        }
    }
}
