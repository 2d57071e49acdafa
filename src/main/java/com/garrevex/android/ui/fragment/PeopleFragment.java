/*
 * Shows a refreshable list of up to two cards: a weather card for the city stored in AppContext
 * and a menu card, fetched together on each refresh. initView builds the adapter and retry
 * overlay, initListener routes every refresh to getPeopleData, and initData starts the first one.
 * getPeopleData zips the weather and menu requests into one list, showing content on success and
 * the retry view on failure. While the fragment is visible a location client runs, and a newly
 * reported city is stored before a refresh is triggered so the weather follows it.
 */
package com.garrevex.android.ui.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import butterknife.Bind;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mc.view.ptr.PtrDefaultHandler2;
import com.mc.view.ptr.PtrFrameLayout;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.bean.Constants;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.PeopleMenu;
import com.garrevex.android.entity.WeatherAPI;
import com.garrevex.android.model.PeopleModel;
import com.garrevex.android.ui.provider.PeopleProvider;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;
import com.garrevex.android.util.retry.LoadingAndRetryManager;
import com.garrevex.android.util.retry.OnLoadingAndRetryListener;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.util.UIUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.ItemViewProvider;
import com.shizhefei.view.multitype.ItemViewProviderSet;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.ganguo.library.common.UIHelper;
import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class PeopleFragment extends BaseFragment {
    @Bind(R.id.rv_coolRefreshView)
    PtrCustomFrameLayout rv_coolRefreshView;
    @Bind(R.id.rv_tab_people)
    LQRRecyclerView rv_tab_people;
    private MultiTypeAdapter<PeopleModel> multiTypeAdapter;
    private ItemBinderFactory itemBinderFactory;
    private LoadingAndRetryManager loadingAndRetryManager;
    /**
     * Created by initLocation on the first visible change and reused after that. It is null until
     * then, which is why the hidden branch checks it.
     */
    public LocationClient mLocationClient = null;
    /**
     * Registered once on the client in initLocation. Fixes of any type other than GPS, offline or
     * network are ignored without stopping the client.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            int locType = location.getLocType();
            if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeOffLineLocation || locType == BDLocation.TypeNetWorkLocation) {
                String cityName = location.getCity();
                // If the city is unknown (a fix without address) or unchanged, locating stops with no
                // refresh. The client is started again the next time the fragment becomes visible.
                if (cityName == null || cityName.equals(AppContext.getInstance().getCityName())){
                    mLocationClient.stop();
                    return;
                }
                UIHelper.toastMessage(getActivity(), UIUtils.getString(R.string.location_has_changed_and_retry_weather, cityName));
                // The city is stored before autoRefresh because getPeopleData reads it back from
                // AppContext for the weather request; swapping the two would fetch weather for the
                // old city.
                AppContext.getInstance().setCityName(cityName);
                KLog.d("cityName:" + cityName);
                rv_coolRefreshView.autoRefresh();
            }
        }
    };

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_people;
    }

    @Override
    protected void initView() {
        rv_tab_people.setItemAnimator(new DefaultItemAnimator());
        itemBinderFactory = new ItemBinderFactory();
        ItemViewProvider[] providers = {
                new PeopleProvider(getAppContext(), PeopleProvider.PEOPLE_WEATHER),
                new PeopleProvider(getAppContext(), PeopleProvider.PEOPLE_MENU)
        };
        // The provider is picked by index, and selectIndex returns the model type: type 0, set for
        // weather in getPeopleData, renders with PEOPLE_WEATHER at index 0, and type 1 renders
        // with PEOPLE_MENU at index 1. The array order and those numbers must stay in step.
        itemBinderFactory.registerProvider(PeopleModel.class, new ItemViewProviderSet<PeopleModel>(providers) {
            @Override
            protected int selectIndex(PeopleModel model) {
                return model.getModelType();
            }
        });
        multiTypeAdapter = new MultiTypeAdapter<PeopleModel>(new ArrayList<PeopleModel>(), itemBinderFactory);
        rv_tab_people.setAdapter(multiTypeAdapter);
        // The retry click restores the content view first, then starts a refresh that calls
        // getPeopleData again.
        loadingAndRetryManager = LoadingAndRetryManager.generate(rv_coolRefreshView, new OnLoadingAndRetryListener() {

            @Override
            public void setRetryEvent(View retryView) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingAndRetryManager.showContent();
                        rv_coolRefreshView.autoRefresh();
                    }
                });
            }
        });
    }

    @Override
    protected void initListener() {
        // Every pull, and every autoRefresh in this class, reaches onRefreshBegin and so
        // getPeopleData; load-more is ignored.
        rv_coolRefreshView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPeopleData();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                //do nothing
            }
        });
    }

    @Override
    protected void initData() {
        // The first load goes through the refresh layout, so it shares the header and the
        // refreshComplete path with manual pulls.
        rv_coolRefreshView.autoRefresh();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisibleToUser) {
        super.onFragmentVisibleChange(isVisibleToUser);
        if (isVisibleToUser) {
            initLocation();
        } else {
            if (mLocationClient != null) {
                mLocationClient.stop();
            }
        }
    }

    private void getPeopleData() {
        // zip emits only once both requests have produced a value. An error in either one fails
        // the whole call and goes to dealError, so no partial list is shown. The weather request
        // uses whatever city AppContext holds when the request is made.
        Observable.zip(APIClient.getInstance().getApiService().getWeather(Constants.WEATHER_API, AppContext.getInstance().getCityName(), Constants.WEATHER_KEY).map(new Function<WeatherAPI, PeopleModel>() {
            @Override
            public PeopleModel apply(WeatherAPI weatherAPI) throws Exception {
                PeopleModel model = new PeopleModel();
                model.setModelType(0);
                model.setWeather(weatherAPI.HeWeather5);
                return model;
            }
        }), APIClient.getInstance().getApiService().getPeopleMenu().map(new Function<BaseDataDTO<List<PeopleMenu>>, PeopleModel>() {
            @Override
            public PeopleModel apply(BaseDataDTO<List<PeopleMenu>> baseDataDTO) throws Exception {
                PeopleModel model = new PeopleModel();
                model.setModelType(1);
                model.setMenuList(baseDataDTO.getData());
                return model;
            }
        }), new BiFunction<PeopleModel, PeopleModel, List<PeopleModel>>() {
            @Override
            public List<PeopleModel> apply(PeopleModel peopleModel, PeopleModel peopleMenu) throws Exception {
                List<PeopleModel> data = new ArrayList<>();
                if (peopleModel.getWeather() != null)
                    data.add(peopleModel);
                if (peopleMenu.getMenuList() != null)
                    data.add(peopleMenu);
                return data;
            }
        }).compose(RxUtils.<List<PeopleModel>>networkRequest())
                .compose(this.<List<PeopleModel>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiObserver<List<PeopleModel>>() {
                    @Override
                    public void success(List<PeopleModel> peopleModels) {
                        // An empty list still counts as success and shows empty content rather
                        // than the retry view.
                        loadingAndRetryManager.showContent();
                        hideRefreshAndLoad();
                        multiTypeAdapter.notifyDataChanged(peopleModels, true);
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        loadingAndRetryManager.showRetry();
                        hideRefreshAndLoad();
                    }
                });
    }

    /**
     * The field can be null because the binder's unbind clears it; a response that arrives after
     * the views are released then skips the call.
     */
    private void hideRefreshAndLoad() {
        if (rv_coolRefreshView != null) {
            rv_coolRefreshView.refreshComplete();
        }
    }

    private void initLocation() {
        // The client and its listener are set up once per fragment. Later calls only start the
        // client again, so the listener is never registered twice.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getAppContext());
            mLocationClient.setLocOption(getDefaultOption());
            mLocationClient.registerLocationListener(locationListener);
        }
        mLocationClient.start();
    }

    private LocationClientOption getDefaultOption() {
        // Address details are requested because the listener works by city name; a fix with no
        // city makes it stop the client without refreshing.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        return option;
    }

}
