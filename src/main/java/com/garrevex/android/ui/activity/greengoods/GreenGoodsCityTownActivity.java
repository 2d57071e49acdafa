/*
 * Paged list of green goods shops for one town. The town id and name come from the launching
 * intent, and tapping the title picks another town through CitySelectActivity. Both paths call
 * autoRefresh, whose refresh handler resets pageIndex to 1, re-enables load more and requests page
 * one. Scrolling to the end raises pageIndex and requests the next page. Page one replaces the
 * adapter contents and later pages append; pageIndex also decides which indicator stops when a
 * response arrives.
 */
package com.garrevex.android.ui.activity.greengoods;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.mc.view.ptr.PtrDefaultHandler2;
import com.mc.view.ptr.PtrFrameLayout;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.Shop;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.activity.CitySelectActivity;
import com.garrevex.android.ui.provider.town.ItemTodayActivityProvider;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class GreenGoodsCityTownActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;

    @Bind(R.id.rv_coolRefreshView)
    PtrCustomFrameLayout rv_coolRefreshView;
    @Bind(R.id.rv_recyclerView)
    LQRRecyclerView rv_recyclerView;

    /**
     * Request code that onActivityResult matches to recognise the town picker's result.
     */
    private final static int REQUEST_CITY = 0x21;
    private MultiTypeAdapter<Shop> multiTypeAdapter;
    /**
     * Sent with every search request and replaced when a town is picked.
     */
    private String townId;
    /**
     * One-based number of the page being loaded or last loaded; 1 also marks a fresh load.
     */
    private int pageIndex=1;
    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_green_goods_city_town);
    }

    @Override
    protected void initListener() {
        tv_tool_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(GreenGoodsCityTownActivity.this, CitySelectActivity.class), REQUEST_CITY);
            }
        });
        rv_coolRefreshView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset before the request because the replace flag, the loading dialog and the
                // choice of indicator all read pageIndex.
                pageIndex=1;
                // Turned back on because reaching the last page turns it off.
                rv_recyclerView.setLoadingMoreEnabled(true);
                requestGreenGoods();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }
        });
        rv_recyclerView.setLoadingListener(new LQRRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request, so the callbacks see the page being loaded, for
                // example 2 after the first page.
                pageIndex++;
                requestGreenGoods();
            }
        });
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(),toolbar);
        setSupportActionBar(toolbar);
        // Hides the action bar title so tv_tool_title is the only title shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        rv_recyclerView.setLoadingMoreEnabled(true);
        rv_recyclerView.setItemAnimator(new DefaultItemAnimator());

        ItemBinderFactory factory = new ItemBinderFactory();
        factory.registerProvider(Shop.class, new ItemTodayActivityProvider());

        multiTypeAdapter = new MultiTypeAdapter<>(new ArrayList<Shop>(), factory);
        rv_recyclerView.setAdapter(multiTypeAdapter);
    }

    @Override
    protected void initData() {
        townId = getIntent().getStringExtra("townId");
        String townName = getIntent().getStringExtra("townName");
        tv_tool_title.setText(townName);
        // Triggers onRefreshBegin, which makes the first request.
        rv_coolRefreshView.autoRefresh();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CITY && resultCode == RESULT_OK) {
            townId = data.getStringExtra("townId");
            String townName = data.getStringExtra("townName");
            tv_tool_title.setText(townName);
            // Goes through the refresh handler, so pageIndex resets to 1 and the new town's list
            // replaces the old one.
            rv_coolRefreshView.autoRefresh();
        }
    }

    private void requestGreenGoods() {
        if(pageIndex==1){
            // Only page one shows the blocking loading dialog; later pages rely on the list's
            // load-more indicator.
            UIHelper.showLoading(this, null);
        }
        APIClient.getInstance().getApiService().searchGreendGoods(townId, "",pageIndex)
                .compose(RxUtils.<BaseDataDTO<List<Shop>>>networkRequest())
                .compose(this.<BaseDataDTO<List<Shop>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<List<Shop>>>() {
                    @Override
                    public void success(BaseDataDTO<List<Shop>> shopBaseDataDTO) {
                        UIHelper.hideLoading();
                        // Stops the indicator this page started: pull-to-refresh for page one,
                        // load more for later pages.
                        if(pageIndex==1){
                            rv_coolRefreshView.refreshComplete();
                        }else{
                            rv_recyclerView.loadMoreComplete();
                        }
                        if(shopBaseDataDTO.isSuccess()){
                            // When this holds, load more stays switched off until the next refresh
                            // turns it back on.
                            if(APIClient.getInstance().noNextPage(shopBaseDataDTO)){
                                //没有更多
                                rv_recyclerView.setLoadingMoreEnabled(false);
                            }else{
                                if(shopBaseDataDTO.getData()!=null){
                                    // pageIndex==1 replaces the contents; page 3, for example, is
                                    // appended after pages 1 and 2.
                                    multiTypeAdapter.notifyDataChanged(shopBaseDataDTO.getData(),pageIndex==1);
                                }
                            }
                        }else{
                            UIHelper.toastMessage(GreenGoodsCityTownActivity.this,shopBaseDataDTO.getMessage());
                        }
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        super.dealError(dto);
                        // Stops the same indicator as the success path; the next load more asks
                        // for the failed page again.
                        if(pageIndex==1){
                            rv_coolRefreshView.refreshComplete();
                        }else{
                            // A failed page 3, for example, sets pageIndex back to 2, and the next
                            // onLoadMore raises it to 3 again.
                            pageIndex--;
                            rv_recyclerView.loadMoreComplete();
                        }
                    }
                });
    }

    @Override
    protected void trackingScreen() {

    }
}
