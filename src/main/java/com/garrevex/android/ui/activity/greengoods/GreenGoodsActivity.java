/*
 * Green goods home list. On start and on pull-to-refresh it fetches a banner of shops and the town
 * list of the build's city together, merges them into at most two rows and replaces the adapter's
 * contents. Each row is a GreenGoodsModel whose type chooses its view provider. Tapping the search
 * bar opens ShopSearchActivity for green goods. The request is tied to the activity lifecycle, and
 * both success and error hide the loading dialog and stop the refresh indicator.
 */
package com.garrevex.android.ui.activity.greengoods;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.mc.view.ptr.PtrDefaultHandler2;
import com.mc.view.ptr.PtrFrameLayout;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.BuildConfig;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.City;
import com.garrevex.android.entity.CityTown;
import com.garrevex.android.entity.Shop;
import com.garrevex.android.model.GreenGoodsModel;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.activity.shop.ShopSearchActivity;
import com.garrevex.android.ui.provider.town.GreenGoodsProvider;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.ItemViewProviderSet;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;
import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

public class GreenGoodsActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.lv_search)
    LinearLayout lv_search;

    @Bind(R.id.rv_coolRefreshView)
    PtrCustomFrameLayout rv_coolRefreshView;
    @Bind(R.id.rv_recyclerView)
    LQRRecyclerView rv_recyclerView;
    /**
     * Holds the banner row and the town row, rebuilt on every successful request.
     */
    private MultiTypeAdapter<GreenGoodsModel> multiTypeAdapter;
    @Override
    protected void beforeInitView() {
        // Reuses the shop list layout, which must supply all five bound views.
        setContentView(R.layout.activity_shop_list);
    }

    @Override
    protected void initListener() {
        lv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GreenGoodsActivity.this, ShopSearchActivity.class)
                        .putExtra("objectType", "greengoods"));
            }
        });
        // A refresh re-runs the full request. onLoadMoreBegin is empty because this list has no
        // paging.
        rv_coolRefreshView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestGreenGoods();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }
        });
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(),toolbar);
        setSupportActionBar(toolbar);
        et_search.setHint(R.string.i_want_search);
        rv_coolRefreshView.setMode(PtrFrameLayout.Mode.NONE);

        rv_recyclerView.setItemAnimator(new DefaultItemAnimator());

        ItemBinderFactory factory = new ItemBinderFactory();
        // type 0: banner, type 1: towns
        factory.registerProvider(GreenGoodsModel.class, new ItemViewProviderSet<GreenGoodsModel>(new GreenGoodsProvider(GreenGoodsProvider.TIEM_TODAY_ACTIVITY),
                new GreenGoodsProvider(GreenGoodsProvider.TIEM_CITY_TOWN)) {
            @Override
            protected int selectIndex(GreenGoodsModel model) {
                return model.getType();
            }
        });

        // Starts empty; rows arrive only through notifyDataChanged in requestGreenGoods.
        multiTypeAdapter = new MultiTypeAdapter<>(new ArrayList<GreenGoodsModel>(), factory);
        rv_recyclerView.setAdapter(multiTypeAdapter);
    }

    @Override
    protected void initData() {
        // The loading dialog appears only on this first load; a pull-to-refresh relies on its own
        // indicator.
        UIHelper.showLoading(this, null);
        requestGreenGoods();
    }

    private void requestGreenGoods() {
        Observable<BaseDataDTO<List<Shop>>> bannerObs = APIClient.getInstance().getApiService().getGreendGoodsBanner();//顶部banner
        Observable<BaseDataDTO<City>> townObs = APIClient.getInstance().getApiService().getGreendGoodsTown(BuildConfig.CITY_ID);//所有镇
        // zip pairs one response from each call. If either call errors, the combined stream errors
        // and dealError runs instead of success.
        Observable.zip(bannerObs, townObs, new BiFunction<BaseDataDTO<List<Shop>>, BaseDataDTO<City>, List<GreenGoodsModel>>() {
            @Override
            public List<GreenGoodsModel> apply(BaseDataDTO<List<Shop>> listBaseDataDTO, BaseDataDTO<City> cityBaseDataDTO) throws Exception {
                // A failed DTO only drops its own row. A failed banner with good towns yields one
                // row of type 1, and two failures yield an empty list that clears the screen.
                List<GreenGoodsModel> data = new ArrayList<GreenGoodsModel>();
                //banner
                if(listBaseDataDTO.isSuccess()){
                    GreenGoodsModel model=new GreenGoodsModel();
                    model.setType(0);
                    model.setShops(listBaseDataDTO.getData());
                    data.add(model);
                }
                //镇
                if(cityBaseDataDTO.isSuccess()){
                    // Assumes a successful town response carries non-null data.
                    List<CityTown> towns=cityBaseDataDTO.getData().getTowns();
                    GreenGoodsModel model=new GreenGoodsModel();
                    model.setType(1);
                    model.setCityTowns(towns);
                    data.add(model);
                }
                return data;
            }
        }).compose(RxUtils.<List<GreenGoodsModel>>networkRequest())
                .compose(this.<List<GreenGoodsModel>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<List<GreenGoodsModel>>() {
                    // The DESTROY binding above disposes the subscription, so these callbacks do
                    // not touch views of a destroyed activity.
                    @Override
                    public void success(List<GreenGoodsModel> data) {
                        UIHelper.hideLoading();
                        rv_coolRefreshView.refreshComplete();
                        // true is the flag the town list passes only for its first page, so the
                        // old rows are replaced, not appended.
                        multiTypeAdapter.notifyDataChanged(data, true);
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        super.dealError(dto);
                        UIHelper.hideLoading();
                        rv_coolRefreshView.refreshComplete();
                    }
                });
    }

    @Override
    protected void trackingScreen() {

    }
}
