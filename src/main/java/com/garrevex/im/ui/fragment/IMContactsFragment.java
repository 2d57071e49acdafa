/*
 * Shows the user's contacts in three tabs (all, departments, friends), and every tab page is built
 * from one shared list. loadContacts fetches friends from the server, drops duplicates and saves
 * them to Realm. When the response is not a success, it reads the Realm copy instead. Either way
 * it removes the current user, sorts the list, refreshes the tabs (which recreates every page) and
 * posts FetchCompleteEvent, and that event hides the loading dialog. A load runs from initData,
 * from a visibility change while needReloadContacts is set, and from UpdateFriendEvent.
 */
package com.garrevex.im.ui.fragment;

import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.ui.fragment.BaseFragment;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.entity.Friend;
import com.garrevex.im.entity.IMEvent;
import com.garrevex.im.model.cache.UserCache;
import com.garrevex.im.ui.activity.AddFriendActivity;
import com.garrevex.im.ui.activity.IMLauncherActivity;
import com.garrevex.im.util.SortUtils;
import com.garrevex.im.util.UIUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.melsanor.icity.R;

import io.ganguo.library.common.UIHelper;
import io.ganguo.library.util.AndroidUtils;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class IMContactsFragment extends BaseFragment {

    @Bind(R.id.contacts_viewpager)
    ViewPager                   contacts_viewpager;
    @Bind(R.id.moretab_indicator)
    ScrollIndicatorView         moretab_indicator;
    @Bind(R.id.iv_add_contact)
    ImageView                   iv_add_contact;
    /**
     * Cleared only by a success response and set again by dealError, so showing the fragment
     * retries the fetch until one succeeds; a non-success response that falls back to the cache
     * leaves it as it was.
     */
    public boolean              needReloadContacts = true;
    private TabAdapter          contactsTabAdapter;
    /**
     * The one source for all three tabs: tab 0 receives this list itself, and tabs 1 and 2 receive
     * filtered copies built when their pages are created.
     */
    private ArrayList<Friend>   mData              = new ArrayList<>();

    @Override public void initView() {
        // With exactly three pages, a limit of 3 keeps all of them alive instead of destroying the
        // ones off screen.
        contacts_viewpager.setOffscreenPageLimit(3);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(moretab_indicator, contacts_viewpager);
        contactsTabAdapter = new TabAdapter(getChildFragmentManager());
        indicatorViewPager.setAdapter(contactsTabAdapter);
    }

    @Override public void initListener() {

    }

    @Override protected void initData() {
        loadContacts();
    }

    /**
     * bindUntilEvent(DESTROY) disposes the request when the fragment is destroyed, so a late
     * response never touches released views or Realm.
     */
    private void loadContacts() {
        APIClient.getInstance()
                .getImService()
                .getUserFriends()
                .compose(RxUtils.<BaseDataDTO<List<Friend>>> networkRequest())
                .compose(this.<BaseDataDTO<List<Friend>>> bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<List<Friend>>>() {
                    @Override public void success(BaseDataDTO<List<Friend>> dto) {
                        List<Friend> tempList = new ArrayList<>();
                        if (dto.isSuccess()) {
                            needReloadContacts = false;
                            // Duplicates are detected with List.contains, so they follow Friend's
                            // equals; the first occurrence wins and server order is kept.
                            for (Friend friend : dto.getData()) {
                                if (!tempList.contains(friend)) {
                                    tempList.add(friend);
                                }
                            }
                            // All friends are written in one Realm transaction, and
                            // copyToRealmOrUpdate overwrites rows whose primary key already exists
                            // instead of inserting copies.
                            getRealm().beginTransaction();
                            getRealm().copyToRealmOrUpdate(tempList);
                            getRealm().commitTransaction();
                        } else {
                            // fall back to the locally cached contacts
                            RealmResults<Friend> friends = getRealm().where(Friend.class).notEqualTo("id", UserCache.getId())
                                    .findAll();
                            // The cached query already excludes the current user, so in this
                            // branch the removal loop below finds no match and never calls remove.
                            tempList = friends.subList(0, friends.size());
                        }
                        // On an empty cached list, mData and the tabs keep their previous contents
                        // and no FetchCompleteEvent is posted.
                        if (dto.isSuccess() || tempList.size() > 0) {
                            // The server list may contain the current user; only the first
                            // matching entry is dropped, e.g. [me, A, B] becomes [A, B].
                            Friend removeData = null;
                            for (Friend f : tempList) {
                                if (UserCache.getId().equals(f.getId())) {
                                    removeData = f;
                                    break;
                                }
                            }
                            if (removeData != null) {
                                tempList.remove(removeData);
                            }
                            mData.clear();
                            mData.addAll(tempList);
                            SortUtils.sortContacts(mData);
                            // Because getItemPosition returns POSITION_NONE, this rebuilds every
                            // page through getFragmentForPage, so the department and friend
                            // filters run again on the new mData.
                            contactsTabAdapter.notifyDataSetChanged();
                            // onFetchCompleteEvent below receives this and hides the loading
                            // dialog that onFragmentVisibleChange showed.
                            BusProvider.getInstance().post(new IMEvent.FetchCompleteEvent());
                        }
                    }

                    @Override public void dealError(FailureDTO dto) {
                        super.dealError(dto);
                        // A failed fetch sets the flag again, so the next time the fragment
                        // becomes visible it shows the loading dialog and reloads.
                        needReloadContacts = true;
                        UIUtils.showToast(UIUtils.getString(R.string.load_contacts_error));
                    }
                });
    }

    @Override protected void onFragmentVisibleChange(boolean isVisibleToUser) {
        super.onFragmentVisibleChange(isVisibleToUser);
        if (isVisibleToUser && needReloadContacts) {
            // The dialog is hidden only when FetchCompleteEvent arrives, and that event is posted
            // only after the list has been rebuilt.
            UIHelper.showLoading(getActivity(), null);
            loadContacts();
        }
    }

    @Override protected int getLayoutResourceId() {
        return R.layout.fragment_contacts;
    }

    @OnClick({ R.id.iv_back, R.id.iv_add_contact })
    public void onClick(View view) {
        // The host must be an IMLauncherActivity; the casts below throw ClassCastException under
        // any other activity.
        switch (view.getId()) {
            case R.id.iv_back:
                ((IMLauncherActivity) getActivity()).onBackPressed();
                break;
            case R.id.iv_add_contact:
                ((IMLauncherActivity) getActivity()).jumpToActivity(AddFriendActivity.class);
                break;
            default:
                break;
        }
    }

    private class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Reuses convertView when it is given; the background follows the position (left for 0,
         * middle for 1, right for 2 and up). The width is the measured text width plus 45dp of
         * padding.
         */
        @Override public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.selection_shop_tab_top, container, false);
            }

            TextView view = (TextView) convertView;
            view.setText(getPageTitle(position));

            if (position == 0) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_shop_tab_left));
            } else if (position == 1) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_shop_tab_middle));
            } else {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_shop_tab_right));
            }

            view.setWidth(getTextWidth(view) + AndroidUtils.dpToPx(getAppContext(), 45));

            return convertView;
        }

        @Override public Fragment getFragmentForPage(int position) {
            // Tab 1 keeps entries of type "department" and tab 2 those of type "friend", each
            // without duplicates; entries of any other type appear only in tab 0.
            if (position == 1) {
                ArrayList<Friend> departments = new ArrayList<>();
                for (Friend friend : mData) {
                    if (!departments.contains(friend) && friend.getType().equals("department")) {
                        departments.add(friend);
                    }
                }
                return ContactsTabFragment.getInstance(departments);
            } else if (position == 2) {
                ArrayList<Friend> friends = new ArrayList<>();
                for (Friend friend : mData) {
                    if (!friends.contains(friend) && friend.getType().equals("friend")) {
                        friends.add(friend);
                    }
                }
                return ContactsTabFragment.getInstance(friends);
            } else {
                return ContactsTabFragment.getInstance(mData);
            }
        }

        @Override public int getCount() {
            return 3;
        }

        // forces pages to be recreated on notifyDataSetChanged
        @Override public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * bounds.left + bounds.width() is the right edge of the drawn text measured from its
         * origin, so leading side bearing is included; a null view measures 0.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) return 0;
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            return bounds.left + bounds.width();
        }

        /**
         * getCount is 3, so the empty title for other positions is never shown.
         */
        private String getPageTitle(int position) {
            if (position == 0) {
                return getResources().getString(R.string.all_friend);
            } else if (position == 1) {
                return getResources().getString(R.string.department_friend);
            } else if (position == 2) {
                return getResources().getString(R.string.only_friend);
            } else {
                return "";
            }
        }
    }

    /**
     * Makes the message-count badge in the host activity visible; the host must be an
     * IMLauncherActivity.
     */
    @Subscribe public void onUpdateRedDotEvent(IMEvent.UpdateRedDotEvent event) {
        ((IMLauncherActivity) getActivity()).getTvMessageCount().setVisibility(View.VISIBLE);
    }

    /**
     * Reloads from the server without the loading dialog, since that dialog is shown only from
     * onFragmentVisibleChange.
     */
    @Subscribe public void onUpdateFriendEvent(IMEvent.UpdateFriendEvent event) {
        loadContacts();
    }

    @Subscribe public void onFetchCompleteEvent(IMEvent.FetchCompleteEvent event) {
        UIHelper.hideLoading();
    }
}
