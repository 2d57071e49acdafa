/*
 * Shows one second-hand listing: a picture carousel, an attachment list, and text fields for
 * title, description, address and phone. initData reads the "id" extra and requests the goods
 * detail, showing a loading indicator while it waits. On a successful response, updateUI stores
 * the goods in mGoods and fills the views. The toolbar menu offers share, which does nothing until
 * mGoods has been set, and favourite, which posts goodsId only after the login check lets it
 * through.
 */
package com.garrevex.android.ui.activity.shop.secondHand;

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

public class SecondHandGoodsDetailActivity extends BaseActivity{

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
     * Holds the "id" intent extra; initData sets it, and the share URL and the favourite request
     * both reuse it.
     */
    private String goodsId;

    /**
     * Stays null until a successful detail response reaches updateUI, so a failed or pending load
     * makes the share item do nothing.
     */
    private Goods mGoods;
    @Override
    protected void beforeInitView() {
        // The layout is set here, before the view fields are used in initView.
        setContentView(R.layout.activity_second_hand_goods_detail);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(),toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because tv_tool_title shows the goods title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // 定义一个布局
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // 设置布局管理器
        manager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the layout manager size the list to its content, and nested scrolling
        // is turned off below.
        manager.setAutoMeasureEnabled(true);
        rv_recycler.setLayoutManager(manager);
        // 设置固定大小
        rv_recycler.setHasFixedSize(true);
        rv_recycler.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        // The detail request uses whatever this extra holds, so the caller must supply the goods
        // id under the key "id".
        this.goodsId = getIntent().getStringExtra("id");
        APIClient.getInstance().getApiService().getSecondHandGoodsDetail(goodsId)
                .compose(RxUtils.<BaseDataDTO<Goods>>networkRequest())
                .compose(this.<BaseDataDTO<Goods>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(final Disposable disposable) throws Exception {
                        UIHelper.showLoading(SecondHandGoodsDetailActivity.this,null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseDataDTO<Goods>>() {
                    @Override
                    public void success(BaseDataDTO<Goods> dto) {
                        // The loading indicator is hidden before the success check, so it closes
                        // whether or not the server accepted the request.
                        UIHelper.hideLoading();
                        if(dto.isSuccess()){
                            updateUI(dto.getData());
                        }else{
                            // On a server-side failure the views stay empty and mGoods stays null.
                            UIHelper.toastMessage(SecondHandGoodsDetailActivity.this,dto.getMessage());
                        }
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        // The base handling runs first, and then the loading indicator is closed
                        // so it does not stay on screen after a network error.
                        super.dealError(dto);
                        UIHelper.hideLoading();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_and_favourite, menu);
        // Inflates the share and favourite items into the toolbar.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.menu_share){
            if(mGoods!=null){
                ShareDialog dialog = new ShareDialog(this);
                dialog.setShareTitle(getResources().getString(R.string.from_my_city));
                // The share link is the API base URL plus the goodsShare path with goodsId as its
                // query value; the icon path from the goods is appended to the same base URL.
                dialog.setTargetUrl(APIClient.getInstance().getBaseUrl() + "/mzywxmobile/front/goodsShare?goodsId=" + goodsId);
                dialog.setShareText(mGoods.getTitle());
                dialog.setShareIcon(APIClient.getInstance().getBaseUrl() + mGoods.getPicture());
                dialog.show();
            }
        }else if(item.getItemId() == R.id.menu_favourite ) {
            // The favourite is posted only when gotoLoginPage returns false; otherwise the request
            // is skipped.
            if (!LoginActivity.gotoLoginPage(this)) {
                doFavourite();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void doFavourite() {
        // Posts goodsId with the second-hand-market object type, and the request is tied to the
        // activity lifecycle until DESTROY.
        APIClient.getInstance().getApiService().postFavouriteData(goodsId, FavouriteObjectType.secondhandmarket.type)
                .compose(RxUtils.<BaseDataDTO<String>>networkRequest())
                .compose(this.<BaseDataDTO<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                    @Override
                    public void success(BaseDataDTO<String> dto) {
                        // Only the success path is handled here; whatever message the server
                        // returns is shown as a toast, whether it reports success or failure.
                        UIHelper.toastMessage(SecondHandGoodsDetailActivity.this, dto.getMessage());
                    }
                });
    }

    private void updateUI(Goods mGoods){
        // Stored first so the share menu can use the title and picture.
        this.mGoods = mGoods;
        tv_tool_title.setText(mGoods.getTitle());

        // Pager
        if(mGoods.getPlayPictures()!=null && mGoods.getPlayPictures().size() > 0){
            // Each play picture becomes one card; for example, a relative URL "/img/a.jpg" becomes
            // a Uri of the base URL followed by "/img/a.jpg".
            List<CardItem> cardItems = new ArrayList<>();
            for (Picture picture : mGoods.getPlayPictures()) {
                cardItems.add(new CardItem(Uri.parse(APIClient.getInstance().getBaseUrl() + picture.getUrl())));
            }

            final ProductionDetailCardPagerAdapter mCardAdapter;
            mCardAdapter = new ProductionDetailCardPagerAdapter(this,cardItems);

            final ShadowTransformer mCardShadowTransformer = new ShadowTransformer(
                    mViewPager, mCardAdapter);
            // The transformer reads the pager and adapter to shade and scale the cards as they
            // scroll.
            mCardShadowTransformer.enableScaling(true);
            mViewPager.setAdapter(mCardAdapter);
            mViewPager.setPageTransformer(false, mCardShadowTransformer);
            // Keeps up to three pages on each side of the current one alive, so nearby cards are
            // not rebuilt during swipes.
            mViewPager.setOffscreenPageLimit(3);
        }else{
            // INVISIBLE, unlike GONE, keeps the pager's space in the layout when there are no
            // pictures.
            mViewPager.setVisibility(View.INVISIBLE);
        }

        // 图片recyclerView
        if(mGoods.getGoodsAttachments()!=null && mGoods.getGoodsAttachments().size() > 0){
            // Picture items are drawn by ProductionDetailPictureProvider; when there are no
            // attachments, no adapter is attached and the list stays empty.
            ItemBinderFactory itemBinderFactory = new ItemBinderFactory();
            itemBinderFactory.registerProvider(Picture.class,new ProductionDetailPictureProvider(this));
            MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(mGoods.getGoodsAttachments(),itemBinderFactory);
            rv_recycler.setAdapter(multiTypeAdapter);
        }

        // 赋值各个TextView
        tv_production_name.setText(mGoods.getTitle());
        // The title fills both the toolbar and the name field; the remaining fields are copied as
        // the server sent them.
        tv_production_description.setText(mGoods.getContent());
        tv_address.setText(mGoods.getAddress());
        tv_phone.setText(mGoods.getPhone());
    }
}
