/*
 * Lists the media sources the device can subscribe to and lets each row be subscribed or
 * unsubscribed. Loading goes through the pull-to-refresh handler: initData shows a loading dialog
 * and starts an automatic refresh, whose onRefreshBegin calls getSubscribeRssData, which refills
 * mRssData and redraws the adapter. A row's button calls doSubscribeOrCancel with the opposite
 * state. On success that method posts RefreshRssGatherEvent, which onRefreshRssDataEvent answers
 * by refreshing again, so the button only changes once the list reloads. Both requests are keyed
 * by the device's unique id, and tapping a row opens GatherOnceActivity for that item.
 */
package com.garrevex.android.ui.activity.rss;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRHeaderAndFooterAdapter;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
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
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.fragment.RssFragment;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.LocalAnimationUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.widget.CircleImageView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;
import io.ganguo.library.util.AndroidUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述:自媒体列表的订阅页面，可取消或继续订阅,该页面不包含默认自媒体。
 */
public class RssSubscribeActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;
    @Bind(R.id.ptr_rss_subscribe)
    PtrCustomFrameLayout ptr_rss_subscribe;
    @Bind(R.id.rv_rss_subscribe)
    LQRRecyclerView rv_rss_subscribe;

    /**
     * The adapter is built on this same list object, so getSubscribeRssData refills it in place
     * instead of assigning a new list.
     */
    private List<GatherBanner> mRssData = new ArrayList<>();//订阅列表数据
    /**
     * Holds the header/footer wrapper that the RecyclerView is given, so change notifications go
     * through it.
     */
    private LQRHeaderAndFooterAdapter mAdapter;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_rss_ssubscribe);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        tv_tool_title.setText(R.string.subscribe_rss);

        // Row views are recycled, so convert sets visibility, text, background and both listeners
        // on every call rather than relying on earlier state.
        mAdapter = new LQRAdapterForRecyclerView<GatherBanner>(this, mRssData, R.layout.item_subscribe_rss) {
            @Override
            public void convert(LQRViewHolderForRecyclerView helper, final GatherBanner item, int position) {

                TextView tvAction = helper.getView(R.id.tv_action);
                // Made visible first because the else branch may have hidden this view for an
                // earlier item in the same row.
                helper.setViewVisibility(R.id.tv_action, View.VISIBLE);

                // The constant is on the left of equals, so a null item state falls to the else
                // branch instead of throwing.
                if (RssFragment.RssSubscribeState.unsubscribed.state.equals(item.getState())) {
                    tvAction.setText(R.string.subscribe_rss);
                    tvAction.setBackgroundResource(R.drawable.shape_bg_subscribe_rss);
                } else if (RssFragment.RssSubscribeState.subscribed.state.equals(item.getState())) {
                    tvAction.setText(R.string.cancel_subscribe_rss);
                    tvAction.setBackgroundResource(R.drawable.shape_bg_cancel_subscribe_rss);
                } else {
                    //自媒体默认状态为不可取消订阅，且不显示订阅按钮，但也需要清楚缓存中的按钮状态，避免页面缓存显示
                    helper.setViewVisibility(R.id.tv_action, View.GONE);
                }
                // The state is read when the button is tapped, and the opposite one is sent:
                // unsubscribed sends subscribed, subscribed sends unsubscribed, and any other
                // state sends nothing. The item itself is not changed here.
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RssFragment.RssSubscribeState.unsubscribed.state.equals(item.getState())) {
                            //进行订阅
                            doSubscribeOrCancel(item.getId(), RssFragment.RssSubscribeState.subscribed.state);
                        } else if (RssFragment.RssSubscribeState.subscribed.state.equals(item.getState())) {
                            //取消订阅
                            doSubscribeOrCancel(item.getId(), RssFragment.RssSubscribeState.unsubscribed.state);
                        }
                    }
                });
                helper.getView(R.id.rv_rss_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RssSubscribeActivity.this, GatherOnceActivity.class);
                        // This putExtra overload only accepts Serializable or Parcelable values,
                        // so GatherBanner must be one of them.
                        intent.putExtra("gather", item);
                        startActivity(intent);
                    }
                });

                helper.setText(R.id.tv_title, item.getName())
                        .setText(R.id.tv_description, item.getWechat());
                CircleImageView ivHeader = helper.getView(R.id.ivHeader);
                // The icon URL is built by plain concatenation, so exactly one of the base URL and
                // the icon path must supply the joining slash.
                Glide.with(RssSubscribeActivity.this).load(APIClient.getInstance().getBaseUrl() + item.getIcon()).into(ivHeader);
            }
        }.getHeaderAndFooterAdapter();
        rv_rss_subscribe.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        ptr_rss_subscribe.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both pull-to-refresh and the initial auto-refresh load data through this call.
                getSubscribeRssData();
            }
        });
    }

    @Override
    protected void initData() {
        // This dialog is hidden by either the success or the dealError callback of
        // getSubscribeRssData.
        UIHelper.showLoading(this, null);
        ptr_rss_subscribe.autoRefresh();
    }

    @Override
    protected void trackingScreen() {

    }

    /**
     * 获取需要订阅的自媒体列表
     */
    private void getSubscribeRssData() {
        // Keyed only by the device's unique id, not by a signed-in user.
        APIClient.getInstance().getApiService()
                .getGatherBannerWithoutRecommend(AndroidUtils.getUniqueID(this))
                .map(new Function<BaseDataDTO<List<GatherBanner>>, List<GatherBanner>>() {
                    @Override
                    public List<GatherBanner> apply(BaseDataDTO<List<GatherBanner>> data) throws Exception {
                        // The map always emits a list: a failed response or null data becomes an
                        // empty list, so success then clears the screen instead of reporting an
                        // error.
                        List<GatherBanner> gatherBannerlist = new ArrayList<>();
                        if (data.isSuccess() && data.getData() != null) {
                            gatherBannerlist.addAll(data.getData());
                        }
                        return gatherBannerlist;
                    }
                })
                .compose(RxUtils.networkRequest())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<List<GatherBanner>>() {
                    @Override
                    public void success(List<GatherBanner> list) {
                        // Both callbacks end the refresh and hide the dialog, or the spinner would
                        // stay on screen.
                        ptr_rss_subscribe.refreshComplete();
                        UIHelper.hideLoading();
                        mRssData.clear();
                        mRssData.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        // The entry animation replays on every reload, including reloads after a
                        // subscription change.
                        rv_rss_subscribe.runLayoutAnimation(
                                LocalAnimationUtils.loadAnimFromBottom(rv_rss_subscribe.getContext()));
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        UIHelper.hideLoading();
                        ptr_rss_subscribe.refreshComplete();
                        UIHelper.toastMessage(RssSubscribeActivity.this, R.string.network_error_and_try_again);
                    }
                });
    }

    /**
     * 监听到更新事件，刷新页面
     *
     * @param event
     */
    @Subscribe
    public void onRefreshRssDataEvent(BusEvent.RefreshRssGatherEvent event) {
        // Runs 300 ms later on the UI thread through the view's message queue. doOnSubscribe's own
        // success posts this event, so a toggle on this screen reloads it.
        ptr_rss_subscribe.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr_rss_subscribe.autoRefresh(false);
            }
        }, 300L);
    }

    /**
     * 订阅自媒体或者取消订阅
     *
     * @param rssId            自媒体id
     * @param subscribeState   订阅请求状态
     */
    private void doSubscribeOrCancel(String rssId, String subscribeState) {
        APIClient.getInstance().getApiService()
                .issueUpdateRss(AndroidUtils.getUniqueID(AppContext.getInstance()), subscribeState, rssId)
                .compose(RxUtils.networkRequest())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        UIHelper.showLoading(RssSubscribeActivity.this, null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                    @Override
                    public void success(BaseDataDTO<String> result) {
                        UIHelper.hideLoading();
                        // The server's message is shown whether or not the change succeeded; only
                        // a successful change triggers the reload.
                        UIHelper.toastMessage(RssSubscribeActivity.this, result.getMessage());
                        if (result.isSuccess()) {
                            BusProvider.getInstance().post(new BusEvent.RefreshRssGatherEvent());
                        }
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        UIHelper.hideLoading();
                        // A failed request hides the dialog and shows a generic network-error
                        // toast; the list is left unchanged.
                        UIHelper.toastMessage(RssSubscribeActivity.this, R.string.network_error_and_try_again);
                    }
                });
    }
}
