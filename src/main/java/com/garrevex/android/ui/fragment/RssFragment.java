/*
 * Hosts the news screen: a collapsing header with a row of gather banners above a two-page
 * ViewPager of RssTabFragment pages, all inside one pull-to-refresh layout. A pull, or one of the
 * bus events handled near the end, calls getGatherBannerWithSubscribe, which reloads the banners
 * and then posts RefreshRssNewsEvent whether or not the request worked. The pull indicator closes
 * only when a RefreshRssDoneEvent arrives, not when the banner request ends. An app bar offset
 * listener keeps canDoRefresh true only while the header is fully expanded, so pulls are refused
 * once it starts to collapse.
 */
package com.garrevex.android.ui.fragment;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.adapter.OnItemClickListener;
import com.mc.view.ptr.PtrDefaultHandler2;
import com.mc.view.ptr.PtrFrameLayout;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.GatherBanner;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.ui.activity.rss.GatherOnceActivity;
import com.garrevex.android.ui.activity.rss.RssSubscribeActivity;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.util.UIUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.ganguo.library.core.image.CircleTransform;
import io.ganguo.library.util.AndroidUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Function： 新闻
 */

public class RssFragment extends BaseFragment {
    @Bind(R.id.ptr_gather)
    PtrCustomFrameLayout ptr_gather;
    @Bind(R.id.lqr_gather)
    LQRRecyclerView lqr_gather;
    @Bind(R.id.lv_gather_root)
    LinearLayout lv_gather_root;
    @Bind(R.id.tab_rss_gather)
    TabLayout tab_rss_gather;
    @Bind(R.id.vp_rss_gather)
    ViewPager vp_rss_gather;
    @Bind(R.id.gather_appbar)
    AppBarLayout gather_appbar;
    @Bind(R.id.v_status_placeholder)
    View v_status_placeholder;
    private int mViewPagerNum;
    /**
     * state starts as EXPANDED and canDoRefresh as true, so a pull works before the app bar has
     * ever moved.
     */
    private CollapsingToolbarLayoutState state = CollapsingToolbarLayoutState.EXPANDED;// like {展开，折叠，中间}
    private static final int PORT_ROW = 1;
    private static final int PORT_COLUMN = 4;
    /**
     * Read by checkCanDoRefresh and written only by the offset listener when the state changes.
     */
    private boolean canDoRefresh = true;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_rss;
    }

    @Override
    protected void initView() {
        // The placeholder is sized at runtime to the status bar height, which differs between
        // devices.
        v_status_placeholder.setBackgroundColor(UIUtils.getColor(R.color.status_bar_white));
        v_status_placeholder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getStatusHeight()));
        // The banner area height is 8/22 of the screen width in integer math. A screen 1080 px
        // wide gives 8640 / 22 = 392 px, with the remainder dropped. Multiplying before dividing
        // keeps the precision.
        lv_gather_root.setLayoutParams(new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, AppContext.getInstance().getScreenWidth()
                * 8 / 22));
        // Keeps horizontal swipes, such as page changes in the ViewPager, from being taken as a
        // pull.
        ptr_gather.disableWhenHorizontalMove(true);
        // Two fixed pages, each built by RssTabFragment.getInstance with its position. Tab titles
        // come from getPageTitle through setupWithViewPager.
        vp_rss_gather.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return RssTabFragment.getInstance(position);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return UIUtils.getString(R.string.latest_gather_title);
                    case 1:
                        return UIUtils.getString(R.string.subscribe_gather_title);
                    default:
                        return "";
                }
            }
        });
        tab_rss_gather.setupWithViewPager(vp_rss_gather);
    }

    @Override
    protected void initListener() {
        gather_appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the bar is fully expanded and negative while it collapses.
                // With a total scroll range of 300, an offset of -150 gives INTERNEDIATE and
                // blocks pulling, and -300 gives COLLAPSED. The fields are written only when the
                // state actually changes.
                if (verticalOffset == 0) {
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        state = CollapsingToolbarLayoutState.EXPANDED;
                        canDoRefresh = true;
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        state = CollapsingToolbarLayoutState.COLLAPSED;
                        canDoRefresh = false;
                    }
                } else {
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        canDoRefresh = false;
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
            }
        });
        // checkCanDoRefresh is overridden, so the flag from the offset listener alone decides
        // whether a pull may start.
        ptr_gather.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getGatherBannerWithSubscribe();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return canDoRefresh;
            }
        });
    }

    @Override
    protected void initData() {
        // The first load calls the request directly, with no pull header, but still ends by
        // posting RefreshRssNewsEvent.
        getGatherBannerWithSubscribe();
    }

    @OnClick(R.id.iv_rss_subscribe)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rss_subscribe:
                startActivity(new Intent(getActivity(), RssSubscribeActivity.class));
                break;
        }
    }

    private void getGatherBannerWithSubscribe() {
        // The request carries the device's unique ID and is disposed at the DESTROY event.
        APIClient.getInstance().getApiService().getGatherBannerWithSubscribe(AndroidUtils.getUniqueID(AppContext.getInstance())).compose(RxUtils.<BaseDataDTO<List<GatherBanner>>>networkRequest())
                .compose(this.<BaseDataDTO<List<GatherBanner>>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<List<GatherBanner>>>() {
                    @Override
                    public void success(BaseDataDTO<List<GatherBanner>> gatherBannerBaseData) {
                        // A reply with isSuccess false leaves the current banners in place. The
                        // news event is posted on success and on error, so the tab pages refresh
                        // either way.
                        if (gatherBannerBaseData.isSuccess())
                            updateGatherBanner(gatherBannerBaseData.getData());
                        //发送刷新新闻事件
                        BusProvider.getInstance().post(new BusEvent.RefreshRssNewsEvent());
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        //发送刷新新闻事件
                        BusProvider.getInstance().post(new BusEvent.RefreshRssNewsEvent());
                    }
                });
    }

    private void updateGatherBanner(final List<GatherBanner> gatherBanners) {
        // Null or empty data returns before the root is made visible, so the banner area keeps
        // whatever visibility it already has.
        if (gatherBanners == null || gatherBanners.size() == 0)
            return;
        // A new adapter is built on each successful load and replaces the previous one on
        // lqr_gather.
        LQRAdapterForRecyclerView<GatherBanner> adapter = new LQRAdapterForRecyclerView<GatherBanner>(getActivity(), gatherBanners, R.layout.item_gather_cell) {

            @Override
            public void convert(LQRViewHolderForRecyclerView helper, GatherBanner item, int position) {
                ImageView imageView = (ImageView) helper.getView(R.id.iv_image);
                // Cells are square, one fifth of the display width less 40 dp. On a 1080 px
                // display where dip2Px(40) is 120, each side is (1080 - 120) / 5 = 192 px.
                int gatherCellWidthAndHeight = (UIUtils.getDisplayWidth() - UIUtils.dip2Px(40)) / 5;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gatherCellWidthAndHeight, gatherCellWidthAndHeight);
                params.leftMargin = UIUtils.dip2Px(12);
                params.rightMargin = UIUtils.dip2Px(5);
                imageView.setLayoutParams(params);//设置布局参数
                // Icon paths are joined to the API base URL and drawn as circles, with a
                // placeholder while loading and an error image on failure.
                Glide.with(getActivity()).load(APIClient.getInstance().getBaseUrl() + item.getIcon()).transform(new CircleTransform(getActivity()))
                        .placeholder(R.drawable.ic_town_cell_menu_default).error(R.drawable.error).crossFade().into(imageView);
                helper.setText(R.id.tv_name, item.getName());
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
                // position indexes the same list that was given to the adapter.
                Intent intent = new Intent(getActivity(), GatherOnceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("gather", gatherBanners.get(position));
                getActivity().startActivity(intent);
            }
        });
        lqr_gather.setAdapter(adapter);
        lv_gather_root.setVisibility(View.VISIBLE);
    }

    //刷新资讯
    @Subscribe
    public void onRefreshRssDataEvent(BusEvent.RefreshRssGatherEvent refreshEvent) {
        // After a 300 ms delay on the view's queue, auto-refresh starts a refresh that reaches
        // onRefreshBegin and reloads the banners.
        ptr_gather.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr_gather.autoRefresh(false);
            }
        }, 300);
    }

    @Subscribe
    public void onRefreshRssDoneEvent(BusEvent.RefreshRssDoneEvent refreshEvent) {
        // Within this class, this is the only call to refreshComplete on ptr_gather.
        ptr_gather.refreshComplete();
    }

    @Subscribe
    public void onUpdateUserInfo(final BusEvent.UpdateUserInfo updateUserInfo) {
        // A user info change triggers the same delayed refresh.
        ptr_gather.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr_gather.autoRefresh(false);
            }
        }, 300);
    }

    /**
     * Tracked so that canDoRefresh is written only on moves between these three states.
     */
    enum CollapsingToolbarLayoutState {
        EXPANDED,//展开
        COLLAPSED,//折叠
        INTERNEDIATE//中间
    }

    /**
     * Pairs each subscription status with its string code in the public state field; for example,
     * recommend carries "2".
     */
    public enum RssSubscribeState {
        subscribed("1"),//已订阅
        unsubscribed("0"),//未订阅
        recommend("2");//推荐

        public String state;

        RssSubscribeState(String state) {
            this.state = state;
        }

    }
}
