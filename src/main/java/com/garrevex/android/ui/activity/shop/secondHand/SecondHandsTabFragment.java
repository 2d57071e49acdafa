/*
 * Lists second-hand goods for one tab in a two-column grid, with pull-to-refresh and load-more.
 * getInstance stores the tab position in the arguments, and initData reads it before starting the
 * first refresh. Each fetch sends the cursor pair lastGoodsId and maxTime. A refresh clears both
 * so the list is replaced, while load-more keeps them so the new page is appended.
 * showSearchResult lets the owner swap in search results through the same adapter.
 */
package com.garrevex.android.ui.activity.shop.secondHand;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;

import butterknife.Bind;

import com.mc.view.ptr.PtrDefaultHandler2;
import com.mc.view.ptr.PtrFrameLayout;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.dto.SecondHandGoodsDTO;
import com.garrevex.android.entity.Goods;
import com.garrevex.android.ui.fragment.BaseFragment;
import com.garrevex.android.ui.provider.town.ItemSecondHandSearchProvider;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.ganguo.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class SecondHandsTabFragment extends BaseFragment {

    @Bind(R.id.rv_coolRefreshView)
    PtrCustomFrameLayout rv_coolRefreshView;

    @Bind(R.id.rv_recyclerView)
    LQRRecyclerView rv_recyclerView;

    /**
     * Created empty in initView; both fetches and search results replace or extend its contents.
     */
    private MultiTypeAdapter<Goods> multiTypeAdapter;

    /**
     * Position 0 selects the hot sort and list; position 1 selects the newest sort.
     */
    private int tabPosition = 0;

    // 接口需要用到的参数
    private String lastGoodsId = null;
    /**
     * Taken from the createTime of the last item received and sent alongside lastGoodsId as the
     * paging cursor.
     */
    private Long  maxTime = null;

    /**
     * The position travels in the arguments bundle, so it is still there when the fragment is
     * recreated from its arguments.
     */
    public static SecondHandsTabFragment getInstance(int position){
        SecondHandsTabFragment secondHandsTabFragment = new SecondHandsTabFragment();
        // 带参数去初始化Fragment
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        secondHandsTabFragment.setArguments(bundle);
        return secondHandsTabFragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_second_hands_tab;
    }


    @Override
    protected void initView() {
       rv_recyclerView.setItemAnimator(new DefaultItemAnimator());
       // Two columns, set before the adapter is attached.
       rv_recyclerView.setColumn(2);
       rv_recyclerView.notifyViewChanged();

        ItemBinderFactory itemBinderFactory = new ItemBinderFactory();
        itemBinderFactory.registerProvider(Goods.class,new ItemSecondHandSearchProvider(getActivity()));
        multiTypeAdapter = new MultiTypeAdapter(new ArrayList<Goods>(),itemBinderFactory);
        rv_recyclerView.setAdapter(multiTypeAdapter);
    }

    @Override
    protected void initListener() {
        // Both pull directions go through the same fetch; only a refresh clears the cursor first.
        rv_coolRefreshView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                fecthSecondHandsGoods();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 刷新
                lastGoodsId = null;
                // With both cursor values null, the next response is treated as the first page and
                // replaces the list.
                maxTime = null;
                fecthSecondHandsGoods();
            }
        });
    }

    @Override
    protected void initData() {
        // Must be read before the first fetch, because fecthSecondHandsGoods picks the sort and
        // the response list from tabPosition.
        tabPosition = getArguments().getInt("position",0);
        rv_coolRefreshView.autoRefresh();
    }

    /**
     * Shows the goods a search found in place of this tab's list.
     */
    public void showSearchResult(List<Goods> goods) {
        // The list is replaced, but lastGoodsId and maxTime are left as they were, so a later
        // load-more appends after the tab's own last fetched item rather than after the search
        // results.
        multiTypeAdapter.notifyDataChanged(goods, true);
    }

    private void fecthSecondHandsGoods(){
        // Any position other than 0 or 1 keeps the default "hot".
        String sort = "hot";
        if(this.tabPosition==0){
            sort = "hot";
        }else if(this.tabPosition==1){
            sort = "newest";
        }

        // The third argument is always null, and the request is dropped when the fragment reaches
        // DESTROY.
        APIClient.getInstance().getApiService().getSecondHandsGoods(lastGoodsId,maxTime,null,sort)
                .compose(RxUtils.<BaseDataDTO<SecondHandGoodsDTO>>networkRequest())
                .compose(this.<BaseDataDTO<SecondHandGoodsDTO>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<SecondHandGoodsDTO>>() {
                    @Override
                    public void success(BaseDataDTO<SecondHandGoodsDTO> dto) {
                        // Called before any result check so the refresh or load-more indicator
                        // stops in every success outcome; dealError does the same for failures.
                        rv_coolRefreshView.refreshComplete();
                        if(dto.isSuccess()){
                            try {
                                List<Goods> goodses = new ArrayList<Goods>();
                                if(tabPosition==0){
                                    // Tab 0 reads the hot list and every other tab reads the
                                    // newest list; a null list makes addAll throw, which the catch
                                    // below logs.
                                    goodses.addAll(dto.getData().getHot());
                                }else{
                                    goodses.addAll(dto.getData().getNewest());
                                }

                                // An empty page leaves the cursor unchanged, so the next fetch
                                // repeats the same request. The first page replaces the list,
                                // later pages are appended.
                                boolean firstPage = lastGoodsId == null;
                                if(goodses.size() > 0){
                                    // For example, a page ending with an item of id "g20" created
                                    // at time T makes the next load-more send ("g20", T).
                                    SecondHandsTabFragment.this.lastGoodsId = goodses.get(goodses.size() - 1).getId();
                                    SecondHandsTabFragment.this.maxTime = goodses.get(goodses.size() - 1).getCreateTime();
                                }
                                multiTypeAdapter.notifyDataChanged(goodses,firstPage);
                            }catch (Exception e){
                                // Errors while reading the page are only logged, so the list and
                                // cursor stay as they were.
                                KLog.e(e);
                            }
                        }else{
                            // A server-side failure shows its message and leaves the list and
                            // cursor unchanged.
                            UIHelper.toastMessage(getActivity(),dto.getMessage());
                        }
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        super.dealError(dto);
                        // Stops the indicator after the base error handling so the user can pull
                        // again.
                        rv_coolRefreshView.refreshComplete();
                    }
                });

    }
}
