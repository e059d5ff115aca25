/*
 * Covers the main screen's pages under Robolectric: home summary, detail and share, chart, health
 * analysis, the spread web page and avatar download. Each test first calls logIn to register a
 * user at the test cloud, save the login and set the current user. It then adds local records with
 * record, opens MainSlidingActivity through open, and sends the connectivity broadcast with online
 * where a page waits for it. Results are read from view texts, drawables, the share SDKs'
 * last-message holders and the server's user record, with TestCloud.await and quiet waiting for
 * background work. The @After method clears static SDK holders that one test would otherwise leave
 * for the next.
 */
package com.dorrivio.android.airscale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.measure.BodyRecord;
import app.measure.Reading;
import com.dorrivio.android.airscaleu.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import data.DatabaseOperator;
import java.io.File;
import java.time.Duration;
import java.util.Date;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import utils.CloudApi;
import utils.LoginPrefs;
import utils.UserUtils;

/** Home, detail and share, chart, health analysis, spread page and avatar, through MainSlidingActivity and the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    static final long DAY = 86400000L;
    @Rule public TestCloud cloud = new TestCloud();
    final Application app = RuntimeEnvironment.getApplication();
    MainSlidingActivity activity;
    ActivityController<MainSlidingActivity> controller;
    /**
     * Set by logIn; tests call it before anything reads user or token.
     */
    Reading user;
    String token;

    @After
    public void resetStandIns() {
        IWXAPI.last = null;
        com.sina.weibo.sdk.api.share.IWeiboShareAPI.last = null;
        com.sina.weibo.sdk.auth.sso.SsoHandler.account = null;
    }

    /** Tom (male, 30, 170 cm, goal 60 kg) registered and logged in at the cloud, stored as the app stores a login. */
    void logIn() throws Exception {
        // Set before any activity starts, so binding the scale's service runs the real service.
        System.setProperty("robolectric.bindRealServices", "true");   // the scale's service, bound as on a phone
        cloud.server.answer("User", "Register", new JSONObject().put("email", "tom@x.org").put("password", CloudApi.md5("pw")), null);
        token = cloud.server.answer("User", "Login", new JSONObject().put("email", "tom@x.org").put("password", "pw"), null)
                .getJSONObject("rep").getJSONObject("data").getString("token");
        // Name and height are set at the cloud as strings; the local row takes its values from
        // addUser below.
        cloud.server.answer("User", "SetInfo", new JSONObject().put("token", token).put("name", "Tom").put("height", "170"), null);
        // Saves the login in the app's own way, so screens find the token and email.
        LoginPrefs.saveLogin(app, 0, token, "tom@x.org", 0);
        UserUtils.getInstance().setUserId("tom@x.org");
        UserUtils.getInstance().setRemark("");
        // 30 × 365 + 100 = 11,050 days back; thirty years span at most 10,958 days, so the age
        // always reads 30.
        Date born = new Date(System.currentTimeMillis() - (30 * 365 + 100) * DAY);
        // Male (1), 170 cm, goal 60 kg; the row is read back to get the id the database gave it.
        UserUtils.getInstance().addUser(app, new Reading(0, "tom@x.org", null, "Tom", 1, born, 170, 60));
        user = new DatabaseOperator(app).findUserByEmail("tom@x.org");
        UserUtils.getInstance().setCurrentUser(user);
    }

    void record(long daysAgo, float weight, float fat) {
        // Only weight and fat vary; the other values are fixed, among them bone at 3.2 kg, which
        // the health analysis shows.
        new DatabaseOperator(app).insertRecord(new BodyRecord(0, user.getId(), new Date(System.currentTimeMillis() - daysAgo * DAY),
                weight, fat, 54.3f, 34.8f, 3.2f, 1, 0, 0, 0, "", 0, 0));
    }

    /** Opens the app's main screen and picks a row of the left menu. */
    void open(int row) {
        // setup runs create, start, resume and visible, so the left menu's rows can be clicked.
        controller = Robolectric.buildActivity(MainSlidingActivity.class).setup();
        activity = controller.get();
        TestCloud.quiet();   // the user looks at the main screen until it has loaded
        activity.findViewById(row).performClick();
        TestCloud.quiet();   // the scale screen's cancel of its requests (a background thread) ends first
    }

    /** The system's connectivity broadcast (sticky on a phone) reaches the receivers the screens registered. */
    void online() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling after the send lets the registered receivers run and start their pages' loads.
        idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean bitmapIn(View v) {
        // Any other drawable, or none, counts as not loaded.
        return ((ImageView) v).getDrawable() instanceof BitmapDrawable;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeSummary() throws Exception {
        logIn();
        cloud.server.answer("Record", "SetRecord", new JSONObject().put("token", token).put("record", new JSONObject().put("weight", 700).put("fat", 200)
                .put("water", 550).put("muscle", 350).put("bone", 27).put("time", "2024-05-01 08:00:00").put("lng", 0).put("lat", 0).put("ip", "")), null);
        // Today's local record, 70 kg with 18.8 % fat.
        record(0, 70, 18.8f);
        open(R.id.layout_home_page_item);
        online();
        int[] icons = {R.id.homepage_fat_label_image, R.id.homepage_muscle_label_image, R.id.homepage_water_label_image, R.id.homepage_bone_label_image, R.id.homepage_badge_image1};
        // Waits until every icon holds a bitmap and the badge and weight texts are filled, since
        // these load on other threads.
        TestCloud.await(() -> {
            for (int id : icons) if (!bitmapIn(activity.findViewById(id))) return false;
            return !text(R.id.homepage_badge_title1).isEmpty() && !text(R.id.homepage_weight_text).isEmpty();
        });
        assertEquals("Tom", text(R.id.homepage_username));
        // The age comes from the birth date set in logIn.
        assertEquals("30" + app.getString(R.string.act_home_unit_age), text(R.id.homepage_age));
        // BMI is 70 / 1.70² = 70 / 2.89 = 24.22, shown as 24.2; the goal is the 60 kg from logIn.
        assertEquals("170cm 70.0kg 60.0kg 24.2", text(R.id.homepage_height) + " " + text(R.id.homepage_weight) + " "
                + text(R.id.homepage_Goal_weight) + " " + text(R.id.homepage_bmi));
        assertEquals("Your weight is above the healthy range. Move more and eat lighter.", text(R.id.homepage_weight_text));
        assertEquals("Healthy Normal Normal Normal", text(R.id.homepage_fat_label_tittle) + " " + text(R.id.homepage_muscle_label_title)
                + " " + text(R.id.homepage_water_label_title) + " " + text(R.id.homepage_bone_label_title));
        assertEquals("First step", text(R.id.homepage_badge_title1));
        for (int id : icons) assertTrue(bitmapIn(activity.findViewById(id)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestCloud.assertReadable(activity.getSupportFragmentManager().findFragmentById(R.id.slidingmenu_content).getView());
    }

    @Test
    public void homeWithoutRecord() throws Exception {
        logIn();
        open(R.id.layout_home_page_item);
        online();
        assertEquals(app.getString(R.string.home_weight_text_no_weight), text(R.id.homepage_weight_text));
        // With no record, the weight shows 0kg.
        assertEquals("0kg", text(R.id.homepage_weight));
    }

    @Test
    public void detailAndShare() throws Exception {
        logIn();
        record(0, 70, 18.8f);
        open(R.id.layout_home_page_item);
        online();
        TestCloud.await(() -> !text(R.id.homepage_fat_label_tittle).isEmpty());
        activity.findViewById(R.id.homepage_fat_label_layout).performClick();
        // Clicking the fat label starts the detail activity, whose intent is taken from the shadow
        // and built here by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        HomePagerDetailActivity detail = Robolectric.buildActivity(HomePagerDetailActivity.class, intent).setup().get();
        assertEquals("Healthy", ((TextView) detail.findViewById(R.id.homepage_detail_name)).getText().toString());
        assertEquals("Your body fat is healthy.", ((TextView) detail.findViewById(R.id.homepage_detail_content1)).getText().toString());
        assertEquals("Keep it there.", ((TextView) detail.findViewById(R.id.homepage_detail_content2)).getText().toString());
        int[] buttons = {R.id.shareToFriend_btn, R.id.shareToFriends_btn, R.id.shareToSinaWeibo_btn};
        // Gives the Weibo SDK an authorised account before its share button is pressed.
        com.sina.weibo.sdk.auth.sso.SsoHandler.account("5001", "wbtoken", 3600, "tom", "m", "");
        for (int b : buttons) {
            // Each pass opens a fresh share dialog, because each button closes the dialog it sits
            // in.
            detail.findViewById(R.id.homepage_detail_share).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(b).performClick();
            assertFalse(dialog.isShowing());
            // IWXAPI scene 0 is a single chat and 1 the timeline; the Weibo button leaves
            // IWXAPI.last as it was.
            if (b != R.id.shareToSinaWeibo_btn) assertEquals(b == R.id.shareToFriend_btn ? 0 : 1, IWXAPI.last.scene);
        }
        // The last IWXAPI share and the Weibo share both carry share_default_string.
        assertEquals(app.getString(R.string.share_default_string), IWXAPI.last.message.title);
        assertEquals(app.getString(R.string.share_default_string), com.sina.weibo.sdk.api.share.IWeiboShareAPI.last.multiMessage.textObject.text);
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // The Weibo token is kept as the user's remark.
        assertEquals("wbtoken", UserUtils.getInstance().getRemark());
        // The server's share count rises on another thread, so it is awaited.
        TestCloud.await(() -> cloud.server.users.get(1).shares == 1);
        assertEquals(1, cloud.server.users.get(1).shares);
    }

    @Test
    public void chart() throws Exception {
        logIn();
        record(2, 71, 20);
        record(1, 70.5f, 19.5f);
        // Three days of records, newest last: 71, 70.5 and 70 kg.
        record(0, 70, 19);
        open(R.id.layout_chart_item);
        // Runs 200 ms of main-looper time so the chart's first load and scroll can post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        String today = utils.DateUtils.formatDate(new Date(), "yyyy-MM-dd");
        TestCloud.await(() -> text(R.id.chart_date).equals(today));
        // Today's values, with BMI 70 / 1.70² = 24.2.
        assertEquals("70.0 19.0 24.2", text(R.id.chart_weight_value) + " " + text(R.id.chart_fat_value) + " " + text(R.id.chart_bmi));
        ChartView chart = activity.findViewById(R.id.chart_view);
        // Keeps the scroll offset at today's record, for comparison after moving back.
        int scrollToday = chart.chartData.scrollX;
        activity.findViewById(R.id.chart_date_left_arrow).performClick();
        // The left arrow changes the shown record at once; the scroll animates, so it is checked
        // after 600 ms.
        assertEquals("70.5", text(R.id.chart_weight_value));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(chart.chartData.scrollX < scrollToday);
        swipe(chart, 100, 0);   // right: the record before
        assertEquals("71.0", text(R.id.chart_weight_value));
        activity.findViewById(R.id.chart_date_return_today).performClick();
        assertEquals(today, text(R.id.chart_date));
        record(3, 72, 21);   // stored while the app was away: back in it, the chart shows every record
        // Pausing and resuming reloads the records from the database.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestCloud.await(() -> chart.chartData.records.size() == 4);
        // Each of the 4 records gives one chart node.
        assertEquals(4, chart.chartData.nodes.size());
        swipe(chart, 0, 100);   // down: the next span
        assertEquals(app.getString(R.string.month_text), ShadowToast.getTextOfLatestToast());
        // After the switch to the month span, segments is 5.
        assertEquals(5, chart.chartData.segments);
        Paint label = new Paint();
        label.setTextSize(35);   // ChartView's date labels, their baseline 45 px under the bottom grid line
        assertFalse(chart.chartData.axisLabels.isEmpty());
        // The lowest label's baseline sits 45 px under the bottom grid line (height minus bottom
        // padding), and with its descent it must stay inside the view.
        assertTrue(chart.getHeight() - chart.getPaddingBottom() + 45 + label.descent() <= chart.getHeight());
        TestCloud.assertReadable((View) chart.getParent());   // its labels, and the white that ChartView draws
    }

    static void swipe(View v, float dx, float dy) {
        // Every event uses the same time t.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        // Three moves in thirds: dx 100 puts x at 233.3, 266.7 and 300, and the up lands on the
        // end point.
        for (int i = 1; i <= 3; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200 + dx * i / 3, 200 + dy * i / 3, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
    }

    @Test
    public void healthAnalysis() throws Exception {
        logIn();
        record(0, 70, 27);
        open(R.id.layout_health_analysis);
        online();
        TestCloud.await(() -> !text(R.id.health_analysis_boneLevelText).isEmpty());
        assertEquals("24.2", text(R.id.health_analysis_bmi));
        // 70 kg against 53.5-69.4 kg is high; fat 27 % above 26 is the top band; the rest normal
        assertEquals("偏高 过高 标准 标准 标准", text(R.id.health_analysis_weightLevelText) + " " + text(R.id.health_analysis_fatLevelText) + " "
                + text(R.id.health_analysis_muscleLevelText) + " " + text(R.id.health_analysis_waterLevelText) + " " + text(R.id.health_analysis_boneLevelText));
        // Fat over the top band takes levelColor_over; normal levels take levelColor_normal.
        assertEquals(app.getColor(R.color.levelColor_over), ((TextView) activity.findViewById(R.id.health_analysis_fatLevelText)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.levelColor_normal), ((TextView) activity.findViewById(R.id.health_analysis_boneLevelText)).getCurrentTextColor());
        // Clicking the fat row opens the detail dialog with its pager on page 1.
        activity.findViewById(R.id.health_analysis_fat).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewPager pager = dialog.findViewById(R.id.health_analysis_dialog_viewPager);
        HealthAnalysisFragment screen = (HealthAnalysisFragment) activity.getSupportFragmentManager().findFragmentById(R.id.slidingmenu_content);
        assertEquals(1, pager.getCurrentItem());
        TestCloud.assertReadable(screen.getView());
        TestCloud.assertReadable(dialog.findViewById(R.id.health_analysis_dialog_ll));
        assertEquals("27.0% 过高", screen.valueView.getText() + " " + screen.levelView.getText());
        // Paging to 4 updates the fragment's value and level views to the bone values.
        pager.setCurrentItem(4);
        idle();
        assertEquals("3.2kg 标准", screen.valueView.getText() + " " + screen.levelView.getText());
        int[] dots = {R.id.health_analysis_dialog_point_fat, R.id.health_analysis_dialog_point_bone};
        assertEquals(R.drawable.weight_analysis_point2, shadowOf(((ImageView) dialog.findViewById(dots[0])).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.weight_analysis_point1, shadowOf(((ImageView) dialog.findViewById(dots[1])).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void spreadPage() throws Exception {
        logIn();
        open(R.id.layout_leftmenu_spread);
        WebView web = activity.findViewById(R.id.spread_web_view);
        TestCloud.assertReadable((View) web.getParent());
        // The spread page loads the server's activity page with agent=android.
        assertEquals(cloud.server.url() + "/activity?agent=android", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());   // the page loads
        // A link inside the page returns true from the client and loads into the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, cloud.server.url() + "/img/f4b400.png"));
        assertEquals(cloud.server.url() + "/img/f4b400.png", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        // With web history present, Back goes back in the WebView and the key is consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void avatarRefresh() throws Exception {
        logIn();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // BufferedImage type 1 is TYPE_INT_RGB; the 8×8 image is written out as PNG bytes.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, 1), "png", png);
        // Uploads the PNG at the server as the user's avatar.
        cloud.server.answer("User", "SetAvatar", new JSONObject().put("token", token), png.toByteArray());
        File saved = new File(UserEditActivity.AVATAR_DIR, "tom@x.org.jpg");
        // Deleted, so any file seen afterwards must be the downloaded one.
        saved.delete();
        activity = Robolectric.buildActivity(MainSlidingActivity.class).setup().get();
        TestCloud.await(() -> saved.length() > 0 && bitmapIn(activity.findViewById(R.id.round_avatar)));   // created, then written
        assertTrue(saved.length() > 0);
        assertTrue(bitmapIn(activity.findViewById(R.id.round_avatar)));
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void avatarThatIsNoImageKeepsTheSavedOne() throws Exception {
        logIn();
        // Bytes that do not decode as an image.
        cloud.server.answer("User", "SetAvatar", new JSONObject().put("token", token), "no image".getBytes());
        File saved = new File(UserEditActivity.AVATAR_DIR, "tom@x.org.jpg");
        saved.getParentFile().mkdirs();
        // A 3-byte file already saved, which must stay untouched.
        java.nio.file.Files.write(saved.toPath(), new byte[] {1, 2, 3});
        activity = Robolectric.buildActivity(MainSlidingActivity.class).setup().get();
        TestCloud.quiet();
        // Waits until no AvatarImageDownloader thread runs, so the length is read after the
        // download has ended.
        TestCloud.await(() -> !TestCloud.running(AvatarImageDownloader.class.getName()));
        assertEquals(3, saved.length());
    }
}
