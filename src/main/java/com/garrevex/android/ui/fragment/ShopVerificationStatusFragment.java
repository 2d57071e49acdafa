/*
 * Shows the result of shop verification by inflating one of three stubs, chosen by the logged-in
 * user's audit status when initView runs. In certification inflates the in-progress view and
 * stores false in AppPreference. Not passed inflates the failure view with contact and re-verify
 * actions, stores false and posts a false ShopVerificationEvent. Accepted inflates the success
 * view, stores true and posts a true event. Any other status inflates nothing and changes neither
 * the preference nor the bus.
 */
package com.garrevex.android.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;

import butterknife.Bind;

import com.garrevex.android.AppContext;
import com.garrevex.android.AppPreference;
import com.garrevex.android.R;
import com.garrevex.android.entity.AuditStatus;
import com.garrevex.android.entity.User;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.ui.activity.shop.EditShopActivity;
import com.garrevex.android.ui.activity.shop.ShopVerificationActivity;
import com.garrevex.android.ui.activity.userCenter.setting.ContactUsActivity;

/**
 * !!! 店铺认证Fragment
 */
public class ShopVerificationStatusFragment extends BaseFragment {
    @Bind(R.id.view_ing)
    ViewStub view_ing;
    @Bind(R.id.view_success)
    ViewStub view_success;


    @Bind(R.id.view_fail)
    ViewStub view_fail;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_shop_verification_status;
    }

    @Override
    protected void initView() {
        // This branch stores false but posts no bus event, unlike the other two.
        if (AppContext.getInstance().getLoginUser().getAuditStatus() == AuditStatus.InCertification) {//审核中

            view_ing.inflate();
            AppPreference.setShopVerification(false);
        } else if (AppContext.getInstance().getLoginUser().getAuditStatus() == AuditStatus.NotPass) {//审核失败

            // ViewStub.inflate throws if it is called twice on the same stub, so each branch
            // inflates only its own stub.
            View inflate = view_fail.inflate();
            inflate.findViewById(R.id.tv_contact_us).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().startActivity(new Intent(getActivity(), ContactUsActivity.class));
                }
            });

            inflate.findViewById(R.id.tv_re_verify).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores "-1" as the user's audit status and saves the user. It then posts a
                    // false event and asks the host, cast to ShopVerificationActivity, to show the
                    // business step.
                    User user = AppContext.getInstance().getLoginUser();
                    user.setAuditStatus("-1");
                    AppContext.getInstance().setUser(user);
                    BusProvider.getInstance().post(new BusEvent.ShopVerificationEvent(false));
                    ((ShopVerificationActivity) getActivity()).showShopBusinessFragment();
                }
            });
            AppPreference.setShopVerification(false);
            BusProvider.getInstance().post(new BusEvent.ShopVerificationEvent(false));

        } else if (AppContext.getInstance().getLoginUser().getAuditStatus() == AuditStatus.Accepted) { //审核通过
            View inflate = view_success.inflate();
            inflate.findViewById(R.id.tv_my_shop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The success view's button opens the shop editor with no extras.
                    getActivity().startActivity(new Intent(getActivity(), EditShopActivity.class));
                }
            });
            AppPreference.setShopVerification(true);
            BusProvider.getInstance().post(new BusEvent.ShopVerificationEvent(true));
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}
