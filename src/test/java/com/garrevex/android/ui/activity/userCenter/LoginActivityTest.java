package com.garrevex.android.ui.activity.userCenter;

import static com.garrevex.android.ui.activity.userCenter.Members.tap;
import static com.garrevex.android.ui.activity.userCenter.Members.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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
        StandIn.waitFor(login::isFinishing);

        User user = AppContext.getInstance().getUser_2();
        assertEquals("u3", user.getId());
        assertEquals("123456", user.getPassword());
        assertEquals("s1", user.getShopId());
        assertEquals("finefood", user.getShopType());
        assertEquals("u3", UserCache.getId());
        assertTrue(UserCache.getToken().startsWith("u3:"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.melsanor.icity.connect.rong", service.getAction());
    }

    @Test
    public void refusesAnEmptyFieldAndShowsTheServersMessageForAWrongPassword() throws Exception {
        submit("", "123456");
        assertEquals(login.getString(R.string.please_input_mobile), ShadowToast.getTextOfLatestToast());
        submit("13800000001", "");
        assertEquals(login.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        submit("13800000001", "654321");
        StandIn.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(AppContext.getInstance().isLogined());
    }
}
