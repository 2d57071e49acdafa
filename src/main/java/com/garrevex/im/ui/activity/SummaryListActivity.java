/*
 * Lists meeting summaries in a pull-to-refresh recycler view, fetched from the server page by
 * page. The first load and a pull-down request page 1, and a pull-up requests the next page.
 * getSummaryList sends the request for the current pageIndex, and its callback either replaces or
 * extends meetingSummaryList. setAdapter builds the adapter once over that same list, so later
 * calls only notify it. Tapping a row opens SummaryDetailActivity with that summary's id.
 */
package com.garrevex.im.ui.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRHeaderAndFooterAdapter;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.adapter.OnItemClickListener;
import com.mc.view.ptr.PtrDefaultHandler2;
import com.mc.view.ptr.PtrFrameLayout;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.MeetingSummary;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.melsanor.icity.R;

import io.ganguo.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class SummaryListActivity extends BaseActivity {

    @Bind(R.id.rv_coolRefreshView)
    PtrCustomFrameLayout rv_coolRefreshView;
    @Bind(R.id.rv_recyclerView)
    LQRRecyclerView rv_recyclerView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;

    private LQRHeaderAndFooterAdapter mAdapter;
    /**
     * One-based page number shared by the request and its callback: page 1 replaces the list,
     * higher pages append.
     */
    private int pageIndex = 1;
    /**
     * Backing list of the adapter, changed in place and never reassigned, so the adapter built
     * once keeps showing the current rows.
     */
    private List<MeetingSummary> meetingSummaryList = new ArrayList<>();

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_summary);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_tool_title.setText(R.string.summary);

        rv_recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initListener() {
        rv_coolRefreshView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Advanced before the request, so success appends this page to what is already
                // shown. A page that fails or is not applied is stepped back, to be asked again.
                pageIndex++;
                getSummaryList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down restarts paging, and the success path then clears and refills the
                // list.
                pageIndex = 1;
                getSummaryList();
            }
        });
    }

    @Override
    protected void initData() {
        getSummaryList();
    }

    @Override
    protected void trackingScreen() {

    }

    private void getSummaryList() {
        // Only first-page requests show the loading indicator; load-more requests rely on the pull
        // layout alone.
        if (pageIndex == 1) {
            UIHelper.showLoading(this, null);
        }
        APIClient.getInstance().getFlowService()
                .issueGetMeetingSummaryList(pageIndex)
                .compose(RxUtils.<BaseDataDTO<List<MeetingSummary>>>networkRequest())
                .compose(this.<BaseDataDTO<List<MeetingSummary>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<List<MeetingSummary>>>() {
                    @Override
                    public void success(BaseDataDTO<List<MeetingSummary>> response) {

                        // Runs before the response is checked, so the indicators close even when
                        // no data is applied.
                        hideRefreshAndMore();

                        // Rows change only when the call succeeded and APIClient does not report
                        // the end of paging.
                        if (response.isSuccess() && !APIClient.getInstance().noNextPage(response)) {
                            if (pageIndex == 1) {
                                if (response.getData() != null) {
                                    // Clearing first makes a refresh replace the rows: after
                                    // paging to 3, a pull-down returning 10 items leaves exactly
                                    // those 10.
                                    meetingSummaryList.clear();
                                    meetingSummaryList.addAll(response.getData());
                                    setAdapter();
                                }
                            } else {
                                if (response.getData() != null) {
                                    meetingSummaryList.addAll(response.getData());
                                    setAdapter();
                                }
                            }
                        } else if (pageIndex > 1) {
                            // Example: at page 2, a pull-up makes it 3; an unsuccessful or
                            // last-page reply returns it to 2, so the next pull-up asks for 3
                            // again.
                            pageIndex--;
                        }
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        hideRefreshAndMore();
                        // Applies the same rollback as an unsuccessful response, after the base
                        // observer has handled the error.
                        if (pageIndex > 1) pageIndex--;
                    }
                });
    }

    /**
     * Closes both indicators: the loading indicator from a page-1 request and the refresh or
     * load-more state of the pull layout.
     */
    private void hideRefreshAndMore() {
        UIHelper.hideLoading();
        rv_coolRefreshView.refreshComplete();
    }

    private void setAdapter() {
        // The adapter is created on the first page that has data; every later call only notifies
        // it.
        if (mAdapter == null) {
            mAdapter = new LQRAdapterForRecyclerView<MeetingSummary>(this, meetingSummaryList, R.layout.item_meeting_summary_list) {
                @Override
                public void convert(LQRViewHolderForRecyclerView helper, MeetingSummary item, int position) {
                    helper.setText(R.id.tv_meeting_summary_title, item.getTitle())
                            .setText(R.id.tv_meeting_summary_date, item.getMeetingDate())
                            .setText(R.id.tv_meeting_summary_content, item.getContent());
                }
            }.getHeaderAndFooterAdapter();

            rv_recyclerView.setAdapter(mAdapter);

            ((LQRAdapterForRecyclerView) mAdapter.getInnerAdapter()).setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
                    // The clicked position is used as an index into meetingSummaryList, and that
                    // item's id becomes the "id" extra read by SummaryDetailActivity.
                    startActivity(new Intent(SummaryListActivity.this, SummaryDetailActivity.class)
                            .putExtra("id", meetingSummaryList.get(position).getId()));
                }
            });
        } else {
            // Redraws everything, because the list may have been cleared or extended and no
            // changed range is kept.
            mAdapter.notifyDataSetChanged();
        }
    }
}
