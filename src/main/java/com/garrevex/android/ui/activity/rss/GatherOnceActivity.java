/*
 * Shows one subscription collection: its name, round icon and a subscribe toggle in the header,
 * with a pull-to-refresh list of its news below, fetched page by page. initData reads the
 * collection passed in the intent and schedules an automatic refresh. The refresh handler sets
 * pageIndex and calls getAllData, which wraps each fetched page into one GatherModel and hands it
 * to the multi-type adapter. Tapping tv_action sends the opposite subscription state to the
 * server. On success it posts a refresh event on the bus, then either closes the screen or updates
 * the label.
 */
package com.garrevex.android.ui.activity.rss;

import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mc.view.ptr.PtrDefaultHandler2;
import com.mc.view.ptr.PtrFrameLayout;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.GatherBanner;
import com.garrevex.android.entity.GatherNews;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.model.GatherModel;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.fragment.RssFragment;
import com.garrevex.android.ui.provider.GatherOnceProvider;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;
import com.garrevex.android.util.LocalAnimationUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.ItemViewProviderSet;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;
import io.ganguo.library.core.image.CircleTransform;
import io.ganguo.library.util.AndroidUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能概要：订阅集合页面
 */

public class GatherOnceActivity extends BaseActivity{
    @Bind(R.id.top_layout)
    LinearLayout top_layout;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_icon)
    ImageView iv_icon;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_action)
    TextView tv_action;

    @Bind(R.id.rv_coolRefreshView)
    PtrCustomFrameLayout rv_coolRefreshView;
    @Bind(R.id.rv_tab_gather_once)
    LQRRecyclerView rv_tab_gather_once;


    /**
     * Backs the list; each entry is a GatherModel holding one fetched page.
     */
    private MultiTypeAdapter<GatherModel> multiTypeAdapter;
    /**
     * Set in initData from the "gather" intent extra; getAllData and onClick dereference it, so
     * the extra must be present.
     */
    private GatherBanner mCurrentGather;
    /**
     * 1-based page to request; reset to 1 on refresh, advanced on load-more and stepped back when
     * that request fails.
     */
    private int pageIndex=1;
    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_gather_once);
    }


    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initView() {
        rv_tab_gather_once.setItemAnimator(new DefaultItemAnimator());
        iv_icon=(ImageView)findViewById(R.id.iv_icon);
        tv_name=(TextView)findViewById(R.id.tv_name);
        iv_back=(ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ItemBinderFactory itemBinderFactory = new ItemBinderFactory();
        // selectIndex always returns 0, so every GatherModel is drawn by the single
        // GatherOnceProvider in the set.
        itemBinderFactory.registerProvider(GatherModel.class,
                new ItemViewProviderSet<GatherModel>(new GatherOnceProvider(getAppContext(),GatherOnceProvider.GATHER_LATEST)) {

                    @Override
                    protected int selectIndex(GatherModel gatherModel) {
                        return 0;
                    }
                });
        multiTypeAdapter = new MultiTypeAdapter<GatherModel>(new ArrayList(), itemBinderFactory);
        rv_tab_gather_once.setAdapter(multiTypeAdapter);

    }

    @Override
    protected void initListener() {
        rv_coolRefreshView.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Advanced before the request so getAllData asks for the following page; the
                // callbacks step it back on an error or an unsuccessful response.
                pageIndex+=1;
                getAllData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarting at page 1 also makes the success path pass true as the adapter's
                // first-page flag.
                pageIndex=1;
                getAllData();
            }
        });

    }
    private void getAllData() {
        // bindUntilEvent(DESTROY) disposes the request when the activity is destroyed, so the
        // callbacks never run against a destroyed screen.
        APIClient.getInstance().getApiService().getGatherListById(pageIndex,mCurrentGather.getId())
                .compose(RxUtils.networkRequest())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<List<GatherNews>>>() {
                    @Override
                    public void success(BaseDataDTO<List<GatherNews>> gatherNewsBaseDataDTO) {
                        // Called first in both callbacks so the pull indicator stops whatever the
                        // outcome.
                        hideRefreshAndLoad();
                        if (gatherNewsBaseDataDTO.isSuccess()){
                            // Only pages the API client does not flag with noNextPage are shown; a
                            // flagged page leaves the list as it is.
                            if (!APIClient.getInstance().noNextPage(gatherNewsBaseDataDTO)){
                                List<GatherModel> gatherModels = new ArrayList<GatherModel>();
                                // The whole page becomes one GatherModel of type 1, e.g. page 2
                                // with ten items adds one model holding those ten.
                                GatherModel gatherModel = new GatherModel();
                                gatherModel.setList(gatherNewsBaseDataDTO.getData());
                                gatherModel.setModelType(1);
                                gatherModels.add(gatherModel);
                                // pageIndex==1 tells the adapter whether this result is the first
                                // page, e.g. true after a refresh, false after a load-more.
                                multiTypeAdapter.notifyDataChanged2(gatherModels,pageIndex==1);
                                rv_tab_gather_once.runLayoutAnimation(LocalAnimationUtils.loadAnimFromBottom(rv_tab_gather_once.getContext()));
                            }

                        } else if (pageIndex > 1) {
                            pageIndex -= 1;
                        }

                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        super.dealError(dto);
                        hideRefreshAndLoad();
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // The refresh is posted with a 100 ms delay, and mCurrentGather is assigned right after on
        // this thread, so getAllData finds it set when the refresh handler calls it.
        rv_coolRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                rv_coolRefreshView.autoRefresh(false);
            }
        }, 100);
        mCurrentGather=getIntent().getParcelableExtra("gather");
        // Only the two known states get a label, subscribe or cancel; any other state hides the
        // button.
        if (RssFragment.RssSubscribeState.unsubscribed.state.equals(mCurrentGather.getState())){
            tv_action.setText(R.string.subscribe_rss);
        }else if (RssFragment.RssSubscribeState.subscribed.state.equals(mCurrentGather.getState())){
            tv_action.setText(R.string.cancel_subscribe_rss);
        }else {
            tv_action.setVisibility(View.GONE);
        }
        tv_name.setText(mCurrentGather.getName());
        // The icon path is appended to the API base URL and drawn through CircleTransform with the
        // gray color; a placeholder shows while loading and an error image on failure.
        Glide.with(this)
                .load(APIClient.getInstance().getBaseUrl()+mCurrentGather.getIcon())
                .transform(new CircleTransform(this, 1, this.getResources().getColor(R.color.grgray)))
                .placeholder(R.drawable.ic_town_cell_menu_default)
                .error(R.drawable.error)
                .crossFade().into(iv_icon);

    }



    /**
     * refreshComplete is the one call used to end both the pull-down refresh and the load-more.
     */
    private void hideRefreshAndLoad() {
        rv_coolRefreshView.refreshComplete();
    }

    @OnClick(R.id.tv_action)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_action){
            // The target state is the opposite of the current one: unsubscribed becomes
            // subscribed, and any other state, including subscribed, becomes unsubscribed.
            final String state = RssFragment.RssSubscribeState.unsubscribed.state.equals(mCurrentGather.getState())?RssFragment.RssSubscribeState.subscribed.state:RssFragment.RssSubscribeState.unsubscribed.state;
            // The request carries the device's unique id, the target state and the collection id.
            APIClient.getInstance().getApiService().issueUpdateRss(AndroidUtils.getUniqueID(AppContext.getInstance()),state,mCurrentGather.getId())
                    .compose(RxUtils.networkRequest())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            UIHelper.showLoading(GatherOnceActivity.this, null);
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                        @Override
                        public void success(BaseDataDTO<String> baseDataDTO) {
                            // The server message is toasted whether or not the update succeeded;
                            // the loading dialog is hidden in both callbacks.
                            UIHelper.hideLoading();
                            UIHelper.toastMessage(GatherOnceActivity.this,baseDataDTO.getMessage());
                            if (baseDataDTO.isSuccess()){
                                // A RefreshRssGatherEvent is posted so bus subscribers can reload.
                                BusProvider.getInstance().post(new BusEvent.RefreshRssGatherEvent());
                                // Unsubscribing closes the screen; subscribing keeps it open and
                                // stores the new state so the next tap toggles back.
                                if (state.equals(RssFragment.RssSubscribeState.unsubscribed.state)){
                                    tv_action.setText(R.string.subscribe_rss);
                                    GatherOnceActivity.this.finish();
                                }else{
                                    mCurrentGather.setState(RssFragment.RssSubscribeState.subscribed.state);
                                    tv_action.setText(R.string.cancel_subscribe_rss);
                                }
                            }
                        }

                        @Override
                        public void dealError(FailureDTO dto) {
                            super.dealError(dto);
                            UIHelper.hideLoading();
                            UIHelper.toastMessage(GatherOnceActivity.this,R.string.network_error_and_try_again);
                        }
                    });
        }
    }

}
