/*
 * Shows one tab of a shop's goods in a paged recycler list, loading page after page from
 * getGoodsForShop by the tab's goods type. Arguments from getInstance give the tab position, the
 * shop id and an optional edit flag. initView builds the adapter around ItemShopDetailProvider,
 * initListener wires load-more and the provider's add, delete and top actions, and initData loads
 * the first page. The adapter's list is shared state that the request, delete, top and add-event
 * handlers all edit in place before notifying the adapter.
 */
package com.garrevex.android.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;

import butterknife.Bind;

import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.Goods;
import com.garrevex.android.entity.ShopDetailObject;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.model.ShopDetailModel;
import com.garrevex.android.ui.activity.shop.ProductionEditActivity;
import com.garrevex.android.ui.callback.ActionListener;
import com.garrevex.android.ui.provider.town.ItemShopDetailProvider;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.ganguo.library.common.UIHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商家详情(底部tab)
 */

public class ShopDetailBottomTabFragment extends BaseFragment {
    @Bind(R.id.rv_recycler)
    LQRRecyclerView rv_recycler;
    /**
     * Draws Goods rows and reports add, delete and top taps; initListener relies on it having been
     * created in initView.
     */
    private ItemShopDetailProvider itemShopDetailProvider;
    private MultiTypeAdapter<Goods> modelMultiTypeAdapter;
    /**
     * Set from the arguments inside requestShopGoods; until the first request it holds 0.
     */
    private int tabPosition;
    /**
     * 1-based page number; reset to 1 by initData and raised by one per load-more.
     */
    private int pageIndex = 1;
    /**
     * Edit mode: rows get the provider's edit actions and the first page gets an add placeholder.
     */
    private boolean editGoods;

