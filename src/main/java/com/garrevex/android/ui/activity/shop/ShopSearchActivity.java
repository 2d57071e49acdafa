/*
 * Runs paged shop searches and shows the results in a two-column list. A keyword is set either by
 * the keyboard's search action or by a non-empty text change, and each of these sets pageIndex to
 * 1 before calling doSearch. Pull-to-refresh also restarts at page 1, and load-more moves to the
 * next page. doSearch picks the endpoint from objectType and hands each page to the adapter, which
 * either replaces or appends. pageIndex and mKeyword are shared by all these listeners and read by
 * doSearch when it builds the request.
 */
package com.garrevex.android.ui.activity.shop;

import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.mc.view.ptr.PtrDefaultHandler2;
import com.mc.view.ptr.PtrFrameLayout;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.Shop;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.provider.town.ItemShopSearchProvider;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.util.UIUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Searches shops page by page for the "objectType" extra. The value "greengoods" switches to a
 * separate endpoint and hint, and its rows open GreenGoodsDetailActivity instead of ShopDetailActivity.
 */
public class ShopSearchActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.tv_cancel_search)
    TextView tv_cancel_search;
    @Bind(R.id.lv_search)
    LinearLayout lv_search;
    @Bind(R.id.rv_coolRefreshView)
    PtrCustomFrameLayout rv_coolRefreshView;
    @Bind(R.id.rv_recyclerView)
    LQRRecyclerView rv_recyclerView;
    /**
     * Pages start at 1. Refresh and a new search reset to 1, and load-more increments before requesting. Page 1
     * replaces the list and later pages append to it.
     */
    private int pageIndex = 1;
    /**
     * Last submitted keyword; it is null until the first search, and refresh and load-more reuse
     * it unchanged.
     */
    private String mKeyword;
    /**
     * Read from the intent in initData; it decides the endpoint in doSearch and the hint text.
     */
    private String objectType;
    private MultiTypeAdapter<Shop> multiTypeAdapter;

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_recycler_with_search_bar);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false); //去掉标题，只保留搜索框
        // Lays results out in two columns separated by 2dp dividers, configured before the adapter
        // is attached.
        rv_recyclerView.setColumn(2);
        rv_recyclerView.setDividerColor(Color.parseColor("#FBFBFB"));
        rv_recyclerView.setDividerSize(UIUtils.dip2Px(2));
        rv_recyclerView.notifyViewChanged();
        rv_recyclerView.setItemAnimator(new DefaultItemAnimator());
        ItemBinderFactory factory = new ItemBinderFactory();
        // The provider's flag is read straight from the intent rather than from objectType, which
        // is assigned in initData.
        factory.registerProvider(Shop.class, new ItemShopSearchProvider("greengoods".equals(getIntent().getStringExtra("objectType"))));
        multiTypeAdapter = new MultiTypeAdapter<>(new ArrayList<>(), factory);
        rv_recyclerView.setAdapter(multiTypeAdapter);
    }

    @Override
    protected void initListener() {
        rv_coolRefreshView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page advances before the request; if that request fails, dealError steps it
                // back.
                pageIndex++;
                doSearch();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts at page 1 with the current keyword, so the response replaces the
                // list.
                pageIndex = 1;
                doSearch();
            }
        });
        //软键盘回车动作
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key submits. Returning true for every action stops
                // the editor from running its default handling, such as moving focus or closing
                // the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeyword = et_search.getText().toString();
                    pageIndex = 1;
                    doSearch();
                }
                return true;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    //关键字不为空时，显示清除按钮
                    tv_cancel_search.setVisibility(View.VISIBLE);
                } else {
                    //当关键字为空时，隐藏
                    tv_cancel_search.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        //取消搜索栏内容的按钮
        tv_cancel_search.setOnClickListener(new View.OnClickListener() {
            // Emptying the text fires both watchers with length 0. The clear button hides and no
            // search starts, so the last results stay listed.
            @Override
            public void onClick(View v) {
                //value置空
                et_search.setText("");
                CityUtils.hideActivityInput(ShopSearchActivity.this, et_search);
            }
        });
        //添加防抖动的监听
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, such as after the clear button, starts no search. Each change with
                // non-empty text passes through the 500 ms debounce and the filter below, and then
                // the search restarts at page 1.
                if (s.length() > 0) {
                    //延时去搜索
                    Observable.just(s.toString()).debounce(500, TimeUnit.MILLISECONDS)
                            .filter(new Predicate<String>() {
                                @Override
                                public boolean test(String s) throws Exception {
                                    return s.length() > 0;
                                }
                            }).subscribe(new ApiObserver<String>() {
                        @Override
                        public void success(String result) {
                            // Sets the same shared state as the keyboard search action, so later
                            // refresh and load-more reuse this keyword.
                            mKeyword = result;
                            pageIndex = 1;
                            doSearch();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initData() {
        objectType = getIntent().getStringExtra("objectType");
        //设置搜索action hint
        if (objectType != null && objectType.equals("greengoods")) {
            et_search.setHint(R.string.search_greengoods);
        } else {
            et_search.setHint(R.string.i_want_search);
        }
    }

    /**
     * 搜索相关
     */
    private void doSearch() {
        // greengoods searches call searchGreendGoods with an empty first argument and no
        // objectType. Every other type, including null, goes to searchShops with the keyword,
        // objectType and page.
        Observable<BaseDataDTO<List<Shop>>> observable = null;
        if ("greengoods".equals(objectType)) {
            observable = APIClient.getInstance().getApiService().searchGreendGoods("", mKeyword, pageIndex);
        } else {
            observable = APIClient.getInstance().getApiService().searchShops(mKeyword, objectType, pageIndex);
        }
        observable.compose(RxUtils.networkRequest()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<List<Shop>>>() {
                    @Override
                    public void success(BaseDataDTO<List<Shop>> shopSetBaseDataDTO) {
                        // The indicator stops on every successful response, even when isSuccess is
                        // false or data is null and the list is left unchanged.
                        rv_coolRefreshView.refreshComplete();
                        if (shopSetBaseDataDTO.isSuccess() && shopSetBaseDataDTO.getData() != null) {
                            // pageIndex == 1 replaces the list and later pages append to it. For
                            // example, after two load-mores pageIndex is 3, and the third page's
                            // shops are added after the first two pages.
                            multiTypeAdapter.notifyDataChanged(shopSetBaseDataDTO.getData(), pageIndex == 1);
                        }
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        // The indicator stops, and the next load-more asks for the failed page again.
                        rv_coolRefreshView.refreshComplete();
                        // A failed first page leaves pageIndex at 1, so it never drops below the
                        // first page.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                });
    }
}
