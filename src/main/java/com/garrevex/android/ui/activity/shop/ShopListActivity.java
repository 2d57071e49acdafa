/*
 * Shows a sectioned shop list for the menu type passed in the intent, with a search bar that opens
 * ShopSearchActivity. initView builds a multi-type adapter whose item provider is chosen by each
 * model's type. initListener connects pull-to-refresh to requestFineFoods, and initData starts an
 * automatic refresh. requestFineFoods zips a banner request and a shop-set request into up to four
 * ShopListModel rows and replaces the adapter's contents with them, and the requests end when the
 * activity is destroyed.
 */
package com.garrevex.android.ui.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.mc.view.ptr.PtrDefaultHandler2;
import com.mc.view.ptr.PtrFrameLayout;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.Banner;
import com.garrevex.android.entity.ShopCategory;
import com.garrevex.android.entity.ShopSet;
import com.garrevex.android.model.ShopListModel;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.dialog.ShopCategoryMenuDialog;
import com.garrevex.android.ui.provider.town.ShopListProvider;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;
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

public class ShopListActivity extends BaseActivity {

    @Bind(R.id.lv_search)
    LinearLayout lv_search;
    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rv_coolRefreshView)
    PtrCustomFrameLayout rv_coolRefreshView;
    @Bind(R.id.rv_recyclerView)
    LQRRecyclerView rv_recyclerView;
    /**
     * Holds the rows built by requestFineFoods; each refresh replaces the whole list rather than
     * appending to it.
     */
    private MultiTypeAdapter<ShopListModel> multiTypeAdapter;
    /**
     * Menu type from the "menuType" extra, possibly null; it is passed to every provider and
     * request, and forwarded to the search screen as "objectType".
     */
    private String menuType;

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_shop_list);
    }

    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setSupportActionBar(toolbar);
        et_search.setHint(R.string.i_want_search);//初始化搜索栏样式
        //获取菜单类型
        menuType = getIntent().getStringExtra("menuType");
        rv_recyclerView.setItemAnimator(new DefaultItemAnimator());
        ItemBinderFactory factory = new ItemBinderFactory();
        // Providers are listed in type order, so selectIndex can return the model type as an
        // index: type 0 picks the banner provider, 1 recommended, 2 discount and 3 more shops.
        // Adding a type means keeping this order in step with the setType values in
        // requestFineFoods.
        ItemViewProviderSet itemViewProviderSet = new ItemViewProviderSet<ShopListModel>(
                new ShopListProvider(this, ShopListProvider.TYPE_BANNER, menuType),
                new ShopListProvider(this, ShopListProvider.TYPE_RECOMMENED_SHOP, menuType),
                new ShopListProvider(this, ShopListProvider.TYPE_DISCOUNT_SHOP, menuType),
                new ShopListProvider(this, ShopListProvider.TYPE_MORE_SHOPS, menuType)) {
            @Override
            protected int selectIndex(ShopListModel shopListModel) {
                return shopListModel.getType();
            }
        };
        factory.registerProvider(ShopListModel.class, itemViewProviderSet);
        // The adapter starts empty; rows arrive only when the first refresh completes.
        multiTypeAdapter = new MultiTypeAdapter<>(new ArrayList<>(), factory);
        rv_recyclerView.setAdapter(multiTypeAdapter);
    }

    @Override
    protected void initListener() {
        //搜索栏监听
        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the search screen only when the finger lifts, so a single tap starts one
                // activity rather than one per touch event. Returning true for every event
                // consumes it, so the EditText does not process the touch itself or take focus
                // from it.
                if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
                    startActivity(new Intent(ShopListActivity.this, ShopSearchActivity.class)
                            .putExtra("objectType", menuType));
                }
                return true;
            }
        });
        rv_coolRefreshView.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull, and the automatic refresh from initData, reloads both banner and
                // shop data from scratch.
                requestFineFoods();
            }

            // Load-more requests nothing; the list is always the full result of the last refresh.
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }
        });
    }

    @Override
    protected void initData() {
        // Starts the first load through the refresh handler's onRefreshBegin, which shows the pull
        // indicator until refreshComplete is called.
        rv_coolRefreshView.autoRefresh();
    }

    @OnClick({R.id.lv_search})
    public void onClick(View mView) {
        // Only lv_search is bound to this handler. It opens the same search screen as touching the
        // text field and passes the menu type as "objectType".
        switch (mView.getId()) {
            case R.id.lv_search:
                startActivity(new Intent(this, ShopSearchActivity.class).putExtra("objectType", menuType));
                break;
        }
    }

    /**
     * 请求美食列表数据
     */
    private void requestFineFoods() {
        //组装数据并显示到页面
        Observable.zip(APIClient.getInstance().getApiService().getTownBanner(menuType),
                APIClient.getInstance().getApiService().getShopsList(menuType),
                new BiFunction<BaseDataDTO<List<Banner>>, BaseDataDTO<ShopSet>, List<ShopListModel>>() {
                    // zip waits for one response from each request and combines them here. If
                    // either request fails, no rows are built and dealError runs instead.
                    @Override
                    public List<ShopListModel> apply(BaseDataDTO<List<Banner>> listBaseDataDTO, BaseDataDTO<ShopSet> shopSetBaseDataDTO) throws Exception {
                        List<ShopListModel> shopListModels = new ArrayList<>();
                        //获取banner
                        if (listBaseDataDTO.getData() != null && listBaseDataDTO.getData().size() > 0) {
                            // The banner row is added only when the banner list is non-empty. The
                            // shop rows below only need a non-null list, so an empty recommended
                            // list still yields a row.
                            ShopListModel shopListModel = new ShopListModel();
                            shopListModel.setType(0);
                            shopListModel.setBanners(listBaseDataDTO.getData());
                            shopListModels.add(shopListModel);
                        }
                        //获取推荐餐厅
                        if (shopSetBaseDataDTO.getData().getExtend() != null) {
                            ShopListModel shopListModel = new ShopListModel();
                            shopListModel.setType(1);
                            shopListModel.setShops(shopSetBaseDataDTO.getData().getExtend());
                            shopListModels.add(shopListModel);
                        }
                        //获取优惠活动
                        if (shopSetBaseDataDTO.getData().getActivity() != null) {
                            ShopListModel shopListModel = new ShopListModel();
                            shopListModel.setType(2);
                            shopListModel.setShops(shopSetBaseDataDTO.getData().getActivity());
                            shopListModels.add(shopListModel);
                        }
                        //获取普通店铺数据
                        if (shopSetBaseDataDTO.getData().getCommon() != null) {
                            ShopListModel shopListModel = new ShopListModel();
                            shopListModel.setType(3);
                            shopListModel.setShops(shopSetBaseDataDTO.getData().getCommon());
                            shopListModels.add(shopListModel);
                        }
                        // With every part present the list is [banner, recommended, discount, more
                        // shops] in that order. Missing parts are skipped, so positions shift but
                        // each type still maps to its own provider.
                        return shopListModels;
                    }
                }).compose(RxUtils.networkRequest()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<List<ShopListModel>>() {
                    @Override
                    public void success(List<ShopListModel> result) {
                        // The refresh indicator is stopped on both the success path and the error
                        // path, so a finished load never leaves it spinning.
                        rv_coolRefreshView.refreshComplete();
                        // Both branches pass true, which replaces the adapter's items; an empty
                        // result therefore clears the previous list.
                        if (result.size() == 0) {
                            multiTypeAdapter.notifyDataChanged(result, true);
                        } else {
                            multiTypeAdapter.notifyDataChanged(result, true);
                        }
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        // The base observer's error handling runs first, then the indicator is
                        // stopped. The old rows stay on screen because the adapter is not touched.
                        super.dealError(failureDTO);
                        rv_coolRefreshView.refreshComplete();
                    }
                });
    }

    /**
     * 分类引用
     */
    private void showShopCategoryMenu() {
        // Fetches the categories for the menu type and, on a successful response, shows them in a
        // ShopCategoryMenuDialog anchored to the toolbar; otherwise the server's message is shown
        // as a toast.
        APIClient.getInstance().getApiService().getShopsCategories(menuType)
                .compose(RxUtils.networkRequest()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<List<ShopCategory>>>() {
                    @Override
                    public void success(BaseDataDTO<List<ShopCategory>> shopCategoryBaseDataDTO) {
                        if (shopCategoryBaseDataDTO.isSuccess()) {
                            final ShopCategoryMenuDialog listPopupWindow = new ShopCategoryMenuDialog(ShopListActivity.this, shopCategoryBaseDataDTO.getData());
                            listPopupWindow.setOnItemClickListener(new ShopCategoryMenuDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(ShopCategory category, int index) {
                                }
                            });
                            //show
                            listPopupWindow.show(toolbar);
                            //set各种东西
                            listPopupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });
                        } else {
                            UIHelper.toastMessage(ShopListActivity.this, shopCategoryBaseDataDTO.getMessage());
                        }
                    }
                });
    }

}
