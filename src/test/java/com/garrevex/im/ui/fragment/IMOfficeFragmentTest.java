/*
 * Tests the office tab of the workspace through the real screens, with the rows each test needs
 * written straight into StandInServer.state. A new department of three users is made before each
 * test. logIn switches the current user, and startFlow, summary and meeting add rows to the state.
 * The screen helpers open the workspace on its office tab, tap rows by their text, pass results
 * between screens and wait for loading to end.
 */
package com.garrevex.im.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrevex.android.AppContext;
import com.garrevex.android.StandIn;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.User;
import com.garrevex.android.ui.activity.shop.Screens;
import com.garrevex.android.util.jsbridge.BridgeWebView;
import com.garrevex.im.entity.Friend;
import com.garrevex.im.model.cache.UserCache;
import com.garrevex.im.ui.activity.CheckInDetailActivity;
import com.garrevex.im.ui.activity.CheckInListActivity;
import com.garrevex.im.ui.activity.CreateFlowActivity;
import com.garrevex.im.ui.activity.FlowDetailActivity;
import com.garrevex.im.ui.activity.IMLauncherActivity;
import com.garrevex.im.ui.activity.OfficeEmailActivity;
import com.garrevex.im.ui.activity.SelectContactsActivity;
import com.garrevex.im.ui.activity.SummaryDetailActivity;
import com.garrevex.im.ui.activity.SummaryListActivity;
import com.garrevex.server.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melsanor.icity.R;

import io.realm.Realm;

import java.io.File;
import java.nio.file.Files;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The office tab of the IM workspace: approval flows, meeting summaries and check-in, office mail. */
@RunWith(RobolectricTestRunner.class)
public class IMOfficeFragmentTest {

