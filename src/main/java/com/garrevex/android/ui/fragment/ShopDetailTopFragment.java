/*
 * Shows a shop's detail header: a background image, name, slogan, phone, address and a horizontal
 * list of its goods, with back, favourite, share and edit actions. The host calls setShopId before
 * initData runs. The value "user" loads the current user's own shop and shows the edit button, and
 * any other non-null id loads that shop with edit hidden. Both requests fill the same views and
 * keep the shop in mShop. The favourite and share actions need mShop, so taps before a shop loads
 * return early. Each request is bound to the fragment lifecycle and ends at DESTROY.
 */
package com.garrevex.android.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.entity.FavouriteObjectType;
import com.garrevex.android.entity.Goods;
import com.garrevex.android.entity.Shop;
import com.garrevex.android.ui.activity.shop.EditShopActivity;
import com.garrevex.android.ui.activity.userCenter.LoginActivity;
import com.garrevex.android.ui.dialog.ShareDialog;
import com.garrevex.android.ui.provider.shop.ItemShopTopProvider;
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

/**
 * !!! 店铺详情 >> 联系信息Fragment
 */
public class ShopDetailTopFragment extends BaseFragment {
    /**
     * initView resizes this background so that it is as tall as the screen.
     */
    @Bind(R.id.iv_shop_bg)
    ImageView iv_shop_bg;
    @Bind(R.id.iv_back)
    ImageView iv_back;

    /**
     * 点赞控件
     */
    @Bind(R.id.iv_favourite)
    ImageView iv_favourite;

    /**
     * Horizontal list of the shop's goods, made visible only when a loaded shop has at least one
     * goods item.
     */
    @Bind(R.id.rv_recycler)
    RecyclerView rv_recycler;
    /**
     * 店铺名称
     */
    @Bind(R.id.tv_shop_name)
    TextView tv_shop_name;
    /**
     * 店铺描述
     */
    @Bind(R.id.tv_shop_description)
    TextView tv_shop_description;

    /**
     * 店铺地址
     */
    @Bind(R.id.tv_shop_address)
    TextView tv_shop_address;

    /**
     * Shop phone number, filled from the loaded shop.
     */
    @Bind(R.id.tv_shop_phone)
    TextView tv_shop_phone;

    /**
     * 店铺分享
     */
    @Bind(R.id.iv_share)
    ImageView iv_share;

    /**
     * 店铺编辑
     */
    @Bind(R.id.iv_edit)
    ImageView iv_edit;

    /**
     * initView creates it with an empty list, and initData hands it the loaded goods.
     */
    private MultiTypeAdapter<Goods> multiTypeAdapter;

