/*
 * Binds a chat's message list to rows and chooses one layout per message from its type and
 * direction. getItemViewType returns a layout resource id as the view type. Text, picture, voice
 * and person-card messages each get a send or a receive layout. Any other message, including
 * imgText content with no msgType or another msgType, gets the unsupported layout. convert fills
 * time and content for every row, and for supported rows it also fills avatar, name and send
 * status and attaches click handlers. The handlers go through SessionAtPresenter to resend a
 * failed message once its server copy is deleted, and they open UserInfoActivity for an avatar or
 * a card.
 */
package com.garrevex.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.emoji.MoonUtils;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.entity.IMMessage;
import com.garrevex.im.entity.IMMessageType;
import com.garrevex.im.entity.PeoCard;
import com.garrevex.im.ui.activity.SessionActivity;
import com.garrevex.im.ui.activity.UserInfoActivity;
import com.garrevex.im.ui.presenter.SessionAtPresenter;
import com.garrevex.im.util.TimeUtils;
import com.garrevex.im.util.UIUtils;
import com.garrevex.im.widget.BubbleImageView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.melsanor.icity.R;

import io.ganguo.library.util.gson.GsonUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * 会话Adapter
 */
public class SessionAdapter extends LQRAdapterForRecyclerView<IMMessage> {

    /**
     * Each view type is itself a layout resource id, so rows with the same type share one layout.
     */
    private static final int SEND_TEXT = R.layout.item_text_send;
    private static final int RECEIVE_TEXT = R.layout.item_text_receive;
    private static final int SEND_PEO_CARD = R.layout.item_peo_card_send;
    private static final int RECEIVE_PEO_CARD = R.layout.item_peo_card_receive;
    private static final int SEND_IMAGE = R.layout.item_image_send;
    private static final int RECEIVE_IMAGE = R.layout.item_image_receive;
    private static final int SEND_LOCATION = R.layout.item_location_send;
    private static final int RECEIVE_LOCATION = R.layout.item_location_receive;
    private static final int SEND_VOICE = R.layout.item_audio_send;
    private static final int RECEIVE_VOICE = R.layout.item_audio_receive;
    private static final int SEND_VIDEO = R.layout.item_video_send;
    private static final int RECEIVE_VIDEO = R.layout.item_video_receive;
    private static final int SEND_STICKER = R.layout.item_sticker_send;
    private static final int RECEIVE_STICKER = R.layout.item_sticker_receive;
    private static final int RECALL_NOTIFICATION = R.layout.item_notification;
    private static final int RECEIVE_NOTIFICATION = R.layout.item_notification;
    /**
     * Rows of this type are given time and content only; convert skips avatar, name, status and
     * click setup for them.
     */
    private static final int UNDEFINE_MSG = R.layout.item_no_support_msg_type;

    private Context mContext;
    /**
     * Kept so that getItemViewType can index rows by position and the resend handler can remove a
     * row.
     */
    private List<IMMessage> mData;
    private SessionAtPresenter mPresenter;
    /**
     * Only its density is read, to turn the 150dp picture cap into pixels.
     */
    private DisplayMetrics metrics;

