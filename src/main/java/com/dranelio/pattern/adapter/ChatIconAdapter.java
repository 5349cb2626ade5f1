/*
 * Shows a list of ChatProfile avatars, each drawn with its remote image when it has one, over one
 * background color shared by every row. setProfiles swaps in a new list and refreshes every row,
 * while setBackgroundColor rebinds the existing rows so they pick up the new color.
 */
package com.dranelio.pattern.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.pattern.databinding.ItemChatIconBinding;
import com.dranelio.pattern.extension.ImageViewExtKt;
import com.dranelio.pattern.model.chat.ChatProfile;
import com.dranelio.pattern.util.ChatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Icon adapter that displays chat profile avatars with an optional icon if available.
 */
public class ChatIconAdapter extends RecyclerView.Adapter<ChatIconAdapter.ViewHolder> {

    /**
     * Held by reference: the list given to setProfiles is the one getProfiles returns.
     */
    private List<ChatProfile> profiles = new ArrayList<>();
    /**
     * Applied to every avatar; stays 0 until setBackgroundColor is called.
     */
    private int backgroundColor;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(ItemChatIconBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(profiles.get(position), backgroundColor);
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    /**
     * Keeps the caller's list and redraws everything, since no diff is computed.
     */
    public void setProfiles(List<ChatProfile> profiles) {
        this.profiles = profiles;
        notifyDataSetChanged();
    }

    public List<ChatProfile> getProfiles() {
        return profiles;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        // Rebinds all current rows so each onBindViewHolder passes the new color.
        notifyItemRangeChanged(0, getItemCount());
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemChatIconBinding binding;

        public ViewHolder(ItemChatIconBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Without an image URL, any pending load for a previous profile on this recycled view is
         * cancelled; the background color is applied to the whole item view either way.
         */
        void bind(ChatProfile profile, int backgroundColor) {
            if (profile.getImageUrl() != null) {
                ImageViewExtKt.loadRemoteImageFromUrl(binding.chatIcon, profile.getImageUrl(), false, null, null, null);
            } else {
                ImageViewExtKt.cancelRemoteImageLoading(binding.chatIcon);
            }
            ChatUtils.setAvatarColor(itemView, backgroundColor);
        }
    }
}
