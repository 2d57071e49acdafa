/*
 * Hosts the IM home screen. initView builds three TabItems and a ViewPager of fragments from
 * FragmentFactory, and tab alpha stays in step with the pager through the tab click listener and
 * onPageScrolled. The presenter loads recent messages once it is created and again on each
 * RefreshConversationsEvent, and the view interface gives it the message count and the pager. The
 * loading dialog opened in initView stays up until a FetchChatHistoryCompleteEvent arrives. Intent
 * extras can select the office page at start or when a new intent is delivered.
 */
package com.garrevex.im.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.garrevex.android.event.BusEvent;
import com.garrevex.android.ui.activity.MainActivity;
import com.garrevex.android.ui.fragment.BaseFragment;
import com.garrevex.android.ui.widget.tabitem.TabItem;
import com.garrevex.im.entity.IMEvent;
import com.garrevex.im.entity.IMMessageType;
import com.garrevex.im.ui.adapter.CommonFragmentPagerAdapter;
import com.garrevex.im.ui.base.BaseMVPActivity;
import com.garrevex.im.ui.fragment.FragmentFactory;
import com.garrevex.im.ui.presenter.IMLauncherAtPresenter;
import com.garrevex.im.ui.view.ILauncherAtView;
import com.melsanor.icity.R;

import io.ganguo.library.AppManager;
import io.ganguo.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Three-page pager of recent messages, contacts and the office fragment. The tab items fade with the
 * swipe.
 */
public class IMLauncherActivity
    extends BaseMVPActivity<ILauncherAtView, IMLauncherAtPresenter>
    implements ViewPager.OnPageChangeListener, ILauncherAtView {

    @Bind(R.id.vpContent) ViewPager mVpContent;
    @Bind(R.id.mTvMessageCount) TextView mTvMessageCount;

    /**
     * Pages in order are recent messages, contacts and office, and their indexes match mTabItems.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>(4);
    private List<TabItem> mTabItems;
    private View.OnClickListener mTabItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tab's tag must be its page index as a decimal string, for example "2" for the
            // office tab; a click on the current page changes nothing.
            int id = Integer.valueOf((String) v.getTag());
            if (mVpContent.getCurrentItem() == id) return;
            for (TabItem item : mTabItems) {
                item.setTabAlpha(0f);
            }
            mTabItems.get(id).setTabAlpha(1f);
            // Tab clicks switch pages without the scroll animation, and the alpha is set directly
            // rather than through onPageScrolled.
            mVpContent.setCurrentItem(id, false);
        }
    };

    @Override protected void beforeInitView() {
        setContentView(R.layout.activity_im_launcher);
    }

    @Override
    public void initView() {
        UIHelper.showLoading(this, null);
        int tabIds[] = new int[] {
            R.id.tab_message,
            R.id.tab_contacts,
            R.id.tab_office
        };
        mTabItems = new ArrayList<>();
        for (int i = 0; i < tabIds.length; i++) {
            TabItem tabItem = (TabItem) findViewById(tabIds[i]);
            tabItem.setOnClickListener(mTabItemClickListener);
            mTabItems.add(tabItem);
        }

        // A limit of 3 covers all three pages, so every fragment stays attached while the user
        // swipes.
        mVpContent.setOffscreenPageLimit(3);
        mFragmentList.add(FragmentFactory.getInstance().getRecentMessageFragment());
        mFragmentList.add(FragmentFactory.getInstance().getContactsFragment());
        mFragmentList.add(FragmentFactory.getInstance().getOfficeFragment());
        mVpContent.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
    }

    @Override
    public void initListener() {
        mVpContent.addOnPageChangeListener(this);
    }

    @Override protected void initData() {
        parserIntentData();
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so parserIntentData reads the new extras rather than those that
        // first started the activity.
        setIntent(intent);
        parserIntentData();
    }

    private void parserIntentData() {
        if (getIntent().hasExtra("type")) {
            String type = getIntent().getStringExtra("type");
            // Only the Flow message type is handled; it selects page 2, the office fragment.
            if (IMMessageType.Flow.getType().equals(type)) {
                mVpContent.setCurrentItem(2);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When AppManager tracks no MainActivity, back starts one and finishes this screen instead
        // of taking the default back action.
        if (AppManager.getInstance().getActivity(MainActivity.class) == null) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override protected void afterPresenterCreate() {
        mPresenter.getRecentMessages();
    }

    @Override protected IMLauncherAtPresenter createPresenter() {
        return new IMLauncherAtPresenter(this);
    }

    @Override
    public void onPageScrolled(
        int position, float positionOffset, int positionOffsetPixels) {
        // Cross-fades neighbouring tabs during a swipe. With position 0 and offset 0.25, tab 0
        // gets alpha 0.75 and tab 1 gets 0.25. At rest the offset is 0 and the current tab is made
        // fully opaque.
        if (positionOffset > 0) {
            mTabItems.get(position).setTabAlpha(1 - positionOffset);
            mTabItems.get(position + 1).setTabAlpha(positionOffset);
        } else {
            mTabItems.get(position).setTabAlpha(1 - positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public TextView getTvMessageCount() {
        return mTvMessageCount;
    }

    @Override public ViewPager getVpContent() {
        return mVpContent;
    }

    @Subscribe
    public void onFetchChatHistoryCompleteEvent(IMEvent.FetchChatHistoryCompleteEvent event) {
        UIHelper.hideLoading();
    }

    @Subscribe
    public void onRefreshConversationsEvent(IMEvent.RefreshConversationsEvent event) {
        mPresenter.getRecentMessages();
    }

    @Subscribe
    public void onReselectTabEvent(BusEvent.ReselectIMTabEvent event) {
        mVpContent.setCurrentItem(event.tabPosition, true);
    }
}