    /**
     * Counts users made by user() across all tests in the run; it goes into both the id and the
     * nickname.
     */
    private static int seq;
    private JsonObject creator, approver, colleague;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // The nanoTime suffix gives each test a department no earlier test used.
        String dept = "科室" + System.nanoTime();
        creator = user("赵一", "zhaoyi", dept);
        approver = user("钱二", "qianer", dept);
        colleague = user("孙三", "sunsan", dept);
    }

    /** A new office user (type 4) in the department, in the backend stand-in; its account is its id. */
    static JsonObject user(String name, String spelling, String department) {
        // seq moves each user into its own block of a thousand above the base, and the clock
        // varies the last three digits. With seq 2 and nanoTime ending in 345, the id is
        // 13700002345.
        String id = String.valueOf(13700000000L + (++seq) * 1000 + System.nanoTime() % 1000);
        JsonObject u = new JsonObject();
        // The id doubles as the account, and the password set here is the one logIn sends.
        // nickName gets seq appended, so the tests look people up by nickName, not by the bare
        // name.
        for (String[] kv : new String[][]{{"id", id}, {"account", id}, {"password", "123456"}, {"status", "1"}, {"nickName", name + seq},
                {"nameSpelling", spelling}, {"headimg", ""}, {"userType", "4"}, {"department", department}, {"secret", "s" + id}}) {
            u.addProperty(kv[0], kv[1]);
        }
        add("users", u);
        return u;
    }

    static void add(String table, JsonObject row) {
        // Writes and reads of the shared state lock StandInServer.class, as flow() and the sign-in
        // count in checksInToAMeetingOnce also do.
        synchronized (StandInServer.class) {
            StandInServer.state.getAsJsonArray(table).add(row);
        }
    }

    static String id(JsonObject u) {
        return u.get("id").getAsString();
    }

    /** Logs the user in as the login screen does: session, IM cache, logged-in user. */
    static void logIn(JsonObject u) {
        // blockingFirst waits for the login answer, so the user is in place before the next screen
        // is built.
        User user = APIClient.getInstance().getApiService().login(id(u), "123456").blockingFirst().getData();
        UserCache.save(user.getId(), user.getAccount(), user.getToken());
        AppContext.getInstance().setUser(user);
    }

    /** The logged-in user starts a flow; returns its row in the stand-in. */
    static JsonObject startFlow(String title, JsonObject... approvers) {
        StringBuilder ids = new StringBuilder();
        // Approver ids are joined into one string with a trailing comma; approvers with ids 11 and
        // 22 give 11,22, as the string sent.
        for (JsonObject a : approvers) ids.append(id(a)).append(',');
        // Because the call blocks until answered, flow(title) can find the new row at once. Lookup
        // is by title, so the tests make titles unique with the creator's id.
        APIClient.getInstance().getFlowService().issueFlowCreate(title, title + "的内容", ids.toString()).blockingFirst();
        return flow(title);
    }

    static JsonObject flow(String title) {
        // Scans the flows array and returns the first row whose title matches, or null when none
        // does. The row is the object held in the array itself (getAsJsonObject casts, it does not
        // copy), and the tests poll vote on it for later changes.
        synchronized (StandInServer.class) {
            for (JsonElement f : StandInServer.state.getAsJsonArray("flows")) {
                if (title.equals(f.getAsJsonObject().get("title").getAsString())) return f.getAsJsonObject();
            }
        }
        return null;
    }

    static int vote(JsonObject flow, JsonObject user) {
        // approves maps user ids to decisions, and a user with no entry yields -1. In these tests,
        // a newly added approver reads 0, one who agreed reads 1 and one who denied reads 2.
        JsonElement v = flow.getAsJsonObject("approves").get(id(user));
        return v == null ? -1 : v.getAsInt();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The office tab of a newly opened workspace, once its flow list has loaded that many rows (with the header). */
    static RecyclerView officeTab(int rows) throws Exception {
        // Each call builds a new workspace, so the office tab loads its list afresh for whoever is
        // logged in now.
        IMLauncherActivity im = Robolectric.buildActivity(IMLauncherActivity.class).setup().get();
        im.findViewById(R.id.tab_office).performClick();
        RecyclerView list = im.findViewById(R.id.rv_recycler);
        // Waits on the adapter count, not on laid-out children: with 12 flows, officeTab(1 + 10)
        // returns after the header and the first page of ten.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Scrolls the list to the row showing the text in the view and taps it. */
    static void tap(RecyclerView list, int viewId, String text) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only rows near the scroll position are laid out as children, so each position is
            // scrolled to and the looper run before its children are searched.
            list.scrollToPosition(i);
            idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView t = list.getChildAt(c).findViewById(viewId);
                if (t != null && text.equals(t.getText().toString())) {
                    list.getChildAt(c).performClick();
                    return;
                }
            }
        }
        // Reached only after every position has been visited without a row whose view shows
        // exactly that text.
        throw new AssertionError("no row " + text);
    }

    static Activity next() throws Exception {
        return StandIn.launchNext().get();
    }

    static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        // scrollToPosition alone reports no scroll state, so the idle state is passed to the list
        // by hand. listsTheFlowsPageByPageAndOpensOne relies on this to load the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the request just started to be answered (its loading dialog gone). */
    static void settle() throws Exception {
        idle();
        // Relies on the request showing a loading dialog; the wait ends once the latest dialog is
        // no longer showing.
        StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    static void handBack(Activity caller, Activity callee) {
        ShadowActivity shadow = shadowOf(callee);
        assertTrue(callee.isFinishing());
        // Robolectric's receiveResult finds the caller's request code by the intent the caller
        // started, which here is the callee's own launch intent.
        shadowOf(caller).receiveResult(callee.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void listsTheFlowsPageByPageAndOpensOne() throws Exception {
        logIn(creator);
        for (int i = 1; i <= 12; i++) {
            // Twelve flows make one more page than the first ten. The 2 ms sleep keeps their start
            // times apart, which the newest-first check at the end depends on.
            startFlow("请假" + i + "-" + id(creator), approver);
            Thread.sleep(2);
        }
        logIn(approver);
        RecyclerView list = officeTab(1 + 10);
        scrollToEnd(list);
        // Load-more fetches the remaining two flows, giving the header plus 12 rows.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1 + 12);
        // past the last page load-more stops; a new flow reloads the list, which pages again
        scrollToEnd(list);
        settle();
        // Posting the event by hand drops the list back to its first page: 11 rows.
        BusProvider.getInstance().post(new BusEvent.UpdateFlowListEvent());
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1 + 10);
        // a failed load-more is loaded once more when the tab shows again, not each time
        StandInServer.unreachable.add("flow/list/json");
        scrollToEnd(list);
        settle();
        StandInServer.unreachable.clear();
        // The tab is reopened twice. The first return reloads the failed page to 13 rows, and the
        // second must add nothing, which the count of 13 below checks.
        for (int i = 0; i < 2; i++) {
            list.getRootView().findViewById(R.id.tab_message).performClick();
            list.getRootView().findViewById(R.id.tab_office).performClick();
            settle();
        }
        assertEquals(1 + 12, list.getAdapter().getItemCount());

        // the row under the header opens the newest flow
        list.scrollToPosition(0);
        idle();
        // Row 0 is the header, so child 1 is the newest flow, the twelfth started.
        assertEquals("请假12-" + id(creator), text(list.getChildAt(1), R.id.tv_flow_title));
        list.getChildAt(1).performClick();
        Activity detail = next();
        assertTrue(detail instanceof FlowDetailActivity);
        // The detail screen fills its fields after its own request, so the title is waited for
        // before the description is read.
        StandIn.waitFor(() -> text(detail, R.id.et_flow_title).equals("请假12-" + id(creator)));
        assertEquals("请假12-" + id(creator) + "的内容", text(detail, R.id.et_flow_detail_description));
    }

    @Test
    public void approversAgreeOrDenyAfterTappingApprove() throws Exception {
        logIn(creator);
        JsonObject flow = startFlow("出差" + id(creator), approver, colleague);
        logIn(approver);
        tap(officeTab(2), R.id.tv_flow_title, "出差" + id(creator));
        approve(next(), true);
        logIn(colleague);
        approve(open(flow), false);
        // Agree stores 1 and deny stores 2 in the flow's approves.
        assertEquals(1, vote(flow, approver));
        assertEquals(2, vote(flow, colleague));

        // an approver who has decided gets agree and deny at once, and may change the decision
        logIn(approver);
        Activity again = open(flow);
        // An approver who has decided gets no approve button. Deny is tapped straight away and
        // replaces the earlier 1 with 2.
        assertEquals(View.GONE, again.findViewById(R.id.lv_edit_my_flow).getVisibility());
        again.findViewById(R.id.lv_flow_deny).performClick();
        StandIn.waitFor(again::isFinishing);
        assertEquals(2, vote(flow, approver));

        // the creator gets neither
        logIn(creator);
        Activity mine = open(flow);
        assertEquals(View.GONE, mine.findViewById(R.id.lv_flow_agree).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.lv_flow_deny).getVisibility());
    }

    /** The flow's screen, once loaded. */
    static Activity open(JsonObject flow) throws Exception {
        Activity detail = Robolectric.buildActivity(FlowDetailActivity.class, new Intent().putExtra("id", flow.get("id").getAsString())).setup().get();
        // The bottom action bar becomes visible once the flow has loaded; this is the sign used
        // here and in approve.
        StandIn.waitFor(() -> detail.findViewById(R.id.v_flow_bottom_actions).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** An approver who has not decided taps approve, then agree or deny. */
    static void approve(Activity detail, boolean agree) throws Exception {
        View approve = detail.findViewById(R.id.lv_edit_my_flow), yes = detail.findViewById(R.id.lv_flow_agree), no = detail.findViewById(R.id.lv_flow_deny);
        StandIn.waitFor(() -> detail.findViewById(R.id.v_flow_bottom_actions).getVisibility() == View.VISIBLE);
        // Precondition: the user has not decided yet, so only approve shows, and agree stays
        // hidden until approve is tapped.
        assertEquals(View.VISIBLE, approve.getVisibility());
        assertEquals(View.GONE, yes.getVisibility());
        approve.performClick();
        idle();
        assertEquals(View.VISIBLE, yes.getVisibility());
        assertEquals(View.VISIBLE, no.getVisibility());
        (agree ? yes : no).performClick();
        // Either choice closes the screen once the answer comes back.
        StandIn.waitFor(detail::isFinishing);
    }

    @Test
    public void theCreatorAddsApproversPickedAmongColleagues() throws Exception {
        // A fourth user in the same department, kept for the second pick below.
        JsonObject other = user("李四", "lisi", colleague.get("department").getAsString());
        logIn(creator);
        JsonObject flow = startFlow("报销" + id(creator), approver);
        RecyclerView list = officeTab(2);
        StandIn.waitFor(() -> Realm.getDefaultInstance().where(Friend.class).equalTo("id", id(colleague)).findFirst() != null);
        tap(list, R.id.tv_flow_title, "报销" + id(creator));
        Activity detail = next();
        RecyclerView approvers = detail.findViewById(R.id.rv_flow_person_status);
        // The adapter is set only after the flow loads, so the test waits for both a non-null
        // adapter and the single starting approver.
        StandIn.waitFor(() -> approvers.getAdapter() != null && approvers.getAdapter().getItemCount() == 1);
        View add = detail.findViewById(R.id.iv_add_flow_person);
        assertEquals(View.GONE, detail.findViewById(R.id.lv_flow_agree).getVisibility());

        add.performClick();
        idle();
        // Before edit mode is entered, the add button starts no screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        detail.findViewById(R.id.lv_edit_my_flow).performClick();
        idle();
        add.performClick();
        Activity picker = next();
        assertTrue(picker instanceof SelectContactsActivity);
        tap(picker.findViewById(R.id.rvContacts), R.id.tvName, colleague.get("nickName").getAsString());
        picker.findViewById(R.id.tv_tool_right).performClick();
        handBack(detail, picker);

        // The picked colleague is stored with vote 0 and the list grows to two, while the first
        // approver keeps 0.
        StandIn.waitFor(() -> vote(flow, colleague) == 0);
        StandIn.waitFor(() -> approvers.getAdapter().getItemCount() == 2);
        assertEquals(0, vote(flow, approver));

        // the picker opens again with both approvers chosen, and only a new pick is added
        add.performClick();
        Activity again = next();
        // The picker is started with the current approvers' ids in selectedIds, so the colleague
        // is already chosen there.
        assertTrue(again.getIntent().getStringArrayListExtra("selectedIds").contains(id(colleague)));
        tap(again.findViewById(R.id.rvContacts), R.id.tvName, other.get("nickName").getAsString());
        again.findViewById(R.id.tv_tool_right).performClick();
        handBack(detail, again);
        // Waiting for at least 3 and then asserting exactly 3 shows the colleague was not added a
        // second time.
        StandIn.waitFor(() -> vote(flow, other) == 0 && approvers.getAdapter().getItemCount() >= 3);
        assertEquals(3, approvers.getAdapter().getItemCount());
    }

    @Test
    public void startsAFlowWithApproversAndTheListShowsIt() throws Exception {
        logIn(creator);
        // With no flows yet, the only row is the header, and tapping it opens the create screen.
        RecyclerView list = officeTab(1);
        StandIn.waitFor(() -> Realm.getDefaultInstance().where(Friend.class).equalTo("id", id(approver)).findFirst() != null);
        idle();
        StandIn.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Activity create = next();
        assertTrue(create instanceof CreateFlowActivity);

        // an empty title is refused before any request
        ((EditText) create.findViewById(R.id.et_flow_detail_description)).setText("购买两台打印机。");
        create.findViewById(R.id.tv_tool_right).performClick();
        assertEquals(create.getString(R.string.office_flow_title_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        create.findViewById(R.id.iv_add_flow_person).performClick();
        Activity picker = next();
        tap(picker.findViewById(R.id.rvContacts), R.id.tvName, approver.get("nickName").getAsString());
        picker.findViewById(R.id.tv_tool_right).performClick();
        handBack(create, picker);
        assertEquals(1, ((RecyclerView) create.findViewById(R.id.rvSelectedContacts)).getAdapter().getItemCount());

        String title = "采购" + id(creator);
        ((EditText) create.findViewById(R.id.et_flow_title)).setText(title);
        create.findViewById(R.id.tv_tool_right).performClick();
        StandIn.waitFor(create::isFinishing);
        // The stored content is the description typed before the title, and the approver starts at
        // 0.
        assertEquals("购买两台打印机。", flow(title).get("content").getAsString());
        assertEquals(0, vote(flow(title), approver));
        // the list reloaded
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Count 2 is the header plus the new flow. Waiting on laid-out children too makes child 1
        // exist before its title is read.
        StandIn.waitFor(() -> list.getChildCount() == 2);
        assertEquals(title, text(list.getChildAt(1), R.id.tv_flow_title));
    }

    @Test
    public void readsTheSummariesOfTheUsersMeetings() throws Exception {
        // A summary of a meeting all three users attend, added before anyone logs in. Its id is su
        // followed by the creator's id.
        summary(meeting(), "su" + id(creator), "周例会纪要" + id(creator), "确定了下周的值班安排。");
        logIn(approver);
        RecyclerView office = officeTab(1);
        office.getRootView().findViewById(R.id.tv_summary).performClick();
        Activity summaries = next();
        assertTrue(summaries instanceof SummaryListActivity);
        RecyclerView list = summaries.findViewById(R.id.rv_recyclerView);
        // The adapter is set after the first load, so the test waits for both the adapter and at
        // least one laid-out row.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        tap(list, R.id.tv_meeting_summary_title, "周例会纪要" + id(creator));
        Activity detail = next();
        assertTrue(detail instanceof SummaryDetailActivity);

        String url = shadowOf(((SummaryDetailActivity) detail).getWebView()).getLastLoadedUrl();
        // The page is addressed by the summary's id, passed as meetingId under the API base URL.
        assertEquals(APIClient.getInstance().getBaseUrl() + "/mzywxmobile/front/meetingLook?meetingId=su" + id(creator), url);
        // Fetching that URL with the app's own OkHttp client checks that the page really carries
        // the summary text.
        try (Response page = APIClient.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("确定了下周的值班安排。"));
        }
    }

    @Test
    public void aFailedLoadMoreOfSummariesSkipsNoPage() throws Exception {
        JsonObject meeting = meeting();
        for (int i = 1; i <= 12; i++) summary(meeting, "su" + i + id(creator), "纪要" + i, "");
        logIn(approver);
        Activity summaries = Robolectric.buildActivity(SummaryListActivity.class).setup().get();
        RecyclerView list = summaries.findViewById(R.id.rv_recyclerView);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        View frame = summaries.findViewById(R.id.rv_coolRefreshView);
        // The first pull for more runs while the summary list endpoint is lost, so it fails.
        Screens.lost("meetingsummary/list/json", () -> Screens.pull(frame, true));
        Screens.pull(frame, true);   // the spinner has gone, and the lost page comes
        // Twelve rows means the retry fetched the second page instead of skipping it.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    static void summary(JsonObject meeting, String id, String title, String content) {
        JsonObject summary = new JsonObject();
        summary.addProperty("id", id);
        summary.addProperty("meetingId", id(meeting));
        summary.addProperty("title", title);
        summary.addProperty("content", content);
        summary.addProperty("createTime", System.currentTimeMillis());
        add("summaries", summary);
    }

    /** A meeting of the three users, in the stand-in. */
    JsonObject meeting() {
        // The ids and title come from the creator's id, so each test's meeting is its own; each
        // test calls this at most once.
        JsonObject m = new JsonObject();
        m.addProperty("id", "mt" + id(creator));
        m.addProperty("title", "周例会" + id(creator));
        m.addProperty("meetingDate", "2024-06-03 09:00");
        m.addProperty("place", "二楼会议室");
        m.addProperty("remark", "全体人员");
        JsonArray attendees = new JsonArray();
        for (JsonObject u : new JsonObject[]{creator, approver, colleague}) attendees.add(id(u));
        m.add("attendees", attendees);
        add("meetings", m);
        return m;
    }

    @Test
    public void checksInToAMeetingOnce() throws Exception {
        JsonObject meeting = meeting();
        logIn(colleague);
        RecyclerView office = officeTab(1);
        office.getRootView().findViewById(R.id.tv_check_in).performClick();
        Activity meetings = next();
        assertTrue(meetings instanceof CheckInListActivity);
        RecyclerView list = meetings.findViewById(R.id.rv_recyclerView);
        StandIn.waitFor(() -> list.getChildCount() == 1);
        assertEquals(meetings.getString(R.string.office_not_checked_in), text(list.getChildAt(0), R.id.tv_meeting_status));
        list.getChildAt(0).performClick();
        Activity detail = next();
        assertTrue(detail instanceof CheckInDetailActivity);
        assertEquals("周例会" + id(creator), text(detail, R.id.tv_meeting_title));
        detail.findViewById(R.id.tv_action_check_in).performClick();
        StandIn.waitFor(detail::isFinishing);
        // The list learns of the check-in only from the returned result. handBack passes it, and
        // the row then reads checked in.
        handBack(meetings, detail);
        idle();
        StandIn.waitFor(() -> meetings.getString(R.string.office_checked_in).equals(text(list.getChildAt(0), R.id.tv_meeting_status)));

        // a second check-in is refused on the screen
        list.getChildAt(0).performClick();
        Activity again = next();
        again.findViewById(R.id.tv_action_check_in).performClick();
        assertEquals(again.getString(R.string.sorry_u_have_already_check_in), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // Counting this meeting's sign-in rows under the state lock shows that only the first
        // check-in was stored.
        int signins = 0;
        synchronized (StandInServer.class) {
            for (JsonElement e : StandInServer.state.getAsJsonArray("signins")) {
                if (id(meeting).equals(e.getAsJsonObject().get("meetingId").getAsString())) signins++;
            }
        }
        assertEquals(1, signins);
    }

    @Test
    public void officeMailUploadsAnAttachmentForThePageAndHandsBackToIt() throws Exception {
        logIn(creator);
        RecyclerView office = officeTab(1);
        office.getRootView().findViewById(R.id.tv_mailbox).performClick();
        OfficeEmailActivity mail = (OfficeEmailActivity) next();
        BridgeWebView page = mail.getWebView();
        assertEquals(APIClient.getInstance().getBaseUrl() + "/mzywxmobile/front/mail", shadowOf(page).getLastLoadedUrl());

        // With write permission granted, the upload handler opens the file chooser, started for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.send("NavigateUploadAttachmentHandler", "", "");
        idle();
        ShadowActivity.IntentForResult chooser = shadowOf(mail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File file = File.createTempFile("plan", ".txt");
        Files.write(file.toPath(), "季度计划".getBytes("UTF-8"));
        // A RESULT_OK carrying the file's Uri, as a chooser would return it, starts the upload.
        shadowOf(mail).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The screen answers the page by loading a javascript uploadCallback URL, and waiting on
        // that marks the upload done.
        StandIn.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:uploadCallback("));
        String answer = shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.contains("\"status\":\"success\""));
        // Pulls out the data field's string: for example, {"status":"success","data":"/f/a.txt"}
        // gives /f/a.txt, the stored file's path.
        String path = answer.replaceAll(".*\"data\":\"([^\"]+)\".*", "$1");
        try (Response stored = APIClient.getInstance().getOkHttpClient().newCall(
                new Request.Builder().url(APIClient.getInstance().getBaseUrl() + path).build()).execute()) {
            assertEquals("季度计划", stored.body().string());
        }

        // back goes to the page, and the page sends the user back
        mail.onBackPressed();
        // Back is handed to the page as a javascript call instead of closing the screen.
        assertEquals("javascript:mzywxBack()", shadowOf(page).getLastLoadedUrl());
        assertFalse(mail.isFinishing());
        // The page's back request through NavigateBackOrDismissHandler is what finishes the
        // screen.
        page.send("NavigateBackOrDismissHandler", "{\"type\":\"back\"}", "");
        StandIn.waitFor(mail::isFinishing);
    }
}
