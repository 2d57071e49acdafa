/*
 * Shows the user's favourites as a paged list with pull-to-refresh and pull-to-load-more.
 * getFavouriteList fetches the page in pageIndex and either replaces or extends the shared
 * favourites list, which the adapter displays. setRecyclerViewAdapter builds the adapter on first
 * use and then only signals changes. A tap opens the detail screen for the item's module type. A
 * long press offers moving the item to the top or deleting it, and each action changes the local
 * list only after the server reports success.
 */
package com.garrevex.android.ui.activity.userCenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.OnItemClickListener;
import com.lqr.adapter.OnItemLongClickListener;
import com.mc.view.ptr.PtrDefaultHandler2;
import com.mc.view.ptr.PtrFrameLayout;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.Favourite;
import com.garrevex.android.entity.FavouriteObjectType;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.activity.greengoods.GreenGoodsDetailActivity;
import com.garrevex.android.ui.activity.news.NewsDetailActivity;
import com.garrevex.android.ui.activity.shop.ProductionDetailActivity;
import com.garrevex.android.ui.activity.shop.ShopDetailActivity;
import com.garrevex.android.ui.activity.shop.secondHand.SecondHandGoodsDetailActivity;
import com.garrevex.android.ui.adapter.FavouriteAdapter;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.util.UIUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavouriteActivity extends BaseActivity {

    /**
     * Pull-to-refresh container around the list. Its handler drives paging and refreshComplete
     * ends its indicator.
     */
    @Bind(R.id.rv_coolRefreshView)
    PtrCustomFrameLayout rv_coolRefreshView;
    @Bind(R.id.rv_recyclerView)
    LQRRecyclerView rv_recyclerView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;

    /**
     * Created by the first successful load and reused afterwards.
     */
    private FavouriteAdapter favouriteAdapter;

    /**
     * Backing list handed to the adapter. Loads clear it or append to it in place, and the adapter
     * is notified.
     */
    private ArrayList<Favourite> favourites=new ArrayList<>();

    /**
     * 1-based number of the last requested page. Refresh resets it to 1, and load-more raises it
     * before the call and lowers it again when that page brings nothing.
     */
    private int pageIndex=1;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_favourite);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_tool_title.setText(R.string.my_favorite);
        rv_recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initListener() {

        // Load-more raises pageIndex before fetching and refresh resets it to 1. getFavouriteList
        // always requests whatever page pageIndex holds.
        rv_coolRefreshView.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                pageIndex++;
                getFavouriteList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                getFavouriteList();
            }
        });

    }

    @Override
    protected void initData() {
        // The first load uses the initial pageIndex of 1.
        getFavouriteList();
    }

    private void getFavouriteList(){
        // The blocking loading indicator appears only for page 1, which includes pull-to-refresh,
        // and not for load-more.
        if(pageIndex == 1 ){
            UIHelper.showLoading(this,null);
        }
        APIClient.getInstance().getApiService()
                .getFavouriteData(pageIndex)
                .compose(RxUtils.<BaseDataDTO<List<Favourite>>>networkRequest())
                .compose(this.<BaseDataDTO<List<Favourite>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<List<Favourite>>>() {
                    @Override
                    public void success(BaseDataDTO<List<Favourite>> favouriteDTOBaseDataDTO) {
                        // Ends the pull indicator and hides the loading indicator whether or not
                        // the response reports success.
                        hideRefreshAndMore();
                        UIHelper.hideLoading();
                        if(favouriteDTOBaseDataDTO.isSuccess()){
                            // A load-more past the last page (noNextPage) leaves the list as it
                            // is and steps back, so the next one asks for that page again.
                            if(pageIndex > 1 && APIClient.getInstance().noNextPage(favouriteDTOBaseDataDTO)){
                                pageIndex--;
                                return;
                            }
                            // Page 1 replaces the list, so a refresh that returns three items
                            // leaves exactly those three. If data is null the old list stays on
                            // screen.
                            if( pageIndex == 1 ){
                                if(favouriteDTOBaseDataDTO.getData()!=null){
                                    favourites.clear();
                                    favourites.addAll(favouriteDTOBaseDataDTO.getData());
                                    setRecyclerViewAdapter();
                                }
                            }else{
                                // Later pages append. For example, ten items plus a page of five
                                // shows fifteen.
                                if(favouriteDTOBaseDataDTO.getData()!=null){
                                    favourites.addAll(favouriteDTOBaseDataDTO.getData());
                                    setRecyclerViewAdapter();
                                }
                            }
                        }
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        // Runs the default error handling, then ends the pull indicator on failure
                        // too. A failed load-more asks for the same page next time.
                        hideRefreshAndMore();
                        if(pageIndex > 1){
                            pageIndex--;
                        }
                    }
                });
    }

    /**
     * Built lazily so it runs only after data has arrived. Later calls just refresh the adapter
     * already attached.
     */
    private void setRecyclerViewAdapter(){
        if(favouriteAdapter == null){
            favouriteAdapter =new FavouriteAdapter(this,favourites);
            favouriteAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(LQRViewHolder holder, ViewGroup parent, View convertView, int position) {
                    // Matches the item's modules string against each FavouriteObjectType type.
                    // Each target screen expects its own extra key: "id", "shopId" or "goodsId".
                    // An unmatched type does nothing.
                    if(FavouriteObjectType.news.type.equals(favourites.get(position).getModules())){
                        //资讯详情
                        startActivity(new Intent(FavouriteActivity.this,NewsDetailActivity.class)
                                .putExtra("id",favourites.get(position).getDataId()));
                    }else if(FavouriteObjectType.secondhandmarket.type.equals(favourites.get(position).getModules())){
                        //二手商品详情
                        startActivity(new Intent(FavouriteActivity.this,SecondHandGoodsDetailActivity.class)
                                .putExtra("id",favourites.get(position).getDataId()));
                    }else if(FavouriteObjectType.shop.type.equals(favourites.get(position).getModules())){
                        //商家详情
                        startActivity(new Intent(FavouriteActivity.this, ShopDetailActivity.class)
                                .putExtra("shopId",favourites.get(position).getDataId()));
                    }else if(FavouriteObjectType.goods.type.equals(favourites.get(position).getModules())){
                        //商品详情
                        startActivity(new Intent(FavouriteActivity.this, ProductionDetailActivity.class)
                                .putExtra("goodsId",favourites.get(position).getDataId()));
                    }else if(FavouriteObjectType.greengoods.type.equals(favourites.get(position).getModules())){
                        //零售商品详情
                        startActivity(new Intent(FavouriteActivity.this, GreenGoodsDetailActivity.class)
                                .putExtra("id",favourites.get(position).getDataId()));
                    }

                }
            });
            favouriteAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(LQRViewHolder holder, ViewGroup parent, View convertView, final int position) {
                    String[] items = null;
                    // The first item is already at the top, so its menu has only delete. Other
                    // items get "to top" at index 0 and delete at index 1.
                    if(position == 0){
                        items = new String[]{UIUtils.getString(R.string.delete)};
                    }else {
                        items = new String[]{UIUtils.getString(R.string.cell_to_top), UIUtils.getString(R.string.delete)};
                    }
                    new AlertDialog.Builder(FavouriteActivity.this)
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // the first item has no "to top" entry, so its only entry is delete
                                    if(which == 0 && position != 0){
                                        clickToTop(favourites.get(position), position);
                                    }else if(which == 1 || position == 0){
                                        deleteFavourite(favourites.get(position), position);
                                    }
                                    dialog.dismiss();
                                }
                            }).create().show();
                    // Returns true so the long press is consumed and does not also trigger a tap.
                    return true;
                }
            });
            rv_recyclerView.setAdapter(this.favouriteAdapter);
        }else {
            // Adapter already attached to the list and bound to the same favourites list, so a
            // change notice is enough.
            favouriteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used after both success and failure so the pull indicator never stays spinning.
     */
    private void hideRefreshAndMore(){
        rv_coolRefreshView.refreshComplete();
    }

    private void clickToTop(Favourite favourite, final int position){
        // Sends the favourite's own id, not its list position. The list is changed only after the
        // server reports success.
        APIClient.getInstance().getApiService().postFavouriteToTop(favourite.getId(), 1)
                .compose(RxUtils.<BaseDataDTO<String>>networkRequest())
                .compose(this.<BaseDataDTO<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                    @Override
                    public void success(BaseDataDTO<String> dto) {
                        if(dto.isSuccess()){
                            // Swaps rather than shifts. With [A, B, C], moving C to the top gives
                            // [C, B, A], with A taking C's old place.
                            Collections.swap(favouriteAdapter.getData(), position, 0);
                            favouriteAdapter.notifyItemMoved(position, 0);
                            // The full refresh after notifyItemMoved also redraws the swapped-out
                            // item at its new position.
                            favouriteAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void deleteFavourite(Favourite favourite, final int position){
        APIClient.getInstance().getApiService().deleteFavourite(favourite.getId())
                .compose(RxUtils.<BaseDataDTO<String>>networkRequest())
                .compose(this.<BaseDataDTO<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                    @Override
                    public void success(BaseDataDTO<String> dto) {
                        if(dto.isSuccess()){
                            // Removes by the position captured when the menu opened, then animates
                            // the removal of that row.
                            favouriteAdapter.getData().remove(position);
                            favouriteAdapter.notifyItemRemoved(position);
                        }
                    }
                });
    }

    /**
     * Left empty, so nothing is tracked for this screen.
     */
    @Override
    protected void trackingScreen() {

    }
}
