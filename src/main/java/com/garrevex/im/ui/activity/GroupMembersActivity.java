/*
 * Lists the members of one group from the local Realm store, sorted by SortUtils, with an index
 * bar for jumping by initial letter. initView builds the row adapter over mData and wraps it in a
 * header/footer adapter. initData fills mData from Realm, using the sessionId extra as the group
 * id. Tapping a member opens their profile. Dragging on the index bar shows the chosen letter in
 * an overlay and scrolls the list.
 */
package com.garrevex.im.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRHeaderAndFooterAdapter;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.adapter.OnItemClickListener;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.im.entity.GroupMember;
import com.garrevex.im.ui.base.BaseMVPActivity;
import com.garrevex.im.ui.base.BasePresenter;
import com.garrevex.im.util.SortUtils;
import com.garrevex.im.widget.QuickIndexBar;
import com.melsanor.icity.R;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersActivity extends BaseMVPActivity {

    @Bind(R.id.rvContacts)
    LQRRecyclerView mRvContacts;
    @Bind(R.id.qib)
    QuickIndexBar mQib;
    @Bind(R.id.tvLetter)
    TextView mTvLetter;

    private List<GroupMember> mData = new ArrayList<>();
    /**
     * Header/footer wrapper around the row adapter; the click listener is set on its inner
     * adapter.
     */
    private LQRHeaderAndFooterAdapter mAdapter;

    @Override protected void beforeInitView() {
        setContentView(R.layout.activity_select_contacts);
    }

    @Override
    protected void initView() {
        mAdapter = new LQRAdapterForRecyclerView<GroupMember>(this, mData, R.layout.item_contact) {

            @Override
            public void convert(LQRViewHolderForRecyclerView helper, final GroupMember item, int position) {
                helper.setText(R.id.tvName, item.getName())
                        .setViewVisibility(R.id.cb, View.VISIBLE);

                ImageView ivHeader = helper.getView(R.id.ivHeader);
                Glide.with(GroupMembersActivity.this)
                        .load(item.getPortraitUri())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.avatar_placeholder)
                        .into(ivHeader);

                // Rows show only name and avatar, because the index label and checkbox end up
                // hidden.
                helper.setViewVisibility(R.id.lvIndex, View.GONE);
                helper.setViewVisibility(R.id.cb, View.GONE);
            }
        }.getHeaderAndFooterAdapter();

        mRvContacts.setAdapter(mAdapter);
        // The listener goes on the inner adapter, and its position is used directly as an index
        // into mData.
        LQRAdapterForRecyclerView adapter = (LQRAdapterForRecyclerView) mAdapter.getInnerAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
                GroupMember groupMember = mData.get(position);
                Intent intent = new Intent(GroupMembersActivity.this, UserInfoActivity.class);
                // The stored id is groupId_userId; the profile takes the user's id.
                intent.putExtra("userId", groupMember.getId().substring(groupMember.getGroupId().length() + 1));
                jumpToActivity(intent);
            }
        });
    }

    @Override
    protected void initListener() {
        mQib.setOnLetterUpdateListener(new QuickIndexBar.OnLetterUpdateListener() {
            @Override
            public void onLetterUpdate(String letter) {
                showLetter(letter);
                // Both special symbols scroll to the top. Any other letter scrolls to the first
                // member whose nameSpelling starts with it, ignoring case, and does nothing if no
                // member matches.
                if ("↑".equalsIgnoreCase(letter)) {
                    mRvContacts.moveToPosition(0);
                } else if ("☆".equalsIgnoreCase(letter)) {
                    mRvContacts.moveToPosition(0);
                } else {
                    LQRHeaderAndFooterAdapter adapter =
                        (LQRHeaderAndFooterAdapter) mRvContacts.getAdapter();
                    LQRAdapterForRecyclerView<GroupMember> innerAdapter =
                        (LQRAdapterForRecyclerView<GroupMember>) adapter.getInnerAdapter();
                    List<GroupMember> data = innerAdapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        GroupMember member = data.get(i);
                        char c = member.getNameSpelling().charAt(0);
                        if (("" + c).equalsIgnoreCase(letter)) {
                            mRvContacts.moveToPosition(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onLetterCancel() {
                // Releasing the bar hides the overlay letter.
                hideLetter();
            }
        });
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.group_member);
        // Only members whose groupId equals the sessionId extra are loaded; an unknown group gives
        // an empty list.
        RealmResults<GroupMember> groupMember =
            getRealm().where(GroupMember.class).equalTo("groupId",
                getIntent().getStringExtra("sessionId")).findAll();
        mData.clear();
        // subList over the full range copies every result into mData before sorting.
        mData.addAll(groupMember.subList(0, groupMember.size()));
        SortUtils.sortGroupMembers(mData);
        // The refresh is skipped while no adapter exists yet.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Override protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Overridden with an empty body, so nothing runs here for this screen.
     */
    @Override protected void trackingScreen() {

    }

    private void showLetter(String letter) {
        mTvLetter.setVisibility(View.VISIBLE);
        mTvLetter.setText(letter);
    }

    private void hideLetter() {
        mTvLetter.setVisibility(View.GONE);
    }
}
