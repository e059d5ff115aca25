/*
 * Covers the settings jobs: units, language, feedback, about with the version check, log out and
 * change password. Before each test, three users are registered at TestCloud and Tom, the last, is
 * logged in locally with a 70 kg record. open builds the main screen and picks a left-menu row.
 * setting picks a settings row, and started follows the Intent the current screen launched by
 * building that activity the way the system would. Preferences are read from "shared_data", and
 * sendFeedback briefly points the "airscale.cloud" property at a local HttpServer.
 */
package com.dorrivio.android.airscale;

import static org.junit.Assert.*;
import static com.dorrivio.android.airscale.TestCloud.dialogText;
import static com.dorrivio.android.airscale.TestCloud.press;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.measure.BodyRecord;
import app.measure.Reading;
import com.dorrivio.android.airscaleu.R;
import data.DatabaseOperator;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Date;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import utils.AppFlags;
import utils.CloudApi;
import utils.LoginPrefs;
import utils.UnitConverter;
import utils.UserUtils;

/** Settings: units, language, feedback, about and version check, log out, change password; the cloud stand-in holds three users. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @Rule public TestCloud cloud = new TestCloud();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file the app keeps its language, unit and login flag in; tests read it to
     * see what a screen stored.
     */
    final SharedPreferences prefs = app.getSharedPreferences("shared_data", 0);
    MainSlidingActivity main;

    /** Tom, Ann and Bob registered; Tom logged in as the app stores it, in English as the splash stores it, with one 70 kg record. */
    @Before
    public void logIn() throws Exception {
        String token = null;
        for (String name : new String[]{"bob", "ann", "tom"}) {
            cloud.server.answer("User", "Register", new JSONObject().put("email", name + "@x.org").put("password", CloudApi.md5("pw")), null);
            token = cloud.server.answer("User", "Login", new JSONObject().put("email", name + "@x.org").put("password", "pw"), null)
                    .getJSONObject("rep").getJSONObject("data").getString("token");
        }
        // SetInfo gives Tom's cloud profile a name and height to match the local user.
        cloud.server.answer("User", "SetInfo", new JSONObject().put("token", token).put("name", "Tom").put("height", "170"), null);
        LoginPrefs.saveLogin(app, 0, token, "tom@x.org", 0);
        prefs.edit().putString("current_language", "en").commit();
        UserUtils.getInstance().setUserId("tom@x.org");
        UserUtils.getInstance().addUser(app, new Reading(0, "tom@x.org", null, "Tom", 1, new Date(0), 170, 60));
        Reading user = new DatabaseOperator(app).findUserByEmail("tom@x.org");
        UserUtils.getInstance().setCurrentUser(user);
        // A single 70 kg record, so every screen has a weight to show; chooseUnit converts exactly
        // this value.
        new DatabaseOperator(app).insertRecord(new BodyRecord(0, user.getId(), new Date(), 70, 18.8f, 54.3f, 34.8f, 3.2f, 1, 0, 0, 0, "", 0, 0));
        // This must be set before any activity is built, because the main screen starts the
        // service as it opens.
        System.setProperty("robolectric.bindRealServices", "true");   // the scale's service, bound as on a phone
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** The main screen, then a row of its left menu; a moment later the network comes up. */
    void open(int row) throws InterruptedException {
        main = Robolectric.buildActivity(MainSlidingActivity.class).setup().get();
        // quiet() waits for the main screen's background requests to settle before the menu is
        // used.
        TestCloud.quiet();   // the user looks at the main screen until it has loaded
        main.findViewById(row).performClick();
        idle();
        TestCloud.quiet();   // the scale screen's cancel of its requests (a background thread) ends first
        // A connectivity broadcast stands for the network coming up after the screen switch.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** Settings, then one of its rows: the screen that the row started, run as the system runs it. */
    <T extends Activity> T setting(int row, Class<T> type) throws InterruptedException {
        open(R.id.layout_leftmenu_setting);
        main.findViewById(row).performClick();
        return started(main, type);
    }

    static <T extends Activity> T started(Activity from, Class<T> type) {
        // This fails the test if the screen launched an activity of another class, before anything
        // is built from the Intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured Intent passes on any extras the screen added, as a real
        // launch would.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        TestCloud.quiet();
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void chooseUnit() throws Exception {
        UnitsActivity units = setting(R.id.setting_unit, UnitsActivity.class);
        assertEquals(View.VISIBLE, units.findViewById(R.id.kg_check_icon).getVisibility());
        units.findViewById(R.id.unit_lbs).performClick();
        assertEquals("0", prefs.getString("currentUnit", null));
        main = started(units, MainSlidingActivity.class);
        // The same kgToLb(70) string must appear on the main, home and chart screens, so all three
        // convert the one stored record alike.
        String lb = String.valueOf(UnitConverter.kgToLb(70));
        assertEquals("lbs " + lb, text(main, R.id.weight_unit) + " " + text(main, R.id.main_weight));
        main.findViewById(R.id.layout_home_page_item).performClick();
        idle();
        assertEquals(lb + "lbs", text(main, R.id.homepage_weight));
        main.findViewById(R.id.layout_chart_item).performClick();
        // The clock advances 1 s so the chart can settle; the await then waits until a date is
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the chart settles on the latest record
        TestCloud.await(() -> !text(main, R.id.chart_date).isEmpty());
        assertEquals("lbs " + lb, text(main, R.id.chart_weight_unit) + " " + text(main, R.id.chart_weight_value));
    }

    /** Each row stores its language, the strings switch to it and the main screen comes back; the Spanish row also closes the picker. */
    @Test
    public void chooseLanguage() throws Exception {
        MultilingualActivity lang = setting(R.id.setting_multilingual, MultilingualActivity.class);
        assertEquals(View.VISIBLE, lang.findViewById(R.id.english_check_icon).getVisibility());
        int[] rows = {R.id.language_simple_chinese, R.id.language_korean, R.id.language_english, R.id.language_spanish};
        String[] stored = {"zh_CN", "ko", "en", "es_ES"}, prompt = {"请站上体重秤", "체중계에 올라 주세요", "Step on the scale", "Súbase a la báscula"},
                logOut = {"退出登录", "로그아웃", "Log out", "Cerrar sesión"};
        for (int i = 0; i < rows.length; i++) {
            lang.findViewById(rows[i]).performClick();
            assertEquals(stored[i], prefs.getString("current_language", null));
            // Each language row starts a new main screen, whose prompt and settings label must
            // already be in the chosen language.
            main = started(lang, MainSlidingActivity.class);
            assertEquals(prompt[i], text(main, R.id.main_prompt));
            main.findViewById(R.id.layout_leftmenu_setting).performClick();   // the settings screen's labels follow
            idle();
            assertEquals(logOut[i], text(main, R.id.logout_button));
        }
        assertTrue(lang.isFinishing());
    }

    @Test
    public void sendFeedback() throws Exception {
        FeedbackActivity feedback = setting(R.id.setting_feedback, FeedbackActivity.class);
        EditText edit = feedback.findViewById(R.id.feedback_edit_text);
        edit.requestFocus();
        // Whitespace alone counts as empty and brings up the "cannot be empty" dialog.
        edit.setText("   ");
        press(feedback.findViewById(R.id.setting_confirm));
        assertEquals(app.getString(R.string.act_feedback_txt_cannot_null), dialogText());
        edit.setText("Works well");
        // "Works well" is 10 characters out of the 200 allowed.
        assertEquals("10/200", text(feedback, R.id.feedback_count_text));
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);   // answers in plain text, as a proxy does
        // The 11-byte length matches the "Bad gateway" body, so the client gets a complete 502
        // text reply rather than JSON.
        gateway.createContext("/", ex -> { ex.sendResponseHeaders(502, 11); ex.getResponseBody().write("Bad gateway".getBytes()); ex.close(); });
        gateway.start();
        // The app reads the cloud's address from this property, so the next send goes to the
        // gateway.
        System.setProperty("airscale.cloud", "http://127.0.0.1:" + gateway.getAddress().getPort());
        press(feedback.findViewById(R.id.setting_confirm));
        TestCloud.await(() -> app.getString(R.string.act_log_txt_net_error).equals(dialogText()));
        assertEquals(app.getString(R.string.act_log_txt_net_error), dialogText());
        gateway.stop(0);
        System.setProperty("airscale.cloud", cloud.server.url());
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        press(feedback.findViewById(R.id.setting_confirm));
        TestCloud.await(() -> app.getString(R.string.success_send_comment).equals(dialogText()));
        // The comment is filed under Tom, the third registered user.
        assertEquals("[Works well]", cloud.server.users.get(3).comments.toString());
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertTrue(feedback.isFinishing());
    }

    /** The cloud offers 1.1 to this 1.0: the main screen's check, at the app's start, offers the store page; About shows the version. */
    @Test
    public void aboutAndVersionCheck() throws Exception {
        Field rules = cloud.server.getClass().getDeclaredField("rules");
        rules.setAccessible(true);
        ((JSONObject) rules.get(cloud.server)).put("version", "1.1");
        // The flag is reset, otherwise a check already run in this JVM would skip the dialog.
        AppFlags.versionChecked = false;   // a fresh process: the check has not run yet
        main = Robolectric.buildActivity(MainSlidingActivity.class).setup().get();
        TestCloud.await(() -> app.getString(R.string.is_not_latest_version).equals(dialogText()));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        // Confirming opens the store page for the app's package.
        assertEquals("market://details?id=com.dorrivio.android.airscaleu", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals("V 1.0", text(setting(R.id.setting_about, AboutActivity.class), R.id.about_version));
    }

    @Test
    public void logOut() throws Exception {
        open(R.id.layout_leftmenu_setting);
        // The settings fragment's view must pass TestCloud's readability check before logging out.
        TestCloud.assertReadable(main.getSupportFragmentManager().findFragmentById(R.id.slidingmenu_content).getView());
        press(main.findViewById(R.id.logout_button));
        assertEquals(app.getString(R.string.fra_set_txt_logout), dialogText());
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertTrue(main.isFinishing());
        started(main, LoginActivity.class);
        // Logging out clears the login flag and the token but keeps the chosen language.
        assertFalse(prefs.getBoolean("key_is_login", false));
        assertNull(UserUtils.getInstance().getToken());
        assertEquals("en", prefs.getString("current_language", null));
    }

    @Test
    public void changePasswordRow() throws Exception {
        // The change-password row starts ChangePassWordActivity, which stays open once built.
        assertFalse(setting(R.id.setting_change_password, ChangePassWordActivity.class).isFinishing());
    }
}
