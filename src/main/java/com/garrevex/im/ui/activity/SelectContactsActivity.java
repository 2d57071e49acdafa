/*
 * Shows the stored contacts, sorted by name spelling and headed by letter, and returns the ids the
 * user picks. initData fills mSelectedIds from the intent and mData from the Realm query, then
 * sorts mData. The adapter and the quick index bar both read mData in that sorted order, and every
 * row's checkbox reads mSelectedIds. A row tap either ends the screen with that one id or toggles
 * the id in the selection. finishWithSelection is the only place the result is set. The signed-in
 * user is left out of the list.
 */
package com.garrevex.im.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.adapter.OnItemClickListener;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.im.entity.Friend;
import com.garrevex.im.model.cache.UserCache;
import com.garrevex.im.ui.base.BaseMVPActivity;
import com.garrevex.im.ui.base.BasePresenter;
import com.garrevex.im.util.SortUtils;
import com.garrevex.im.widget.QuickIndexBar;
import com.melsanor.icity.R;

import io.realm.RealmQuery;

import java.util.ArrayList;

/**
 * Picks contacts from the stored ones (only those of the "type" extra when it is given). One tap
 * returns a single pick; with "multiSelect" (the String "true" or the boolean true) taps check
 * rows and the toolbar button returns them. The result carries the picked ids in "selectedIds";
 * the ids passed in under that name start checked.
 */
public class SelectContactsActivity extends BaseMVPActivity {

    @Bind(R.id.rvContacts)
    LQRRecyclerView mRvContacts;
    @Bind(R.id.qib)
    QuickIndexBar mQib;
    @Bind(R.id.tvLetter)
    TextView mTvLetter;

    /**
     * This is the adapter's own backing list: rows are added and sorted in place here, so the
     * adapter has to be notified afterwards.
     */
    private ArrayList<Friend> mData = new ArrayList<>();
    /**
     * Holds the ids checked so far, in the order they were picked. It starts with any ids passed
     * in and is sent back as it stands.
     */
    private ArrayList<String> mSelectedIds = new ArrayList<>();
    private LQRAdapterForRecyclerView<Friend> mAdapter;
    /**
     * Read once in initView; it decides whether checkboxes show, whether the confirm button shows,
     * and what a tap does.
     */
    private boolean mMultiSelect;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_select_contacts);
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        // An absent or empty "title" extra falls back to the default title.
        setToolbarTitle(TextUtils.isEmpty(title) ? getString(R.string.office_select_contacts) : title);
        // With no extras, or no "multiSelect" entry, String.valueOf gives "null", so the screen
        // stays single-pick.
        mMultiSelect = getIntent().getExtras() != null && "true".equals(String.valueOf(getIntent().getExtras().get("multiSelect")));
        if (mMultiSelect) {
            // The confirm button is shown only in multi-select mode; in single mode a tap returns
            // at once.
            tv_tool_right.setVisibility(View.VISIBLE);
            tv_tool_right.setText(R.string.confirm_1);
        }
        mAdapter = new LQRAdapterForRecyclerView<Friend>(this, mData, R.layout.item_contact) {
            @Override
            public void convert(LQRViewHolderForRecyclerView helper, Friend item, int position) {
                // The row's letter is the first character of the spelling, uppercased; each
                // spelling must be non-empty here.
                String letter = item.getNameSpelling().substring(0, 1).toUpperCase();
                // The letter header shows above the first contact of each letter.
                boolean first = position == 0 || !mData.get(position - 1).getNameSpelling().substring(0, 1).equalsIgnoreCase(letter);
                // Checkboxes show only in multi-select mode. Each box is re-checked from
                // mSelectedIds on every bind, so a recycled row takes its state from its own id.
                helper.setText(R.id.tvName, item.getName())
                        .setText(R.id.lvIndex, letter)
                        .setViewVisibility(R.id.lvIndex, first ? View.VISIBLE : View.GONE)
                        .setViewVisibility(R.id.cb, mMultiSelect ? View.VISIBLE : View.GONE);
                ((CheckBox) helper.getView(R.id.cb)).setChecked(mSelectedIds.contains(item.getId()));
                // Shows the contact's portrait, with one drawable while it loads and another if
                // loading fails.
                ImageView ivHeader = helper.getView(R.id.ivHeader);
                Glide.with(SelectContactsActivity.this)
                        .load(item.getPortraitUri())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.avatar_placeholder)
                        .into(ivHeader);
            }
        };
        mRvContacts.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
                // position indexes mData, which is the adapter's list, so it names the tapped
                // contact.
                String id = mData.get(position).getId();
                if (!mMultiSelect) {
                    // Single mode clears the selection first, so the result holds exactly this one
                    // id even when ids were passed in.
                    mSelectedIds.clear();
                    mSelectedIds.add(id);
                    finishWithSelection();
                } else {
                    // Toggles the id: remove returns false when the id was not checked, and only
                    // then is it added. Tapping a row twice leaves it unchecked.
                    if (!mSelectedIds.remove(id)) {
                        mSelectedIds.add(id);
                    }
                    // Rebinding just this row updates its checkbox from mSelectedIds.
                    mAdapter.notifyItemChanged(position);
                }
            }
        });
        tv_tool_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callers read the first id, so nothing is returned before a pick.
                if (!mSelectedIds.isEmpty()) {
                    finishWithSelection();
                }
            }
        });
        // Dragging over the index bar shows the letter in the overlay and scrolls to the first
        // contact whose spelling starts with that letter, ignoring case. "↑" and "☆" scroll to the
        // top, and a letter with no contacts leaves the list where it is.
        mQib.setOnLetterUpdateListener(new QuickIndexBar.OnLetterUpdateListener() {
            @Override
            public void onLetterUpdate(String letter) {
                mTvLetter.setVisibility(View.VISIBLE);
                mTvLetter.setText(letter);
                if ("↑".equals(letter) || "☆".equals(letter)) {
                    mRvContacts.moveToPosition(0);
                    return;
                }
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getNameSpelling().substring(0, 1).equalsIgnoreCase(letter)) {
                        mRvContacts.moveToPosition(i);
                        break;
                    }
                }
            }

            @Override
            public void onLetterCancel() {
                // Releasing the bar hides the overlay letter.
                mTvLetter.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        // Ids passed in start checked, so a caller can reopen the picker with its earlier choice.
        ArrayList<String> selectedIds = getIntent().getStringArrayListExtra("selectedIds");
        if (selectedIds != null) {
            mSelectedIds.addAll(selectedIds);
        }
        // Covers every stored contact except the signed-in user's own entry.
        RealmQuery<Friend> query = getRealm().where(Friend.class).notEqualTo("id", UserCache.getId());
        String type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            // An absent or empty "type" extra leaves the query unfiltered.
            query.equalTo("type", type);
        }
        mData.addAll(query.findAll());
        // The sort has to follow the copy. Letter headers compare each row with the previous one,
        // and the index bar takes the first match, so both assume rows grouped by letter.
        SortUtils.sortContacts(mData);
        // Rows were added to the adapter's list directly, so the whole list is redrawn.
        mAdapter.notifyDataSetChanged();
    }

    private void finishWithSelection() {
        // The result carries mSelectedIds under the same "selectedIds" name that initData reads,
        // so it can be passed straight back in.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectedIds", mSelectedIds));
        finish();
    }
}