    /**
     * Builds a view-mode page; with no "editGoods" argument, Bundle.getBoolean later returns
     * false.
     */
    public static ShopDetailBottomTabFragment getInstance(int position, String shopId) {
        ShopDetailBottomTabFragment fragment = new ShopDetailBottomTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("shopId", shopId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ShopDetailBottomTabFragment getInstance(int position, String shopId, boolean editGoods) {
        ShopDetailBottomTabFragment fragment = new ShopDetailBottomTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("shopId", shopId);
        bundle.putBoolean("editGoods", editGoods);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_shop_detail_bottom_tab;
    }

    @Override
    protected void initView() {
        // Read before the provider is built because the provider takes the flag in its
        // constructor.
        editGoods = getArguments().getBoolean("editGoods");
        rv_recycler.setItemAnimator(new DefaultItemAnimator());
        rv_recycler.setLoadingMoreEnabled(true);
        ItemBinderFactory factory = new ItemBinderFactory();
        itemShopDetailProvider = new ItemShopDetailProvider(getActivity(), editGoods);
        factory.registerProvider(Goods.class, itemShopDetailProvider);
        // The adapter starts with an empty list that later responses fill.
        modelMultiTypeAdapter = new MultiTypeAdapter<>(new ArrayList<Goods>(), factory);
        rv_recycler.setAdapter(modelMultiTypeAdapter);
    }

    @Override
    protected void initListener() {
        rv_recycler.setLoadingListener(new LQRRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // The page number is raised before the request so it asks for the next page, and
                // the same value decides first-page handling in the response.
                pageIndex++;
                requestShopGoods();
            }
        });
        itemShopDetailProvider.setActionAddListener(new ActionListener<Goods>() {
            @Override
            public void clickAdd(Goods goods) {
                // The editor is told which goods type to create, derived from this tab's position
                // through getShopType.
                getActivity().startActivity(new Intent(getActivity(), ProductionEditActivity.class).putExtra("type", getShopType(tabPosition)));
            }

            @Override
            public void clickDelete(final Goods goods) {
                // Only the confirm button calls deleteGoods; the negative button has no listener,
                // so cancel just closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.confirm_delete_goods)
                        .setPositiveButton(R.string.confirm_1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteGoods(goods);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create().show();
            }

            @Override
            public void clickTop(Goods goods) {
                cellToTop(goods);
            }
        });
    }

    @Override
    protected void initData() {
        // Starting over from page 1 makes the response be handled as a first page.
        pageIndex = 1;
        requestShopGoods();
    }

    private void requestShopGoods() {
        tabPosition = getArguments().getInt("position");
        String shopId = getArguments().getString("shopId");
        // Without a shop id no request is made and the list stays empty.
        if (shopId == null) {
            return;
        }
        // The placeholder "user" means the signed-in user's shop, whose real id comes from the
        // login user.
        if (shopId.equals("user")) {
            shopId = AppContext.getInstance().getLoginUser().getShopId();
        }
        APIClient.getInstance().getApiService().getGoodsForShop(shopId, getShopType(tabPosition), pageIndex)
                .compose(RxUtils.networkRequest())
                .compose(ShopDetailBottomTabFragment.this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<ShopDetailModel>>() {
                    @Override
                    public void success(BaseDataDTO<ShopDetailModel> dto) {
                        if (dto.isSuccess()) {
                            if (!editGoods && APIClient.getInstance().noNextPage(dto)) {
                                rv_recycler.setLoadingMoreEnabled(false);
                            } else {
                                List<Goods> goodsList = new ArrayList<>();
                                Goods goodsAdd = new Goods();
                                goodsAdd.setType("addAction");
                                // The three lists are joined in the order new, hot sale, discount,
                                // each skipped when null or empty.
                                if (dto.getData().getNewProduct() != null && dto.getData().getNewProduct().size() > 0) {
                                    goodsList.addAll(dto.getData().getNewProduct());
                                }
                                if (dto.getData().getHotSale() != null && dto.getData().getHotSale().size() > 0) {
                                    goodsList.addAll(dto.getData().getHotSale());
                                }
                                if (dto.getData().getDiscount() != null && dto.getData().getDiscount().size() > 0) {
                                    goodsList.addAll(dto.getData().getDiscount());
                                }
                                if (editGoods && pageIndex == 1) {
                                    // In edit mode an "addAction" placeholder is put first in the
                                    // first page's rows so the provider can draw an add entry.
                                    goodsList.add(0, goodsAdd);
                                }
                                // Passes true only for page 1, so the first page and later pages
                                // are handed to the adapter differently.
                                modelMultiTypeAdapter.notifyDataChanged(goodsList, pageIndex == 1 ? true : false);
                            }
                        }
                    }
                });
    }

    /**
     * Maps a tab position to the server's goods type via ShopDetailObject; any unknown position
     * falls back to type 1.
     */
    public int getShopType(int tabPosition) {
        if (tabPosition == ShopDetailObject.NEW_GOODS.position) {
            return ShopDetailObject.NEW_GOODS.type;
        } else if (tabPosition == ShopDetailObject.HOT_SALE.position) {
            return ShopDetailObject.HOT_SALE.type;
        } else if (tabPosition == ShopDetailObject.DISCOUNT.position) {
            return ShopDetailObject.DISCOUNT.type;
        } else {
            return 1;
        }
    }

    /**
     * Deletes one goods item on the server and, on success, removes the row found by indexOf,
     * which matches through Goods equals.
     */
    private void deleteGoods(final Goods goods) {
        APIClient.getInstance().getApiService().deleteGoods(goods.getId())
                .compose(RxUtils.networkRequest())
                .compose(ShopDetailBottomTabFragment.this.bindUntilEvent(FragmentEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs on the UI thread because of the subscribeOn(mainThread) below,
                        // which the dialog needs.
                        UIHelper.showLoading(getActivity(), null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseDataDTO<Object>>() {
                    @Override
                    public void success(BaseDataDTO<Object> dto) {
                        // The loading dialog is hidden on both paths: here, and in dealError after
                        // the default error handling.
                        UIHelper.hideLoading();
                        if (dto.isSuccess()) {
                            int removePosition = modelMultiTypeAdapter.getData().indexOf(goods);
                            modelMultiTypeAdapter.getData().remove(removePosition);
                            modelMultiTypeAdapter.notifyItemRemoved(removePosition);
                        } else {
                            UIHelper.toastMessage(getActivity(), dto.getMessage());
                        }
                    }

                    @Override
                    public void dealError(FailureDTO error) {
                        super.dealError(error);
                        UIHelper.hideLoading();
                    }
                });
    }

    /**
     * 置顶商品
     *
     * @param goods
     */
    private void cellToTop(final Goods goods) {
        // Uses the signed-in user's shop id rather than the tab's argument, together with the
        // goods id and type.
        APIClient.getInstance().getApiService().topForgoods(AppContext.getInstance().getLoginUser().getShopId(), goods.getId(), goods.getType())
                .compose(RxUtils.networkRequest())
                .compose(ShopDetailBottomTabFragment.this.bindUntilEvent(FragmentEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        UIHelper.showLoading(getActivity(), null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseDataDTO<Object>>() {
                    @Override
                    public void success(BaseDataDTO<Object> dto) {
                        UIHelper.hideLoading();
                        if (dto.isSuccess()) {
                            int removePosition = modelMultiTypeAdapter.getData().indexOf(goods);
                            // Index 0 holds the add placeholder in edit mode, so index 1 is the
                            // first real goods row. The rows from 1 on move down by one, as the
                            // moved row is shown.
                            Collections.rotate(modelMultiTypeAdapter.getData().subList(1, removePosition + 1), 1);
                            // Example: rows [add, A, B, C] with C at 3 give subList(1, 4) = [A, B,
                            // C], rotated to [C, A, B], so the list reads [add, C, A, B] and
                            // notifyItemMoved(3, 1) animates it.
                            modelMultiTypeAdapter.notifyItemMoved(removePosition, 1);
                        } else {
                            UIHelper.toastMessage(getActivity(), dto.getMessage());
                        }

                    }

                    @Override
                    public void dealError(FailureDTO error) {
                        super.dealError(error);
                        UIHelper.hideLoading();
                    }
                });
    }

    /**
     * Delivered on the main thread so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddGoodsEvent(BusEvent.AddGoodsEvent event) {
        // Only goods whose type string equals this tab's type, such as "2" for a tab mapped to
        // type 2, are taken; others are ignored here.
        if (event.getGoods() != null && event.getGoods().getType().equals(String.valueOf(getShopType(tabPosition)))) {
            Goods addGoods = event.getGoods();
            // An item equal to one already listed replaces it at the same index, so an edit
            // refreshes that row in place.
            if (modelMultiTypeAdapter.getData().contains(addGoods)) {
                int index = modelMultiTypeAdapter.getData().indexOf(addGoods);
                modelMultiTypeAdapter.getData().remove(index);
                modelMultiTypeAdapter.getData().add(index, addGoods);
                modelMultiTypeAdapter.notifyItemChanged(index);
            } else {
                // New goods are appended; with 4 rows after adding, the insert is notified at
                // index 3.
                modelMultiTypeAdapter.getData().add(event.getGoods());
                modelMultiTypeAdapter.notifyItemInserted(modelMultiTypeAdapter.getData().size() - 1);
            }

        }
    }
}
