/*
 * Collects the contact name, contact phone and shop address as the first step of shop
 * verification. Tapping next asks the host ShopVerificationActivity to submit, and the host can
 * read the entries through the three getters.
 */
package com.garrevex.android.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.garrevex.android.R;
import com.garrevex.android.ui.activity.shop.ShopVerificationActivity;

/**
 * 店铺认证信息的第一步
 */
public class ShopInfoFragment extends BaseFragment {
    @Bind(R.id.et_linkman)
    EditText et_linkman;
    @Bind(R.id.et_link_phone)
    EditText et_link_phone;
    @Bind(R.id.et_shop_address)
    EditText et_shop_address;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_shop_info;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.iv_location, R.id.tv_next_step})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                break;
            case R.id.tv_next_step:
                ((ShopVerificationActivity) getActivity()).doSubmitVerificationInfo();
                break;
        }
    }

    /**
     * Returns the text exactly as typed, neither trimmed nor checked, and an empty string when the
     * field is blank. It works only while the views are bound.
     */
    public String getLinkMan() {
        return et_linkman.getText().toString();
    }

    public String getLinkPhone() {
        return et_link_phone.getText().toString();
    }

    public String getShopAddress() {
        return et_shop_address.getText().toString();
    }
}
