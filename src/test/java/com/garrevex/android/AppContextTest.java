/*
 * Checks that the logged-in user lives in the Config store under config_login_user. AppContext
 * counts as logged in once JSON is stored there, setUser writes changes back as JSON, and
 * setUser(null) ends the login.
 */
package com.garrevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrevex.android.entity.User;

import io.ganguo.library.Config;
import io.ganguo.library.util.gson.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void keepsTheLoggedInUserInTheConfigStore() {
        AppContext app = AppContext.getInstance();
        assertFalse(app.isLogined());

        // as a login of an earlier run left it
        Config.putString("config_login_user", "{\"id\":\"7\",\"account\":\"13800000001\",\"password\":\"123456\"}");
        assertTrue(app.isLogined());
        assertEquals("13800000001", app.getLoginUser().getAccount());

        User user = app.getLoginUser();
        user.setNickName("小王");
        app.setUser(user);
        // Parsing the raw stored string, not asking AppContext again, shows that setUser persisted
        // the new nickname.
        assertEquals("小王", GsonUtils.fromJson(Config.getString("config_login_user"), User.class).getNickName());

        app.setUser(null);
        assertFalse(app.isLogined());
    }
}
