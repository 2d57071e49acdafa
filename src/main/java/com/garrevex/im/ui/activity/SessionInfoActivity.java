/*
 * Shows the details of one chat and the actions that fit its type. initView fixes the type once
 * from the intent, hiding either the group items or the alias item. For a private chat, the member
 * grid holds a single cell built from the stored friend. For a group, it shows the stored members
 * at once, then fetches the current ones from the server, saves them and shows them again.
 * Renaming goes through SetGroupNameActivity and comes back as a result. Leaving the group deletes
 * it locally and posts events that close the open chat and update the conversation list.
 */
package com.garrevex.im.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.kyleduo.switchbutton.SwitchButton;
import com.lqr.optionitemview.OptionItemView;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.DBManager;
import com.garrevex.im.entity.Friend;
import com.garrevex.im.entity.GroupMember;
import com.garrevex.im.entity.Groups;
import com.garrevex.im.entity.IMEvent;
import com.garrevex.im.ui.base.BaseMVPActivity;
import com.garrevex.im.ui.base.BasePresenter;
import com.garrevex.im.ui.provider.SessionGroupMemberProvider;
import com.garrevex.im.ui.view.ISessionInfoAtView;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.melsanor.icity.R;

import io.ganguo.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Settings of the chat given by the "sessionId" and "sessionType" extras. A group chat shows its
 * members (all of them in GroupMembersActivity), can be renamed and left; a private chat shows the
 * person and sets their alias.
 */
public class SessionInfoActivity extends BaseMVPActivity implements ISessionInfoAtView {

    /**
     * Request code for the rename screen, matched in onActivityResult.
     */
    private static final int REQUEST_GROUP_NAME = 0xAC33;

    @Bind(R.id.rvMember)
    LQRRecyclerView mRvMember;
    @Bind(R.id.oivGroupMembers)
    OptionItemView mOivGroupMembers;
    @Bind(R.id.oivGroupName)
    OptionItemView mOivGroupName;
    @Bind(R.id.oivNickNameInGroup)
    OptionItemView mOivNickNameInGroup;
    @Bind(R.id.sbToTop)
    SwitchButton mSbToTop;
    @Bind(R.id.btnQuit)
    Button mBtnQuit;

