/*
 * Shows one approval flow and lets its creator edit it or an approver agree or reject. initData
 * reads the flow ID and loads the details; setFlowDetailInfo fills the header and two avatar lists
 * from one shared approver list and picks which bottom buttons show by comparing the creator and
 * the current user. The edit button toggles isEditing. The creator can then add approvers through
 * a contact picker, and onActivityResult sends only the new IDs before appending them locally. The
 * agree and reject buttons post a status and close the screen on success.
 */
package com.garrevex.im.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRHeaderAndFooterAdapter;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.Flow;
import com.garrevex.android.entity.FlowApprove;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.entity.Friend;
import com.garrevex.im.model.cache.UserCache;
import com.garrevex.im.widget.CircleImageView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.melsanor.icity.R;

import io.ganguo.library.common.UIHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class FlowDetailActivity extends BaseActivity {
    /**
     * Matched in onActivityResult so that only results from the approver picker are handled.
     */
    private static final int REQUEST_ADD_FLOW_PERSON = 18;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;
    @Bind(R.id.iv_flow_create_user)
    CircleImageView iv_flow_create_user;
    @Bind(R.id.tv_flow_create_user)
    TextView tv_flow_create_user;
    @Bind(R.id.iv_add_flow_person)
    ImageView iv_add_flow_person;
    @Bind(R.id.rvSelectedContacts)
    LQRRecyclerView rvSelectedContacts;
    @Bind(R.id.et_flow_detail_description)
    EditText et_flow_detail_description;
    @Bind(R.id.et_flow_title)
    EditText et_flow_title;
    @Bind(R.id.rv_flow_person_status)
    LQRRecyclerView rv_flow_person_status;
    @Bind(R.id.lv_flow_deny)
    LinearLayout lv_flow_deny;
    @Bind(R.id.lv_flow_agree)
    LinearLayout lv_flow_agree;
    @Bind(R.id.lv_edit_my_flow)
    LinearLayout lv_edit_my_flow; // 编辑
    @Bind(R.id.tv_edit_my_flow)
    TextView tv_edit_my_flow;

    @Bind(R.id.v_flow_bottom_actions)
    View v_flow_bottom_actions;


    /**
     * Both adapters wrap the same flowPersonsList instance, so one add must be announced to each
     * of them.
     */
    private LQRHeaderAndFooterAdapter mFlowPersonsAdapter;
    private LQRHeaderAndFooterAdapter mFlowPersonStatusAdapter;

    /**
     * Flipped on every permitted press of the edit button; it also gates opening the contact
     * picker.
     */
    private boolean isEditing = false;
    /**
     * Set to false once the flow's status is 1, after which the edit button ignores presses.
     */
    private boolean editable = true;// 是否可编辑

    /**
     * User IDs of current approvers, with no duplicates; sent to the picker as preselected and
     * subtracted from its result to find additions.
     */
    private ArrayList<String> mSelectedContacts = new ArrayList<>();
    /**
     * Replaced in setFlowDetailInfo by the server's list, which the adapters then hold;
     * onActivityResult appends to that same instance.
     */
    private List<FlowApprove> flowPersonsList = new ArrayList<>();


    /**
     * flowCreateUserId stays null until the detail response arrives, which the edit button checks
     * before anything else.
     */
    private String flowId, flowCreateUserId;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_flow_detail);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        // The default title is hidden so only the custom centred title text shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_tool_title.setText(R.string.flow);
    }

    @Override
    protected void trackingScreen() {

    }

    @OnClick({R.id.iv_add_flow_person, R.id.lv_edit_my_flow, R.id.lv_flow_deny, R.id.lv_flow_agree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_flow_person:
                // The picker opens only while the creator is editing.
                if (isEditing && flowCreateUserId.equals(UserCache.getId())) {
                    Intent intent = new Intent(FlowDetailActivity.this, SelectContactsActivity.class);
                    intent.putExtra("title", this.getResources().getString(R.string.add_flow_approve_person));
                    intent.putExtra("multiSelect", "true");
                    // The picker receives multi-select mode, department type and the current
                    // approver IDs, and returns its selection under the same "selectedIds" key.
                    intent.putExtra("type", "department");
                    intent.putStringArrayListExtra("selectedIds", mSelectedContacts);
                    startActivityForResult(intent, REQUEST_ADD_FLOW_PERSON);
                }
                break;
            case R.id.lv_edit_my_flow: // 编辑按钮
                // Besides the approval check, a null creator ID means the detail has not loaded
                // yet.
                if (null == flowCreateUserId || !editable) { // 是否可提交 被审核完成后不可点击
                    return;
                }

                // For the creator, each press alternates between enabling and disabling the title,
                // description and add-approver controls.
                isEditing = !isEditing;

                if (isEditing) {
                    if (flowCreateUserId.equals(UserCache.getId())) {
                        et_flow_title.setEnabled(true);
                        et_flow_detail_description.setEnabled(true);
                        iv_add_flow_person.setEnabled(true);
                        et_flow_title.requestFocus();
                    } else {
                        // A non-creator approver swaps the edit button for the reject and agree
                        // buttons.
                        lv_edit_my_flow.setVisibility(View.GONE);
                        lv_flow_deny.setVisibility(View.VISIBLE);
                        lv_flow_agree.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (flowCreateUserId.equals(UserCache.getId())) {
                        et_flow_title.setEnabled(false);
                        et_flow_detail_description.setEnabled(false);
                        iv_add_flow_person.setEnabled(false);
                    } else {
                        lv_flow_deny.setVisibility(View.GONE);
                        lv_flow_agree.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.lv_flow_deny:
                // The status strings follow the item codes shown in the status list: "2" rejects
                // and "1" approves.
                approveFlow("2");
                break;
            case R.id.lv_flow_agree:
                approveFlow("1");
                break;
        }
    }


    @Override
    protected void initData() {
        // The caller must put the flow ID under the "id" extra; it is used by every request on
        // this screen.
        flowId = getIntent().getStringExtra("id");
        getFlowDetail();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_FLOW_PERSON && resultCode == RESULT_OK) {
            // removeAll leaves only newly picked people, e.g. a result of [a, b, c] with b already
            // present becomes [a, c].
            ArrayList<String> selectedPersons = data.getStringArrayListExtra("selectedIds");
            selectedPersons.removeAll(mSelectedContacts);
            // 没有新增审批人
            if (selectedPersons.isEmpty()) {
                return;
            }
            final StringBuilder ids = new StringBuilder();
            for (String s : selectedPersons) {
                ids.append(s).append(",");
            }
            // Drops the trailing comma, so [a, c] becomes "a,c"; the list is non-empty here, so
            // there is always a comma to remove.
            ids.deleteCharAt(ids.length() - 1);

            // The loading dialog opens on subscribe and is hidden in both the success and error
            // callbacks.
            APIClient.getInstance().getFlowService().issueFlowUpdate(flowId, ids.toString())
                    .compose(RxUtils.networkRequest())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            UIHelper.showLoading(FlowDetailActivity.this, null);
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                        @Override
                        public void success(BaseDataDTO<String> dto) {
                            UIHelper.hideLoading();
                            if (dto.isSuccess()) {
                                UIHelper.toastMessage(FlowDetailActivity.this, "success");
                                // Splitting the same joined string reads the added users' names
                                // and portraits from the local Friend table in Realm.
                                RealmResults<Friend> list = getRealm().where(Friend.class).in("id", ids.toString().split(",")).findAll();
                                for (Friend f : list) {
                                    FlowApprove approve = new FlowApprove();
                                    approve.setFlowId(flowId);
                                    if (f.getPortraitUri().length() != 0) {
                                        // Drops as many leading characters as the base URL has,
                                        // turning a full portrait URL into the relative path that
                                        // the adapters later prefix with the base URL.
                                        approve.setHeadimg(f.getPortraitUri().substring(APIClient.getInstance().getBaseUrl().length()));
                                    }
                                    // Added approvers start at status 0, which the status list
                                    // shows with no badge.
                                    approve.setStatus(0);
                                    approve.setUserId(f.getId());
                                    approve.setUserName(f.getName());
                                    flowPersonsList.add(approve);
                                    mSelectedContacts.add(f.getId());
                                    // After the add the new item sits at size minus one, e.g. a
                                    // third approver is announced at position 2 to both adapters.
                                    mFlowPersonsAdapter.notifyItemInserted(flowPersonsList.size() > 0 ? flowPersonsList.size() - 1 : flowPersonsList.size());
                                    mFlowPersonStatusAdapter.notifyItemInserted(flowPersonsList.size() > 0 ? flowPersonsList.size() - 1 : flowPersonsList.size());
                                }

                            } else {
                                UIHelper.toastMessage(FlowDetailActivity.this, "error");
                            }
                        }

                        @Override
                        public void dealError(FailureDTO dto) {
                            super.dealError(dto);
                            UIHelper.hideLoading();
                            UIHelper.toastMessage(FlowDetailActivity.this, "error");
                        }
                    });
        }
    }


    /*获取审批详情*/
    private void getFlowDetail() {
        APIClient.getInstance().getFlowService().issueGetFlowDetails(flowId)
                .compose(RxUtils.networkRequest())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        UIHelper.showLoading(FlowDetailActivity.this, null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseDataDTO<Flow>>() {
                    @Override
                    public void success(final BaseDataDTO<Flow> dto) {
                        UIHelper.hideLoading();
                        if (dto.isSuccess()) {
                            // The bottom action bar stays hidden until a detail load succeeds.
                            v_flow_bottom_actions.setVisibility(View.VISIBLE);

                            setFlowDetailInfo(dto.getData());
                        } else {
                            UIHelper.toastMessage(FlowDetailActivity.this, "error");
                        }
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        super.dealError(dto);
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(FlowDetailActivity.this, "error");
                    }
                });
    }

    /*填充审批详情信息*/
    private void setFlowDetailInfo(final Flow flow) {
        // The creator ID set here decides button visibility below and edit rights in onClick.
        flowCreateUserId = flow.getUserId();
        if (TextUtils.isEmpty(flow.getUserIcon())) {
            iv_flow_create_user.setImageResource(R.drawable.avatar_placeholder);
        } else {
            Glide.with(this)
                    .load(APIClient.getInstance().getBaseUrl() + flow.getUserIcon())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.avatar_placeholder)
                    .into(iv_flow_create_user);
        }

        String createUser = flow.getUserName();

        SpannableStringBuilder flowCreateUser = new SpannableStringBuilder(getResources()
                .getString(R.string.flow_create_user, createUser));
        // Colours the first createUser.length() characters of the formatted text, e.g. characters
        // 0 to 3 for a four-character name.
        flowCreateUser.setSpan(new ForegroundColorSpan(Color.parseColor("#454545")), 0, createUser.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_flow_create_user.setText(flowCreateUser);

        et_flow_title.setText(flow.getTitle());
        et_flow_detail_description.setText(flow.getContent());

        // The server's list replaces the initial empty one, so later appends go into the same list
        // the adapters read.
        flowPersonsList = flow.getFlowApproves();

        // The contains check keeps the ID list free of duplicates even if the server lists a user
        // twice.
        for (FlowApprove f : flowPersonsList) {
            if (!mSelectedContacts.contains(f.getUserId())) {
                mSelectedContacts.add(f.getUserId());
            }
        }

        // Avatar row: shows the placeholder when an item has no head image, otherwise loads base
        // URL plus relative path.
        mFlowPersonsAdapter = new LQRAdapterForRecyclerView<FlowApprove>(this, flowPersonsList, R.layout.item_user_avatar) {
            @Override
            public void convert(LQRViewHolderForRecyclerView helper, FlowApprove item, int position) {
                ImageView ivHeader = helper.getView(R.id.ivHeader);
                if (TextUtils.isEmpty(item.getHeadimg())) {
                    Glide.with(FlowDetailActivity.this)
                            .load(R.drawable.avatar_placeholder)
                            .into(ivHeader);
                } else {
                    Glide.with(FlowDetailActivity.this)
                            .load(APIClient.getInstance().getBaseUrl() + item.getHeadimg())
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.avatar_placeholder)
                            .into(ivHeader);
                }
            }
        }.getHeaderAndFooterAdapter();


        // Both lists are built only after a successful load, so onActivityResult relies on the
        // detail having arrived first.
        rvSelectedContacts.openItemAnimator();
        rvSelectedContacts.setAdapter(mFlowPersonsAdapter);

        //   审核状态

        mFlowPersonStatusAdapter = new LQRAdapterForRecyclerView<FlowApprove>(this, flowPersonsList, R.layout.item_user_avatar) {
            @Override
            public void convert(LQRViewHolderForRecyclerView helper, FlowApprove item, int position) {
                ImageView ivHeader = helper.getView(R.id.ivHeader);
                ImageView ivStatus = helper.getView(R.id.iv_user_status);
                // The badge is first made visible because recycled rows may have hidden it for an
                // earlier item.
                ivStatus.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.getHeadimg())) {
                    Glide.with(FlowDetailActivity.this)
                            .load(R.drawable.avatar_placeholder)
                            .into(ivHeader);
                } else {
                    Glide.with(FlowDetailActivity.this)
                            .load(APIClient.getInstance().getBaseUrl() + item.getHeadimg())
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.avatar_placeholder)
                            .into(ivHeader);
                }

                /*
                 * 0 未审核 1 通过 2否决
                 * */
                if (item.getStatus() == 0) {
                    ivStatus.setVisibility(View.GONE);
                } else if (1 == item.getStatus()) {
                    ivStatus.setImageResource(R.mipmap.approve_aggree);
                } else if (2 == item.getStatus()) {
                    ivStatus.setImageResource(R.mipmap.approve_reject);
                } else {
                    // Any status other than 1 or 2 shows no badge, as 0 does.
                    ivStatus.setVisibility(View.GONE);
                }

            }
        }.getHeaderAndFooterAdapter();
        rv_flow_person_status.openItemAnimator();
        rv_flow_person_status.setAdapter(mFlowPersonStatusAdapter);

        // Only the creator sees the edit button as an edit control; agree and reject stay hidden
        // for them.
        if (flowCreateUserId.equals(UserCache.getId())) {
            // 创建人不可见
            lv_flow_deny.setVisibility(View.GONE);
            lv_flow_agree.setVisibility(View.GONE);
            // Status 1 relabels the edit button with the all-approved text and makes it ignore
            // presses.
            if (1 == flow.getStatus()) {
                // 审批完成不可编辑
                editable = false;
                lv_edit_my_flow.setVisibility(View.VISIBLE);
                tv_edit_my_flow.setText(R.string.flow_all_approved);
            } else {
                lv_edit_my_flow.setVisibility(View.VISIBLE);
            }
        } else {
            // For other users a fully approved flow shows only the completed label, and the
            // approver loop below is skipped by the early return.
            if (1 == flow.getStatus()) {
                // 审批完成后隐藏否决和同意按钮，只显示已完成状态
                editable = false;
                lv_edit_my_flow.setVisibility(View.VISIBLE);
                lv_flow_deny.setVisibility(View.GONE);
                lv_flow_agree.setVisibility(View.GONE);
                tv_edit_my_flow.setText(R.string.flow_all_approved);
                return;
            }

            // 审批人操作 是否审核过 是否审核 0 未  1 通过 2 否决
            for (FlowApprove f : flowPersonsList) {
                // Only the current user's own entry is checked; if they are not in the list, the
                // visibility set in the layout is kept.
                if (f.getUserId().equals(UserCache.getId())) {
                    // With status 0 the user first sees the edit button, which reveals reject and
                    // agree when pressed; with any other status those two are shown directly.
                    lv_edit_my_flow.setVisibility(0 == f.getStatus() ? View.VISIBLE : View.GONE);
                    lv_flow_deny.setVisibility(0 == f.getStatus() ? View.GONE : View.VISIBLE);
                    lv_flow_agree.setVisibility(0 == f.getStatus() ? View.GONE : View.VISIBLE);
                    break;
                }
            }
        }
    }

    /*审批*/
    private void approveFlow(String status) {
        // No loading dialog is shown here; success closes the screen, while a failure only shows a
        // toast and keeps it open.
        APIClient.getInstance().getFlowService().issueFlowApprove(flowId, status)
                .compose(RxUtils.networkRequest())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                    @Override
                    public void success(BaseDataDTO<String> dto) {
                        if (dto.isSuccess()) {
                            UIHelper.toastMessage(FlowDetailActivity.this, "success");
                            FlowDetailActivity.this.finish();
                        } else {
                            UIHelper.toastMessage(FlowDetailActivity.this, "error");
                        }
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        super.dealError(dto);
                        UIHelper.toastMessage(FlowDetailActivity.this, "error");
                    }
                });
    }
}
