/*
 * Shows a contact screen with a titled toolbar and three phone rows. Tapping a row opens the
 * system dialer with that row's number filled in. beforeInitView sets the layout. initView reads
 * the bound toolbar and title, so it needs that layout in place and the fields bound before it
 * runs. The listener, data and tracking hooks are left empty because the clicks are bound through
 * the annotation on onClick.
 */
package com.garrevex.android.ui.activity.userCenter.setting;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garrevex.android.R;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.util.CityUtils;
import com.socks.library.KLog;

public class ContactUsActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_contact_us);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        // Hides the default action bar title so only tv_tool_title's text shows.
        // getSupportActionBar has a value here because setSupportActionBar was called on the line
        // before.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_tool_title.setText(R.string.contact_us);
    }

    @Override
    protected void initListener() {

    }

    /**
     * The same handler is registered for all three rows, and the switch picks the number by view
     * id. Any other id falls through the switch and does nothing.
     */
    @OnClick({R.id.lv_item_phone_one, R.id.lv_item_phone_two, R.id.lv_item_phone_three})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lv_item_phone_one:
                try {
                    // ACTION_DIAL only opens the dialer with the number prefilled, and the user
                    // still places the call. The catch logs any failure to start the activity,
                    // such as no app handling the intent, instead of letting it propagate.
                    startActivity(new Intent().setAction(Intent.ACTION_DIAL).setData(Uri.parse("tel://0100\u20145550101")));
                } catch (Exception e) {
                    KLog.e(e);
                }
                break;
            case R.id.lv_item_phone_two:
                try {
                    startActivity(new Intent().setAction(Intent.ACTION_DIAL).setData(Uri.parse("tel://0100\u20145550102")));
                } catch (Exception e) {
                    KLog.e(e);
                }
                break;
            case R.id.lv_item_phone_three:
                try {
                    startActivity(new Intent().setAction(Intent.ACTION_DIAL).setData(Uri.parse("tel://0100\u20145550103")));
                } catch (Exception e) {
                    KLog.e(e);
                }
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void trackingScreen() {

    }
}
