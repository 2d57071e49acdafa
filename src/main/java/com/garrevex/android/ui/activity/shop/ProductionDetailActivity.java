/*
 * Shows one product. It reads goodsId from the launching intent, fetches the product detail from
 * the API, then fills the toolbar title, name, summary, a card carousel of cover pictures and a
 * list of detail pictures. The loaded Goods is kept in mGoods, which the share action needs; the
 * favourite action needs only goodsId and a login check. Both requests are bound to the activity
 * lifecycle, so results arriving after DESTROY are not delivered.
 */
package com.garrevex.android.ui.activity.shop;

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

import java.util.ArrayList;
import java.util.List;

public class ProductionDetailActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;
    @Bind(R.id.tv_production_name)
    TextView tv_production_name;
    @Bind(R.id.tv_production_description)
    TextView tv_production_description;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.rv_recycler)
    RecyclerView rv_recycler;
    /**
     * Stays null until a fetch succeeds; the share item uses it to tell whether data has loaded.
     */
    private Goods mGoods;
    /**
     * Taken from the "goodsId" intent extra and reused for the detail fetch, the share link and
     * the favourite post; it is null if the extra is absent.
     */
    private String goodsId;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_production_detail);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        // The default title is hidden because tv_tool_title shows the product name instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(ProductionDetailActivity.this);
        manager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets a wrap-content list size itself to all its items, and with nested
        // scrolling off the list does not take scroll gestures from an enclosing scroll view.
        manager.setAutoMeasureEnabled(true);
        rv_recycler.setLayoutManager(manager);
        rv_recycler.setHasFixedSize(true);
        rv_recycler.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        goodsId =getIntent().getStringExtra("goodsId");
        // bindUntilEvent(DESTROY) ends the subscription on destroy, so updateUI never runs against
        // views of a destroyed activity.
        APIClient.getInstance().getApiService().getGoodsDetail(goodsId).compose(RxUtils.networkRequest())
                .compose(this.<BaseDataDTO<Goods>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<Goods>>() {

                    @Override
                    public void success(BaseDataDTO<Goods> dto) {
                        // On a failed result only a toast is shown; mGoods stays null and sharing
                        // stays disabled.
                        if (dto.isSuccess()) {
                            updateUI(dto.getData());
                        } else {
                            UIHelper.toastMessage(ProductionDetailActivity.this, dto.getMessage());
                        }
                    }
                });

    }

    private void updateUI(Goods data) {
        mGoods = data;
        tv_tool_title.setText(data.getName());

        // A null or empty cover list leaves the pager INVISIBLE, which hides it but keeps its
        // space in the layout.
        if (data.getCoverPictures()!=null && data.getCoverPictures().size() > 0) {

            List<CardItem> cardItems = new ArrayList<>();
            for (Picture picture : data.getCoverPictures()) {
                // Picture URLs are relative: base URL B and path /p give B/p by plain
                // concatenation, with no slash added or removed.
                CardItem item = new CardItem(Uri.parse((APIClient.getInstance().getBaseUrl() + picture.getUrl())));
                cardItems.add(item);
            }
            ProductionDetailCardPagerAdapter mCardAdapter = new ProductionDetailCardPagerAdapter(this, cardItems);
            ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
            mCardShadowTransformer.enableScaling(true);

            mViewPager.setAdapter(mCardAdapter);
            mViewPager.setPageTransformer(false, mCardShadowTransformer);
            // Keeps up to three pages on each side of the current one alive, so neighbouring cards
            // stay built while the transformer scales them.
            mViewPager.setOffscreenPageLimit(3);
        } else {
            mViewPager.setVisibility(View.INVISIBLE);
        }

        // With no detail pictures no adapter is set, and the list stays empty.
        if (data.getDetailPictures()!=null && data.getDetailPictures().size() > 0) {
            ItemBinderFactory mFactory = new ItemBinderFactory();
            mFactory.registerProvider(Picture.class, new ProductionDetailPictureProvider(this));

            MultiTypeAdapter adapter = new MultiTypeAdapter(data.getDetailPictures(), mFactory);
            rv_recycler.setAdapter(adapter);
        }
        // The name is shown both here and in the toolbar title.
        tv_production_name.setText(data.getName());
        tv_production_description.setText(data.getSummary());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_and_favourite, menu);
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            // Returning true consumes the tap, so before the detail has loaded, sharing does
            // nothing.
            if (mGoods == null)  return true;
            ShareDialog shareDialog = new ShareDialog(ProductionDetailActivity.this);
            shareDialog.setShareTitle(getResources().getString(R.string.from_my_city));
            // The share link is the base URL plus a fixed path, with goodsId appended as a query
            // value without encoding.
            String newsLinkUrl = APIClient.getInstance().getBaseUrl() + "/mzywxmobile/front/goodsShare?goodsId="+goodsId;
            shareDialog.setTargetUrl(newsLinkUrl);
            shareDialog.setShareText(mGoods.getName());
            // The icon is the product's picture path joined to the base URL, in the same way as
            // the cover images.
            shareDialog.setShareIcon(APIClient.getInstance().getBaseUrl() + mGoods.getPicture());
            shareDialog.show();
        }else if(item.getItemId() == R.id.menu_favourite){

            // When this returns true, the favourite post is skipped and the tap falls through to
            // the superclass.
            if(LoginActivity.gotoLoginPage(this)){
                return super.onOptionsItemSelected(item);
            }
            APIClient.getInstance().getApiService().postFavouriteData(
                    goodsId, FavouriteObjectType.goods.type).compose(RxUtils.<BaseDataDTO<String>>networkRequest())
                    .compose(this.<BaseDataDTO<String>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiObserver<BaseDataDTO<String>>() {

                        @Override
                        public void success(BaseDataDTO<String> dto) {
                            // Both outcomes show the server's message; the only difference between
                            // success and failure is the text the server sends.
                            if (dto.isSuccess()) {
                                UIHelper.toastMessage(ProductionDetailActivity.this, dto.getMessage());

                            } else {
                                UIHelper.toastMessage(ProductionDetailActivity.this, dto.getMessage());
                            }
                        }
                    });
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void trackingScreen() {

    }
}
