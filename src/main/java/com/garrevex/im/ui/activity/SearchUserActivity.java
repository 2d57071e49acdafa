/*
 * Takes a mobile number typed into the search field and, when the search row is tapped, looks the
 * user up on the server and then asks to add that user as a friend. The two requests run in a
 * chain. searchUser shows the loading dialog and, on a hit, passes the user's id to
 * sendFriendInvitation, which hides the dialog and reports the outcome by toast. A miss or a
 * failed lookup hides the dialog at once and shows the no-result tip, which the next edit of the
 * field hides again. Both requests are tied to the activity's destruction, so their callbacks stop
 * with it.
 */
package com.garrevex.im.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.entity.Friend;
import com.garrevex.im.entity.IMEvent;
import com.garrevex.im.ui.base.BaseMVPActivity;
import com.garrevex.im.ui.base.BasePresenter;
import com.garrevex.im.ui.view.ISearchUserAtView;
import com.garrevex.im.util.UIUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.melsanor.icity.R;

import io.ganguo.library.common.UIHelper;

/**
 * Finds a user by mobile number and sends that user a friend request, as a scanned card does.
 * The search row shows while a number is typed; an unknown number shows the no-result tip.
 */
public class SearchUserActivity extends BaseMVPActivity implements ISearchUserAtView {

    /**
     * Bound by the view binder; read by the listeners below and exposed through the
     * ISearchUserAtView getters.
     */
    @Bind(R.id.llSearch)
    LinearLayout mLlSearch;
    @Bind(R.id.etSearchContent)
    EditText mEtSearchContent;
    @Bind(R.id.rlNoResultTip)
    RelativeLayout mRlNoResultTip;

    /**
     * No presenter; both requests are issued by this activity itself.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_search_user);
    }

    @Override
    protected void initView() {
        setToolbarTitle(UIUtils.getString(R.string.add_friend));
    }

    @Override
    protected void initListener() {
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears an earlier no-result tip, since that tip belonged to the
                // previous number.
                mRlNoResultTip.setVisibility(View.GONE);
                // The search row appears only for non-blank input: "  " trims to length 0 and
                // hides it, while " 138" trims to "138" and shows it.
                mLlSearch.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mLlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed number, the same text the visibility rule above judged
                // non-blank.
                searchUser(mEtSearchContent.getText().toString().trim());
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void searchUser(String mobile) {
        // On a hit, the dialog opened here stays up through the follow-up invitation request; each
        // exit path below closes it.
        UIHelper.showLoading(this, null);
        APIClient.getInstance().getImService()
                .getUserInfoFromPhone(mobile)
                .compose(RxUtils.<BaseDataDTO<Friend>>networkRequest())
                .compose(this.<BaseDataDTO<Friend>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<Friend>>() {
                    @Override
                    public void success(BaseDataDTO<Friend> dto) {
                        // A hit needs both the success flag and data; a successful answer with no
                        // data counts as no such user.
                        if (dto.isSuccess() && dto.getData() != null) {
                            sendFriendInvitation(dto.getData().getId());
                        } else {
                            UIHelper.hideLoading();
                            mRlNoResultTip.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        // A failed lookup is shown to the user the same way as an unknown number.
                        UIHelper.hideLoading();
                        mRlNoResultTip.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void sendFriendInvitation(String userId) {
        APIClient.getInstance().getImService()
                .sendFriendInvitation(userId)
                .compose(RxUtils.<BaseDataDTO<Object>>networkRequest())
                .compose(this.<BaseDataDTO<Object>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<Object>>(this) {
                    @Override
                    public void success(BaseDataDTO<Object> dto) {
                        // Closes the dialog that searchUser opened before reporting the outcome.
                        UIHelper.hideLoading();
                        if (dto.isSuccess()) {
                            UIHelper.toastMessage(SearchUserActivity.this, R.string.add_friend_success);
                            // Tells bus subscribers that the friend list has changed.
                            BusProvider.getInstance().post(new IMEvent.UpdateFriendEvent());
                        } else {
                            UIHelper.toastMessage(SearchUserActivity.this, R.string.add_friend_fail);
                        }
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        // Lets the base observer handle the failure first, then closes the dialog
                        // and reports the invitation as failed.
                        super.dealError(dto);
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(SearchUserActivity.this, R.string.add_friend_fail);
                    }
                });
    }

    /**
     * The getters hand the bound views to ISearchUserAtView callers; they are null before binding
     * and after unbind.
     */
    @Override
    public LinearLayout getLlSearch() {
        return mLlSearch;
    }

    @Override
    public EditText getEtSearchContent() {
        return mEtSearchContent;
    }

    @Override
    public RelativeLayout getRlNoResultTip() {
        return mRlNoResultTip;
    }
}
