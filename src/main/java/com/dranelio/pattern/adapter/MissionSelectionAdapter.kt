/*
 * Shows missions as plain text rows, and each row slides in from the left whenever it is bound.
 * Assigning the list redraws every row.
 */
package com.dranelio.pattern.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.databinding.ItemMissionBinding
import com.dranelio.pattern.model.Mission

class MissionSelectionAdapter : RecyclerView.Adapter<MissionSelectionAdapter.ViewHolder>() {
    var missions: List<Mission> = emptyList()
        set(value) {
            // The assigned list is copied, so later edits to the caller's list cannot change the
            // item count behind the adapter's back.
            field = value.toList()
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return missions.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MissionSelectionAdapter.ViewHolder {
        return ViewHolder(ItemMissionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.textView.text = missions[position].description
        // The animation restarts on every bind, including rebinds while scrolling and after a new
        // list is assigned.
        val animation = AnimationUtils.loadAnimation(holder.itemView.context, android.R.anim.slide_in_left)
        holder.itemView.startAnimation(animation)
    }

    class ViewHolder(val binding: ItemMissionBinding) : RecyclerView.ViewHolder(binding.root)
}
