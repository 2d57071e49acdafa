/*
 * Shows a second-hand market screen: a search box in the toolbar over two tabs of goods, each a
 * SecondHandsTabFragment page in a ViewPager that is linked to a scrolling tab indicator. A search
 * runs when the keyboard's search action fires and also after each non-empty text change.
 * Successful results go to the fragment of the tab now on show, found among the fragment manager's
 * fragments by its "position" argument. All requests are bound to the activity's DESTROY event, so
 * a response that comes back late is dropped once the screen is gone.
 */
package com.garrevex.android.ui.activity.shop.secondHand;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.entity.Goods;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.util.UIUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;
import io.ganguo.library.util.AndroidUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 二手市场
 */
public class SecondHandActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.moretab_indicator)
    ScrollIndicatorView moretab_indicator;
    @Bind(R.id.second_goods_viewpager)
    ViewPager second_goods_viewpager;


    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_second_hand);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false); //隐藏title

        et_search.setHint(R.string.i_want_search);

        // IndicatorViewPager keeps the tab strip and the pager in step. The red bar under the tabs
        // is 2dp thick, and the transition listener changes tab text between sizes 19 and 16 and
        // between the two text colors as pages change.
        final IndicatorViewPager indicatorViewPager = new IndicatorViewPager(moretab_indicator, second_goods_viewpager);
        indicatorViewPager.setIndicatorScrollBar(new TextWidthColorBar(this, moretab_indicator, UIUtils.getColor(R.color.common_red), UIUtils.dip2Px(2)));
        //设置导航条渐变动画和颜色
        indicatorViewPager.setIndicatorOnTransitionListener(
                new OnTransitionTextListener(19f, 16f,UIUtils.getColor(R.color.common_text_color),UIUtils.getColor(R.color.common_text_grey)));
        indicatorViewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void initListener() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action runs from the soft keyboard, which gives no key event, or on
                // ACTION_DOWN of a key event.
                if(event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Only the search action sends a request, and the box is not checked first, so
                    // an empty box still searches with an empty key.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String key = et_search.getText().toString();
                        CityUtils.hideActivityInput(SecondHandActivity.this, et_search);
                        // The second argument is always empty. The current tab shows the goods
                        // found; a failure message is toasted.
                        APIClient.getInstance().getApiService().searchSecondHandsGoods(key, "")
                                .compose(RxUtils.<BaseDataDTO<List<Goods>>>networkRequest())
                                .compose(SecondHandActivity.this.<BaseDataDTO<List<Goods>>>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new ApiObserver<BaseDataDTO<List<Goods>>>() {
                                    @Override
                                    public void success(BaseDataDTO<List<Goods>> dto) {
                                        if (!dto.isSuccess()) {
                                            UIHelper.toastMessage(SecondHandActivity.this, dto.getMessage());
                                        } else {
                                            showSearchResult(dto.getData());
                                        }
                                    }
                                });
                    }
                }
                // Returning true consumes every editor action, whether or not a search was sent.
                return true;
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
            public void afterTextChanged(final Editable s) {
                // Clearing the box sends no request, so the tabs keep whatever they last showed.
                if (s.length() > 0) {
                    Observable.just(s.toString())
                            .debounce(500, TimeUnit.MILLISECONDS)
                            .filter(new Predicate<String>() {
                                @Override
                                public boolean test(String charSequence) throws Exception {
                                    return charSequence.length() > 0;
                                }
                            })
                            //搜索关键字
                            .flatMap(new Function<String, ObservableSource<BaseDataDTO<List<Goods>>>>() {
                                @Override
                                public ObservableSource<BaseDataDTO<List<Goods>>> apply(String s) throws Exception {
                                    // The second argument is empty here too, the same as in the
                                    // keyboard search.
                                    return APIClient.getInstance().getApiService().searchSecondHandsGoods(s, "");
                                }
                            })
                            .compose(RxUtils.<BaseDataDTO<List<Goods>>>networkRequest())
                            .compose(SecondHandActivity.this.<BaseDataDTO<List<Goods>>>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiObserver<BaseDataDTO<List<Goods>>>() {
                                @Override
                                public void success(BaseDataDTO<List<Goods>> dto) {
                                    // Unlike the keyboard search, this path drops unsuccessful
                                    // responses without a message, so typing does not bring up a
                                    // toast on each change.
                                    if (dto.isSuccess()) {
                                        showSearchResult(dto.getData());
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * The tab on show lists the goods a search found.
     */
    private void showSearchResult(List<Goods> goods) {
        // Every attached fragment is checked, and only the SecondHandsTabFragment whose "position"
        // argument equals the pager's current item gets the results. For example, on the second
        // tab the current item is 1, so only the fragment with position 1 is updated. Each such
        // fragment needs non-null arguments.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SecondHandsTabFragment && fragment.getArguments().getInt("position") == second_goods_viewpager.getCurrentItem()) {
                ((SecondHandsTabFragment) fragment).showSearchResult(goods);
            }
        }
    }

    @Override
    protected void trackingScreen() {

    }

    /**
     * The adapter supplies the two pages and their tab views, and the indicator reads its tabs
     * from this adapter.
     */
    private class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getFragmentForPage(int i) {
            // The page index is passed to getInstance, which is where the "position" that
            // showSearchResult matches against comes from.
            return SecondHandsTabFragment.getInstance(i);
        }

        @Override
        public View getViewForTab(int i, View convertView, ViewGroup viewGroup) {
            // A recycled tab view is reused, and only a missing one is inflated. The inflated view
            // is treated as a TextView below.
            if (convertView == null) {
                convertView = LayoutInflater.from(SecondHandActivity.this).inflate(R.layout.selection_news_tab_top, viewGroup, false);
            }
            TextView textView = (TextView) convertView;
            // Only indices 0 and 1 get labels, which matches the two pages from getCount.
            if (i == 0) {
                textView.setText(R.string.hot_goods);
            } else if (i == 1) {
                textView.setText(R.string.latest_release);
            }
            // The tab is sized to its text plus 15dp. For example, text 120px wide at a density of
            // 2 gives 120 + 30 = 150px.
            textView.setWidth(getTextWidth(textView) + AndroidUtils.dpToPx(getAppContext(), 15));
            return convertView;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * The width comes from the paint's text bounds, and left plus width gives the right edge
         * of the drawn text. For example, left 2 and width 100 give 102. A null view counts as 0.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bound = new Rect();
            String text = textView.getText().toString();
            TextPaint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bound);
            return bound.left + bound.width();
        }
    }
}
