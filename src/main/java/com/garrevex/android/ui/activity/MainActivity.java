/*
 * Hosts a five-page home screen. A view pager holds five fragments, and a bottom bar holds TabItem
 * views in the same order. Tab clicks and bus SelectTabEvents move the pager, and page scrolling
 * cross-fades the alpha of neighbouring tab items. initData requests app update info and fetches
 * weather for the current city into AppContext, then announces it on the bus. It also starts a
 * service by action. Back presses go to ExitUtil.exitByDoublePressed instead of finishing
 * directly.
 */
package com.garrevex.android.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.CheckUpdate;
import com.garrevex.android.entity.Weather;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.ui.adapter.ViewPagerAdapter;
import com.garrevex.android.ui.fragment.NewsFragment;
import com.garrevex.android.ui.fragment.PeopleFragment;
import com.garrevex.android.ui.fragment.RssFragment;
import com.garrevex.android.ui.fragment.TownFragment;
import com.garrevex.android.ui.fragment.UserFragment;
import com.garrevex.android.ui.widget.tabitem.TabItem;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.util.CommonUtils;
import io.ganguo.library.util.ExitUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

import ui.ScrollControlViewPager;

public class MainActivity extends BaseActivity {


    @Bind(R.id.viewPager)
    ScrollControlViewPager mViewPager;
    @Bind(R.id.bottomBar)
    LinearLayout bottomBar;

    private NewsFragment newsFragment;

    private UserFragment userFragment;
    private TownFragment townFragment;
    private PeopleFragment peopleFragment;
    private RssFragment rssFragment;
    private List<TabItem> mTabItems;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        // A translucent status bar lets the content draw behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        newsFragment = new NewsFragment();
        peopleFragment = new PeopleFragment();
        rssFragment = new RssFragment();
        townFragment = new TownFragment();
        userFragment = new UserFragment();

        // The list order is the page order, and it must match tabIds below, because tab tags and
        // pager positions are used as the same index.
        List<Fragment> list = new ArrayList<>();
        list.add(newsFragment);
        list.add(peopleFragment);
        list.add(rssFragment);
        list.add(townFragment);
        list.add(userFragment);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(),list);

        mViewPager.setAdapter(adapter);
        // With five pages, a limit of 4 keeps every fragment alive, so switching tabs never
        // recreates one.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setScroll(false);
        mViewPager.addOnPageChangeListener(mViewPagerChangeListener);
        mViewPager.setCurrentItem(0);

        // Bottom-bar ids in page order; mTabItems is filled in this order, so index n in it is the
        // tab for page n.
        int[] tabIds = new int[]{
                R.id.tab_news,
                R.id.tab_people,
                R.id.tab_gather,
                R.id.tab_town,
                R.id.tab_profile};
        mTabItems = new ArrayList<>();
        for (int id : tabIds) {
            TabItem tabItem = (TabItem) findViewById(id);
            tabItem.setOnClickListener(mTabItemClickListener);
            mTabItems.add(tabItem);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        checkAppUpgradeInfo();
        getWeatherInfo();
        // The service is resolved by action string but limited to this app's own package, which
        // makes the intent explicit, as startService requires.
        startService(new Intent("com.melsanor.icity.connect.rong").setPackage(getPackageName()));
    }

    /**
     * The subscription ends on DESTROY, so showUpdateDialog is not reached after the activity is
     * destroyed.
     */
    private void checkAppUpgradeInfo(){
        // 检查更新
        APIClient.getInstance()
                .getApiService().getOnlineAppInfo()
                .compose(RxUtils.networkRequest())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<CheckUpdate>() {
                    @Override
                    public void success(CheckUpdate appInfo) {
                        showUpdateDialog(appInfo);
                    }
                });
    }

    private void getWeatherInfo(){

        // 天气
        APIClient.getInstance().fetchWeather(AppContext.getInstance().getCityName())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<Weather>() {
                    @Override
                    public void success(Weather weather) {
                        // The pattern yields year/month/day followed by the weekday name in the
                        // Chinese locale and a trailing space.
                        String nowData = new SimpleDateFormat("yyyy/MM/dd E ", Locale.CHINA).format(new Date());
                        String type = weather.now.cond.txt;
                        // Today's low and high come from the first entry of dailyForecast.
                        String min = weather.dailyForecast.get(0).tmp.min;
                        String max = weather.dailyForecast.get(0).tmp.max;
                        String format = getResources().getString(R.string.city_weather, nowData, type, min, max);
                        KLog.d(format);
                        // Both values are stored on AppContext before the bus event is posted, so
                        // a subscriber that reads AppContext on WeatherInfoChange sees the new
                        // data.
                        AppContext.getInstance().setWeatherInfo(format);
                        AppContext.getInstance().setWeather(weather);
                        BusProvider.getInstance().post(new BusEvent.WeatherInfoChange());
                    }
                });
    }


    /**
     * 获取ViewPager页面变换监听事件
     */
    private ViewPager.OnPageChangeListener mViewPagerChangeListener = new ViewPager.OnPageChangeListener() {
        // While swiping from page p toward p+1, tab p fades from 1 to 0 and tab p+1 from 0 to 1.
        // For example, offset 0.3 gives alphas 0.7 and 0.3. At rest the offset is 0 and only tab p
        // is set fully opaque.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //设置ViewPage切换时渐变动画效果
            if(positionOffset > 0){
                (mTabItems.get(position)).setTabAlpha(1- positionOffset);
                (mTabItems.get(position + 1)).setTabAlpha(positionOffset);
            }else{
                (mTabItems.get(position)).setTabAlpha(1- positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * 获取选中后事件
     */
    private View.OnClickListener mTabItemClickListener = view -> {
        // The view's tag string is the tab index; for example, "2" selects the third page.
        int currentTab = Integer.valueOf((String) view.getTag());
        //如果当前为新闻页面，双击返回顶部
        if(currentTab == 0 && CommonUtils.isFastDoubleClick()){
            BusProvider.getInstance().post(new BusEvent.FastScrollToNewsTopEvent());
            return;
        }
        // Tapping the current tab does nothing. Otherwise every tab is dimmed, the chosen one is
        // lit, and the pager jumps without a smooth scroll.
        if (mViewPager.getCurrentItem() != currentTab){
            for (TabItem tabItem : mTabItems)
                tabItem.setTabAlpha(0);
            (mTabItems.get(currentTab)).setTabAlpha(1);
            mViewPager.setCurrentItem(currentTab,false);
        }
    };

    @Override
    public void onBackPressed() {
        ExitUtil.exitByDoublePressed(getAppContext());
    }

    @Subscribe
    public void onSeclectTabEvent(BusEvent.SelectTabEvent event){
        // Positions outside 0 to 4 fall back to the first page; both cases scroll smoothly.
        if(event.tabPosition >= 0 && event.tabPosition <= 4){
            mViewPager.setCurrentItem(event.tabPosition, true);
        }else {
            mViewPager.setCurrentItem(0, true);
        }
    }
    @Override
    protected void trackingScreen() {

    }

}
