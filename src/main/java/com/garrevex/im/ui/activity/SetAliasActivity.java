/*
 * Lets the user set a display alias for one friend. initData reads the friend id from the intent
 * and pre-fills the input from the local Realm record. A text watcher enables the toolbar button
 * only for non-blank input, and a click sends the trimmed alias to the server. On a 200 response
 * the local friend record is renamed inside a Realm transaction and saved through DBManager, two
 * bus events are posted and the screen closes; otherwise a failure toast appears and the screen
 * stays open.
 */
package com.garrevex.im.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.garrevex.android.bean.APIClient;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.DBManager;
import com.garrevex.im.entity.Friend;
import com.garrevex.im.entity.IMEvent;
import com.garrevex.im.model.request.SetFriendDisplayNameRequest;
import com.garrevex.im.model.response.SetFriendDisplayNameResponse;
import com.garrevex.im.ui.base.BaseMVPActivity;
import com.garrevex.im.ui.base.BasePresenter;
import com.garrevex.im.util.UIUtils;
import com.socks.library.KLog;
import com.melsanor.icity.R;

import io.ganguo.library.common.UIHelper;
import io.reactivex.functions.Consumer;

public class SetAliasActivity extends BaseMVPActivity {
    @Bind(R.id.etAlias)
    EditText mEtAlias;
    @Bind(R.id.tv_tool_right)
    TextView tv_tool_right;

    /**
     * Taken from the "userId" extra in initData; mFriend stays null when no local record matches
     * that id.
     */
    private String mFriendId;
    private Friend mFriend;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_set_alias);

    }

    @Override
    public void initView() {
        tv_tool_right.setVisibility(View.VISIBLE);
        tv_tool_right.setText(UIUtils.getString(R.string.complete));
    }

    @Override
    public void initListener() {
        mEtAlias.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every edit from the trimmed text, so whitespace-only input such as
                // "   " trims to length 0 and disables the button.
                tv_tool_right.setEnabled(mEtAlias.getText().toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_tool_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String alias = mEtAlias.getText().toString().trim();
                // Rejects a blank alias with a toast whatever the button's enabled state, and
                // sends no request.
                if (TextUtils.isEmpty(alias)) {
                    UIUtils.showToast(UIUtils.getString(R.string.alias_no_empty));
                    return;
                }
                // The indicator shown here is hidden after either response branch, or in
                // changeError when the request fails.
                UIHelper.showLoading(SetAliasActivity.this, null);
                APIClient.getInstance()
                        .getImService()
                        .setFriendDisplayName(APIClient.genegrateRequestBody(new SetFriendDisplayNameRequest(mFriendId, alias)))
                        .compose(RxUtils.<SetFriendDisplayNameResponse>networkRequest())
                        .subscribe(new Consumer<SetFriendDisplayNameResponse>() {
                            @Override
                            public void accept(SetFriendDisplayNameResponse response) throws Exception {
                                // Only code 200 counts as success; any other code shows the
                                // failure toast and keeps the screen open for another try.
                                if (response.getCode() == 200) {
                                    UIUtils.showToast(UIUtils.getString(R.string.change_success));
                                    //更新数据库
                                    if (mFriend != null) {
                                        // mFriend was loaded through this activity's Realm, so the
                                        // rename is wrapped in a write transaction on that same
                                        // Realm.
                                        getRealm().beginTransaction();
                                        mFriend.setName(alias);
                                        getRealm().commitTransaction();
                                    }
                                    DBManager.getInstance().saveOrUpdateFriend(mFriend);
                                    //更新指定好友列表
                                    BusProvider.getInstance().post(new IMEvent.UpdateFriendEvent());
                                    BusProvider.getInstance().post(new IMEvent.ChangeInfoForUserInfoEvent());
                                    finish();
                                } else {
                                    UIUtils.showToast(UIUtils.getString(R.string.change_fail));
                                }
                                UIHelper.hideLoading();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                changeError(throwable);
                            }
                        });
            }
        });
    }

    @Override
    public void initData() {
        // A missing or empty "userId" extra closes the screen with a toast before any database
        // lookup.
        mFriendId = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(mFriendId)) {
            UIHelper.toastMessage(this, "invalid friend id");
            finish();
            return;
        }
        mFriend = DBManager.getInstance().getFriendById(mFriendId, getRealm());
        if (mFriend != null) {
            mEtAlias.setText(mFriend.getName());
        }
        // Puts the cursor at the end of the pre-filled name, measured on the trimmed text: for
        // "Ann " the selection lands at 3, before the trailing space, and with no local friend it
        // lands at 0.
        mEtAlias.setSelection(mEtAlias.getText().toString().trim().length());

    }

    /**
     * Handles a failed request: hides the loading indicator, logs the error's localized message
     * and shows that same message as a toast.
     */
    private void changeError(Throwable e) {
        UIHelper.hideLoading();
        KLog.e(e.getLocalizedMessage());
        UIUtils.showToast(e.getLocalizedMessage());
    }


    /**
     * The screen uses no presenter; its network calls are made directly from the click listener.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
