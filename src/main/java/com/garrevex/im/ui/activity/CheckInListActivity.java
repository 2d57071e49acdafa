/*
 * Shows the user's meetings in pages fetched from the flow service, adding each page to one list
 * that backs the adapter. initView builds the adapter over mData, initListener hooks row clicks
 * and load-more, and initData asks for the first page. Every fetch goes through getMeetingList,
 * which reads the shared pageIndex. Load-more raises pageIndex before fetching. A successful
 * check-in result resets it to 1 and turns load-more back on, so the reply clears and refills the
 * list.
 */
package com.garrevex.im.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.adapter.OnItemClickListener;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.Meeting;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.ui.base.BaseMVPActivity;
import com.garrevex.im.ui.base.BasePresenter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.melsanor.icity.R;

import io.ganguo.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's meetings, page by page; a row opens its check-in, and a check-in done there reloads
 * the list so the row shows it.
 */
public class CheckInListActivity extends BaseMVPActivity {

    /**
     * Request code that onActivityResult matches to pick out the check-in screen's result from any
     * other.
     */
    private static final int REQUEST_CHECK_IN = 19;

    @Bind(R.id.rv_recyclerView)
    LQRRecyclerView rv_recyclerView;

    private List<Meeting> mData = new ArrayList<>();
    private LQRAdapterForRecyclerView<Meeting> mAdapter;
    /**
     * Page number sent with the next request, starting at 1. onLoadMore raises it and a check-in
     * result sets it back to 1. A reply for page 1 replaces mData instead of appending to it.
     */
    private int pageIndex = 1;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: this screen calls the API itself in getMeetingList.
        return null;
    }

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_check_in_list);
    }

    @Override
    protected void initView() {
        setToolbarTitle(R.string.check_in);
        mAdapter = new LQRAdapterForRecyclerView<Meeting>(this, mData, R.layout.item_check_in_list) {
            @Override
            public void convert(LQRViewHolderForRecyclerView helper, Meeting item, int position) {
                // "1" is checked in, as on the check-in screen.
                helper.setText(R.id.tv_meeting_title, item.getTitle())
                        .setText(R.id.tv_meeting_time, getString(R.string.meeting_date, item.getMeetingDate()))
                        .setText(R.id.tv_meeting_status, getString("1".equals(item.getStatus())
                                ? R.string.office_checked_in : R.string.office_not_checked_in));
            }
        };
        rv_recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
                // The meeting and its list position go to the check-in screen. The result is asked
                // for under REQUEST_CHECK_IN so that a finished check-in comes back to
                // onActivityResult.
                startActivityForResult(new Intent(CheckInListActivity.this, CheckInDetailActivity.class)
                        .putExtra("meeting", mData.get(position))
                        .putExtra("position", position), REQUEST_CHECK_IN);
            }
        });
        rv_recyclerView.setLoadingListener(new LQRRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // The page number rises before the request, e.g. from 2 to 3, so getMeetingList
                // fetches page 3.
                pageIndex++;
                getMeetingList();
            }
        });
    }

    @Override
    protected void initData() {
        getMeetingList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_IN && resultCode == RESULT_OK) {
            // Reloads from the first page so the row of the meeting just checked in shows its new
            // status. Load-more is enabled again because an earlier last-page reply may have
            // turned it off.
            pageIndex = 1;
            rv_recyclerView.setLoadingMoreEnabled(true);
            getMeetingList();
        }
    }

    private void getMeetingList() {
        UIHelper.showLoading(this, null);
        APIClient.getInstance().getFlowService()
                .issueGetMeetingList(pageIndex)
                .compose(RxUtils.<BaseDataDTO<List<Meeting>>>networkRequest())
                .compose(this.<BaseDataDTO<List<Meeting>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<List<Meeting>>>() {
                    @Override
                    public void success(BaseDataDTO<List<Meeting>> dto) {
                        UIHelper.hideLoading();
                        // Ends the recycler's load-more state on every reply, failed or not, so
                        // the next scroll to the end can ask again.
                        rv_recyclerView.loadMoreComplete();
                        if (!dto.isSuccess()) {
                            return;
                        }
                        // When APIClient.noNextPage says so, load-more is turned off and this
                        // reply adds nothing. On page 1 the clear below is also skipped, so the
                        // rows already shown stay.
                        if (APIClient.getInstance().noNextPage(dto)) {
                            rv_recyclerView.setLoadingMoreEnabled(false);
                            return;
                        }
                        // Page 1 replaces the whole list, both on first load and on the reload
                        // after a check-in. Later pages append.
                        if (pageIndex == 1) {
                            mData.clear();
                        }
                        if (dto.getData() != null) {
                            mData.addAll(dto.getData());
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        // The base observer handles the failure first. Then the loading dialog and
                        // the load-more state are reset, as on success.
                        super.dealError(dto);
                        UIHelper.hideLoading();
                        rv_recyclerView.loadMoreComplete();
                    }
                });
    }
}
