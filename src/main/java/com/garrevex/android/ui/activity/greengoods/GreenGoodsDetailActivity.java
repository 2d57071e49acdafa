/*
 * Shows one green-goods item. initData reads the item id from the launching intent and requests
 * its detail; on a successful response, updateUI fills the title, an image carousel, a picture
 * list, the name and the summary. updateUI also stores the item in mGoods, which the share menu
 * action needs, so sharing does nothing until the detail has loaded. The favourite action posts
 * the same id after asking LoginActivity whether the user must log in first. Both requests are
 * tied to the activity lifecycle and dropped when it is destroyed.
 */
package com.garrevex.android.ui.activity.greengoods;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.CardItem;
import com.garrevex.android.entity.FavouriteObjectType;
import com.garrevex.android.entity.Goods;
import com.garrevex.android.entity.Picture;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.activity.userCenter.LoginActivity;
import com.garrevex.android.ui.adapter.ProductionDetailCardPagerAdapter;
import com.garrevex.android.ui.dialog.ShareDialog;
import com.garrevex.android.ui.provider.ProductionDetailPictureProvider;
import com.garrevex.android.ui.widget.viewpagercard.ShadowTransformer;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 绿色食品详情页
 */

public class GreenGoodsDetailActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;
    @Bind(R.id.tv_production_name)
    TextView tv_production_name;
    @Bind(R.id.tv_production_description)
    TextView tv_production_description;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.rv_recycler)
    RecyclerView rv_recycler;

    /**
     * Null until a successful detail response reaches updateUI; the share action checks it before
     * building a share dialog.
     */
    private Goods mGoods;

    /**
     * Read from the "id" intent extra in initData and reused for the favourite request and the
     * share link.
     */
    private String goodsId;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_green_goods_detail);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);

        // Auto-measure with nested scrolling turned off lets the list size itself to its items and
        // leaves the scrolling to its container.
        LinearLayoutManager mLayout = new LinearLayoutManager(this);
        mLayout.setSmoothScrollbarEnabled(true);
        mLayout.setAutoMeasureEnabled(true);
        rv_recycler.setLayoutManager(mLayout);
        rv_recycler.setHasFixedSize(true);
        rv_recycler.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        goodsId = getIntent().getStringExtra("id");
        // The request is disposed on DESTROY, so no callback touches the views after the activity
        // is gone.
        APIClient.getInstance().getApiService().getGreendGoodsDetail(goodsId)
                .compose(RxUtils.networkRequest())
                .compose(this.<BaseDataDTO<Goods>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The subscribeOn below puts the subscription, and so this loading call,
                        // on the main thread.
                        UIHelper.showLoading(GreenGoodsDetailActivity.this, null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseDataDTO<Goods>>() {
                    @Override
                    public void success(BaseDataDTO<Goods> dto) {
                        UIHelper.hideLoading();
                        // Loading is hidden in both branches; a response flagged unsuccessful
                        // shows the server's message instead of updating the screen.
                        if (dto.isSuccess()) {
                            updateUI(dto.getData());
                        } else {
                            UIHelper.toastMessage(GreenGoodsDetailActivity.this, dto.getMessage());
                        }
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        // The base observer handles the failure first; the loading dialog is then
                        // hidden so it does not stay up after an error.
                        super.dealError(dto);
                        UIHelper.hideLoading();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_and_favourite, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            // mGoods is set only once the detail has loaded, so a tap before that does nothing.
            if (mGoods != null) {
                ShareDialog mShareDialog = new ShareDialog(this);
                mShareDialog.setShareTitle(getResources().getString(R.string.from_my_city));
                // Both links are absolute: the base URL is prefixed to the picture path, and also
                // to a share path that carries goodsId.
                mShareDialog.setShareIcon(APIClient.getInstance().getBaseUrl() + mGoods.getPicture());
                mShareDialog.setTargetUrl(APIClient.getInstance().getBaseUrl() + "/mzywxmobile/front/goodsShare?goodsId=" + goodsId);
                mShareDialog.setShareText(mGoods.getTitle());
                mShareDialog.show();
            }
        } else if (item.getItemId() == R.id.menu_favourite) {
            // The favourite is posted only when gotoLoginPage returns false; either way the item
            // is still passed to super below.
            if (!LoginActivity.gotoLoginPage(this)) {
                doFavourite();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void doFavourite() {
        // No loading dialog is shown here, and the server's message is toasted on any response
        // that reaches success, whether or not it is flagged successful.
        APIClient.getInstance().getApiService()
                .postFavouriteData(goodsId, FavouriteObjectType.greengoods.type)
                .compose(RxUtils.<BaseDataDTO<String>>networkRequest())
                .compose(this.<BaseDataDTO<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                    @Override
                    public void success(BaseDataDTO<String> dto) {
                        UIHelper.toastMessage(GreenGoodsDetailActivity.this, dto.getMessage());
                    }
                });
    }

    private void updateUI(Goods goods) {
        mGoods = goods;
        // The item name fills both the toolbar title and the name field further down.
        tv_tool_title.setText(goods.getName());
        // Each play picture becomes one carousel card whose URI is the base URL plus the picture
        // path, so three pictures give three cards. With none, the pager is made INVISIBLE, which
        // keeps its space in the layout.
        if (goods.getPlayPictures() != null && goods.getPlayPictures().size() > 0) {
            List<CardItem> cardItemList = new ArrayList<>();
            for (Picture picture : goods.getPlayPictures()) {
                cardItemList.add(new CardItem(Uri.parse(APIClient.getInstance().getBaseUrl() + picture.getUrl())));
            }
            ProductionDetailCardPagerAdapter mPagerAdapter = new ProductionDetailCardPagerAdapter(this, cardItemList);
            ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, mPagerAdapter);
            mCardShadowTransformer.enableScaling(true);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setPageTransformer(false, mCardShadowTransformer);
            // Keeps up to three pages on each side of the current one alive instead of rebuilding
            // them while swiping.
            mViewPager.setOffscreenPageLimit(3);
        } else {
            mViewPager.setVisibility(View.INVISIBLE);
        }
        // When there are no show pictures, the list is given no adapter and stays empty.
        if (goods.getShowPictures() != null && goods.getShowPictures().size() > 0) {
            ItemBinderFactory mItemBinderFactory = new ItemBinderFactory();
            mItemBinderFactory.registerProvider(Picture.class, new ProductionDetailPictureProvider(this));
            MultiTypeAdapter mAdapter = new MultiTypeAdapter<>(goods.getShowPictures(), mItemBinderFactory);
            rv_recycler.setAdapter(mAdapter);
        }
        tv_production_name.setText(goods.getName());
        tv_production_description.setText(goods.getSummary());
    }

    @Override
    protected void trackingScreen() {

    }
}
