/*
 * Collects a title, a content and a set of approver ids, then submits them through the flow
 * service. The add button opens SelectContactsActivity with the ids picked so far. Its result
 * replaces mSelectedIds and reloads mApprovers from Realm for the avatar row. The toolbar's submit
 * text runs createFlow, which checks the title and sends the ids joined by commas. On success it
 * posts UpdateFlowListEvent on the bus before finishing.
 */
package com.garrevex.im.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.entity.Friend;
import com.garrevex.im.ui.base.BaseMVPActivity;
import com.garrevex.im.ui.base.BasePresenter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.melsanor.icity.R;

import io.ganguo.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts an approval flow: a title (required), a content and approvers picked among the
 * colleagues; on success the flow list reloads and this screen closes.
 */
public class CreateFlowActivity extends BaseMVPActivity {

    /**
     * Request code that onActivityResult uses to recognise the contact picker's result.
     */
    private static final int REQUEST_SELECT_APPROVERS = 20;

    @Bind(R.id.et_flow_title)
    EditText et_flow_title;
    @Bind(R.id.et_flow_detail_description)
    EditText et_flow_detail_description;
    @Bind(R.id.iv_add_flow_person)
    ImageView iv_add_flow_person;
    @Bind(R.id.rvSelectedContacts)
    LQRRecyclerView rvSelectedContacts;

    /**
     * Ids of the picked approvers; this is the list sent with the flow. It is handed to the picker
     * as "selectedIds" and replaced by the picker's list on each result.
     */
    private ArrayList<String> mSelectedIds = new ArrayList<>();
    /**
     * Friend rows for mSelectedIds, read from Realm. They back the avatar row and are used only
     * for display.
     */
    private List<Friend> mApprovers = new ArrayList<>();
    private LQRAdapterForRecyclerView<Friend> mAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_create_flow);
    }

    @Override
    protected void initView() {
        setToolbarTitle(R.string.im_create_flow);
        // The toolbar's right text becomes the submit button; its click listener in initListener
        // runs createFlow.
        tv_tool_right.setVisibility(View.VISIBLE);
        tv_tool_right.setText(R.string.office_submit);
        // A horizontal layout puts the approvers' avatars side by side in one row.
        rvSelectedContacts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new LQRAdapterForRecyclerView<Friend>(this, mApprovers, R.layout.item_user_avatar) {
            @Override
            public void convert(LQRViewHolderForRecyclerView helper, Friend item, int position) {
                // The avatar item layout has a status icon, which this list hides.
                helper.setViewVisibility(R.id.iv_user_status, View.GONE);
                Glide.with(CreateFlowActivity.this)
                        .load(item.getPortraitUri())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.avatar_placeholder)
                        .into((ImageView) helper.getView(R.id.ivHeader));
            }
        };
        rvSelectedContacts.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        iv_add_flow_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the picker for several contacts of type "department", the type stored for
                // colleagues, passing the current picks along.
                Intent intent = new Intent(CreateFlowActivity.this, SelectContactsActivity.class);
                intent.putExtra("title", getString(R.string.add_flow_approve_person));
                intent.putExtra("multiSelect", true);
                intent.putExtra("type", "department");
                intent.putStringArrayListExtra("selectedIds", mSelectedIds);
                startActivityForResult(intent, REQUEST_SELECT_APPROVERS);
            }
        });
        tv_tool_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createFlow();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_APPROVERS && resultCode == RESULT_OK) {
            // The picker's full list replaces the previous one, so a contact dropped there is
            // dropped here as well.
            mSelectedIds = data.getStringArrayListExtra("selectedIds");
            mApprovers.clear();
            // Loads the Friend rows whose id is in the list. An id with no stored Friend shows no
            // avatar, but it stays in mSelectedIds and is still sent.
            mApprovers.addAll(getRealm().where(Friend.class).in("id", mSelectedIds.toArray(new String[0])).findAll());
            mAdapter.notifyDataSetChanged();
        }
    }

    private void createFlow() {
        // The title is trimmed, so one made only of spaces counts as empty and stops the submit
        // with a toast.
        String title = et_flow_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            UIHelper.toastMessage(this, R.string.office_flow_title_empty);
            return;
        }
        UIHelper.showLoading(this, null);
        // The content is trimmed and may be empty. Approvers go as one comma-joined string, e.g.
        // ids "a" and "b" as "a,b", or "" when none is picked, since no check here requires an
        // approver.
        APIClient.getInstance().getFlowService()
                .issueFlowCreate(title, et_flow_detail_description.getText().toString().trim(), TextUtils.join(",", mSelectedIds))
                .compose(RxUtils.<BaseDataDTO<String>>networkRequest())
                .compose(this.<BaseDataDTO<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                    @Override
                    public void success(BaseDataDTO<String> dto) {
                        UIHelper.hideLoading();
                        if (dto.isSuccess()) {
                            UIHelper.toastMessage(CreateFlowActivity.this, R.string.office_flow_create_success);
                            // The bus event tells the flow list to reload before this screen
                            // closes.
                            BusProvider.getInstance().post(new BusEvent.UpdateFlowListEvent());
                            CreateFlowActivity.this.finish();
                        } else {
                            UIHelper.toastMessage(CreateFlowActivity.this, R.string.office_flow_create_fail);
                        }
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        // The base observer handles the failure first. Then the dialog closes and
                        // the same failure toast is shown as for a rejected reply.
                        super.dealError(dto);
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(CreateFlowActivity.this, R.string.office_flow_create_fail);
                    }
                });
    }
}
