/*
 * Lets the user replace the API base URL. The field starts with the client's current base URL.
 * Tapping update checks the text, and if it parses as an HTTP URL, saves it, clears the signed-in
 * user and posts two bus events. The activity is its own click listener, registered on tv_update
 * in initListener, and onClick routes that id to changeApi.
 */
package com.garrevex.android.ui.activity.userCenter.setting;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.garrevex.android.AppContext;
import com.garrevex.android.AppPreference;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.util.CityUtils;

import io.ganguo.library.common.UIHelper;
import io.ganguo.library.util.AndroidUtils;

import okhttp3.HttpUrl;

public class CustomizeApiActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;
    @Bind(R.id.tv_update)
    TextView tv_update;

    @Bind(R.id.et_customize_api)
    EditText et_customize_api;
    @Bind(R.id.tv_app_version_info)
    TextView tv_app_version_info;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_customize_api);
    }

    @Override
    protected void initView() {

        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_tool_title.setText("自定义API");
        // Joins the version name and code with a dash; for example, name 1.0 and code 3 give "App
        // version info:1.0-3".
        tv_app_version_info.setText("App version info:" + AndroidUtils.getAppVersionName(this) + "-" + AndroidUtils.getAppVersionCode(this));
        // Prefills the field with the URL the client uses now, so tapping update without editing
        // saves that same value.
        et_customize_api.setText(APIClient.getInstance().getBaseUrl());
    }

    @Override
    protected void initListener() {
        tv_update.setOnClickListener(this);
    }

    @Override
    protected void trackingScreen() {

    }

    /**
     * Empty text only shows a toast. HttpUrl.parse returns null for text that is not a well-formed
     * http or https URL, such as a host with no scheme, and that case reaches the last branch and
     * changes nothing.
     */
    private void changeApi() {
        String apiUrl = et_customize_api.getText().toString();
        if (TextUtils.isEmpty(apiUrl)) {
            UIHelper.toastMessage(this, ("不能留空任何一个地址"));
        } else if (HttpUrl.parse(apiUrl) != null) {
            AppPreference.setCustomizeApi(apiUrl);
            // The user is cleared before either event is posted, so at posting time no user is
            // set.
            AppContext.getInstance().setUser(null);
            BusProvider.getInstance().post(new BusEvent.UpdateUserInfo());
            BusProvider.getInstance().post(new BusEvent.CustomApi());
        } else {
            UIHelper.toastMessage(this, "invalid  CustomAPIBaseUrl");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_update) {
            changeApi();
        }
    }

    @Override
    protected void initData() {

    }
}
