/*
 * Robolectric tests of LoginActivity and the screens it opens: logging in a shop owner, refusing
 * empty fields and showing a server error, registering by SMS code then creating a password, and
 * recovering a password. setUp starts the server and builds a fresh LoginActivity before each
 * test. Screens started by taps are taken in order with StandIn.launchNext. SMS codes are read
 * from the server's smsCodes table through Members.smsCode.
 */
package com.garrevex.android.ui.activity.userCenter;

import static com.garrevex.android.ui.activity.userCenter.Members.tap;
import static com.garrevex.android.ui.activity.userCenter.Members.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.entity.User;
import com.garrevex.im.model.cache.UserCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * type only sets text, while tap idles the main looper, so a local validation toast is already
     * shown when submit returns.
     */
    private void submit(String account, String password) {
        type(login, R.id.et_login_account, account);
        type(login, R.id.et_login_password, password);
        tap(login, R.id.tv_login);
    }

    @Test
    public void logsInAShopOwnerAndStartsTheChatConnection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) ;
        submit("13800000003", "123456");
        // A successful login finishes the activity.
        StandIn.waitFor(login::isFinishing);

        User user = AppContext.getInstance().getLoginUser();
        // The password kept on the user is the typed one.
        assertEquals("123456", user.getPassword());
        assertEquals("s1", user.getShopId());
        assertEquals("finefood", user.getShopType());
        assertEquals("u3", UserCache.getId());
        // The chat token begins with the user id and a colon.
        assertTrue(UserCache.getToken().startsWith("u3:"));
        assertEquals("com.melsanor.icity.connect.rong", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void refusesAnEmptyFieldAndShowsTheServersMessageForAWrongPassword() throws Exception {
        submit("", "123456");
        // Each empty field is refused with its own toast, and no dialog appears.
        assertEquals(login.getString(R.string.please_input_mobile), ShadowToast.getTextOfLatestToast());
        submit("13800000001", "");
        assertEquals(login.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong password shows the server's message; the screen stays open and nobody is logged
        // in.
        submit("13800000001", "654321");
        StandIn.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(AppContext.getInstance().isLogined());
    }

    @Test
    public void registersWithTheSmsCodeThenCreatesThePassword() throws Exception {
        tap(login, R.id.tv_register_now);
        Activity register = StandIn.launchNext().get();
        // newAccount gives "139", the current time in ms mod 10000 and a counter, each as four
        // digits. At time ...1234 with count 1 this is 13912340001, eleven digits that differ
        // between calls.
        String account = Members.newAccount();
        type(register, R.id.et_register_account, account);
        tap(register, R.id.tv_send_sms_code);
        // Waits until the server has stored a code for this account.
        StandIn.waitFor(() -> Members.smsCode(account) != null);
        type(register, R.id.et_sms_code, Members.smsCode(account));
        tap(register, R.id.tv_register);
        // Registering finishes both the register screen and the login screen, and logs in the new
        // account.
        StandIn.waitFor(register::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(account, AppContext.getInstance().getLoginUser().getAccount());

        // The next screen started is password creation; both fields get the same value.
        Activity create = StandIn.launchNext().get();
        type(create, R.id.et_old_password, "abc12345");
        type(create, R.id.et_new_password, "abc12345");
        tap(create, R.id.tv_finish);
        StandIn.waitFor(create::isFinishing);
        // The server's user row holds the new password, and the logged-in user is flagged as
        // having changed it.
        assertEquals("abc12345", Members.row(account).get("password").getAsString());
        assertTrue(AppContext.getInstance().getLoginUser().isPasswordModified());
    }

    @Test
    public void registrationRefusesABadPhoneNumberAndShowsWhyAWrongCodeFails() throws Exception {
        tap(login, R.id.tv_register_now);
        Activity register = StandIn.launchNext().get();
        // Seven digits are refused before any request, and the send button stays enabled.
        type(register, R.id.et_register_account, "1380000");
        tap(register, R.id.tv_send_sms_code);
        assertEquals(register.getString(R.string.no_mobile), ShadowToast.getTextOfLatestToast());
        assertTrue(register.findViewById(R.id.tv_send_sms_code).isEnabled());
        type(register, R.id.et_sms_code, "123456");
        tap(register, R.id.tv_register);
        // Registering with the same short number is also refused locally.
        assertEquals(register.getString(R.string.error_tip_mobile), ShadowToast.getTextOfLatestToast());

        // a wrong code: the server's reason, and no login
        type(register, R.id.et_register_account, Members.newAccount());
        tap(register, R.id.tv_register);
        StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void recoversThePasswordBySmsAndLogsInWithTheNewOne() throws Exception {
        // newMember leaves the member logged in, so the login is cleared to start the flow as
        // nobody.
        String account = Members.newMember("first1").getAccount();
        AppContext.getInstance().setUser(null);
        tap(login, R.id.tv_login_with_issue);
        Activity find = StandIn.launchNext().get();
        type(find, R.id.et_find_account, account);
        tap(find, R.id.tv_send_sms_code);
        StandIn.waitFor(() -> Members.smsCode(account) != null);
        type(find, R.id.et_sms_code, Members.smsCode(account));
        // A correct code leads to the password creation screen.
        tap(find, R.id.tv_next_step);

        Activity create = StandIn.launchNext().get();
        type(create, R.id.et_old_password, "second2");
        type(create, R.id.et_new_password, "second2");
        tap(create, R.id.tv_finish);
        StandIn.waitFor(create::isFinishing);

        // After the password is created a login screen starts, and logging in there must work with
        // the new password.
        Activity again = StandIn.launchNext().get();
        type(again, R.id.et_login_account, account);
        type(again, R.id.et_login_password, "second2");
        tap(again, R.id.tv_login);
        StandIn.waitFor(again::isFinishing);
        assertEquals(account, AppContext.getInstance().getLoginUser().getAccount());
    }
}
