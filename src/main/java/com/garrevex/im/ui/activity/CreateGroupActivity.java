/*
 * Loads every stored Friend except the user into mContacts, sorts it, and shows a filtered copy in
 * mShown, while mSelected holds the picks. A row click toggles the contact in mSelected and
 * refreshes both lists. Typing in the key field runs filter again. The toolbar button calls
 * createGroup when at least one contact is picked, which sends a name and the picked ids to the IM
 * service. On success it stores the group and its members through DBManager, opens the group chat
 * and posts a conversation refresh.
 */
package com.garrevex.im.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.adapter.OnItemClickListener;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.DBManager;
import com.garrevex.im.entity.Friend;
import com.garrevex.im.entity.GroupMember;
import com.garrevex.im.entity.Groups;
import com.garrevex.im.entity.IMEvent;
import com.garrevex.im.model.cache.UserCache;
import com.garrevex.im.ui.base.BaseMVPActivity;
import com.garrevex.im.ui.base.BasePresenter;
import com.garrevex.im.ui.view.ICreateGroupAtView;
import com.garrevex.im.util.SortUtils;
import com.garrevex.im.util.UIUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.melsanor.icity.R;

import io.ganguo.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks several stored contacts (the key field filters them by name, spelling or number; the
 * picked ones show as avatars in the header) and creates a group of them, named after the first
 * three, then opens the group chat.
 */
public class CreateGroupActivity extends BaseMVPActivity implements ICreateGroupAtView {

    @Bind(R.id.llHeader)
    LinearLayout mHeaderView;
    @Bind(R.id.rvSelectedContacts)
    LQRRecyclerView mRvSelectedContacts;
    @Bind(R.id.etKey)
    EditText mEtKey;
    @Bind(R.id.rvContacts)
    LQRRecyclerView mRvContacts;

