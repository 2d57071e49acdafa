/*
 * Lets the user pick where to send a contact card. It lists recent conversations from Realm,
 * newest first and excluding the "flow" type, under a header row that starts new-chat creation; a
 * toolbar icon opens the group list instead. Each destination is opened with the extra
 * "sessionExtraType" set to the people-card type and "sessionExtraValue" set to the "userId" read
 * from the intent, and this screen then finishes. New chat goes through SelectContactsActivity:
 * one selected contact opens a private session, more than one creates a group on the server,
 * stores it and its members locally and opens that group's session.
 */
package com.garrevex.im.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRHeaderAndFooterAdapter;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.adapter.OnItemClickListener;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.DBManager;
import com.garrevex.im.entity.Friend;
import com.garrevex.im.entity.GroupMember;
import com.garrevex.im.entity.Groups;
import com.garrevex.im.entity.IMConversation;
import com.garrevex.im.entity.IMEvent;
import com.garrevex.im.entity.IMMessageType;
import com.garrevex.im.util.UIUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.melsanor.icity.R;

import io.ganguo.library.common.UIHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.realm.RealmResults;
import io.realm.Sort;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ShareContactsActivity extends BaseActivity {

    /**
     * Request code for the contact picker, matched again in onActivityResult.
     */
    public final static int CREATE_NEW_GROUP = 17;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.iv_tool_more)
    ImageView iv_tool_more;
    @Bind(R.id.rvRecentChatList)
    LQRRecyclerView rvRecentChatList;

    /**
     * The same list instance is handed to the adapter, so initData refills it in place and
     * notifies the adapter rather than replacing it.
     */
    private List<IMConversation> mData = new ArrayList<>();
    private LQRHeaderAndFooterAdapter mAdapter;
    /**
     * Id of the contact being shared; forwarded as "sessionExtraValue" on every path that opens a
     * chat.
     */
    private String userId;
    /**
     * Header row for starting a new chat; inflated in initView before setAdapter adds it to the
     * adapter, and given its click listener in initListener.
     */
    View tv_create_new_group;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_share_contacts);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The toolbar icon opens the group list, so the card can be shared to a group chat.
        iv_tool_more.setVisibility(View.VISIBLE);
        iv_tool_more.setImageResource(R.drawable.ic_create_group);
        // Must be inflated before setAdapter runs, because setAdapter registers this view as the
        // list header.
        tv_create_new_group = View.inflate(this, R.layout.view_create_new_chat, null);
        // The adapter has to exist before initListener, which casts mAdapter's inner adapter to
        // attach the item click listener.
        setAdapter();
    }

    @Override
    protected void initListener() {
        tv_create_new_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShareContactsActivity.this, SelectContactsActivity.class);
                intent.putExtra("multiSelect", true);
                startActivityForResult(intent, CREATE_NEW_GROUP);
            }
        });
        iv_tool_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShareContactsActivity.this, GroupListActivity.class);
                intent.putExtra("sessionExtraType", IMMessageType.peoCard.type);
                intent.putExtra("sessionExtraValue", userId);
                startActivity(intent);
                // Every route that opens a chat also finishes this screen, so Back from the chat
                // does not return to the picker.
                finish();
            }
        });
        ((LQRAdapterForRecyclerView) mAdapter.getInnerAdapter()).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
                // position 0 is the header view
                IMConversation conversation = mData.get(position - 1);
                Intent intent = new Intent(ShareContactsActivity.this, SessionActivity.class);
                intent.putExtra("sessionId", conversation.getTargetId());
                // A private conversation opens with sessionType 1; every other conversation type
                // opens with 2.
                if (Conversation.ConversationType.PRIVATE.getName().equals(conversation.getConversationType())) {
                    intent.putExtra("sessionType", 1);
                } else {
                    intent.putExtra("sessionType", 2);
                }
                intent.putExtra("sessionExtraType", IMMessageType.peoCard.type);
                intent.putExtra("sessionExtraValue", userId);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        userId = getIntent().getStringExtra("userId");
        // Everything except the "flow" conversation type, ordered by sendTime with the newest
        // first.
        RealmResults<IMConversation> tempData = getRealm().where(IMConversation.class).notEqualTo("conversationType", "flow").findAllSorted("sendTime", Sort.DESCENDING);
        mData.clear();
        // subList(0, size) covers every result, so the whole query result replaces the old
        // contents of mData.
        mData.addAll(tempData.subList(0, tempData.size()));
        mAdapter.notifyDataSetChanged();
    }

    private void setAdapter() {
        LQRAdapterForRecyclerView<IMConversation> adapter = new LQRAdapterForRecyclerView<IMConversation>(this, mData, R.layout.item_recent_message) {
            @Override
            public void convert(LQRViewHolderForRecyclerView helper, IMConversation item, int position) {
                ImageView ivHeader = helper.getView(R.id.ivHeader);
                ImageView ngiv = helper.getView(R.id.ngiv);
                // Private chats show their icon in ivHeader; any other type hides it and uses
                // ngiv, both loaded through Glide with the same placeholder and error images.
                if (item.getConversationType().equals("private")) {
                    ngiv.setVisibility(View.GONE);
                    ivHeader.setVisibility(View.VISIBLE);
                    Glide.with(ShareContactsActivity.this)
                            .load(item.getIcon())
                            .centerCrop()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.avatar_placeholder)
                            .into(ivHeader);
                } else {
                    ngiv.setVisibility(View.VISIBLE);
                    ivHeader.setVisibility(View.GONE);
                    Glide.with(ShareContactsActivity.this)
                            .load(item.getIcon())
                            .centerCrop()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.avatar_placeholder)
                            .into(ngiv);
                }
                // INVISIBLE hides the message preview but keeps its space, so rows keep the same
                // height as in the recent-message list.
                helper.setText(R.id.tvDisplayName, item.getName())
                        .setViewVisibility(R.id.lv_content, View.INVISIBLE);
            }
        };
        adapter.addHeaderView(tv_create_new_group);
        // The RecyclerView gets the header-and-footer wrapper, not the inner adapter, which is why
        // item positions include the header.
        mAdapter = adapter.getHeaderAndFooterAdapter();
        rvRecentChatList.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the contact-picker request is handled; a cancelled pick
        // leaves this screen open.
        if (requestCode == CREATE_NEW_GROUP && resultCode == RESULT_OK) {
            ArrayList<String> selectedIds = data.getStringArrayListExtra("selectedIds");
            // Two or more ids create a group; exactly one opens a private session with that
            // contact, for example ["u7"] opens session "u7" with sessionType 1.
            if (selectedIds.size() > 1) {
                createGroup(selectedIds);
            } else {
                Intent intent = new Intent(this, SessionActivity.class);
                intent.putExtra("sessionId", selectedIds.get(0));
                intent.putExtra("sessionType", 1);
                intent.putExtra("sessionExtraType", IMMessageType.peoCard.type);
                intent.putExtra("sessionExtraValue", userId);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void trackingScreen() {

    }

    private void createGroup(final ArrayList<String> selectedIds) {
        //查询得到所有的联系人
        final List<Friend> mSelectedData = new ArrayList<>();
        for (String id : selectedIds) {
            // Friends are loaded from Realm in the order of selectedIds, and that order decides
            // which names go into the group name.
            mSelectedData.add(DBManager.getInstance().getFriendById(id, getRealm()));
        }

        //创建群名称
        String groupName = "";
        // The name uses at most the first three friends, each followed by "、": for names A, B, C,
        // D the loop builds "A、B、C、".
        if (mSelectedData.size() > 3) {
            for (int i = 0; i < 3; i++) {
                groupName += mSelectedData.get(i).getName() + "、";
            }
        } else {
            for (Friend friend : mSelectedData) {
                groupName += friend.getName() + "、";
            }
        }
        // Drops the trailing separator, turning "A、B、C、" into "A、B、C".
        groupName = groupName.substring(0, groupName.length() - 1);
        APIClient.getInstance().getImService()
                .createGroup(groupName,selectedIds.toString())
                .compose(RxUtils.<BaseDataDTO<Groups>>networkRequest())
                .compose(this.<BaseDataDTO<Groups>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        UIHelper.showLoading(ShareContactsActivity.this,null);
                    }
                })
                .subscribe(new ApiObserver<BaseDataDTO<Groups>>() {
                    @Override
                    public void success(BaseDataDTO<Groups> dtoDTO) {
                        UIHelper.hideLoading();
                        if (dtoDTO.isSuccess()) {
                            UIUtils.showToast(UIUtils.getString(R.string.create_group_success));
                            final Groups data = dtoDTO.getData();
                            // The group is stored first, then one GroupMember per selected friend
                            // whose id joins group and friend ids with "_", for example "g1_u7".
                            DBManager.getInstance().saveOrUpdateGroup(data);
                            for (Friend friend : mSelectedData) {
                                GroupMember groupMember = new GroupMember(data.getId(), data.getId() + "_" + friend.getId(), friend.getName(), friend.getPortraitUri());
                                DBManager.getInstance().saveOrUpdateGroupMember(groupMember);
                            }
                            Intent intent = new Intent(ShareContactsActivity.this, SessionActivity.class);
                            intent.putExtra("sessionId", data.getId());
                            intent.putExtra("sessionType", 2);
                            intent.putExtra("sessionExtraType", IMMessageType.peoCard.type);
                            intent.putExtra("sessionExtraValue", userId);
                            startActivity(intent);
                            // The screen finishes before the refresh event is posted; the event
                            // asks listeners to reload the conversation list, which now includes
                            // the new group.
                            ShareContactsActivity.this.finish();
                            //刷新会话列表
                            BusProvider.getInstance().post(new IMEvent.RefreshConversationsEvent());
                        } else {
                            UIUtils.showToast(UIUtils.getString(R.string.create_group_fail));
                        }
                    }
                });
    }
}
