/*
 * Shows one user's detail page from the "userId" intent extra. initData resolves the id to a
 * Friend, taken from the local Realm contacts or else built from DBManager's cached user info. It
 * fills the avatar, name, department, organisation and phone from that Friend, then chooses which
 * of the chat and add-friend buttons to show. The click listeners from initListener read mUserId
 * and mFriend, so they depend on initData having already run. A successful friend invitation swaps
 * the buttons and posts an update event on the bus, and a ChangeInfoForUserInfoEvent reruns
 * initData to refresh the page.
 */
package com.garrevex.im.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.lqr.optionitemview.OptionItemView;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.DBManager;
import com.garrevex.im.entity.Friend;
import com.garrevex.im.entity.IMConversationType;
import com.garrevex.im.entity.IMEvent;
import com.garrevex.im.ui.base.BaseMVPActivity;
import com.garrevex.im.ui.base.BasePresenter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.melsanor.icity.R;

import io.ganguo.library.common.UIHelper;
import io.rong.imlib.model.UserInfo;

import org.greenrobot.eventbus.Subscribe;

/**
 * 用户详情页
 */
public class UserInfoActivity extends BaseMVPActivity {

    @Bind(R.id.iv_tool_more)
    ImageView iv_tool_more;
    @Bind(R.id.llHeader)
    LinearLayout llHeader;
    @Bind(R.id.ivHeader)
    ImageView ivHeader;
    @Bind(R.id.oivOfficial)
    OptionItemView oivOfficial;
    @Bind(R.id.oivDepartment)
    OptionItemView oivDepartment;
    @Bind(R.id.oivPhone)
    OptionItemView oivPhone;
    @Bind(R.id.oivQRCodeCard)
    OptionItemView oivQRCodeCard;
    @Bind(R.id.tv_nickname)
    TextView tv_nickname;
    @Bind(R.id.tv_chat)
    TextView tv_chat;
    @Bind(R.id.tv_add_friend)
    TextView tv_add_friend;

    /**
     * Set from the intent in initData; when it is null the page toasts and closes.
     */
    private String mUserId;
    /**
     * The local Realm Friend row whose id equals mUserId, or for someone not in the contacts an
     * unsaved one. The header, name, department, organisation and dialed number are all read from it.
     */
    private Friend mFriend;

    @Override
    protected void beforeInitView() {
        // Supplies the layout whose ids the bound fields and the binder refer to.
        setContentView(R.layout.activity_user_info);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: this page calls DBManager, Realm and the API directly.
        return null;
    }

    @Override
    public void initView() {
        iv_tool_more.setVisibility(View.VISIBLE);
        // The toolbar's extra button becomes a share icon, and its click opens sharing for this
        // user.
        iv_tool_more.setImageResource(R.drawable.ic_news_share);
    }

    @Override
    public void initListener() {
        iv_tool_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the id; the share screen works out the rest of the contact from it.
                startActivity(new Intent(UserInfoActivity.this, ShareContactsActivity.class).putExtra("userId", mUserId));
            }
        });

        tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, SessionActivity.class);
                intent.putExtra("sessionId", mUserId);
                intent.putExtra("sessionType", 1);
                jumpToActivity(intent);
                // Finishing after the jump takes this page off the back stack, so leaving the chat
                // does not come back here.
                finish();
            }
        });

        oivQRCodeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, QRCodeCardActivity.class);
                intent.putExtra("userId", mUserId);
                // The QR card is built as a private-conversation card for mUserId.
                intent.putExtra("cardType", IMConversationType.PRIVATE.type);
                jumpToActivity(intent);
            }
        });

        oivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on a tel: URI opens the dialer with the number filled in. It does
                // not place the call.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + mFriend.getPhoneNumber()));
                startActivity(intent);
            }
        });

        tv_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriend();
            }
        });
    }

    @Override
    public void initData() {
        // The id is read before anything else because the Realm query and every listener key off
        // it.
        mUserId = getIntent().getExtras().getString("userId");
        if (mUserId == null) {
            UIHelper.toastMessage(this, "invalid user info");
            finish();
            return;
        }
        // findFirst returns null when no contact row has this id, which sends the code into the
        // fallback below.
        mFriend = getRealm().where(Friend.class).equalTo("id", mUserId).findFirst();
        if (mFriend == null) {
            // Not a contact (a group member, a card's owner): what DBManager knows, else the id alone.
            UserInfo user = DBManager.getInstance().getUserInfo(mUserId);
            // With no cached user info, the Friend carries only the id. The name is then null, and
            // the avatar shows avatar_placeholder, which is set both as placeholder and as error
            // image.
            mFriend = user == null ? new Friend(mUserId, null, null)
                : new Friend(mUserId, user.getName(), user.getPortraitUri().toString());
        }

        //加载头像
        Glide.with(this).load(mFriend.getPortraitUri()).placeholder(R.drawable.avatar_placeholder)
            .error(R.drawable.avatar_placeholder).into(ivHeader);
        // Department and organisation fill the right-hand text of their rows, and the phone number
        // fills the left-hand text of its row.
        oivDepartment.setRightText(mFriend.getDepartment());
        oivOfficial.setRightText(mFriend.getOrgName());
        tv_nickname.setText(mFriend.getName());
        oivPhone.setLeftText(mFriend.getPhoneNumber());
        // Only a user who is neither me nor a friend sees the add-friend button; a friend can be
        // chatted with, and tv_chat is shown to a new friend after a successful invitation.
        if (DBManager.getInstance().isMe(mFriend.getId())) {
            tv_chat.setVisibility(View.GONE);
            tv_add_friend.setVisibility(View.GONE);
        } else if (DBManager.getInstance().isMyFriend(mFriend.getId())) {
            tv_chat.setVisibility(View.VISIBLE);
            tv_add_friend.setVisibility(View.GONE);
        } else {
            tv_chat.setVisibility(View.GONE);
            tv_add_friend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a friend invitation for mUserId. Because of bindUntilEvent(DESTROY), a response that
     * arrives after the page is destroyed never reaches success, so no dead views are touched.
     */
    private void addFriend() {
        APIClient.getInstance().getImService()
            .sendFriendInvitation(mUserId)
            .compose(RxUtils.<BaseDataDTO<Object>>networkRequest())
            .compose(this.<BaseDataDTO<Object>>bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new ApiObserver<BaseDataDTO<Object>>(this) {
                @Override
                public void success(BaseDataDTO<Object> dto) {
                    // A response can arrive with isSuccess false; in that case only the failure
                    // toast shows and the buttons stay as they were.
                    if (dto.isSuccess()) {
                        UIHelper.toastMessage(UserInfoActivity.this, R.string.add_friend_success);
                        tv_add_friend.setVisibility(View.GONE);
                        tv_chat.setVisibility(View.VISIBLE);

                        // Informs bus subscribers of UpdateFriendEvent; this page does not
                        // subscribe to that event itself.
                        BusProvider.getInstance().post(new IMEvent.UpdateFriendEvent());
                    } else {
                        UIHelper.toastMessage(UserInfoActivity.this, R.string.add_friend_fail);
                    }
                }
            });

    }

    /**
     * EventBus calls this on a ChangeInfoForUserInfoEvent. Rerunning initData re-reads the Friend
     * and recomputes button visibility from DBManager, so the button state that addFriend set is
     * replaced by whatever DBManager now reports.
     */
    @Subscribe
    public void onChangeInfoForUserInfoEvent(IMEvent.ChangeInfoForUserInfoEvent event) {
        initData();
    }


}
