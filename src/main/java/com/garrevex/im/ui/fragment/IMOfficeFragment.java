/*
 * Shows a paged list of approval flows under a header row that opens flow creation, next to
 * shortcut buttons for summaries, check-ins and mail. getFlowList requests the page held in
 * pageIndex. A success replaces mData for page 1 and appends for later pages, unless the API
 * reports no next page, which only disables load-more. Load-more increments pageIndex first. The
 * retry view and visibility changes refetch the current page, and UpdateFlowListEvent resets to
 * page 1. Errors show the retry view and set needReloadFlows.
 */
package com.garrevex.im.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRHeaderAndFooterAdapter;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.adapter.OnItemClickListener;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.Flow;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.util.retry.LoadingAndRetryManager;
import com.garrevex.android.util.retry.OnLoadingAndRetryListener;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.ui.activity.CheckInListActivity;
import com.garrevex.im.ui.activity.CreateFlowActivity;
import com.garrevex.im.ui.activity.FlowDetailActivity;
import com.garrevex.im.ui.activity.IMLauncherActivity;
import com.garrevex.im.ui.activity.OfficeEmailActivity;
import com.garrevex.im.ui.activity.SummaryListActivity;
import com.garrevex.im.ui.base.BaseMVPFragment;
import com.garrevex.im.ui.base.BasePresenter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.melsanor.icity.R;

