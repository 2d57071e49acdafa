/*
 * Lists the towns of the city given by BuildConfig.CITY_ID under sticky letter headers, with a
 * side bar of initials, and returns the tapped town to the caller. initData fetches the city and
 * streams its towns into a list. When the stream finishes, it sorts them and records where each
 * initial first appears in the shared letters map. It then gives the initials to the side bar and
 * fills the adapter. Side bar touches read that map to scroll the list, and a tap on a row sets
 * RESULT_OK with the town's name and id and finishes.
 */
package com.garrevex.android.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.garrevex.android.BuildConfig;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.City;
import com.garrevex.android.entity.CityTown;
import com.garrevex.android.ui.adapter.CityListAdapter;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;

public class CitySelectActivity extends BaseActivity implements OnQuickSideBarTouchListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.quickSideBarTipsView)
    QuickSideBarTipsView quickSideBarTipsView;

    @Bind(R.id.quickSideBarView)
    QuickSideBarView quickSideBarView;

    private CityListWithHeadersAdapter adapter;
    /**
     * Maps an uppercase initial to the list position of the first town whose abbreviation starts
     * with it. It is filled in finish and read in onLetterChanged.
     */
    HashMap<String, Integer> letters = new HashMap<>();

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_city_select);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(),toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The activity itself receives side bar touches, through onLetterChanged and
        // onLetterTouching.
        quickSideBarView.setOnQuickSideBarTouchListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The header decoration is attached here, but the adapter is set on the RecyclerView only
        // after the towns arrive in finish.
        adapter = new CityListWithHeadersAdapter();
        adapter.setOnClickEventListener(new OnClickEventListener() {
            @Override
            public void onClickEvent(CityTown data) {
                UIHelper.toastMessage(CitySelectActivity.this,data.getTownName());
                // The result carries the extras townName and townId. The town name is also shown
                // as a toast before the activity finishes.
                setResult(RESULT_OK,new Intent().putExtra("townName",data.getTownName()).putExtra("townId",data.getTownId()));
                finish();
            }
        });

        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecoration);

    }

    @Override
    protected void initData() {
        final List<CityTown> list = new ArrayList<>();
        APIClient.getInstance().getApiService().getGreendGoodsTown(BuildConfig.CITY_ID)
                .flatMap(new Function<BaseDataDTO<City>, ObservableSource<CityTown>>() {
                    @Override
                    public ObservableSource<CityTown> apply(@NonNull BaseDataDTO<City> cityBaseDataDTO) throws Exception {
                        // On success, the towns are grouped by the uppercase first character of
                        // their abbreviation, and concat flattens the groups back into one stream
                        // of towns. A failed response becomes an error carrying the server
                        // message, so no town is emitted.
                        if (cityBaseDataDTO.isSuccess()){
                            return Observable.concat(
                                    Observable.fromIterable(cityBaseDataDTO.getData().getTowns())
                                            .groupBy(new Function<CityTown, String>() {
                                                @Override
                                                public String apply(@NonNull CityTown cityTown) throws Exception {
                                                    return cityTown.getAbbrev().substring(0,1).toUpperCase();
                                                }
                                            }));
                        }
                        return Observable.error(new NoSuchElementException(cityBaseDataDTO.getMessage()));
                    }
                })
                .compose(RxUtils.<CityTown>networkRequest())
                .compose(this.<CityTown>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        UIHelper.showLoading(CitySelectActivity.this, null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<CityTown>(this) {
                    @Override
                    public void success(CityTown data) {
                        // Only collects towns; nothing is shown until the stream completes and
                        // finish runs.
                        list.add(data);
                    }

                    @Override
                    public void finish() {
                        super.finish();
                        UIHelper.hideLoading();
                        // Orders by the char code of the abbreviation's first character only.
                        // Collections.sort is stable, so towns that share that character keep
                        // their emitted order.
                        Collections.sort(list, new Comparator<CityTown>() {
                            @Override
                            public int compare(CityTown o1, CityTown o2) {
                                if(o1.getAbbrev().charAt(0)>o2.getAbbrev().charAt(0)){
                                    return 1;
                                }
                                if(o1.getAbbrev().charAt(0)<o2.getAbbrev().charAt(0)){
                                    return -1;
                                }
                                return 0;
                            }
                        });
                        // Worked example: sorted abbreviations starting a, a, b give letters A→0
                        // and B→2, and letterList [A, B]. Position counts every town, so each
                        // value is the index of that letter's first row.
                        List<String> letterList = new ArrayList<>();
                        int position = 0;
                        for (CityTown cityTown : list) {
                            String letter = cityTown.getAbbrev().substring(0, 1).toUpperCase();
                            if(!letters.containsKey(letter)){
                                letters.put(letter,position);
                                letterList.add(letter);
                            }
                            position++;
                        }
                        quickSideBarView.setLetters(letterList);
                        adapter.addAll(list);
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void dealError(FailureDTO failure) {
                        super.dealError(failure);
                        UIHelper.hideLoading();
                    }
                });
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        quickSideBarTipsView.setText(letter, position, y);
        //有此key则获取位置并滚动到该位置
        if (letters.containsKey(letter)) {
            // A letter with no entry in letters shows its tip but does not scroll the list.
            recyclerView.scrollToPosition(letters.get(letter));
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        //可以自己加动画效果渐显渐隐~
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void trackingScreen() {

    }

    /**
     * Rows and sticky headers both read CityTown items from the CityListAdapter base through
     * getItem.
     */
    private class CityListWithHeadersAdapter extends CityListAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>{
        private OnClickEventListener onClickEventListener;

        public void setOnClickEventListener(OnClickEventListener onClickEventListener) {
            this.onClickEventListener = onClickEventListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item_view,parent,false);
            // The handler reads the town from the view's tag, which onBindViewHolder sets on every
            // bind, so a recycled row always reports the town it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickEventListener.onClickEvent((CityTown) v.getTag());
                }
            });
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The row layout's root must be a TextView, because itemView is cast to it directly.
            TextView textView = (TextView) holder.itemView;
            textView.setText(getItem(position).getTownName());
            textView.setTag(getItem(position));
        }

        @Override
        public long getHeaderId(int position) {
            // The header id is the char code of the first character, so 'b' gives 98. Neighbouring
            // rows that start with the same character share one header.
            return getItem(position).getAbbrev().charAt(0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item_header,parent,false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            // The header text is that same character uppercased, which matches the side bar
            // initials.
            textView.setText(getItem(position).getAbbrev().substring(0, 1).toUpperCase());
        }
    }
    /**
     * Lets the adapter report the tapped town to the activity, which decides what to do with it.
     */
    public interface OnClickEventListener{
        void onClickEvent(CityTown data);
    }
}
