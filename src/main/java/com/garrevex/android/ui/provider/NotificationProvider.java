/*
 * Draws one Notification per row with an icon chosen by notice type, a title, the content text and
 * an unread marker, and reports row taps to an optional ItemClickListener. The listener field is
 * read at tap time, so setItemClickListener may be called before or after rows are bound.
 */
package com.garrevex.android.ui.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrevex.android.R;
import com.garrevex.android.entity.Notification;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.garrevex.android.ui.callback.ItemClickListener;
import com.shizhefei.view.multitype.ItemViewProvider;

public class NotificationProvider extends ItemViewProvider<Notification> {

    /**
     * May stay null; taps are then ignored.
     */
    private ItemClickListener<Notification> itemClickListener;

    public void setItemClickListener(ItemClickListener<Notification> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private Context context;

    public NotificationProvider(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int hierarchy) {
        return new ItemViewHolder(inflater.inflate(R.layout.layout_provider_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Notification notification) {
        ((CommonViewHolder)holder).refreshData(notification);
    }


    private class ItemViewHolder extends CommonViewHolder<Notification> {

        ImageView iv_notification;
        TextView tv_notification_title;
        TextView tv_notification_content;
        TextView tv_unread;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_notification = itemView.findViewById(R.id.iv_notification);
            tv_notification_title = itemView.findViewById(R.id.tv_notification_title);
            tv_notification_content = itemView.findViewById(R.id.tv_notification_content);
            tv_unread = itemView.findViewById(R.id.tv_unread);
        }

        @Override
        public void refreshData(Notification notification) {

            // A fresh listener on each bind captures this row's notification, so a recycled row
            // reports the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(NotificationProvider.this.itemClickListener != null){
                        NotificationProvider.this.itemClickListener.onItemClick(notification);
                    }
                }
            });

            // Calling equals on the literal means a null notice type does not throw and falls
            // through to the system icon, as does any value other than "shop" or "office".
            if("shop".equals(notification.getNoticeType())){
                iv_notification.setImageResource(R.drawable.notice_shop);
            }else if("office".equals(notification.getNoticeType())){
                iv_notification.setImageResource(R.drawable.notice_office);
            }else{
                iv_notification.setImageResource(R.drawable.notice_system);
            }

            tv_notification_title.setText(notification.getTitle());
            tv_notification_content.setText(notification.getContent_text());

            // Only state 1 shows the unread marker; every other value hides it with GONE. Both
            // branches set visibility, so a recycled row never keeps the previous row's marker.
            if(notification.getState() == 1){
                tv_unread.setVisibility(View.VISIBLE);
            }else{
                tv_unread.setVisibility(View.GONE);
            }
        }
    }

}
