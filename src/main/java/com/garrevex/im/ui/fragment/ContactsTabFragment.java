/*
 * Lists one set of contacts under letter headers, with a quick index bar that scrolls to a letter,
 * a row for the current user and a footer giving the count. The list given to getInstance is what
 * the adapter, the header rule, the index bar and the click handler all read, so it must stay in
 * spelling order for headers and jumps to line up. Tapping a row or the user's row opens
 * UserInfoActivity with that person's id.
 */
package com.garrevex.im.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.adapter.OnItemClickListener;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.ui.fragment.BaseFragment;
import com.garrevex.im.DBManager;
import com.garrevex.im.entity.Friend;
import com.garrevex.im.model.cache.UserCache;
import com.garrevex.im.ui.activity.UserInfoActivity;
import com.garrevex.im.ui.view.IContactsFgView;
import com.garrevex.im.widget.QuickIndexBar;
import com.melsanor.icity.R;

import java.util.ArrayList;

/**
 * One contacts tab: the current user on top, the given contacts (already sorted by their spelling)
 * under letter headers with a letter index bar, and their count below. A tap opens the person.
 */
public class ContactsTabFragment extends BaseFragment implements IContactsFgView {

    @Bind(R.id.llMe)
    View mHeaderView;
    @Bind(R.id.rvContacts)
    LQRRecyclerView mRvContacts;
    @Bind(R.id.qib)
    QuickIndexBar mQib;
    @Bind(R.id.tvLetter)
    TextView mTvLetter;
    @Bind(R.id.tvContactsCount)
    TextView mFooterView;

    /**
     * Shared by the adapter, the click handler and the index bar; an empty list until getInstance
     * replaces it.
     */
    private ArrayList<Friend> mData = new ArrayList<>();

    public static Fragment getInstance(ArrayList<Friend> friends) {
        ContactsTabFragment fragment = new ContactsTabFragment();
        // The caller's list is used directly, not copied.
        fragment.mData = friends;
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_contacts_tab;
    }

    @Override
    public void initView() {
        LQRAdapterForRecyclerView<Friend> adapter = new LQRAdapterForRecyclerView<Friend>(getActivity(), mData, R.layout.item_contact) {
            @Override
            public void convert(LQRViewHolderForRecyclerView helper, Friend item, int position) {
                String letter = indexLetter(item);
                // A letter header starts each run of contacts with the same first letter.
                boolean first = position == 0 || !letter.equals(indexLetter(mData.get(position - 1)));
                // lvIndex gets the letter on every row but shows only on a run's first row; e.g.
                // spellings anna, Amy, bob give A, A, B, so positions 0 and 2 show headers.
                helper.setText(R.id.tvName, item.getName())
                        .setText(R.id.lvIndex, letter)
                        .setViewVisibility(R.id.lvIndex, first ? View.VISIBLE : View.GONE);
                ImageView ivHeader = helper.getView(R.id.ivHeader);
                Glide.with(ContactsTabFragment.this)
                        .load(item.getPortraitUri())
                        .placeholder(R.drawable.avatar_placeholder)
                        .error(R.drawable.avatar_placeholder)
                        .into(ivHeader);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
                // The position indexes mData, the same list the adapter shows.
                openUserInfo(mData.get(position).getId());
            }
        });
        mRvContacts.setAdapter(adapter);
        // The current user's row takes no letter header, so its index view is always hidden.
        mHeaderView.findViewById(R.id.lvIndex).setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserInfo(UserCache.getId());
            }
        });
        mQib.setOnLetterUpdateListener(new QuickIndexBar.OnLetterUpdateListener() {
            @Override
            public void onLetterUpdate(String letter) {
                mTvLetter.setVisibility(View.VISIBLE);
                mTvLetter.setText(letter);
                // Both top symbols scroll to the first contact rather than to a letter.
                if ("↑".equals(letter) || "☆".equals(letter)) {
                    mRvContacts.moveToPosition(0);
                    return;
                }
                // Linear search for the first contact whose letter matches; with sorted data that
                // is the start of the letter's run. If none matches, the list stays put while the
                // letter is still shown.
                for (int i = 0; i < mData.size(); i++) {
                    if (indexLetter(mData.get(i)).equalsIgnoreCase(letter)) {
                        mRvContacts.moveToPosition(i);
                        break;
                    }
                }
            }

            @Override
            public void onLetterCancel() {
                // Hides the letter shown by onLetterUpdate.
                mTvLetter.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initData() {
        setCurrentUserInfo();
        // Fills the im_contacts_count format with the list size, e.g. 12 contacts put 12 into its
        // placeholder.
        mFooterView.setText(getString(R.string.im_contacts_count, mData.size()));
    }

    private String indexLetter(Friend friend) {
        // Uppercased first character of the spelling, so "amy" and "Anna" both map to "A"; the
        // spelling must be non-empty.
        return String.valueOf(friend.getNameSpelling().charAt(0)).toUpperCase();
    }

    private void openUserInfo(String userId) {
        // The person is passed by id under the "userId" extra.
        startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra("userId", userId));
    }

    @Override
    public LQRRecyclerView getRvContacts() {
        return mRvContacts;
    }

    @Override
    public TextView getFooterView() {
        return mFooterView;
    }

    /**
     * Shows the current user, as stored among the contacts, in the header.
     */
    @Override
    public void setCurrentUserInfo() {
        // Found in the contacts database by the cached user id; with no row the name is left blank
        // and the avatar falls back to the placeholder.
        Friend me = DBManager.getInstance().getFriendById(UserCache.getId(), getRealm());
        ((TextView) mHeaderView.findViewById(R.id.tvName)).setText(me != null ? me.getName() : "");
        Glide.with(this)
                .load(me != null ? me.getPortraitUri() : null)
                .placeholder(R.drawable.avatar_placeholder)
                .error(R.drawable.avatar_placeholder)
                .into((ImageView) mHeaderView.findViewById(R.id.ivHeader));
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }
}
