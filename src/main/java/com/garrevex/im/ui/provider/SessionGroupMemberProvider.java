/*
 * Shows each GroupMember in a multi-type RecyclerView list as one avatar image. onCreateViewHolder
 * inflates the avatar item layout into a private holder, and onBindViewHolder passes the member to
 * that holder, which loads the portrait with Glide.
 */
package com.garrevex.im.ui.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.garrevex.im.entity.GroupMember;
import com.shizhefei.view.multitype.ItemViewProvider;
import com.melsanor.icity.R;

public class SessionGroupMemberProvider extends ItemViewProvider<GroupMember> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_user_avatar, parent, false));
    }

    /**
     * The cast holds because onCreateViewHolder creates only ItemViewHolder, which is a
     * CommonViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, GroupMember item) {
        ((CommonViewHolder) holder).refreshData(item);
    }

    private class ItemViewHolder extends CommonViewHolder<GroupMember> {
        private ImageView iv_header;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_header = (ImageView) itemView.findViewById(R.id.ivHeader);
        }

        @Override
        public void refreshData(GroupMember member) {
            // Crops the portrait to fill the view and shows the placeholder drawable if loading
            // fails.
            Glide.with(itemView.getContext())
                    .load(member.getPortraitUri())
                    .centerCrop()
                    .error(R.drawable.avatar_placeholder)
                    .into(iv_header);
        }
    }
}
