/*
 * Shows a town page as a pull-to-refresh list built from three kinds of rows: a banner block, a
 * sticky menu block and a shop block. initView wires one provider per row kind into a multi-type
 * adapter, initListener hooks the refresh gesture to getTownData, and initData starts a refresh on
 * first load. getTownData sends three requests, wraps each reply in a TownModel tagged with its
 * row kind, and zips them into one list that is handed to the adapter. The model type numbers set
 * in getTownData must match the provider positions set in initView.
 */
package com.garrevex.android.ui.fragment;

import android.support.v7.widget.DefaultItemAnimator;

import butterknife.Bind;

import com.mc.view.ptr.PtrDefaultHandler2;
import com.mc.view.ptr.PtrFrameLayout;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.Banner;
import com.garrevex.android.entity.Shop;
import com.garrevex.android.entity.TownStickyMenu;
import com.garrevex.android.model.TownModel;
import com.garrevex.android.ui.provider.town.TownProvider;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.ItemViewProvider;
import com.shizhefei.view.multitype.ItemViewProviderSet;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.List;

public class TownFragment extends BaseFragment {
    @Bind(R.id.rv_coolRefreshView)
    PtrCustomFrameLayout rv_coolRefreshView;
    @Bind(R.id.rv_tab_town)
    LQRRecyclerView rv_tab_town;

    /**
     * Maps TownModel to the provider set registered in initView; the adapter uses it to create and
     * bind each row view.
     */
    private ItemBinderFactory itemBinderFactory;
    private MultiTypeAdapter<TownModel> multiTypeAdapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_town;
    }

    @Override
    protected void initView() {
        rv_tab_town.setItemAnimator(new DefaultItemAnimator());
        itemBinderFactory = new ItemBinderFactory();
        // Keeps a sideways swipe inside the list from starting the pull-to-refresh gesture.
        rv_coolRefreshView.disableWhenHorizontalMove(true);
        // Array position is the row kind: index 0 banner, 1 sticky menu, 2 activity shops.
        // selectIndex returns getModelType unchanged, so a model of type 1 is drawn by
        // viewProviders[1], and model types must stay within 0..2.
        ItemViewProvider[] viewProviders = new ItemViewProvider[3];
        viewProviders[0] = new TownProvider(getAppContext(), TownProvider.TOWN_BANNER);
        viewProviders[1] = new TownProvider(getAppContext(), TownProvider.TOWN_STICKY);
        viewProviders[2] = new TownProvider(getAppContext(), TownProvider.TOWN_ACTIVITY_SHOP);

        itemBinderFactory.registerProvider(TownModel.class, new ItemViewProviderSet<TownModel>(viewProviders) {
            @Override
            protected int selectIndex(TownModel model) {
                return model.getModelType();
            }
        });
        // Starts empty; rows arrive only through notifyDataChanged in getTownData.
        multiTypeAdapter = new MultiTypeAdapter<TownModel>(new ArrayList<>(), itemBinderFactory);
        rv_tab_town.setAdapter(multiTypeAdapter);
    }

    @Override
    protected void initListener() {
        rv_coolRefreshView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more ends at once without any request, so the list has no paging and
                // changes only on refresh.
                rv_coolRefreshView.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each pull-down reloads all three sections together.
                getTownData();
            }
        });
    }

    @Override
    protected void initData() {
        // Starts a refresh from code on first load, which goes through onRefreshBegin and so
        // through getTownData.
        rv_coolRefreshView.autoRefresh();
    }


    /**
     * 获取乡镇信息
     */
    private void getTownData() {
        // Each map tags its reply with the row kind that selectIndex reads: banner 0 here, sticky
        // menu 1, shops 2.
        Observable<TownModel> banner = APIClient.getInstance().getApiService().getTownBanner("town")
                .map(new Function<BaseDataDTO<List<Banner>>, TownModel>() {
                    @Override
                    public TownModel apply(BaseDataDTO<List<Banner>> listBaseDataDTO) throws Exception {
                        TownModel townModel = new TownModel();
                        townModel.setModelType(0);
                        townModel.setBannerList(listBaseDataDTO.getData());
                        return townModel;
                    }
                });

        Observable<TownModel> stickyMenu = APIClient.getInstance().getApiService().getTownStickyMenu()
                .map(new Function<BaseDataDTO<List<TownStickyMenu>>, TownModel>() {
                    @Override
                    public TownModel apply(BaseDataDTO<List<TownStickyMenu>> listBaseDataDTO) throws Exception {
                        TownModel townModel = new TownModel();
                        townModel.setModelType(1);
                        townModel.setMenuList(listBaseDataDTO.getData());
                        return townModel;
                    }
                });

        Observable<TownModel> shopList = APIClient.getInstance().getApiService().getTownActivityShop()
                .map(new Function<BaseDataDTO<List<Shop>>, TownModel>() {
                    @Override
                    public TownModel apply(BaseDataDTO<List<Shop>> listBaseDataDTO) throws Exception {
                        TownModel townModel = new TownModel();
                        townModel.setModelType(2);
                        townModel.setShopList(listBaseDataDTO.getData());
                        return townModel;
                    }
                });
        // zip waits until all three requests have each emitted once and passes their models in
        // this fixed order, so the rows always run banner, menu, shops from top to bottom; if any
        // request fails, the zipped stream fails as a whole and dealError runs instead of success.
        Observable.zip(banner, stickyMenu, shopList, new Function3<TownModel, TownModel, TownModel, List<TownModel>>() {
            @Override
            public List<TownModel> apply(TownModel bannerModel, TownModel menuModel, TownModel shopModel) throws Exception {
                List<TownModel> townModels = new ArrayList<>();
                // A section whose data came back null is left out rather than handed to its
                // provider; for example a null shop list yields a two-row list of banner and menu.
                if (bannerModel.getBannerList() != null)
                    townModels.add(bannerModel);
                if (menuModel.getMenuList() != null) {
                    townModels.add(menuModel);
                }
                if (shopModel.getShopList() != null) {
                    townModels.add(shopModel);
                }
                return townModels;
            }
        }).compose(RxUtils.networkRequest())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiObserver<List<TownModel>>() {
                    @Override
                    public void success(List<TownModel> mtownModels) {
                        // Ends the refresh spinner, then passes the new rows to the adapter;
                        // bindUntilEvent(DESTROY) disposes the subscription when the fragment is
                        // destroyed, so neither callback runs after that.
                        rv_coolRefreshView.refreshComplete();
                        multiTypeAdapter.notifyDataChanged(mtownModels, true);
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        // Keeps the base error handling, then ends the spinner so a failed load
                        // does not stay stuck refreshing; the adapter keeps whatever rows it had.
                        super.dealError(failureDTO);
                        rv_coolRefreshView.refreshComplete();
                    }
                });
    }
}
