package com.garrevex.android.ui.activity.userCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrevex.android.R;
import com.garrevex.android.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Test
    public void listsNoticesAndOpensOneMarkingItRead() throws Exception {
        String base = StandIn.start();
        Members.newMember("pass01");
        Activity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.lqr_notification);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("系统升级通知", ((TextView) row.findViewById(R.id.tv_notification_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_unread).getVisibility());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_unread).getVisibility());
        NotificationDetailActivity detail = (NotificationDetailActivity) StandIn.launchNext().get();
        assertEquals(base + "/mzywxmobile/front/noticeDetail?noticeId=no1", shadowOf(detail.getWebView()).getLastLoadedUrl());
    }
}
