package com.garrevex.android.ui.activity;

import android.content.Intent;
import android.widget.ImageView;

import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.ui.activity.userCenter.Members;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui.ViewPagerFixed;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    @Test
    public void showsThePictureFullSize() throws Exception {
        String url = StandIn.start() + "/upload/goods/g1.jpg";
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class).putExtra("url", url)).setup().get();
        ViewPagerFixed pager = photo.findViewById(R.id.pvp_photo);
        // Loading is asynchronous, so the condition is polled. The pager must hold exactly one
        // child, and that child must show the given URL.
        StandIn.waitFor(() -> pager.getChildCount() == 1 && Members.shows((ImageView) pager.getChildAt(0), url));
    }
}
