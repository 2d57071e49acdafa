package com.garrevex.android.ui.activity.userCenter;

import static com.garrevex.android.ui.activity.userCenter.Members.tap;
import static com.garrevex.android.ui.activity.userCenter.Members.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_register_now);
    }

    @Test
    public void registersWithTheSmsCodeThenCreatesThePassword() throws Exception {
        Activity register = StandIn.launchNext().get();
        String account = Members.newAccount();
        type(register, R.id.et_register_account, account);
        tap(register, R.id.tv_send_sms_code);
        StandIn.waitFor(() -> Members.smsCode(account) != null);
        type(register, R.id.et_sms_code, Members.smsCode(account));
        tap(register, R.id.tv_register);
        StandIn.waitFor(register::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(account, AppContext.getInstance().getUser_2().getAccount());

        Activity create = StandIn.launchNext().get();
        assertTrue(create instanceof CreateOrChangePasswordActivity);
        type(create, R.id.et_old_password, "abc12345");
        type(create, R.id.et_new_password, "abc12345");
        tap(create, R.id.tv_finish);
        StandIn.waitFor(create::isFinishing);
        assertEquals("abc12345", Members.row(account).get("password").getAsString());
        assertTrue(AppContext.getInstance().getUser_2().isPasswordModified());
    }

    @Test
    public void refusesABadPhoneNumber() throws Exception {
        Activity register = StandIn.launchNext().get();
        type(register, R.id.et_register_account, "1380000");
        tap(register, R.id.tv_send_sms_code);
        assertEquals(register.getString(R.string.no_mobile), ShadowToast.getTextOfLatestToast());
        assertTrue(register.findViewById(R.id.tv_send_sms_code).isEnabled());
        type(register, R.id.et_sms_code, "123456");
        tap(register, R.id.tv_register);
        assertEquals(register.getString(R.string.error_tip_mobile), ShadowToast.getTextOfLatestToast());
    }
}