    /**
     * Full contact list, loaded and sorted once in initData. filter reads it but never changes it.
     */
    private ArrayList<Friend> mContacts = new ArrayList<>();
    /**
     * Rows the contact adapter shows: the entries of mContacts that match the current key, in
     * mContacts' order.
     */
    private List<Friend> mShown = new ArrayList<>();
    /**
     * Picked contacts in the order they were picked. This list backs the avatar row, and each
     * contact row ticks its box by whether the list contains it. Friend.equals compares ids, so
     * contains and remove match by id.
     */
    private List<Friend> mSelected = new ArrayList<>();
    private LQRAdapterForRecyclerView<Friend> mContactsAdapter;
    private LQRAdapterForRecyclerView<Friend> mSelectedAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_create_group);
    }

    @Override
    protected void initView() {
        setToolbarTitle(R.string.office_create_group);
        tv_tool_right.setVisibility(View.VISIBLE);
        tv_tool_right.setText(R.string.confirm_1);

        mRvSelectedContacts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSelectedAdapter = new LQRAdapterForRecyclerView<Friend>(this, mSelected, R.layout.item_user_avatar) {
            @Override
            public void convert(LQRViewHolderForRecyclerView helper, Friend item, int position) {
                helper.setViewVisibility(R.id.iv_user_status, View.GONE);
                loadAvatar(item, (ImageView) helper.getView(R.id.ivHeader));
            }
        };
        mRvSelectedContacts.setAdapter(mSelectedAdapter);

        // Contact rows have their index bar hidden and a check box shown. The tick is set from
        // mSelected on every bind, so a recycled row never keeps another contact's tick.
        mContactsAdapter = new LQRAdapterForRecyclerView<Friend>(this, mShown, R.layout.item_contact) {
            @Override
            public void convert(LQRViewHolderForRecyclerView helper, Friend item, int position) {
                helper.setText(R.id.tvName, item.getName())
                        .setViewVisibility(R.id.lvIndex, View.GONE)
                        .setViewVisibility(R.id.cb, View.VISIBLE);
                ((CheckBox) helper.getView(R.id.cb)).setChecked(mSelected.contains(item));
                loadAvatar(item, (ImageView) helper.getView(R.id.ivHeader));
            }
        };
        mRvContacts.setAdapter(mContactsAdapter);
    }

    @Override
    protected void initListener() {
        mContactsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
                Friend friend = mShown.get(position);
                // remove returns false when the contact was not picked, so the first click picks
                // it and the next click finds it by id and unpicks it.
                if (!mSelected.remove(friend)) {
                    mSelected.add(friend);
                }
                mSelectedAdapter.notifyDataSetChanged();
                // Only the clicked row is redrawn, which is enough for its check box. The avatar
                // row is redrawn in full because a removal can come from any position in it.
                mContactsAdapter.notifyItemChanged(position);
            }
        });
        mEtKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The key is trimmed and lower-cased before filtering, e.g. " Wang " becomes
                // "wang" and matches a name "WANG" or a spelling "wangwei".
                filter(s.toString().trim().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tv_tool_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked, the button does nothing.
                if (!mSelected.isEmpty()) {
                    createGroup();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The user's own entry is left out by id, so it never shows in the list.
        mContacts.addAll(getRealm().where(Friend.class).notEqualTo("id", UserCache.getId()).findAll());
        // Sorting happens before the first filter, so mShown keeps this order for every key.
        SortUtils.sortContacts(mContacts);
        // An empty key shows every contact.
        filter("");
    }

    private void filter(String key) {
        mShown.clear();
        for (Friend friend : mContacts) {
            // A contact stays if its name, spelling or number contains the key. Null fields never
            // match. For example, key "138" keeps a contact whose number contains "138" even when
            // the name does not.
            if (key.isEmpty() || contains(friend.getName(), key) || contains(friend.getNameSpelling(), key)
                    || contains(friend.getPhoneNumber(), key)) {
                mShown.add(friend);
            }
        }
        mContactsAdapter.notifyDataSetChanged();
    }

    private static boolean contains(String text, String key) {
        // Only the text is lower-cased here, so matching ignores case only because both callers
        // pass a lower-case key.
        return text != null && text.toLowerCase().contains(key);
    }

    private void loadAvatar(Friend friend, ImageView view) {
        Glide.with(this)
                .load(friend.getPortraitUri())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.avatar_placeholder)
                .into(view);
    }

    private void createGroup() {
        // Named after the first three picked, as a shared card's new group is.
        List<String> names = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (Friend friend : mSelected) {
            // Only the first three names go into the group name, but every id goes into the member
            // list. For example, five picks A to E give the name "A、B、C" and all five ids.
            if (names.size() < 3) {
                names.add(friend.getName());
            }
            ids.add(friend.getId());
        }
        UIHelper.showLoading(this, null);
        // Names are joined with "、" for the group name; ids are joined with "," for the member
        // list.
        APIClient.getInstance().getImService()
                .createGroup(TextUtils.join("、", names), TextUtils.join(",", ids))
                .compose(RxUtils.<BaseDataDTO<Groups>>networkRequest())
                .compose(this.<BaseDataDTO<Groups>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<Groups>>() {
                    @Override
                    public void success(BaseDataDTO<Groups> dto) {
                        UIHelper.hideLoading();
                        if (dto.isSuccess()) {
                            UIUtils.showToast(UIUtils.getString(R.string.create_group_success));
                            Groups data = dto.getData();
                            // Stores the group, then each picked contact as a member under the id
                            // groupId + "_" + userId. For example, group "g1" and user "u2" give
                            // "g1_u2". The user is not added as a member here.
                            DBManager.getInstance().saveOrUpdateGroup(data);
                            for (Friend friend : mSelected) {
                                DBManager.getInstance().saveOrUpdateGroupMember(new GroupMember(data.getId(),
                                        data.getId() + "_" + friend.getId(), friend.getName(), friend.getPortraitUri()));
                            }
                            Intent intent = new Intent(CreateGroupActivity.this, SessionActivity.class);
                            // The new group's id becomes the chat session's id.
                            intent.putExtra("sessionId", data.getId());
                            intent.putExtra("sessionType", 2);
                            jumpToActivity(intent);
                            CreateGroupActivity.this.finish();
                            // Posted after finish is requested, so the conversation list reloads
                            // and shows the new group.
                            BusProvider.getInstance().post(new IMEvent.RefreshConversationsEvent());
                        } else {
                            UIUtils.showToast(UIUtils.getString(R.string.create_group_fail));
                        }
                    }
                });
    }

    /**
     * These getters return the bound views for ICreateGroupAtView. They hold views only between
     * bind and unbind, because the binder sets the fields back to null.
     */
    @Override
    public LQRRecyclerView getRvSelectedContacts() {
        return mRvSelectedContacts;
    }

    @Override
    public LQRRecyclerView getRvContacts() {
        return mRvContacts;
    }

    @Override
    public EditText getEtKey() {
        return mEtKey;
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public TextView getBtnToolbarSend() {
        return tv_tool_right;
    }
}
