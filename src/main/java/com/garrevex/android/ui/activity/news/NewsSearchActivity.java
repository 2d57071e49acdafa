/*
 * Runs a news search screen whose list shows hot searches and local search history while the box
 * is empty, and server search results once a keyword is entered. Results are fetched when the
 * keyboard search key is pressed and also after every edit; each response is kept only if its
 * keyword still matches the text in the box. Every successful result set is written to Realm as
 * search history, and that history is read back after the hot searches load. The list holds
 * NewsSearchModel items whose modelType (0 hot, 1 history, 2 result) selects the provider that
 * draws each one.
 */
package com.garrevex.android.ui.activity.news;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.entity.News;
import com.garrevex.android.entity.NewsObjectType;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.model.NewsSearchModel;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.provider.news.NewsSearchProvider;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.ItemViewProviderSet;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class NewsSearchActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.rv_recyclerView)
    LQRRecyclerView rv_recyclerView;

    private MultiTypeAdapter<NewsSearchModel> multiTypeAdapter;
    /**
     * Holds the keyword of the most recently started search, from either the search key or a text
     * edit.
     */
    private String currentKeyword;

    /**
     * Kept separately from the adapter so that clearing the search box can restore the hot and
     * history items without asking the server again.
     */
    private List<NewsSearchModel> searchHotAndHistoryModels = new ArrayList<>();

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_news_search);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(this.getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        et_search.setHint(R.string.news_search);

        rv_recyclerView.setItemAnimator(new DefaultItemAnimator());
        ItemBinderFactory binderFactory = new ItemBinderFactory();
        // The providers are listed in the order hot, history, result, matching modelType values 0,
        // 1 and 2.
        binderFactory.registerProvider(NewsSearchModel.class, new ItemViewProviderSet<NewsSearchModel>(
                new NewsSearchProvider(this, NewsSearchProvider.ITEM_HOT),
                new NewsSearchProvider(this, NewsSearchProvider.ITEM_HISTORY),
                new NewsSearchProvider(this, NewsSearchProvider.ITEM_RESULT)) {
            @Override
            protected int selectIndex(NewsSearchModel model) {
                // modelType is used directly as the position in the provider set, so 1 picks the
                // history provider.
                return model.getModelType();
            }
        });
        multiTypeAdapter = new MultiTypeAdapter<NewsSearchModel>(new ArrayList<NewsSearchModel>(), binderFactory);
        rv_recyclerView.setAdapter(multiTypeAdapter);

    }

    @Override
    protected void initListener() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Every editor action returns true, consuming it, but only the search action
                // starts a request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentKeyword = et_search.getText().toString();
                    if (TextUtils.isEmpty(currentKeyword)) {
                        return true;
                    }
                    // The final copy is taken so the callback can compare against the keyword this
                    // request was made for, since currentKeyword may change before the answer
                    // arrives.
                    final String keyword = currentKeyword;
                    CityUtils.hideActivityInput(NewsSearchActivity.this, et_search);
                    APIClient.getInstance().getApiService().newsSearch(currentKeyword)
                            .compose(RxUtils.<BaseDataDTO<List<News>>>networkRequest())
                            .compose(NewsSearchActivity.this.<BaseDataDTO<List<News>>>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiObserver<BaseDataDTO<List<News>>>() {
                                @Override
                                public void success(BaseDataDTO<List<News>> dto) {
                                    // An answer for a keyword no longer in the box is dropped.
                                    if (!keyword.equals(et_search.getText().toString())) {
                                        return;
                                    }
                                    // A successful reply with no data still reaches
                                    // initSearchResults, which then shows an empty list.
                                    if (dto.isSuccess()) {
                                        initSearchResults(dto);
                                    } else {
                                        UIHelper.toastMessage(NewsSearchActivity.this, dto.getMessage());
                                    }
                                }
                            });
                }
                return true;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text starts a search; an empty box brings back the saved hot and
                // history items.
                if (editable.length() > 0) {
                    // Every edit builds its own one-item stream and can start its own request.
                    // A response updates the list only while its keyword is still in the box.
                    final String keyword = editable.toString();
                    Observable.just(keyword)
                            .debounce(500, TimeUnit.MILLISECONDS)
                            .filter(new Predicate<String>() {
                                @Override
                                public boolean test(String s) throws Exception {
                                    return s.length() > 0;
                                }
                            })
                            .flatMap(new Function<String, ObservableSource<BaseDataDTO<List<News>>>>() {
                                @Override
                                public ObservableSource<BaseDataDTO<List<News>>> apply(String keyword) throws Exception {
                                    // currentKeyword follows the most recent edit that reached
                                    // this step.
                                    currentKeyword = keyword;
                                    return APIClient.getInstance().getApiService().newsSearch(keyword);
                                }
                            })
                            .compose(RxUtils.<BaseDataDTO<List<News>>>networkRequest())
                            .compose(NewsSearchActivity.this.<BaseDataDTO<List<News>>>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiObserver<BaseDataDTO<List<News>>>() {
                                @Override
                                public void success(BaseDataDTO<List<News>> dto) {
                                    // Unlike the search-key path, an empty or failed answer here
                                    // leaves the list as it is, so the user sees no error while
                                    // typing.
                                    if (keyword.equals(et_search.getText().toString())
                                            && dto.isSuccess() && dto.getData() != null && dto.getData().size() > 0) {
                                        // 设置search结果
                                        initSearchResults(dto);
                                    }
                                }
                            });
                } else {
                    // Switching back to the saved hot and history list happens at once, with no
                    // server call.
                    multiTypeAdapter.notifyDataChanged(searchHotAndHistoryModels, true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // 先拿热门搜索
        APIClient.getInstance().getApiService().newsHotSearch()
                .compose(RxUtils.<BaseDataDTO<List<News>>>networkRequest())
                .compose(this.<BaseDataDTO<List<News>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<List<News>>>() {
                    @Override
                    public void success(BaseDataDTO<List<News>> dto) {
                        // History is loaded only after hot searches succeed, because
                        // setHotStocksType clears the list that setHistoryStocksType then appends
                        // to.
                        if (dto.isSuccess()) {
                            // 将热门搜索整理添加到结果中
                            NewsSearchActivity.this.setHotStocksType(dto.getData());
                            // 再拿本地的搜索历史，添加到热门搜索后面
                            getLocalSearchHistory();
                        } else {
                            UIHelper.toastMessage(NewsSearchActivity.this, dto.getMessage());
                        }
                    }
                });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 热门搜索和历史搜索的点击事件
    @Subscribe
    public void onClickHistoryNewsEvent(BusEvent.ClickHistoryNewsEvent event) {
        // 点击事件
        et_search.setText(event.content);
        // setText fires afterTextChanged, which starts a search for the clicked text; moving the
        // selection puts the cursor at the end.
        et_search.setSelection(et_search.getText().length());
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 初始化搜索返回的数据集合
    private void initSearchResults(BaseDataDTO<List<News>> dto) {
        if (dto.getData() == null || dto.getData().size() == 0) {
            // 没有搜索结果
            multiTypeAdapter.notifyDataChanged2(new ArrayList<NewsSearchModel>(), true);
            return;
        }
        List<NewsSearchModel> newsSearchModels = new ArrayList<>();

        // 将搜索结果整理添加到结果中
        NewsSearchModel newsSearchModel = new NewsSearchModel();
        // Type 2 makes the result provider draw this item, and all results sit in one model.
        newsSearchModel.setModelType(2);
        newsSearchModel.setNewsSearchResult(dto.getData());
        newsSearchModels.add(newsSearchModel);
        // Results are saved as history each time they are shown, including results from searches
        // started by typing.
        saveSearchHistoryKeyword(dto.getData());

        multiTypeAdapter.notifyDataChanged2(newsSearchModels, true);
    }

    // 设置热门搜索数据集合
    private void setHotStocksType(List<News> hotNews) {
        if (hotNews == null) {
            return;
        }
        NewsSearchModel newsSearchModel = new NewsSearchModel();
        newsSearchModel.setModelType(0);
        newsSearchModel.setHotNews(hotNews);
        // Clearing first keeps the hot item at position 0, ahead of any history item added later.
        searchHotAndHistoryModels.clear();
        searchHotAndHistoryModels.add(newsSearchModel);
        multiTypeAdapter.notifyDataChanged(searchHotAndHistoryModels, true);
    }

    private void setHistoryStocksType(List<News> historyNews) {
        if (historyNews == null) {
            return;
        }
        NewsSearchModel newsSearchModel = new NewsSearchModel();
        newsSearchModel.setModelType(1);
        newsSearchModel.setHistoryNews(historyNews);
        // Appended after the hot item; the list is rebuilt only through setHotStocksType, which
        // clears it first.
        searchHotAndHistoryModels.add(newsSearchModel);
        multiTypeAdapter.notifyDataChanged(searchHotAndHistoryModels, true);
    }

    private void getLocalSearchHistory() {
        // 查看本地数据库中的搜索历史的关键字
        RealmResults<News> newsRealmResults = getRealm().where(News.class).equalTo("newsType", NewsObjectType.NEWS_SEARCH_HISTORY.type).findAll().sort("createTime", Sort.DESCENDING);
        // Taking a sublist over the full range turns the live Realm results into a List for the
        // model.
        List<News> historyList = newsRealmResults.subList(0, newsRealmResults.size());
        if (historyList.size() > 0) {
            // 将历史搜索也整理添加到结果中
            setHistoryStocksType(historyList);
        }
    }

    /**
     * 保存搜索关键字，覆盖本地的关键字的内容
     */
    private void saveSearchHistoryKeyword(final List<News> newsData) {
        for (News news : newsData) {
            // This changes the same News objects that the result model holds, marking them as
            // history before they are stored.
            news.setNewsType(NewsObjectType.NEWS_SEARCH_HISTORY.type);
        }
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // 存入数据库，以便下次自己去查找使用
                realm.copyToRealmOrUpdate(newsData);
            }
        });
    }

    @Override
    protected void trackingScreen() {

    }
}
