/*
 * Lists movie shops in a pull-to-refresh list that pages through results and can switch to a
 * search by name. Browsing and searching keep separate page counters, and isSearching decides
 * which counter the pull handler advances or resets. The first browse page combines a banner
 * request and a shop request into at most two rows; later pages add shop rows, and every browse
 * row is also kept in originMovieModels. Search results replace those rows on screen but are not
 * kept, so cancelling the search clears the query and puts the saved browse rows back.
 */
package com.garrevex.android.ui.activity.movie;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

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
import com.garrevex.android.entity.Movie;
import com.garrevex.android.model.MovieModel;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.provider.town.MovieProvider;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.ItemViewProviderSet;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovieActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.tv_cancel_search)
    TextView tv_cancel_search;
    @Bind(R.id.rv_coolRefreshView)
    PtrCustomFrameLayout rv_coolRefreshView;
    @Bind(R.id.rv_recyclerView)
    LQRRecyclerView rv_recyclerView;

    /**
     * Browse page sent as pageIndex; it starts at 1 and is stepped back after a failed load-more.
     */
    private int page = 1;
    /**
     * Search page, kept apart from page so that a search does not lose the browse position.
     */
    private int searchPage = 1;

    /**
     * Set by doSearchMovies once a non-empty query is sent and cleared only by the cancel button;
     * it picks which counter the pull handler uses.
     */
    private boolean isSearching = false;

    private MultiTypeAdapter<MovieModel> multiTypeAdapter;

    /**
     * Every browse row received so far, in order; the cancel button hands this list back to the
     * adapter.
     */
    private List<MovieModel> originMovieModels = new ArrayList<>();

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_movie);
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        et_search.setHint(R.string.i_want_search);
        rv_recyclerView.setItemAnimator(new DefaultItemAnimator());
        ItemBinderFactory mItemBinderFactory = new ItemBinderFactory();
        // selectIndex returns the model type as an index into the providers in the order passed,
        // so type 0 uses the banner provider, 1 the shop provider and 2 the search provider. Rows
        // with type -1 are filtered out before they reach the adapter.
        ItemViewProviderSet<MovieModel> movieModelItemViewProviderSet = new ItemViewProviderSet<MovieModel>(
                new MovieProvider(this, MovieProvider.TYPE_BANNER),
                new MovieProvider(this, MovieProvider.TYPE_SHOP),
                new MovieProvider(this, MovieProvider.TYPE_SEARCH)) {
            @Override
            protected int selectIndex(MovieModel movieModel) {
                return movieModel.getModelType();
            }
        };
        mItemBinderFactory.registerProvider(MovieModel.class, movieModelItemViewProviderSet);
        // Starts empty; rows arrive from requestMovieData or doSearchMovies.
        multiTypeAdapter = new MultiTypeAdapter<>(new ArrayList<MovieModel>(), mItemBinderFactory);
        rv_recyclerView.setAdapter(multiTypeAdapter);
    }

    @Override
    protected void initListener() {
        rv_coolRefreshView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                if (isSearching) {
                    searchPage++;
                    doSearchMovies();
                } else {
                    page++;
                    requestMovieData();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                if (isSearching) {
                    searchPage = 1;
                    doSearchMovies();
                } else {
                    page = 1;
                    requestMovieData();
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cancel button shows only while the field has text, so clearing the field by
                // hand hides it as well, but that alone does not leave search mode.
                if (s.length() > 0) {
                    tv_cancel_search.setVisibility(View.VISIBLE);
                } else {
                    tv_cancel_search.setVisibility(View.GONE);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // a new search always starts from the first page
                    searchPage = 1;
                    doSearchMovies();
                    // Returning true consumes the search key; any other editor action is left to
                    // the default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // page is still 1 here, so the first load also fetches banners.
        requestMovieData();
    }

    @OnClick(R.id.tv_cancel_search)
    public void onClick(View v) {
        // Clearing the text also hides this button through the text watcher. page is not reset, so
        // a later load-more continues the browse paging.
        if (v.getId() == R.id.tv_cancel_search) {
            isSearching = false;
            et_search.setText("");
            CityUtils.hideActivityInput(this, et_search);
            // Hands the saved browse rows back to the adapter with true, the same flag the first
            // browse page uses, so the search rows give way to them.
            multiTypeAdapter.notifyDataChanged(originMovieModels, true);
        }
    }

    private void requestMovieData() {
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", String.valueOf(page));
        Observable<List<MovieModel>> modelsObservable;
        // Only the first page asks for banners.
        if (page == 1) {
            Observable<MovieModel> bannerObserver = APIClient.getInstance().getApiService()
                    .getTownBanner("movie")
                    .map(new Function<BaseDataDTO<List<Banner>>, MovieModel>() {
                        @Override
                        public MovieModel apply(BaseDataDTO<List<Banner>> listBaseDataDTO) throws Exception {
                            MovieModel model = new MovieModel();
                            // A null or empty banner list marks the row -1, so the zip below
                            // leaves it out.
                            if (listBaseDataDTO.getData() != null && listBaseDataDTO.getData().size() > 0) {
                                model.setModelType(0);
                            } else {
                                model.setModelType(-1);
                            }
                            model.setBanners(listBaseDataDTO.getData());
                            return model;
                        }
                    });
            Observable<MovieModel> moviesObserver = APIClient.getInstance().getApiService()
                    .getMoiveShops(params)
                    .map(new Function<BaseDataDTO<List<Movie>>, MovieModel>() {
                        @Override
                        public MovieModel apply(BaseDataDTO<List<Movie>> listBaseDataDTO) throws Exception {
                            MovieModel model = new MovieModel();
                            if (listBaseDataDTO.getData() != null && listBaseDataDTO.getData().size() > 0) {
                                model.setModelType(1);
                            } else {
                                model.setModelType(-1);
                            }
                            model.setMovies(listBaseDataDTO.getData());
                            return model;
                        }
                    });
            // zip waits for one result from each request and pairs them; a failure of either
            // request goes to dealError. With no banners and five shops, only the type 1 row is
            // kept, giving a list of one.
            modelsObservable = Observable.zip(bannerObserver, moviesObserver, new BiFunction<MovieModel, MovieModel, List<MovieModel>>() {
                @Override
                public List<MovieModel> apply(MovieModel bannerModel, MovieModel moviesModel) throws Exception {
                    List<MovieModel> modelList = new ArrayList<>();
                    if (bannerModel.getModelType() > -1) {
                        modelList.add(bannerModel);
                    }
                    if (moviesModel.getModelType() > -1) {
                        modelList.add(moviesModel);
                    }
                    return modelList;
                }
            });
        } else {
            // Later pages drop the banner request and also require the success flag; an
            // unsuccessful or empty reply gives an empty list, which success then ignores.
            modelsObservable = APIClient.getInstance().getApiService()
                    .getMoiveShops(params)
                    .map(new Function<BaseDataDTO<List<Movie>>, List<MovieModel>>() {
                        @Override
                        public List<MovieModel> apply(BaseDataDTO<List<Movie>> listBaseDataDTO) throws Exception {
                            List<MovieModel> modelList = new ArrayList<>();
                            if (listBaseDataDTO.isSuccess() && listBaseDataDTO.getData() != null && listBaseDataDTO.getData().size() > 0) {
                                MovieModel model = new MovieModel();
                                model.setModelType(1);
                                model.setMovies(listBaseDataDTO.getData());
                                modelList.add(model);
                            }
                            return modelList;
                        }
                    });
        }
        modelsObservable.compose(RxUtils.<List<MovieModel>>networkRequest())
                .compose(this.<List<MovieModel>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        UIHelper.showLoading(MovieActivity.this, null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<List<MovieModel>>() {
                    @Override
                    public void success(List<MovieModel> movieModels) {
                        // Done first so the dialog and the pull indicator end even when no rows
                        // are added.
                        hideRefreshAndMore();
                        if (page == 1) {
                            // A non-empty first page replaces both the saved rows and the adapter
                            // contents; an empty one leaves the current list showing.
                            if (!movieModels.isEmpty()) {
                                originMovieModels.clear();
                                originMovieModels.addAll(movieModels);
                                multiTypeAdapter.notifyDataChanged(originMovieModels, true);
                            }
                        } else {
                            if (!movieModels.isEmpty()) {
                                // Later pages pass only their new rows to the adapter with false,
                                // while originMovieModels gains them too, so a cancelled search
                                // can restore the whole list.
                                originMovieModels.addAll(movieModels);
                                multiTypeAdapter.notifyDataChanged(movieModels, false);
                            }
                        }
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        super.dealError(dto);
                        hideRefreshAndMore();
                        // the next load-more asks for the failed page again
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Sends the text in et_search as the name parameter, with searchPage, and shows the reply as a
     * single type 2 row.
     */
    private void doSearchMovies() {
        // An empty query sends nothing and leaves isSearching as it was; the pull stops, and a
        // load-more's page is not counted.
        if (TextUtils.isEmpty(et_search.getText())) {
            if (searchPage > 1) {
                searchPage--;
            }
            hideRefreshAndMore();
            return;
        }
        // Search mode begins only once a query is actually sent.
        isSearching = true;
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", String.valueOf(searchPage));
        params.put("name", et_search.getText().toString());
        APIClient.getInstance().getApiService()
                .getMoiveShops(params)
                .compose(RxUtils.<BaseDataDTO<List<Movie>>>networkRequest())
                .compose(this.<BaseDataDTO<List<Movie>>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        UIHelper.showLoading(MovieActivity.this, null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseDataDTO<List<Movie>>>() {
                    @Override
                    public void success(BaseDataDTO<List<Movie>> dto) {
                        hideRefreshAndMore();
                        // A successful reply with data, even an empty list, becomes one search
                        // row; on the first page it is passed with true as the first browse page
                        // is, on later pages with false. These rows are not saved in
                        // originMovieModels.
                        if (dto.isSuccess() && dto.getData() != null) {
                            MovieModel model = new MovieModel();
                            model.setModelType(2);
                            model.setMovies(dto.getData());
                            List<MovieModel> modelList = new ArrayList<>();
                            modelList.add(model);
                            multiTypeAdapter.notifyDataChanged(modelList, searchPage == 1);
                        }
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        super.dealError(dto);
                        hideRefreshAndMore();
                        // As with browsing, a failed load-more steps the search page back so that
                        // the same page is requested again.
                        if (searchPage > 1) {
                            searchPage--;
                        }
                    }
                });
    }

    /**
     * Called on every outcome so the loading dialog and the pull in progress, whether a refresh or
     * a load-more, do not stay shown.
     */
    private void hideRefreshAndMore() {
        UIHelper.hideLoading();
        rv_coolRefreshView.refreshComplete();
    }

    @Override
    protected void trackingScreen() {

    }
}
