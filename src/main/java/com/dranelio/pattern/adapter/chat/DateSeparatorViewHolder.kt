package com.dranelio.pattern.adapter.chat

import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.databinding.ItemChatDateSeparatorBinding
import com.dranelio.pattern.util.DateUtils

class DateSeparatorViewHolder(private val binding: ItemChatDateSeparatorBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(dateSeparatorItem: ChatItem.DateSeparator) = with(binding) {
        separatorDate.text = DateUtils.relativeDateUpToOneDay(dateSeparatorItem.date, DateUtils.RelativeStyle.DateFull)
    }
}
