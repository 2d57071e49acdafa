package com.garrevex.android.ui.activity.userCenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.garrevex.android.AppEnv;
import com.garrevex.android.AppPreference;
import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.entity.NewsCategory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomizeApiActivityTest {

    @Test
    public void aCustomisedAddressTakesTheRequests() throws Exception {
        String url = StandIn.start();
        // Clearing the stored address makes the default endpoint the starting point, whatever an
        // earlier test saved.
        AppPreference.setCustomizeApi("");
        assertEquals(AppEnv.DEFAULT_ENDPOINT, APIClient.getInstance().getBaseUrl());

        CustomizeApiActivity activity = Robolectric.buildActivity(CustomizeApiActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.et_customize_api);
        input.setText("not a url");
        activity.findViewById(R.id.tv_update).performClick();
        // The refusal text must match exactly, double space included.
        assertEquals("invalid  CustomAPIBaseUrl", ShadowToast.getTextOfLatestToast());
        assertEquals(AppEnv.DEFAULT_ENDPOINT, APIClient.getInstance().getBaseUrl());

        // The address is typed with a trailing slash, but the base url must equal the address
        // without it.
        input.setText(url + "/");
        activity.findViewById(R.id.tv_update).performClick();
        assertEquals(url, APIClient.getInstance().getBaseUrl());
        // blockingFirst waits on the test thread until the request through the new base answers.
        BaseDataDTO<List<NewsCategory>> reply = APIClient.getInstance().getApiService().issueGetNewsCategories().blockingFirst();
        assertTrue(reply.isSuccess());
        assertTrue(reply.getData().size() > 0);
    }
}
