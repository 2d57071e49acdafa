package com.garrevex.android.ui.activity.movie;

import static com.garrevex.android.ui.activity.shop.Screens.find;
import static com.garrevex.android.ui.activity.shop.Screens.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.ui.activity.shop.Screens;

import io.ganguo.library.util.AndroidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MovieActivityTest {

    @Test
    public void listsMoviesUnderTheBannersSearchesByNameAndOpensAMovieToShare() throws Exception {
        StandIn.start();
        AppContext.getInstance().setScreenWidth(AndroidUtils.getScreenWidth(AppContext.getInstance())); // as StartActivity does
        Activity movies = Robolectric.buildActivity(MovieActivity.class).setup().get();
        RecyclerView list = (RecyclerView) movies.findViewById(R.id.rv_recyclerView);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2 && find(list, "星河往事") != null);
        assertNotNull(list.findViewById(R.id.lvp_news_viewpager));

        EditText name = (EditText) movies.findViewById(R.id.et_search);
        name.setText("小城");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1 && find(list, "小城故事") != null);
        assertNull(find(list, "星河往事"));
        Screens.click(movies, R.id.tv_cancel_search);
        StandIn.waitFor(() -> find(list, "星河往事") != null);

        tap(list, "星河往事");
        Activity detail = StandIn.launchNext().get();
        assertTrue(shadowOf((WebView) ((MovieDetailActivity) detail).getWebView()).getLastLoadedUrl().endsWith("/mzywxmobile/front/movieDetail?movieId=m1"));
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        Screens.shareToWechat();
    }
}
