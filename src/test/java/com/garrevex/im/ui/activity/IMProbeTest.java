package com.garrevex.im.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrevex.android.AppContext;
import com.garrevex.android.StandIn;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.entity.User;
import com.garrevex.android.ui.activity.MainActivity;
import com.melsanor.icity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IMProbeTest {

    @Test
    public void probe() throws Exception {
        StandIn.start();
        BaseDataDTO<User> dto = APIClient.getInstance().getApiService().login("13800000001", "123456").blockingFirst();
        User u = dto.getData();
        AppContext.getInstance().setUser(u);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_profile).performClick();
        StandIn.waitFor(() -> true);
        View office = main.findViewById(R.id.lv_my_office);
        System.out.println("office vis " + office.getVisibility());
        office.performClick();
        ActivityController<? extends Activity> c = StandIn.launchNext();
        System.out.println("started " + c.get());
        for (int i = 0; i < 40; i++) { StandIn.waitFor(() -> true); Thread.sleep(50); }
        StandIn.runStartedServices();
        dump(c.get().getWindow().getDecorView(), "");
    }

    static void dump(View v, String indent) {
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String id = "";
        try { id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { }
        System.out.println(indent + v.getClass().getSimpleName() + id + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + text);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