    /**
     * The last shop that loaded with data. It stays null until a successful response with data
     * arrives, and favourite and share return early while it is null.
     */
    private Shop mShop;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_shop_detail_top;
    }

    @Override
    protected void initView() {
        // Width matches the parent, and height is the full screen height from AppContext, so the
        // image covers the screen.
        iv_shop_bg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                AppContext.getInstance().getScreenHeight()));

        // Horizontal and not reversed, so goods scroll left to right in list order.
        rv_recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_recycler.setItemAnimator(new DefaultItemAnimator());
        ItemBinderFactory itemBinderFactory = new ItemBinderFactory();
        // Each Goods item is drawn by ItemShopTopProvider. The adapter looks up the provider by
        // the item's class.
        itemBinderFactory.registerProvider(Goods.class, new ItemShopTopProvider());
        multiTypeAdapter = new MultiTypeAdapter<>(new ArrayList<Goods>(), itemBinderFactory);
        rv_recycler.setAdapter(multiTypeAdapter);
    }

    @Override
    protected void initData() {

        // With no id nothing is requested: the views keep their layout defaults and mShop stays
        // null.
        if (shopId == null)
            return;

        // "user" picks the endpoint for the current user's own shop, which takes no id. This is
        // the only branch that shows the edit button.
        if ("user".equals(shopId)) {
            iv_edit.setVisibility(View.VISIBLE);
            // The loading dialog is shown when the request is subscribed and hidden in success.
            // subscribeOn puts that subscription on the main thread.
            APIClient.getInstance().getApiService().getUserShopDetail()
                    .compose(RxUtils.<BaseDataDTO<Shop>>networkRequest())
                    .compose(this.<BaseDataDTO<Shop>>bindUntilEvent(FragmentEvent.DESTROY))
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            UIHelper.showLoading(getActivity(), null);
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseDataDTO<Shop>>() {
                        @Override
                        public void success(BaseDataDTO<Shop> baseDataDTO) {
                            UIHelper.hideLoading();
                            // If the call succeeds but carries no data, the loading dialog is
                            // hidden and nothing else happens. Only a failed call shows the
                            // response message.
                            if (baseDataDTO.isSuccess()) {
                                if (baseDataDTO.getData() != null) {
                                    mShop = baseDataDTO.getData();
                                    // A null or empty picture falls back to the bundled
                                    // background. Otherwise the path is joined directly to the
                                    // base URL with no separator added.
                                    if (TextUtils.isEmpty(baseDataDTO.getData().getBackgroundPicture()))
                                        Glide.with(getActivity()).load(R.drawable.ic_shop_detail_bg).into(iv_shop_bg);
                                    else
                                        Glide.with(getActivity()).load(APIClient.getInstance().getBaseUrl() + baseDataDTO.getData().getBackgroundPicture()).into(iv_shop_bg);
                                    tv_shop_name.setText(baseDataDTO.getData().getName());
                                    tv_shop_description.setText(baseDataDTO.getData().getSlogan());
                                    tv_shop_phone.setText(baseDataDTO.getData().getPhone());
                                    tv_shop_address.setText(baseDataDTO.getData().getAddress());
                                    // A missing or empty goods list leaves the recycler's
                                    // visibility and content as they were.
                                    if (baseDataDTO.getData().getGoods() != null && baseDataDTO.getData().getGoods().size() > 0) {
                                        rv_recycler.setVisibility(View.VISIBLE);
                                        multiTypeAdapter.notifyDataChanged(baseDataDTO.getData().getGoods(), true);
                                    }
                                }
                            } else {
                                UIHelper.toastMessage(getActivity(), baseDataDTO.getMessage());
                            }
                        }
                    });

        } else {
            // Another shop's detail: edit stays hidden and the shop is fetched by its id.
            iv_edit.setVisibility(View.GONE);
            APIClient.getInstance().getApiService().getShopDetail(shopId)
                    .compose(RxUtils.<BaseDataDTO<Shop>>networkRequest())
                    .compose(this.<BaseDataDTO<Shop>>bindUntilEvent(FragmentEvent.DESTROY))
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            UIHelper.showLoading(getActivity(), null);
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseDataDTO<Shop>>() {
                        @Override
                        public void success(BaseDataDTO<Shop> baseDataDTO) {
                            UIHelper.hideLoading();
                            // Unlike the "user" branch, a successful call with null data also goes
                            // to the toast branch.
                            if (baseDataDTO.isSuccess() && baseDataDTO.getData() != null) {
                                mShop = baseDataDTO.getData();
                                if (TextUtils.isEmpty(baseDataDTO.getData().getBackgroundPicture()))
                                    Glide.with(getActivity()).load(R.drawable.ic_shop_detail_bg).into(iv_shop_bg);
                                else
                                    Glide.with(getActivity()).load(APIClient.getInstance().getBaseUrl() + baseDataDTO.getData().getBackgroundPicture()).into(iv_shop_bg);
                                tv_shop_name.setText(baseDataDTO.getData().getName());
                                tv_shop_description.setText(baseDataDTO.getData().getSlogan());
                                tv_shop_phone.setText(baseDataDTO.getData().getPhone());
                                tv_shop_address.setText(baseDataDTO.getData().getAddress());
                                if (baseDataDTO.getData().getGoods() != null && baseDataDTO.getData().getGoods().size() > 0) {
                                    rv_recycler.setVisibility(View.VISIBLE);
                                    multiTypeAdapter.notifyDataChanged(baseDataDTO.getData().getGoods(), true);
                                }
                            } else {
                                UIHelper.toastMessage(getActivity(), baseDataDTO.getMessage());
                            }
                        }
                    });
        }
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.iv_back, R.id.iv_favourite, R.id.iv_edit, R.id.iv_share, R.id.iv_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back closes the whole host activity, not only this fragment.
                getActivity().finish();
                break;
            case R.id.iv_edit:
                //跳去编辑页面
                getActivity().startActivity(new Intent(getActivity(), EditShopActivity.class));
                break;
            case R.id.iv_favourite://点赞
                // When the login check returns true, this tap stops here and nothing is posted.
                if (LoginActivity.gotoLoginPage(getActivity())) {
                    return;
                }
                // This posts the loaded shop's id (for "user", the real one), so a tap before the
                // shop detail arrives does nothing.
                if (mShop == null)
                    return;
                // Posts a favourite with the shop object type. The response message is toasted
                // whether the call succeeds or fails. No loading dialog is shown and iv_favourite
                // is left unchanged.
                APIClient.getInstance().getApiService().postFavouriteData(mShop.getId(), FavouriteObjectType.shop.type)
                        .compose(RxUtils.<BaseDataDTO<String>>networkRequest())
                        .compose(this.<BaseDataDTO<String>>bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                            @Override
                            public void success(BaseDataDTO<String> baseDataDTO) {
                                if (baseDataDTO.isSuccess()) {
                                    UIHelper.toastMessage(getActivity(), baseDataDTO.getMessage());
                                } else {
                                    UIHelper.toastMessage(getActivity(), baseDataDTO.getMessage());
                                }
                            }
                        });
                break;
            case R.id.iv_share://分享
                // Sharing needs the loaded shop's id, name and picture, so a tap before it loads
                // does nothing.
                if (mShop == null)
                    return;
                ShareDialog shareDialog = new ShareDialog(getActivity());
                // The title comes from a string resource, and the text is the shop name.
                shareDialog.setShareTitle(getResources().getString(R.string.from_my_city));
                // The link is built from the loaded shop's id, not from shopId, which may be "user".
                shareDialog.setTargetUrl(APIClient.getInstance().getBaseUrl() + "/mzywxmobile/front/shopShare?shopId=" + mShop.getId());
                shareDialog.setShareText(mShop.getName());
                // The share icon is set only when the shop has a background picture, using the
                // same base-URL join as initData.
                if (!TextUtils.isEmpty(mShop.getBackgroundPicture()))
                    shareDialog.setShareIcon(APIClient.getInstance().getBaseUrl() + mShop.getBackgroundPicture());
                shareDialog.show();
                break;
            // A location tap has no action.
            case R.id.iv_location:
                break;

        }
    }

    /**
     * Read only by initData. Setting it after initData has run changes nothing unless initData
     * runs again.
     */
    private String shopId;

    public void setShopId(String item) {
        shopId = item;
    }
}
