package com.garrevex.android.ui.activity.userCenter;

import static com.garrevex.android.ui.activity.userCenter.Members.tap;
import static com.garrevex.android.ui.activity.userCenter.Members.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {


    @Test
    public void recoversThePasswordBySmsAndLogsInWithTheNewOne() throws Exception {
        StandIn.start();
        String account = Members.newMember("first1").getAccount();
        AppContext.getInstance().setUser(null);

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_login_with_issue);
        Activity find = StandIn.launchNext().get();
        type(find, R.id.et_find_account, account);
        tap(find, R.id.tv_send_sms_code);
        StandIn.waitFor(() -> Members.smsCode(account) != null);
        type(find, R.id.et_sms_code, Members.smsCode(account));
        tap(find, R.id.tv_next_step);

        Activity create = StandIn.launchNext().get();
        type(create, R.id.et_old_password, "second2");
        type(create, R.id.et_new_password, "second2");
        tap(create, R.id.tv_finish);
        StandIn.waitFor(create::isFinishing);

        Activity again = StandIn.launchNext().get();
        type(again, R.id.et_login_account, account);
        type(again, R.id.et_login_password, "second2");
        tap(again, R.id.tv_login);
        StandIn.waitFor(again::isFinishing);
        assertTrue(AppContext.getInstance().isLogined());
        assertEquals(account, AppContext.getInstance().getUser_2().getAccount());
    }
}
