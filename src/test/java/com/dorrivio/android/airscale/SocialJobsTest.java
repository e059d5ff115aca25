/*
 * Drives the app's ranking, friend, badge and point-rule screens through Robolectric, against the
 * local CloudServer that the TestCloud rule starts and stops around each test. Setup registers
 * four users through the same User actions the app sends, and gives each one as many weighings as
 * its uid, so the ranking order is known in advance. It then logs the first user in as the app
 * stores a login. Each test opens the main screen, picks a left-menu row and fires the
 * connectivity broadcast that starts loading. It waits on fields of the fragment or activity with
 * TestCloud.await, then asserts on rows the adapters build, or on the server's user table after
 * seeding it with ask.
 */
package com.dorrivio.android.airscale;

import static org.junit.Assert.*;
import static com.dorrivio.android.airscale.TestCloud.dialogText;
import static com.dorrivio.android.airscale.TestCloud.press;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.measure.Reading;
import com.dorrivio.android.airscaleu.R;
import data.DatabaseOperator;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import utils.BitmapCache;
import utils.CloudApi;
import utils.LoginPrefs;
import utils.UserUtils;

/** Ranking, friends and requests, badges and point rules, as a user runs them, against the cloud stand-in with four users. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * A JUnit rule: each test gets a freshly started server in cloud.server, and the rule stops it
     * afterwards.
     */
    @Rule public TestCloud cloud = new TestCloud();
    final Application app = RuntimeEnvironment.getApplication();
    MainSlidingActivity main;
    RankingListFragment ranking;
    /**
     * Indexed by uid 1 to 4, so slot 0 stays unused.
     */
    String[] tokens = new String[5];

    /**
     * Calls a User action on the server directly as user uid, bypassing the app, by adding that
     * user's token to data; the server's reply is ignored.
     */
    void ask(int uid, String action, JSONObject data) throws JSONException {
        cloud.server.answer("User", action, data.put("token", tokens[uid]), null);
    }

    /** Tom (1), Ann (2), Bob (3), Eve (4): registered, named, each weighed uid times; Tom logged in as the app stores it. */
    @Before
    public void users() throws JSONException {
        // Index u - 1 holds the name of uid u; the test relies on the server numbering
        // registrations 1 to 4 in this order.
        String[] names = {"Tom", "Ann", "Bob", "Eve"};
        for (int u = 1; u <= 4; u++) {
            String email = names[u - 1].toLowerCase() + "@x.org";
            // Register gets the MD5 of the password and Login gets it plain, as the app's own
            // calls pass them.
            cloud.server.answer("User", "Register", new JSONObject().put("email", email).put("password", CloudApi.md5("pw")), null);
            // The token is read from rep.data.token of the Login reply and kept for later ask
            // calls as this user.
            tokens[u] = cloud.server.answer("User", "Login", new JSONObject().put("email", email).put("password", "pw"), null)
                    .getJSONObject("rep").getJSONObject("data").getString("token");
            ask(u, "SetInfo", new JSONObject().put("name", names[u - 1]).put("height", 170));
            // User u gets u weighings on successive days, so the uids' point totals rise with the
            // uid and the world ranking runs from uid 4 down to uid 1.
            for (int i = 0; i < u; i++)
                ask(u, "SetRecord", new JSONObject().put("record", new JSONObject("{weight:700,fat:150,muscle:450,water:550,bone:28,lng:0,lat:0,ip:''}").put("time", "2024-01-0" + (i + 1) + " 08:00:00")));
        }
        // The app's screens read this saved login, so requests from the app carry uid 1's token.
        LoginPrefs.saveLogin(app, 0, tokens[1], "tom@x.org", 0);
        UserUtils.getInstance().setUserId("tom@x.org");
        // A local profile row must exist before it can be found by email and made the current user
        // on the next line.
        UserUtils.getInstance().addUser(app, new Reading(0, "tom@x.org", null, "Tom", 1, new Date(0), 170, 60));
        UserUtils.getInstance().setCurrentUser(new DatabaseOperator(app).findUserByEmail("tom@x.org"));
        System.setProperty("robolectric.bindRealServices", "true");   // the scale's service, bound as on a phone
    }

    /**
     * Runs every main-looper task due now, without advancing the clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** A moment later the network comes up: the system's connectivity broadcast reaches the receivers the screens registered. */
    void online() throws InterruptedException {
        TestCloud.quiet();   // the scale screen's cancel of its requests (a background thread) ends first
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** The main screen, then a row of its left menu. */
    void open(int row) throws InterruptedException {
        main = Robolectric.buildActivity(MainSlidingActivity.class).setup().get();
        TestCloud.quiet();   // the user looks at the main screen until it has loaded
        main.findViewById(row).performClick();
        idle();
        online();
    }

    /** Main screen, left menu, ranking row: the world list loads when the network-up broadcast arrives. */
    void openRanking() throws InterruptedException {
        open(R.id.layout_ranking);
        // The ranking screen is the fragment placed in the sliding menu's content frame.
        ranking = (RankingListFragment) main.getSupportFragmentManager().findFragmentById(R.id.slidingmenu_content);
        // Loading is done only when rows exist and the progress dialog has closed; checking rows
        // alone could pass while the screen is still updating.
        TestCloud.await(() -> ranking.rankingItems.size() > 0 && !ranking.progressDialog.isShowing());
    }

    void tap(int id) {
        ranking.getView().findViewById(id).performClick();
        idle();
    }

    /** The activity that the last tap started, run as the system runs it. */
    <T extends Activity> T started(Activity from, Class<T> type) {
        // Requires that the last action started an activity; the assertion fails if it was a
        // different class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the very intent that was started, so it sees the same extras
        // the app put in.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    /**
     * Builds row i freshly through the adapter with no view to reuse, so it shows the adapter's
     * current data whatever the ListView has laid out.
     */
    static View row(ListView l, int i) {
        return l.getAdapter().getView(i, null, l);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Taps the confirm button of the newest dialog; press first waits out the 800 ms window in
     * which the app drops a dialog.
     */
    static void confirm() throws InterruptedException {
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
    }

    @Test
    public void worldRankingAndInfoDialog() throws Exception {
        openRanking();
        ListView l = ranking.rankingListView;
        assertEquals(4, l.getAdapter().getCount());
        // Four weighings at the 10 points that the point rules grant per weighing give the top
        // user 40.
        assertEquals("Eve", text(row(l, 0), R.id.ranking_list_name));
        assertEquals("40", text(row(l, 0), R.id.ranking_list_num));
        // The last of four rows shows place 4.
        assertEquals("4", text(row(l, 3), R.id.ranking_list_id));
        // Opens the info dialog for row 0; its badges and labels load in the background, so the
        // next line waits for the first badge and the fourth label.
        l.performItemClick(null, 0, 0);
        TestCloud.await(() -> ranking.badgeTitles[0].getText().length() > 0 && ranking.labelTitles[3].getText().length() > 0);
        assertEquals("Eve", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rangking_friend_info_name)).getText().toString());
        assertEquals("First step", ranking.badgeTitles[0].getText().toString());
        assertEquals(View.VISIBLE, ranking.badgeImages[0].getVisibility());
        assertEquals("Healthy", ranking.labelTitles[0].getText().toString());
        assertEquals("Strong", ranking.labelTitles[1].getText().toString());
        // Checks text contrast on both the ranking screen and the info dialog's body.
        TestCloud.assertReadable(ranking.getView());
        TestCloud.assertReadable(ShadowDialog.getLatestDialog().findViewById(R.id.rangking_friend_info_ll));
        // a row recycled to a user without avatar, while the earlier user's avatar is on its way, keeps the placeholder
        ranking.rankingItems.get(0).put("url", cloud.server.url() + "/img/ff0000.png");
        // Row 0's view is passed as convertView for row 1, so its avatar load for row 0 is still
        // pending when the view is rebound.
        View recycled = l.getAdapter().getView(1, l.getAdapter().getView(0, null, l), l);
        TestCloud.quiet();
        // The placeholder must survive once all requests have ended, so a late answer for row 0
        // must not overwrite row 1's image.
        assertEquals(R.drawable.weight_boy, shadowOf(((ImageView) recycled.findViewById(R.id.ranking_list_image)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Returns the position in the loaded ranking of the row with that name, or -1 if none has it.
     */
    int at(String name) {
        for (int i = 0; i < ranking.rankingItems.size(); i++) if (name.equals(ranking.rankingItems.get(i).get("name"))) return i;
        return -1;
    }

    @Test
    public void friendsRanking() throws Exception {
        // Seeds a friendship on the server before the app starts: uid 3 asks uid 1, who accepts,
        // so uid 1's friend ranking holds exactly uids 1 and 3.
        ask(3, "GetAddFriendById", new JSONObject().put("uid", 1));
        ask(1, "SetFriendRequest", new JSONObject().put("email", "bob@x.org").put("uid", "3").put("request", "accept"));
        openRanking();
        tap(R.id.ranking_friendRanking);
        // Switching tabs reloads the list; it is waited for until it holds the two friends and the
        // progress dialog has closed.
        TestCloud.await(() -> ranking.rankingItems.size() == 2 && !ranking.progressDialog.isShowing());
        ListView l = ranking.rankingListView;
        assertEquals("Bob", text(row(l, 0), R.id.ranking_list_name));
        assertEquals("30", text(row(l, 1), R.id.ranking_list_num));
        assertEquals("2", text(row(l, 1), R.id.ranking_list_id));
        l.performItemClick(null, 0, 0);
        // A friend's info dialog hides the add-friend button.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.rangking_friend_info_add_friend).getVisibility());
    }

    @Test
    public void answerFriendRequests() throws Exception {
        ask(2, "GetAddFriendById", new JSONObject().put("uid", 1));
        ask(3, "GetAddFriendById", new JSONObject().put("uid", 1));
        openRanking();
        // Two requests are pending for uid 1, so the ranking screen shows the request dot.
        assertEquals(View.VISIBLE, ranking.friendReqDot.getVisibility());
        tap(R.id.ranking_friendReq);
        RankingFriendReqActivity req = started(main, RankingFriendReqActivity.class);
        TestCloud.await(() -> req.friendRequests.size() == 2);
        // Row 0 is uid 3's request and row 1 is uid 2's; Bob's view is built before Ann's row is
        // bound.
        View bob = row(req.listView, 0);
        assertEquals("Ann", text(row(req.listView, 1), R.id.ranking_friend_req_list_name));
        bob.findViewById(R.id.ranking_friend_req_list_accepted).performClick();     // Ann's row was bound last
        row(req.listView, 1).findViewById(R.id.ranking_friend_req_list_refusal).performClick();   // before Bob's reply
        TestCloud.await(() -> req.friendRequests.isEmpty());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.ranking_friend_req_accept)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.ranking_friend_req_deny)));
        // Accepting adds uid 3 to uid 1's friends on the server, refusing adds nobody, and both
        // requests leave the pending list.
        assertEquals("[3]", cloud.server.users.get(1).friends.toString());
        assertTrue(cloud.server.users.get(1).requests.isEmpty());
    }

    @Test
    public void searchAndAddFriend() throws Exception {
        openRanking();
        tap(R.id.ranking_addFriend);
        AddFriendActivity add = started(main, AddFriendActivity.class);
        // The add-friend screen loads a list of three users before searching.
        TestCloud.await(() -> add.rankingList != null && add.rankingList.size() == 3);
        EditText keyword = add.findViewById(R.id.add_friend_search_et);
        keyword.setText("nobody");
        add.findViewById(R.id.add_friend_search).performClick();
        String none = app.getString(R.string.add_friend_search_failure);
        TestCloud.await(() -> none.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(none, ShadowToast.getTextOfLatestToast());
        // The search finds this user although the case differs from the stored name.
        keyword.setText("EVE");
        add.findViewById(R.id.add_friend_search).performClick();
        TestCloud.await(() -> add.rankingList.size() == 1);
        ((ListView) add.findViewById(R.id.add_friend_listView)).performItemClick(null, 0, 0);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Eve", ((TextView) info.findViewById(R.id.rangking_friend_info_name)).getText().toString());
        press(info.findViewById(R.id.rangking_friend_info_add_friend));
        assertTrue(dialogText().contains("Eve"));
        confirm();
        TestCloud.await(() -> app.getString(R.string.add_friend_success).equals(ShadowToast.getTextOfLatestToast()));
        // Confirming the add puts a request from uid 1 into uid 4's pending list on the server.
        assertEquals("[1]", cloud.server.users.get(4).requests.toString());
    }

    /** From the world ranking's info dialog: each reply code of GetAddFriendById shows its message. */
    @Test
    public void addFriendFromRankingEachReply() throws Exception {
        // Setup for each reply: uid 1 has already asked uid 2, and uid 3 is already a friend of
        // uid 1.
        ask(1, "GetAddFriendById", new JSONObject().put("uid", 2));
        ask(3, "GetAddFriendById", new JSONObject().put("uid", 1));
        ask(1, "SetFriendRequest", new JSONObject().put("email", "bob@x.org").put("uid", "3").put("request", "accept"));
        openRanking();
        // Target users in order, paired with the expected message below: a user with no relation
        // to uid 1, uid 1's earlier request, an existing friend, uid 1 itself, then the first user
        // again after removal from the server.
        String[] names = {"Eve", "Ann", "Bob", "Tom", "Eve"};
        int[] says = {R.string.add_friend_success, R.string.add_friend_had_add, R.string.add_friend_is_friend, R.string.add_friend_myself, R.string.add_friend_no_user};
        for (int i = 0; i < names.length; i++) {
            // The first round left uid 1's request with uid 4; removing uid 4 makes the last
            // round's add hit a missing user.
            if (i == 4) assertEquals("[1]", cloud.server.users.remove(4).requests.toString());   // Eve asked, then gone
            ranking.rankingListView.performItemClick(null, at(names[i]), 0);
            idle();
            // Several dialogs may be shown, so the info dialog is picked as the one that has an
            // add-friend button.
            press(ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.rangking_friend_info_add_friend) != null)
                    .findFirst().get().findViewById(R.id.rangking_friend_info_add_friend));
            confirm();
            TestCloud.quiet();   // the progress closes when the request ends, before the parsed answer is handed on
            // Only the success reply comes as a toast; every other reply shows the app's message
            // dialog.
            assertEquals(names[i], app.getString(says[i]), i == 0 ? ShadowToast.getTextOfLatestToast() : dialogText());
        }
    }

    @Test
    public void myBadgesAndBadgeRules() throws Exception {
        // The home page row, not the ranking, shows the current user's badges.
        open(R.id.layout_home_page_item);
        TextView first = main.findViewById(R.id.homepage_badge_title1);
        TestCloud.await(() -> first.getText().length() > 0);
        assertEquals("First step", first.getText().toString());
        main.findViewById(R.id.homepage_badge_rules).performClick();
        BadgeRulesActivity rules = started(main, BadgeRulesActivity.class);
        TestCloud.await(() -> rules.rules.size() == 4);
        View regular = row(rules.rulesListView, 1);
        assertEquals("Regular", text(regular, R.id.badge_rules_item_title));
        assertEquals("Weigh yourself ten times.\n\nHabits make results.", text(regular, R.id.badge_rules_item_rules));
        // Each badge rule is a map whose url field names the badge image; loading finishes when
        // the image lands in BitmapCache.
        String url = (String) ((java.util.Map) rules.rules.get(1)).get("url");
        TestCloud.await(() -> BitmapCache.getInstance().getBitmap(url) != null);
        assertNotNull(BitmapCache.getInstance().getBitmap(url));
    }

    @Test
    public void pointRules() throws Exception {
        openRanking();
        tap(R.id.ranking_point_rules);
        PointRulesActivity rules = started(main, PointRulesActivity.class);
        // The point rules list has three entries once loaded.
        TestCloud.await(() -> rules.rewardList.size() == 3);
        assertEquals("Weigh yourself", text(row(rules.listView, 0), R.id.point_rules_list_item_operate));
        assertEquals("10", text(row(rules.listView, 0), R.id.point_rules_list_item_point));
        // The tip is followed by the user's total: uid 1 weighed once, at 10 points.
        assertEquals(app.getString(R.string.ranking_point_rules_tip) + "\n\nYou have 10 points.", rules.rewardText.getText().toString());
    }

    @Test
    public void invalidTokenLeadsToLogin() throws Exception {
        main = Robolectric.buildActivity(MainSlidingActivity.class).setup().get();
        idle();
        // The server rejects this token, so the ranking request's reply makes the app show its
        // invalid-token dialog.
        UserUtils.getInstance().setToken("expired");
        main.findViewById(R.id.layout_ranking).performClick();
        idle();
        online();
        TestCloud.await(() -> app.getString(R.string.invalid_token).equals(dialogText()));
        confirm();
        // Confirming the dialog opens the login screen with the stored email filled in and closes
        // the main screen.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("tom@x.org", login.getStringExtra("email"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void rightMenuListsUserAndReturnsToContent() throws Exception {
        openRanking();
        // The select-user button opens the right menu, listing the current user by name.
        tap(R.id.btn_select_user);
        TextView me = main.findViewById(R.id.inner_title);
        assertEquals("Tom", me.getText().toString());
        assertTrue(me.isShown());
        ((View) me.getParent()).performClick();
        assertFalse(me.isShown());
        assertTrue(ranking.getView().isShown());
    }
}
