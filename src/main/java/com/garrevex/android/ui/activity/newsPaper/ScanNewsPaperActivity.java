/*
 * Reads one newspaper issue in two tabs, a page view and a table of contents, held in
 * fv_fragment_container and switched by hiding and showing fragments. fetchNewsPaper loads an
 * issue and splits the reply, sending content items to the page fragment and sections to the table
 * fragment, by direct call when the fragment is found by tag and by bus event otherwise. Both
 * fragments read the statics currentNewsDomainUrl and currentNewsDateStr, so these are set before
 * each fetch, from the first stored period at start or from a SelectNewsPaperEvent later.
 */
package com.garrevex.android.ui.activity.newsPaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringDef;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.garrevex.android.AppPreference;
import com.garrevex.android.BuildConfig;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.NewsPaper;
import com.garrevex.android.entity.NewsPaperPeriods;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ScanNewsPaperActivity extends BaseActivity {

    public static final String PAPER = "paper";

    public static final String TABLE = "table";

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.tv_news_paper)
    TextView tv_news_paper;

    @Bind(R.id.tv_table_content)
    TextView tv_table_content;

    @Bind(R.id.iv_tool_more)
    ImageView iv_tool_more;

    /**
     * This is the last URL given to fetchNewsPaper, kept so switching to TABLE can fetch it again;
     * it is empty until the first fetch.
     */
    private String newsUrl = "";

    private String currentViewType = PAPER;

    /**
     * The same tags locate the fragments for switching, data delivery and state restore.
     */
    private static final String TAG_ONE = "tag_one";
    private static final String TAG_TWO = "tag_two";

    //这份新闻所具有的超域名URL
    public static String currentNewsDomainUrl = "";

    //当前选择的日期
    public static String currentNewsDateStr = "";

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_scan_news_paper);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initListener() {
        iv_tool_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ScanNewsPaperActivity.this, SelectNewsPaperActivity.class));
            }
        });
        tv_news_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchNewsPaper(PAPER);
            }
        });
        tv_table_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchNewsPaper(TABLE);
            }
        });
    }

    @Override
    protected void initData() {
        // Selects the page tab and adds its fragment first; PAPER never triggers a fetch, so no
        // request starts here.
        switchNewsPaper(PAPER);
        // newsUrl is set only by fetchNewsPaper, so on first start it is empty and the stored
        // periods decide the issue.
        if (newsUrl.length() > 0) {
            fetchNewsPaper(newsUrl);
        } else {
            List<NewsPaperPeriods> periodsList = AppPreference.getRibaoPeriods();
            // With no stored periods, nothing is fetched and both tabs stay empty.
            if (periodsList.size() > 0) {
                String[] date = periodsList.get(0).getPeriod_date().split("-");
                // The period date must split into at least three parts on '-'; a date "A-B-C"
                // gives PERIODS_URL + "xcrb/PC/layout/AB/C/", and the front page name is appended
                // for the fetch.
                currentNewsDomainUrl = BuildConfig.PERIODS_URL + "xcrb/PC/layout/" + date[0] + date[1] + "/" + date[2] + "/";
                currentNewsDateStr = periodsList.get(0).getPeriod_date();
                String newPaperUrl = currentNewsDomainUrl + periodsList.get(0).getFrontPage();
                fetchNewsPaper(newPaperUrl);
            }
        }
    }

    @Subscribe
    public void onSelectNewsPaperEvent(BusEvent.SelectNewsPaperEvent event) {
        // Both statics change before the fetch so the fragments build links and the date label for
        // the newly chosen issue.
        currentNewsDomainUrl = event.newUrl;
        currentNewsDateStr = event.newsDate;
        fetchNewsPaper(currentNewsDomainUrl + event.nodeName);
    }


    @Retention(RetentionPolicy.SOURCE)
    @StringDef({PAPER, TABLE})
    public @interface ViewType {
        //只接收 PAPER、TABLE 这2个值，传入其他值时编译器会发出警告
    }

    private void fetchNewsPaper(String url) {
        // An empty URL returns before newsUrl is overwritten, so switching to TABLE with nothing
        // loaded sends no request.
        if (TextUtils.isEmpty(url)) return;
        this.newsUrl = url;
        APIClient.getInstance().xmlService.getNewsPaperList(url)
                .compose(RxUtils.<BaseDataDTO<NewsPaper>>networkRequest())
                .compose(this.<BaseDataDTO<NewsPaper>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading indicator appears on subscription and is hidden in both
                        // success and dealError.
                        UIHelper.showLoading(ScanNewsPaperActivity.this, "");
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseDataDTO<NewsPaper>>() {
                               @Override
                               public void success(BaseDataDTO<NewsPaper> dto) {
                                   UIHelper.hideLoading();
                                   // When isSuccess is false, only the loading indicator is hidden
                                   // and neither fragment is updated.
                                   if (dto.isSuccess()) {

                                       //content数据
                                       Fragment fgt_one = getSupportFragmentManager().findFragmentByTag(TAG_ONE);
                                       // Because fragment commits run asynchronously, the fragment
                                       // may not be found yet; the content list then goes out as a
                                       // RefreshNewsContentEvent, otherwise it is passed directly.
                                       if (fgt_one == null || !(fgt_one instanceof NewsPaperContentLayoutFragment)) {
                                           BusProvider.getInstance().post(new BusEvent.RefreshNewsContentEvent(dto.getData().getData()));
                                       } else {
                                           ((NewsPaperContentLayoutFragment) fgt_one).refreshNewsContentList(dto.getData().getData());
                                       }

                                       //table数据
                                       Fragment fgt_two = getSupportFragmentManager().findFragmentByTag(TAG_TWO);
                                       // The table list follows the same rule, taken from
                                       // getList() instead of getData().
                                       if (fgt_two == null || !(fgt_two instanceof NewsPaperContentTableFragment)) {
                                           BusProvider.getInstance().post(new BusEvent.RefreshNewsTableEvent(dto.getData().getList()));
                                       } else {
                                           ((NewsPaperContentTableFragment) fgt_two).refreshNewsTableList(dto.getData().getList());
                                       }
                                   }
                               }

                               @Override
                               public void dealError(FailureDTO dto) {
                                   super.dealError(dto);
                                   UIHelper.hideLoading();
                               }
                           }

                );
    }

    /**
     * Hides whichever tab fragments exist, then adds the selected one on first use or shows it,
     * all in one transaction; setSelected marks the active label. Any other value hides both tabs
     * and adds nothing.
     */
    private void switchNewsPaper(@ViewType String type) {
        currentViewType = type;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment firstFgt = fragmentManager.findFragmentByTag(TAG_ONE);
        Fragment secondFgt = fragmentManager.findFragmentByTag(TAG_TWO);

        if (firstFgt != null) transaction.hide(firstFgt);
        if (secondFgt != null) transaction.hide(secondFgt);

        if (currentViewType.equals(PAPER)) {

            tv_news_paper.setSelected(true);
            tv_table_content.setSelected(false);

            if (firstFgt == null) {
                transaction.add(R.id.fv_fragment_container, new NewsPaperContentLayoutFragment(), TAG_ONE);
            } else {
                transaction.show(firstFgt);
            }
        } else if (currentViewType.equals(TABLE)) {

            tv_table_content.setSelected(true);
            tv_news_paper.setSelected(false);

            if (secondFgt == null) {
                transaction.add(R.id.fv_fragment_container, new NewsPaperContentTableFragment(), TAG_TWO);
            } else {
                transaction.show(secondFgt);
            }
        }
        transaction.commit();

        //切换时获取数据
        if (currentViewType.equals(TABLE)) {
            // Each switch to TABLE refetches the current issue so the table fragment, possibly
            // just added, receives its list.
            fetchNewsPaper(newsUrl);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        /**重新获取fragment，然后隐藏fragment（用隐藏替代重启创建）*/
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment firstFragment = supportFragmentManager.findFragmentByTag(TAG_ONE);
        Fragment secondFragment = supportFragmentManager.findFragmentByTag(TAG_TWO);
        FragmentTransaction supportFragmentTransaction = supportFragmentManager.beginTransaction();
        // When both tagged fragments return after recreation, the one not matching currentViewType
        // is hidden so only one tab shows. With fewer than two, nothing is hidden, yet the empty
        // transaction is still committed.
        if (firstFragment != null && secondFragment != null) {
            if (currentViewType.equals(PAPER)) {
                supportFragmentTransaction.hide(secondFragment);
            } else {
                supportFragmentTransaction.hide(firstFragment);
            }
        }
        supportFragmentTransaction.commit();
    }

}
