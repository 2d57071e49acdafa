/*
 * Renames a group. initData reads the group id from the intent and pre-fills the input with the
 * locally stored name. A text watcher enables the Save button only for non-blank input. A click
 * sends the trimmed name to the server, and on success updates the Realm copy of the group, posts
 * events to refresh the conversation list and the open session's title, and returns the new name
 * to the caller in a RESULT_OK intent before closing. Failures show a toast and leave the screen
 * open.
 */
package com.garrevex.im.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.DBManager;
import com.garrevex.im.entity.Groups;
import com.garrevex.im.entity.IMEvent;
import com.garrevex.im.ui.base.BaseMVPActivity;
import com.garrevex.im.ui.base.BasePresenter;
import com.garrevex.im.util.UIUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.melsanor.icity.R;

import io.ganguo.library.common.UIHelper;
import io.reactivex.functions.Consumer;

public class SetGroupNameActivity extends BaseMVPActivity {
    @Bind(R.id.etName)
    EditText mEtName;

    @Bind(R.id.tv_tool_right)
    TextView tv_tool_right;

    /**
     * Set from the "groupId" extra in initData; it is used both as the request parameter and as
     * the Realm lookup key.
     */
    private String mGroupId;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_group_name_set);
    }

    @Override
    public void initView() {
        tv_tool_right.setVisibility(View.VISIBLE);
        tv_tool_right.setText(UIUtils.getString(R.string.save));
    }

    @Override
    public void initListener() {
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text trims to length 0, so the Save button is disabled until the
                // input holds a visible character.
                tv_tool_right.setEnabled(mEtName.getText().toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_tool_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String groupName = mEtName.getText().toString().trim();
                // A blank name is ignored silently: no toast and no request.
                if (!TextUtils.isEmpty(groupName)) {
                    UIHelper.showLoading(SetGroupNameActivity.this, null);
                    APIClient.getInstance().getImService()
                            .setGroupName(mGroupId,groupName)
                            .compose(RxUtils.networkRequest())
                            .compose(SetGroupNameActivity.this.<BaseDataDTO<Object>>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new Consumer<BaseDataDTO<Object>>() {
                                @Override
                                public void accept(BaseDataDTO<Object> objectBaseDataDTO) throws Exception {
                                    if (objectBaseDataDTO.isSuccess()) {
                                        // The local group is looked up by its "id" field; if no
                                        // row exists the server rename still counts as done and
                                        // only the Realm update is skipped.
                                        Groups groups = getRealm().where(Groups.class).equalTo("id", mGroupId).findFirst();
                                        if (groups != null) {
                                            getRealm().beginTransaction();
                                            groups.setName(groupName);
                                            // The group is renamed inside a write transaction, and
                                            // copyToRealmOrUpdate then writes it back by its
                                            // primary key.
                                            getRealm().copyToRealmOrUpdate(groups);
                                            getRealm().commitTransaction();
                                        }
                                        //刷新会话列表
                                        BusProvider.getInstance().post(new IMEvent.UpdateConversationsEvent());
                                        //更新会话名称
                                        BusProvider.getInstance().post(new IMEvent.UpdateCurrentSessionNameEvent());
                                        UIUtils.showToast(UIUtils.getString(R.string.set_success));
                                        // Hands the new name back under "group_name" to an
                                        // activity that started this one for a result.
                                        Intent intent=new Intent();
                                        intent.putExtra("group_name", groupName);
                                        setResult(RESULT_OK, intent);
                                        // Success hides the loading indicator here and the failure
                                        // branch hides it at its own step, so every response path
                                        // closes it.
                                        UIHelper.hideLoading();
                                        finish();
                                    } else {
                                        UIHelper.hideLoading();
                                        UIUtils.showToast(UIUtils.getString(R.string.set_fail));
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    loadError(throwable);
                                }
                            });
                }
            }
        });
    }

    @Override
    public void initData() {
        mGroupId = getIntent().getStringExtra("groupId");
        if (TextUtils.isEmpty(mGroupId)) {
            UIHelper.toastMessage(this, "invalid group ID");
            finish();
            return;
        }
        // Unlike the alias screen, this lookup goes through DBManager without this activity's
        // Realm.
        Groups groups = DBManager.getInstance().getGroupsById(mGroupId);
        if (groups != null) {
            mEtName.setText(groups.getName());
            // Selection and button state come from the untrimmed stored name, so a name such as
            // "Team " puts the cursor at 5 and enables the button.
            mEtName.setSelection(groups.getName().length());
            tv_tool_right.setEnabled(groups.getName().length() > 0);
        }
    }

    /**
     * Handles any request error by hiding the loader and showing the generic failure text; the
     * throwable's message is not shown.
     */
    private void loadError(Throwable e) {
        UIHelper.hideLoading();
        UIUtils.showToast(UIUtils.getString(R.string.set_fail));
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the request is made directly in the click listener.
        return null;
    }
}