    public SessionAdapter(Context context, List<IMMessage> data, SessionAtPresenter mPresenter) {
        super(context, data);
        this.mContext = context;
        this.mData = data;
        this.mPresenter = mPresenter;
        // Display metrics are read once here, not on every picture bind.
        metrics = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public void convert(LQRViewHolderForRecyclerView helper, final IMMessage item, final int position) {
        setTime(helper, item, position);       // 显示时间
        setView(helper, item, position);       // 根据当Type，设置item显示的内容（文本，语音，图片，名片等）
        // getItemViewType is recomputed here from the position, which parses imgText JSON a second
        // time for card rows.
        if (getItemViewType(position) != UNDEFINE_MSG){
            setAvatar(helper, item, position);     // 设置头像（自己/对方）
            setName(helper, item, position);       // 显示姓名
            setStatus(helper, item, position);     // 设置发送状态
            setOnClick(helper, item, position);    // 设置内部View的点击事件
        }

    }

    /**
     * 1.设置内部View的点击事件
     */
    private void setOnClick(LQRViewHolderForRecyclerView helper, final IMMessage item, final int position) {
        // 重发
        helper.getView(R.id.llError).setOnClickListener(new View.OnClickListener() {
            // Tapping the error mark first deletes the message on the server. Only after a
            // successful delete is the local row removed and the content sent again. A failed
            // delete leaves the row as it is and sends nothing.
            @Override
            public void onClick(View v) {
                //通过后台api删除服务端的消息
                APIClient.getInstance().getImService()
                    .deleteMessage(item.getConversationType(), item.getId(), item.getTargetId())
                    .compose(RxUtils.<BaseDataDTO<Object>>networkRequest())
                    .compose(mPresenter.mContext.<BaseDataDTO<Object>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiObserver<BaseDataDTO<Object>>(mContext) {
                        @Override
                        public void success(BaseDataDTO<Object> dto) {
                            if (dto.isSuccess()) {
                                // Removes this message itself; rows may have moved since binding.
                                mData.remove(item);
                                // The presenter refreshes the list after the row is gone and
                                // before the new send adds its own row.
                                mPresenter.notifyUpdateUI();
                                //重新发送
                                String messageType = item.getMessageType();
                                if (IMMessageType.Txt.getType().equals(messageType)) {
                                    // The text is sent again as a new message built from the same
                                    // content.
                                    mPresenter.sendTextMsg(item.getContent());
                                } else if (IMMessageType.Picture.getType().equals(messageType)) {
                                    // A picture is sent again from its stored thumbnail path,
                                    // parsed as a Uri, with null as the second argument.
                                    mPresenter.sendImgMsg(Uri.parse(item.getThnmbnail()), null);
                                } else if (IMMessageType.imgText.getType().equals(messageType)) {
                                    // Card rows are the only imgText rows with this listener;
                                    // the card is sent again from its owner's id.
                                    mPresenter.sendPeoCardMsg(GsonUtils.fromJson(item.getContent(), PeoCard.class).getUserId());
                                } else if (IMMessageType.Voice.getType().equals(messageType)) {
                                    // Voice content holds the audio file path, which is resent
                                    // with the original duration.
                                    mPresenter.sendAudioFile(Uri.parse(item.getContent()), item.getDuration());
                                }
                            }
                        }
                    });
            }
        });

        // 点击名片，跳转个人详情界面
        if (helper.getView(R.id.lv_peo_card) != null) {
            // Only layouts that contain lv_peo_card get this listener; other rows return null here
            // and skip it.
            helper.getView(R.id.lv_peo_card).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card JSON is parsed again at click time to get the owner's id.
                    PeoCard peoCard = GsonUtils.fromJson(item.getContent(), PeoCard.class);
                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                    intent.putExtra("userId", peoCard.getUserId());
                    ((SessionActivity) mContext).jumpToActivity(intent);
                }
            });
        }

        //点击头像
        helper.getView(R.id.ivAvatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                // Opens the page of the sender, which can be the current user for sent rows.
                intent.putExtra("userId", item.getFromUserId());
                ((SessionActivity) mContext).jumpToActivity(intent);
            }
        });
    }

    /**
     * 2.设置发送状态
     */
    private void setStatus(LQRViewHolderForRecyclerView helper, final IMMessage item, final int position) {
        String messageType = item.getMessageType();
        // A message counts as sent when its direction matches the SDK's SEND value; every other
        // direction counts as received.
        boolean isSend = item.getMessageDirection() == Message.MessageDirection.SEND.getValue() ? true : false;
        // Text, card and voice rows show status with the pbSending spinner and the llError mark.
        // Picture rows use the bubble's shadow instead.
        if (IMMessageType.Txt.getType().equals(messageType)
            || IMMessageType.imgText.getType().equals(messageType)
            || IMMessageType.Voice.getType().equals(messageType)) {
            if (item.getSentStatus() == Message.SentStatus.SENDING.getValue()) {// 正在发送，显示进度条，隐藏错误图片
                helper.setViewVisibility(R.id.pbSending, View.VISIBLE)
                    .setViewVisibility(R.id.llError, View.GONE);
            } else if (item.getSentStatus() == Message.SentStatus.FAILED.getValue()) { // 发送失败，显示错误，隐藏进度条
                helper.setViewVisibility(R.id.pbSending, View.GONE)
                    .setViewVisibility(R.id.llError, View.VISIBLE);
            } else if (item.getSentStatus() == Message.SentStatus.SENT.getValue()) { // 发送成功，隐藏进度条和错误图片
                helper.setViewVisibility(R.id.pbSending, View.GONE)
                    .setViewVisibility(R.id.llError, View.GONE);
            }
        } else if (IMMessageType.Picture.getType().equals(messageType)) {
            // The picture view must be a BubbleImageView to take the progress and shadow calls
            // below.
            BubbleImageView ivPic = helper.getView(R.id.bivPic);
            if (isSend) {
                if (item.getSentStatus() == Message.SentStatus.SENDING.getValue()) { // 正在发送，显示阴影，隐藏进度条、错误图片
                    ivPic.setProgressVisible(false);
                    ivPic.showShadow(true);
                    helper.setViewVisibility(R.id.llError, View.GONE);
                } else if (item.getSentStatus() == Message.SentStatus.FAILED.getValue()) { // 发送失败，显示错误，隐藏阴影、进度条
                    ivPic.setProgressVisible(false);
                    ivPic.showShadow(false);
                    helper.setViewVisibility(R.id.llError, View.VISIBLE);
                } else if (item.getSentStatus() == Message.SentStatus.SENT.getValue()) { // 发送成功，隐藏阴影、进度条和错误图片
                    ivPic.setProgressVisible(false);
                    ivPic.showShadow(false);
                    helper.setViewVisibility(R.id.llError, View.GONE);
                }
            } else {
                // Received pictures never show a shadow, progress or error mark.
                ivPic.setProgressVisible(false);
                ivPic.showShadow(false);
                helper.setViewVisibility(R.id.llError, View.GONE);
            }
        }
    }

    /**
     * 3.设置头像
     */
    private void setAvatar(LQRViewHolderForRecyclerView helper, final IMMessage item, final int position) {
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        // Loaded with centerCrop; the placeholder shows while loading and avatar_placeholder shows
        // on failure.
        Glide.with(mContext)
            .load(item.getIcon())
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.avatar_placeholder)
            .centerCrop()
            .into(ivAvatar);
    }

    /**
     * 4.设置姓名
     */
    private void setName(LQRViewHolderForRecyclerView helper, final IMMessage item, final int position) {
        // Private and other conversations both show the sender's name from the message.
        if (Conversation.ConversationType.PRIVATE.getName().equals(item.getConversationType())) {
            helper.setViewVisibility(R.id.tvName, View.VISIBLE)
                .setText(R.id.tvName, item.getName());
        } else {
            helper.setViewVisibility(R.id.tvName, View.VISIBLE)
                .setText(R.id.tvName, item.getName());
        }
    }

    private void setView(LQRViewHolderForRecyclerView helper, final IMMessage item, final int position) {
        String messageType = item.getMessageType();
        if (IMMessageType.Txt.getType().equals(messageType)) { // 文本消息
            // The text goes through MoonUtils with image spans aligned to the bottom of the line.
            MoonUtils.identifyFaceExpression(mContext, helper.getView(R.id.tvText), item.getContent(), ImageSpan.ALIGN_BOTTOM);
        } else if (IMMessageType.Picture.getType().equals(messageType)) { // 图片消息
            ImageView ivPic = helper.getView(R.id.bivPic);
            // The long side is capped at 150dp and the short side is scaled to keep the aspect
            // ratio, at least 1px. At density 2, size is 300px, so an 800x600 image becomes
            // 300x225. Unknown sizes (0, as received pictures have) give a square.
            double size = 150 * metrics.density; //图片长边限制的大小
            int pic_width = item.getImgWidth();
            int pic_height = item.getImgHeight();
            if (pic_width <= 0 || pic_height <= 0) {
                pic_width = pic_height = 1;
            }
            int width = 0;
            int height = 0;
            if (pic_width <= pic_height) {
                // Portrait or square images take the cap as height. At density 2, a 600x800 image
                // gets width 600/(800/300)=225 and height 300.
                width = Math.max(1, (int) (pic_width / (pic_height / size)));
                height = (int) size;
            } else {
                width = (int) size;
                height = Math.max(1, (int) (pic_height / (pic_width / size)));
            }
            Glide.with(mContext)
                .load(APIClient.getInstance().getBaseUrl() + item.getContent())
                .placeholder(R.drawable.placeholder)
                .error(R.mipmap.default_img_failed)
                .override(width, height)
                .into(ivPic);
        } else if (IMMessageType.imgText.getType().equals(messageType)) { //图文消息
            // Content must parse as a JSON object; otherwise the parse throws.
            JsonObject jsonContent = new JsonParser().parse(item.getContent()).getAsJsonObject();
            if (jsonContent.get("msgType") == null) {
                // Without msgType the row already uses the unsupported layout, so there is nothing
                // to fill.
                return;
            }

            //名片信息
            if (IMMessageType.peoCard.getType().equals(jsonContent.get("msgType").getAsString())) {
                // The whole content is deserialized again, this time into a PeoCard, for the
                // card's fields.
                PeoCard peoCard = GsonUtils.fromJson(item.getContent(), PeoCard.class);
                if (peoCard != null) {
                    ImageView ivPeoAvatar = helper.getView(R.id.ivPeoAvatar);
                    Glide.with(mContext)
                        .load(peoCard.getImageUri())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.avatar_placeholder)
                        .into(ivPeoAvatar);
                    helper.setText(R.id.tv_peo_card_name, peoCard.getName())
                        .setText(R.id.tv_peo_card_mobile, peoCard.getMobile())
                        .setText(R.id.tv_peo_card_title, peoCard.getTitle());

                }
            }
        } else if (IMMessageType.Voice.getType().equals(messageType)) { // 语音消息
            int displayWidth = UIUtils.getDisplayWidth() / 2;
            // Integer division happens before the multiplication. On a 1080px display, 540/120
            // gives 4, so a 10-second clip gives audioLength 40.
            int audioLength = displayWidth / 120 * item.getDuration();
            RelativeLayout rlAudio = helper.setText(R.id.tvDuration, item.getDuration() + "''").getView(R.id.rlAudio);
            ViewGroup.LayoutParams params = rlAudio.getLayoutParams();
            // The bubble is 65dp wide plus audioLength in dp, so longer clips get wider bubbles
            // with no upper limit.
            params.width = UIUtils.dip2Px(65) + UIUtils.dip2Px(audioLength);
            rlAudio.setLayoutParams(params);
        }
    }

    /**
     * 6.设置时间
     */
    private void setTime(LQRViewHolderForRecyclerView helper, final IMMessage item, final int position) {
        // Every row, the first one included, shows its formatted send time.
        long time = item.getSendTime();
        if (position > 0) {
            helper.setViewVisibility(R.id.tvTime, View.VISIBLE)
                .setText(R.id.tvTime, TimeUtils.getMsgFormatTime(time));
        } else { // 如果是第一条，则显示
            helper.setViewVisibility(R.id.tvTime, View.VISIBLE)
                .setText(R.id.tvTime, TimeUtils.getMsgFormatTime(time));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // position must be a valid index into mData.
        IMMessage item = mData.get(position);
        // Same direction test as setStatus: only the SEND value counts as sent.
        boolean isSent = item.getMessageDirection() == Message.MessageDirection.SEND.getValue() ? true : false;
        String messageType = item.getMessageType();
        if (IMMessageType.Txt.getType().equals(messageType)) {
            return isSent ? SEND_TEXT : RECEIVE_TEXT;
        } else if (IMMessageType.Picture.getType().equals(messageType)) { // 图片消息
            return isSent ? SEND_IMAGE : RECEIVE_IMAGE;
        } else if (IMMessageType.Voice.getType().equals(messageType)) {
            return isSent ? SEND_VOICE : RECEIVE_VOICE;
        } else if (IMMessageType.imgText.getType().equals(messageType)) {
            // imgText content is parsed on every call, and it must be a JSON object or this
            // throws.
            JsonObject jsonContent = new JsonParser().parse(item.getContent()).getAsJsonObject();
            if (jsonContent.get("msgType") == null) {
                return UNDEFINE_MSG;
            }

            // Only person cards have layouts; any other msgType falls back to the unsupported
            // layout.
            if (IMMessageType.peoCard.getType().equals(jsonContent.get("msgType").getAsString())) {
                return isSent ? SEND_PEO_CARD : RECEIVE_PEO_CARD;
            } else {
                return UNDEFINE_MSG;
            }
        } else {
            return UNDEFINE_MSG;
        }

    }
}