import io.ganguo.library.common.UIHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class IMOfficeFragment extends BaseMVPFragment {

    @Bind(R.id.rv_recycler)
    LQRRecyclerView                 rv_recycler;
    private LoadingAndRetryManager  loadingAndRetryManager;
    private LQRHeaderAndFooterAdapter mAdapter;
    private View                    mHeaderView;
    private List<Flow>              mData              = new ArrayList<>();
    /**
     * One-based page for the next request; it is raised before a load-more fetch and stays raised
     * if that fetch fails, so a retry asks for the same page.
     */
    private int                     pageIndex          = 1;
    /**
     * Cleared after a successful page load and set again on any error, so visibility changes
     * reload until that succeeds.
     */
    public boolean                  needReloadFlows    = true;

    @Override protected int getLayoutResourceId() {
        return R.layout.fragment_im_work;
    }

    @Override public void initView() {
        // Inflated without a parent and added as the adapter's first row, which shifts every flow
        // row down by one.
        mHeaderView = View.inflate(getActivity(), R.layout.view_create_flow, null);
        LQRAdapterForRecyclerView<Flow> adapter = new LQRAdapterForRecyclerView<Flow>(getActivity(), mData, R.layout.item_flow_list) {
            // Status 0 shows waiting, 1 agreed and 2 rejected; any other value keeps the waiting
            // text and sets no status image.
            @Override public void convert(LQRViewHolderForRecyclerView helper, Flow item, int position) {
                // 0 = waiting, 1 = agreed, 2 = rejected
                int status = R.string.flow_waiting;
                if (item.getStatus() == 0) {
                    helper.setImageResource(R.id.iv_flow_status, R.mipmap.approve_waiting);
                } else if (item.getStatus() == 1) {
                    status = R.string.flow_done;
                    helper.setImageResource(R.id.iv_flow_status, R.mipmap.approve_aggreed);
                } else if (item.getStatus() == 2) {
                    status = R.string.flow_deny;
                    helper.setImageResource(R.id.iv_flow_status, R.mipmap.approve_rejected);
                }

                helper.setText(R.id.tv_flow_status, getString(status))
                        .setText(R.id.tv_flow_title, item.getTitle())
                        .setText(R.id.tv_flow_time, item.getCreateTimeStr())
                        .setText(R.id.tv_flow_content, item.getContent());
            }
        };
        adapter.addHeaderView(mHeaderView);
        // The recycler gets the wrapper that holds the header, while the item click listener is
        // set on the inner adapter.
        mAdapter = adapter.getHeaderAndFooterAdapter();
        rv_recycler.setAdapter(mAdapter);
        // Load-more starts enabled; it is turned off once a response reports the last page and
        // back on by UpdateFlowListEvent.
        rv_recycler.setLoadingMoreEnabled(true);

        ((LQRAdapterForRecyclerView) mAdapter.getInnerAdapter()).setOnItemClickListener(new OnItemClickListener() {
            // For example, the first flow sits at adapter position 1 and opens mData.get(0).
            @Override public void onItemClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
                // position is offset by the header view
                startActivity(new Intent(getActivity(), FlowDetailActivity.class).putExtra("id", mData.get(position - 1).getId()));
            }
        });
    }

    @Override public void initListener() {
        rv_recycler.setLoadingListener(new LQRRecyclerView.LoadingListener() {
            @Override public void onLoadMore() {
                // The page is advanced before the request, so page 1 then 2, 3 and so on are
                // fetched in order as the user scrolls.
                pageIndex++;
                getFlowList();
            }
        });
        // Wraps the recycler so it can switch between content and a retry view, and tapping the
        // retry view refetches the current pageIndex.
        loadingAndRetryManager = LoadingAndRetryManager.generate(rv_recycler, new OnLoadingAndRetryListener() {
            @Override public void setRetryEvent(View retryView) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        getFlowList();
                    }
                });
            }
        });
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(getActivity(), CreateFlowActivity.class));
            }
        });
    }

    @Override public void initData() {
        getFlowList();
    }

    @Override protected void onFragmentVisibleChange(boolean isVisibleToUser) {
        super.onFragmentVisibleChange(isVisibleToUser);
        if (isVisibleToUser && needReloadFlows) {
            getFlowList();
        }
    }

    private void getFlowList() {
        APIClient.getInstance()
                .getFlowService()
                .issueGetFlowList(pageIndex)
                .compose(RxUtils.<BaseDataDTO<List<Flow>>> networkRequest())
                .compose(this.<BaseDataDTO<List<Flow>>> bindUntilEvent(FragmentEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Shows the loading dialog as the request starts; the subscribeOn(mainThread)
                    // placed after this makes the callback run on the main thread.
                    @Override public void accept(Disposable disposable) throws Exception {
                        UIHelper.showLoading(getActivity(), null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseDataDTO<List<Flow>>>() {
                    @Override public void success(BaseDataDTO<List<Flow>> dto) {
                        // Loading, the load-more spinner and the retry view are reset on every
                        // reply, including non-success ones that leave mData untouched.
                        UIHelper.hideLoading();
                        rv_recycler.loadMoreComplete();
                        loadingAndRetryManager.showContent();
                        if (dto.isSuccess()) {
                            // When there is no next page, only load-more is turned off: this
                            // response's data is not merged and needReloadFlows keeps its value.
                            boolean lastPage = APIClient.getInstance().noNextPage(dto);
                            if (lastPage) {
                                rv_recycler.setLoadingMoreEnabled(false);
                            } else {
                                // Page 1 replaces the list, while later pages append; both clear the
                                // reload flag. A null data field leaves the list unchanged.
                                if (pageIndex == 1) {
                                    needReloadFlows = false;
                                    if (dto.getData() != null) {
                                        mData.clear();
                                        mData.addAll(dto.getData());
                                    }
                                } else {
                                    needReloadFlows = false;
                                    if (dto.getData() != null) {
                                        mData.addAll(dto.getData());
                                    }
                                }
                                // Refreshing through the wrapper keeps the header at position 0
                                // above the flows.
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // Sets needReloadFlows so that the next visibility change tries again; the
                    // retry view gives the user a manual way to do the same.
                    @Override public void dealError(FailureDTO dto) {
                        UIHelper.hideLoading();
                        loadingAndRetryManager.showRetry();
                        rv_recycler.loadMoreComplete();
                        needReloadFlows = true;
                    }
                });
    }

    @Override protected BasePresenter createPresenter() {
        return null;
    }

    @Override protected void afterPresenterCreate() {

    }

    @OnClick({R.id.iv_back, R.id.tv_summary, R.id.tv_check_in, R.id.tv_attendance, R.id.tv_mailbox})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                ((IMLauncherActivity) getActivity()).onBackPressed();
                break;
            case R.id.tv_summary:
                startActivity(new Intent(getActivity(), SummaryListActivity.class));
                break;
            case R.id.tv_check_in:
                startActivity(new Intent(getActivity(), CheckInListActivity.class));
                break;
            case R.id.tv_attendance:
                break;
            case R.id.tv_mailbox:
                startActivity(new Intent(getActivity(), OfficeEmailActivity.class));
                break;
            default:
                break;
        }
    }

    @Subscribe public void onUpdateFlowListEvent(BusEvent.UpdateFlowListEvent event) {
        // Resetting to page 1 makes the response replace the list instead of appending to it, and
        // the pages after it can be loaded again.
        pageIndex = 1;
        // A last-page response may have turned load-more off, so it is enabled again for the new
        // first page.
        rv_recycler.setLoadingMoreEnabled(true);
        getFlowList();
    }
}
