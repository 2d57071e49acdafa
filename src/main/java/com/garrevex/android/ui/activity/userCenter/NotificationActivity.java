/*
 * Shows a paged list of notifications with pull-to-refresh and load-more. initView sets up the
 * toolbar and a multi-type adapter whose provider handles item taps. initListener ties refresh to
 * page 1 and load-more to the next page. initData reads an optional type filter and loads the
 * first page. refreshNotificationList is the single request path, and pageIndex, which all of
 * these share, decides the request page, whether loading is shown and whether results replace or
 * extend the list. Tapping an item marks it locally and opens its detail page.
 */
package com.garrevex.android.ui.activity.userCenter;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;

import com.mc.view.ptr.PtrDefaultHandler2;
import com.mc.view.ptr.PtrFrameLayout;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.Notification;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.callback.ItemClickListener;
import com.garrevex.android.ui.provider.NotificationProvider;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知中心
 */

public class NotificationActivity extends BaseActivity{

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;
    @Bind(R.id.ptr_notification)
    PtrCustomFrameLayout ptr_notification;
    @Bind(R.id.lqr_notification)
    LQRRecyclerView lqr_notification;
    /**
     * Holds the list the screen shows. setNotificationRead edits its data directly by index.
     */
    private MultiTypeAdapter<Notification> modelMultiTypeAdapter;
    /**
     * Stays null unless the launching intent has a "type" extra. It is passed to the request
     * unchanged either way.
     */
    private String type;
    /**
     * The page that the next request asks for, starting at 1.
     */
    private int pageIndex = 1;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_notification);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(),toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_tool_title.setText(R.string.notification);
        // The factory maps Notification items to NotificationProvider, which draws each row and
        // reports taps.
        ItemBinderFactory itemBinderFactory = new ItemBinderFactory();
        NotificationProvider notificationProvider = new NotificationProvider(this);
        notificationProvider.setItemClickListener(new ItemClickListener<Notification>() {
            @Override
            public void onItemClick(Notification notification) {
                //设置已读
                setNotificationRead(notification);
            }
        });
        itemBinderFactory.registerProvider(Notification.class,notificationProvider);
        //设置数据适配器
        modelMultiTypeAdapter = new MultiTypeAdapter<>(new ArrayList<Notification>(),itemBinderFactory);
        lqr_notification.setAdapter(modelMultiTypeAdapter);
    }

    @Override
    protected void initListener() {
        //设置刷新控件与加载监听
        ptr_notification.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Advanced before the request, so each load-more asks for the following page; a
                // failed one steps back.
                pageIndex++;
                refreshNotificationList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always goes back to page 1, so its result replaces the list.
                pageIndex = 1;
                refreshNotificationList();
            }
        });
        
    }

    @Override
    protected void initData() {
        // Without the extra, type stays null and the list is requested without a filter value.
        if (getIntent().hasExtra("type")){
            type = getIntent().getStringExtra("type");
        }

        refreshNotificationList();

    }

    @Override
    protected void trackingScreen() {

    }

    /**
     * 获取通知列表
     */
    private void refreshNotificationList() {

        // The loading dialog appears only for page 1, meaning the first load and pull-to-refresh.
        // Load-more relies on the frame's own indicator.
        if (pageIndex == 1){
            UIHelper.showLoading(this,null);
        }
        APIClient.getInstance()
                .getApiService()
                .getNotificationsList(type,pageIndex)
                .compose(RxUtils.<BaseDataDTO<List<Notification>>>networkRequest())
                .compose(this.<BaseDataDTO<List<Notification>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<List<Notification>>>(this) {
                    @Override
                    public void success(BaseDataDTO<List<Notification>> listBaseDataDTO) {
                        UIHelper.hideLoading();
                        // Ends the pull or load-more indicator whether or not the response reports
                        // success.
                        ptr_notification.refreshComplete();
                        if (listBaseDataDTO.isSuccess()){
                            List<Notification> notificationList = listBaseDataDTO.getData();
                            // If the data is null, the list is left as it was.
                            if (notificationList != null){
                                // The flag is true only for page 1, so a refresh is told apart
                                // from appending a later page.
                                modelMultiTypeAdapter.notifyDataChanged(notificationList,pageIndex==1);
                            }
                        }else {
                            // A response that reports failure shows the server's message.
                            // pageIndex is not rolled back here.
                            UIHelper.toastMessage(NotificationActivity.this,listBaseDataDTO.getMessage());
                        }
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        // A failure ends the pull indicator too, and a failed load-more asks for
                        // the same page next time.
                        ptr_notification.refreshComplete();
                        // Page 1 is never decremented. For example, a load-more that moved from 1
                        // to 2 and then fails goes back to 1.
                        if (pageIndex > 1){
                            pageIndex--;
                        }
                    }
                });
    }

    /**
     * 设置为已读状态
     */
    private void setNotificationRead(Notification notification) {

        // indexOf compares with equals. If the item is found, it is removed, given state 2 and put
        // back at the same index, and the whole list is redrawn. The detail screen opens even if
        // the item was not found.
        int index = modelMultiTypeAdapter.getData().indexOf(notification);
        if (index > -1){
            modelMultiTypeAdapter.getData().remove(index);
            modelMultiTypeAdapter.notifyItemRemoved(index);
            notification.setState(2);
            modelMultiTypeAdapter.getData().add(index,notification);
            modelMultiTypeAdapter.notifyDataSetChanged();
        }
        //跳转详情
        startActivity(new Intent(this, NotificationDetailActivity.class).putExtra("id",notification.getId()));
    }
}
