/*
 * Robolectric tests of the news search screen: the hot-search list shown first, searches started
 * by typing or by the search key, keeping a found item in Realm as search history, and showing
 * that history again on a later visit. The second test makes the io scheduler run inline, so a
 * search answer can arrive after the box has changed.
 */
package com.garrevex.android.ui.activity.news;

import static com.garrevex.android.ui.fragment.NewsFragmentTest.find;
import static com.garrevex.android.ui.fragment.NewsFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.entity.News;
import com.garrevex.android.model.NewsSearchModel;
import com.shizhefei.view.multitype.MultiTypeAdapter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void searchesKeepsHistoryAndReopensItFromHistory() throws Exception {
        NewsSearchActivity search = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_recyclerView);
        // hot searches first
        StandIn.waitFor(() -> find(list, "热门搜索").size() == 1 && find(list, "视频：城市夜景").size() == 1);

        // typing searches (after a pause)
        EditText box = search.findViewById(R.id.et_search);
        box.setText("花展");
        // The hot-search heading must be gone as well, so the result replaced the list instead of
        // being added below it.
        StandIn.waitFor(() -> find(list, "春季花展在公园开幕").size() == 1 && find(list, "热门搜索").isEmpty());
        // The found item is stored in Realm under news type "searchHistory", and the second visit
        // depends on that.
        assertEquals("searchHistory", Realm.getDefaultInstance().where(News.class).equalTo("id", "n2").findFirst().getNewsType());

        // the search key searches at once; nothing found empties the list
        box.setText("没有这条新闻");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A count of zero means the no-match answer cleared every row, including any heading.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 0);

        // the next visit shows the result again as history; tapping it opens the article and searches it again
        search.finish();
        NewsSearchActivity again = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.rv_recyclerView);
        // ">= 1" because the title can appear in more than one row here; the last match is the one
        // tapped next.
        StandIn.waitFor(() -> find(list2, "搜索历史").size() == 1 && find(list2, "春季花展在公园开幕").size() >= 1);
        row(find(list2, "春季花展在公园开幕").get(find(list2, "春季花展在公园开幕").size() - 1)).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("n2", ((News) opened.getParcelableExtra("news")).getId());
        // Tapping a history item also writes its title into the search box.
        assertEquals("春季花展在公园开幕", ((EditText) again.findViewById(R.id.et_search)).getText().toString());
        // The repeated search replaces the history view, so the heading goes and the title shows
        // exactly once.
        StandIn.waitFor(() -> find(list2, "搜索历史").isEmpty() && find(list2, "春季花展在公园开幕").size() == 1);
    }

    @Test
    public void anAnswerForTextNoLongerInTheBoxIsDropped() throws Exception {
        NewsSearchActivity search = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_recyclerView);
        StandIn.waitFor(() -> find(list, "热门搜索").size() == 1);
        EditText box = search.findViewById(R.id.et_search);
        // the search is sent at once, its answer comes after the box has been cleared
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            box.setText("花展");
        } finally {
            // Resetting in finally means the swapped scheduler never carries into later steps,
            // even if setText throws.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        box.setText("");
        // Idling the main looper delivers the answer for the old text only after the box has been
        // cleared.
        shadowOf(Looper.getMainLooper()).idle();
        // The first row must still have model type 0; an answer for the dropped text that replaced
        // the list would fail here.
        assertEquals(0, ((MultiTypeAdapter<NewsSearchModel>) list.getAdapter()).getData().get(0).getModelType());
    }
}
