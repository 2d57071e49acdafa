/*
 * Shows an issue's table of contents as a list of sections, each with its own nested list of
 * article titles; tapping an article opens NewsPaperDetailActivity with its URL and title. The
 * outer adapter shares newsData, so refreshNewsTableList refills that same list and notifies
 * instead of swapping adapters, which requires initView to have run first. Data arrives from the
 * hosting activity directly or through a sticky RefreshNewsTableEvent.
 */
package com.garrevex.android.ui.activity.newsPaper;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.adapter.OnItemClickListener;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.entity.NewsPaper_Table;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.ui.fragment.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NewsPaperContentTableFragment extends BaseFragment {

    @Bind(R.id.rv_news_paper_table)
    LQRRecyclerView rv_news_paper_table;
    @Bind(R.id.tv_news_date)
    TextView tv_news_date;


    @Override
    protected void initListener() {

    }

    /**
     * Handed to the adapter in initView; it must be changed in place, never reassigned, or the
     * adapter keeps showing the old list.
     */
    private List<NewsPaper_Table> newsData = new ArrayList<>();

    private LQRAdapterForRecyclerView lqrAdapterForRecyclerView;

    @Override
    protected void initView() {
        lqrAdapterForRecyclerView = new LQRAdapterForRecyclerView<NewsPaper_Table>(
                getActivity(), newsData, R.layout.item_news_paper_table
        ) {
            @Override
            public void convert(LQRViewHolderForRecyclerView helper, NewsPaper_Table item, int position) {
                helper.setText(R.id.tv_title, item.getName());
                // Each bind gives the nested list a fresh adapter over this section's items, so a
                // recycled row never shows another section's articles.
                LQRRecyclerView rv_sub_news_paper_table = helper.getView(R.id.rv_sub_news_paper_table);
                rv_sub_news_paper_table.setAdapter(
                        new LQRAdapterForRecyclerView<NewsPaper_Table.NewsPaper_Table_List>(
                                getActivity(), item.getList(), R.layout.item_news_paper_table_sub_list
                        ) {
                            @Override
                            public void convert(LQRViewHolderForRecyclerView helper, final NewsPaper_Table.NewsPaper_Table_List item, int position) {
                                helper.setText(R.id.tv_content, item.getTitle());
                                helper.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
                                        // item here is the inner article from the final parameter,
                                        // shadowing the outer section item.
                                        String detailUrl = item.getUrl();
                                        startActivity(new Intent(getActivity(), NewsPaperDetailActivity.class)
                                                .putExtra("url", detailUrl)
                                                .putExtra("title", item.getTitle()));
                                    }
                                });
                            }
                        }
                );
            }
        };
        rv_news_paper_table.setAdapter(lqrAdapterForRecyclerView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_scan_news_paper_two;
    }


    ///新闻Table Start
    public void refreshNewsTableList(List<NewsPaper_Table> list) {
        newsData.clear();
        newsData.addAll(list);
        lqrAdapterForRecyclerView.notifyDataSetChanged();

        //日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            tv_news_date.setVisibility(View.VISIBLE);
            // Parses the date chosen in ScanNewsPaperActivity as yyyy-MM-dd and shows it followed
            // by its weekday. An empty or malformed string throws, and the catch hides the date
            // row.
            io.ganguo.library.util.date.Date date = new io.ganguo.library.util.date.Date(sdf.parse(ScanNewsPaperActivity.currentNewsDateStr));
            tv_news_date.setText(ScanNewsPaperActivity.currentNewsDateStr + " " + date.toWeek());
        } catch (Exception e) {
            tv_news_date.setVisibility(View.GONE);
        }
    }

    @Subscribe(sticky = true)
    public void onRefreshNewsTableEvent(BusEvent.RefreshNewsTableEvent event) {
        refreshNewsTableList(event.data);
    }
}
