package com.dranelio.pattern.adapter.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LoadingMoreViewHolder(itemView: View) : RecyclerView.ViewHolder((itemView))
