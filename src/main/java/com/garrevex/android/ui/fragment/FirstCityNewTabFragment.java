/*
 * Hosts the news tab as a pull-to-refresh recycler whose entries are FragmentData items. The
 * entries are the banner, the important-news section and, when present, a category placeholder
 * fragment. Pull-down rebuilds these entries through initData. Pull-up shows a loading dialog and
 * posts LoadMoreNewsPlaceHolderEvent, which the placeholder fragment answers. Its Done event hides
 * the dialog and ends the pull state.
 */
package com.garrevex.android.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;

import com.mc.view.ptr.PtrDefaultHandler2;
import com.mc.view.ptr.PtrFrameLayout;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.shizhefei.view.multitype.provider.FragmentData;

import io.ganguo.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FirstCityNewTabFragment extends BaseFragment {

    LQRRecyclerView rv_normal_news ;

    PtrCustomFrameLayout ptr_normal_news;

    private MultiTypeAdapter<Parcelable> multiTypeAdapter;

    private FragmentData mPlaceHolderData;

    /**
     * Call this before the list is built, or the category section is left out. The data is also
     * stored in the arguments so initData can recover it when the field is empty.
     */
    public void setPlaceHolderData(FragmentData placeHolderData){
        mPlaceHolderData = placeHolderData;
        // Kept in the arguments too, so a fragment the system recreates still has it.
        Bundle arguments = new Bundle();
        arguments.putParcelable("placeHolderData", placeHolderData);
        setArguments(arguments);
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_tab_news;
    }

    @Override
    protected void initView() {
        // The views are looked up by id instead of through @Bind, so getView() must already return
        // the inflated content here.
        ptr_normal_news = (PtrCustomFrameLayout) getView().findViewById(R.id.ptr_normal_news);
        rv_normal_news = (LQRRecyclerView) getView().findViewById(R.id.rv_normal_news);
        rv_normal_news.setItemAnimator(new DefaultItemAnimator());

        // Stops the pull gesture from starting during horizontal moves, such as swipes on the
        // banner pager.
        ptr_normal_news.disableWhenHorizontalMove(true);

        // Created without items; initData supplies the entries.
        multiTypeAdapter = new MultiTypeAdapter(new ItemBinderFactory(getFragmentManager()));
        rv_normal_news.setAdapter(multiTypeAdapter);
    }

    @Override
    protected void initListener() {
        ptr_normal_news.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                UIHelper.showLoading(getActivity(),"");
                //加载更多，需要通知中间部分的加载更多
                BusProvider.getInstance().post(new BusEvent.LoadMoreNewsPlaceHolderEvent());
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh rebuilds every entry and replaces the adapter's contents.
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        //最外层数据
        List<Parcelable> multiTypeEntities = new ArrayList<>();
        multiTypeEntities.add(new FragmentData(CityNewsBannerFragment.class,"news_banner"));
        multiTypeEntities.add(new FragmentData(CityNewsImportantFragment.class,"news_important"));
        //中间数据
        if (mPlaceHolderData == null && getArguments() != null) {
            mPlaceHolderData = getArguments().getParcelable("placeHolderData");
        }
        if(mPlaceHolderData != null){
            multiTypeEntities.add(mPlaceHolderData);
        }

        multiTypeAdapter.notifyDataChanged(multiTypeEntities,true);
        // Ends the pull state for both the first build and a pull-down refresh.
        ptr_normal_news.refreshComplete();

    }

    @Subscribe
    public void onLoadMoreNewsPlaceHolderDoneEvent(BusEvent.LoadMoreNewsPlaceHolderDoneEvent event) {
        UIHelper.hideLoading();
        // The bus registration happens before super.onCreateView, so this event can arrive before
        // initView has assigned the layout.
        if (ptr_normal_news != null) {
            ptr_normal_news.refreshComplete();
        }
    }

}
