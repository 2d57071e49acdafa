package com.garrevex.android.ui.activity.movie;

import static com.garrevex.android.ui.activity.shop.Screens.find;
import static com.garrevex.android.ui.activity.shop.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.model.MovieModel;
import com.garrevex.android.ui.activity.shop.Screens;
import com.shizhefei.view.multitype.MultiTypeAdapter;

import io.ganguo.library.util.AndroidUtils;

import java.time.Duration;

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
        RecyclerView list = movies.findViewById(R.id.rv_recyclerView);
        // Two adapter items: the banner pager and one row of movies, which must include the seeded
        // 星河往事.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2 && find(list, "星河往事") != null);
        assertNotNull(list.findViewById(R.id.lvp_news_viewpager));

        EditText name = movies.findViewById(R.id.et_search);
        name.setText("小城");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search result replaces the list with a single item, dropping the banner.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1 && find(list, "小城故事") != null);
        assertNull(find(list, "星河往事"));
        Screens.click(movies, R.id.tv_cancel_search);
        StandIn.waitFor(() -> find(list, "星河往事") != null);

        tap(list, "星河往事");
        Activity detail = StandIn.launchNext().get();
        // The detail screen loads the movie's page by id; only the suffix is checked, so the
        // server base is not fixed.
        assertTrue(shadowOf((WebView) ((MovieDetailActivity) detail).getWebView()).getLastLoadedUrl().endsWith("/mzywxmobile/front/movieDetail?movieId=m1"));
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        Screens.shareToWechat();
    }

    @Test
    public void aPageLostOnTheWayComesWithTheNextLoadMoreAndAPullOnAClearedSearchStops() throws Exception {
        StandIn.start();
        // Adds m3 to m12 (老片3 to 老片12), stopping once m12 exists so reruns add nothing.
        for (int i = 3; Screens.row("movies", "id", "m12") == null; i++) {
            Screens.add("movies", "{'id':'m" + i + "','name':'老片" + i + "','placard':'/upload/movie/m" + i + ".jpg'}");
        }
        Activity movies = Robolectric.buildActivity(MovieActivity.class).setup().get();
        RecyclerView list = movies.findViewById(R.id.rv_recyclerView);
        View frame = movies.findViewById(R.id.rv_coolRefreshView);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        Screens.lost("mzywxmobile/mzywxfree/movie/list/json", () -> Screens.pull(frame, true));
        Screens.pull(frame, true);
        // Each load-more appends one row item. The third item must be the lost page, whose first
        // movie is 老片11, so that page was not skipped.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("老片11", ((MovieModel) ((MultiTypeAdapter) list.getAdapter()).getData().get(2)).getMovies().get(0).getName());

        EditText name = movies.findViewById(R.id.et_search);
        name.setText("老片");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        name.setText("");   // by hand, not with the cancel button
        Screens.pull(frame, false);
        // Two seconds of main-looper time let the refresh frame settle; a list top of 0 means no
        // header offset remains.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, list.getTop());   // the spinner has gone
    }
}
