/*
 * Fragment that shows a list of OfficeModel rows above an unread-notification bar, using the
 * fragment_work layout. initView turns off pull-to-refresh and load-more and wires the list to a
 * MultiTypeAdapter. That adapter draws each OfficeModel through a WorkProvider and starts with an
 * empty list. The annotated fields are filled by the generated ViewBinder.
 */
package com.garrevex.android.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mc.view.coolrefreshview.CoolRefreshView;
import com.mc.view.recyclerview.XRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.model.OfficeModel;
import com.garrevex.android.ui.provider.WorkProvider;
import com.garrevex.android.util.CityUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;

import java.util.ArrayList;

public class WorkFragment extends BaseFragment {
    @Bind(R.id.rv_coolRefreshView)
    CoolRefreshView rv_coolRefreshView;
    @Bind(R.id.rv_tab_selection)
    XRecyclerView rv_tab_selection;
    @Bind(R.id.iv_notification)
    ImageView iv_notification;
    @Bind(R.id.tv_notification_title)
    TextView tv_notification_title;
    @Bind(R.id.tv_notification_unread)
    TextView tv_notification_unread;
    @Bind(R.id.rv_unread_notification)
    LinearLayout rv_unread_notification;

    private MultiTypeAdapter<OfficeModel> modelMultiTypeAdapter;

    @Override
    protected void initView() {

        // Relies on getView() already returning the inflated layout, since the app bar is looked
        // up by id inside it.
        CityUtils.setRedAppBarShadow(getAppContext(), ButterKnife.findById(getView(), R.id.app_bar_layout));

        // Disabling the refresh container keeps the list fixed, with no pull gesture.
        rv_coolRefreshView.setEnabled(false);
        rv_tab_selection.setLoadingMoreEnabled(false);
        rv_tab_selection.setLayoutManager(new LinearLayoutManager(getActivity()));
        ItemBinderFactory itemBinderFactory = new ItemBinderFactory();
        // Every OfficeModel item in the adapter is rendered by this one WorkProvider.
        itemBinderFactory.registerProvider(OfficeModel.class, new WorkProvider(getActivity()));
        // The backing list starts empty, so the list shows no rows until items are added to this
        // adapter.
        modelMultiTypeAdapter = new MultiTypeAdapter<OfficeModel>(new ArrayList<OfficeModel>(), itemBinderFactory);
        rv_tab_selection.setAdapter(modelMultiTypeAdapter);

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initListener() {
        rv_unread_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_work;
    }
}