    private String mSessionId;
    private boolean mIsPrivate;
    /**
     * Starts with an empty list and is refilled by initData, showMembers and the member event.
     */
    private MultiTypeAdapter<GroupMember> mMemberAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_session_info);
    }

    @Override
    protected void initView() {
        setToolbarTitle(R.string.im_session_info);
        mSessionId = getIntent().getStringExtra("sessionId");
        // A missing sessionType counts as private, as in SessionActivity.
        mIsPrivate = getIntent().getIntExtra("sessionType", 1) == 1;
        ItemBinderFactory factory = new ItemBinderFactory();
        factory.registerProvider(GroupMember.class, new SessionGroupMemberProvider());
        mMemberAdapter = new MultiTypeAdapter<>(new ArrayList<GroupMember>(), factory);
        // Five columns are set on the list and applied before the adapter is attached.
        mRvMember.setColumn(5);
        mRvMember.notifyViewChanged();
        mRvMember.setAdapter(mMemberAdapter);
        // The member list, name item and quit button belong to group chats only; the alias item
        // belongs to private chats only.
        int groupOnly = mIsPrivate ? View.GONE : View.VISIBLE;
        mOivGroupMembers.setVisibility(groupOnly);
        mOivGroupName.setVisibility(groupOnly);
        mBtnQuit.setVisibility(groupOnly);
        mOivNickNameInGroup.setVisibility(mIsPrivate ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        mOivGroupMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full member list of this group.
                jumpToActivity(new Intent(SessionInfoActivity.this, GroupMembersActivity.class).putExtra("sessionId", mSessionId));
            }
        });
        mOivGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rename screen gets the group's id and returns the new name as a result.
                startActivityForResult(new Intent(SessionInfoActivity.this, SetGroupNameActivity.class).putExtra("groupId", mSessionId), REQUEST_GROUP_NAME);
            }
        });
        mOivNickNameInGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In a private chat, the session id is the other person's user id.
                jumpToActivity(new Intent(SessionInfoActivity.this, SetAliasActivity.class).putExtra("userId", mSessionId));
            }
        });
        mBtnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitGroup();
            }
        });
    }

    @Override
    protected void initData() {
        // A private chat shows one cell for the stored friend, with no group id. When the friend
        // is not stored, the grid stays empty.
        if (mIsPrivate) {
            Friend friend = DBManager.getInstance().getFriendById(mSessionId, getRealm());
            if (friend != null) {
                List<GroupMember> person = new ArrayList<>();
                person.add(new GroupMember(null, friend.getId(), friend.getName(), friend.getPortraitUri()));
                mMemberAdapter.notifyDataChanged(person, true);
            }
            // Private chats stop here, so no group query or request is made.
            return;
        }
        Groups groups = getRealm().where(Groups.class).equalTo("id", mSessionId).findFirst();
        if (groups != null) {
            // The stored name is shown first; a missing group leaves the item's text as the layout
            // set it.
            mOivGroupName.setRightText(groups.getName());
        }
        // Stored members show at once, and the request below updates them. A failed or
        // unsuccessful answer leaves the stored list in place.
        showMembers();
        APIClient.getInstance().getImService().getGroupMember(mSessionId)
                .compose(RxUtils.<BaseDataDTO<List<GroupMember>>>networkRequest())
                .compose(this.<BaseDataDTO<List<GroupMember>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<List<GroupMember>>>() {
                    @Override
                    public void success(BaseDataDTO<List<GroupMember>> dto) {
                        if (dto.isSuccess() && dto.getData() != null) {
                            // The fresh list is saved first, and showMembers then reads it back
                            // from Realm.
                            DBManager.getInstance().saveOrUpdateGroupMembers(dto.getData(), mSessionId);
                            showMembers();
                        }
                    }
                });
    }

    private void showMembers() {
        // Members are read from Realm by groupId, so the grid shows whatever was last saved for
        // this group.
        mMemberAdapter.notifyDataChanged(getRealm().where(GroupMember.class).equalTo("groupId", mSessionId).findAll(), true);
    }

    /**
     * Leaves the group; on success the group is forgotten locally and its chat is closed.
     */
    private void quitGroup() {
        // The loading dialog is closed on every outcome below.
        UIHelper.showLoading(this, null);
        APIClient.getInstance().getImService().quitGroup(mSessionId)
                .compose(RxUtils.<BaseDataDTO<Object>>networkRequest())
                .compose(this.<BaseDataDTO<Object>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<Object>>(this) {
                    @Override
                    public void success(BaseDataDTO<Object> dto) {
                        UIHelper.hideLoading();
                        if (dto.isSuccess()) {
                            DBManager.getInstance().deleteGroupsById(mSessionId);
                            // The close event makes an open SessionActivity finish, and the update
                            // event asks the conversation list to update; this screen then
                            // finishes too.
                            BusProvider.getInstance().post(new IMEvent.CloseCurrentSessionEvent());
                            BusProvider.getInstance().post(new IMEvent.UpdateConversationsEvent());
                            SessionInfoActivity.this.finish();
                        } else {
                            UIHelper.toastMessage(SessionInfoActivity.this, R.string.im_quit_group_fail);
                        }
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        // The base observer handles the failure first; then the dialog closes and
                        // the failure is shown by toast.
                        super.dealError(dto);
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(SessionInfoActivity.this, R.string.im_quit_group_fail);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GROUP_NAME && resultCode == RESULT_OK && data != null) {
            // Shows the new name returned under "group_name" without reloading the group.
            mOivGroupName.setRightText(data.getStringExtra("group_name"));
        }
    }

    @Subscribe
    public void on(IMEvent.UpdateGroupMemeberEvent event) {
        // A null groupId applies to every group; a private chat ignores the event.
        if (!mIsPrivate && (event.groupId == null || event.groupId.equals(mSessionId))) {
            showMembers();
        }
    }

    /**
     * The getters expose the bound views to ISessionInfoAtView callers; they are null after
     * unbind.
     */
    @Override
    public LQRRecyclerView getRvMember() {
        return mRvMember;
    }

    @Override
    public OptionItemView getOivNickNameInGroup() {
        return mOivNickNameInGroup;
    }

    @Override
    public OptionItemView getOivGroupName() {
        return mOivGroupName;
    }

    @Override
    public Button getBtnQuit() {
        return mBtnQuit;
    }

    @Override
    public SwitchButton getSbToTop() {
        return mSbToTop;
    }
}
