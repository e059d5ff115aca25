/*
 * Drives start-up, login, registration, third-party login, guest entry, profile editing and
 * password changes through the app's own activities under Robolectric. A TestCloud rule supplies a
 * server that answers the app and can also be called directly to seed accounts. Each test builds
 * an activity, types into fields and clicks views found by id or by string text, then uses follow
 * to pass the next started intent into the following activity. The dialog helpers act on
 * ShadowDialog's latest dialog, so they must run right after the click that opens it. Results are
 * checked both in the server's user records and in the local DatabaseOperator rows.
 */
package com.dorrivio.android.airscale;

import static org.junit.Assert.*;
import static com.dorrivio.android.airscale.TestCloud.dialogText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import app.measure.Reading;
import cloud.CloudServer;
import com.dorrivio.android.airscaleu.R;
import data.DatabaseOperator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import utils.AppFlags;
import utils.CloudApi;
import utils.UserUtils;

/** One test a start-up or account job (issue 8), through the activities as the manifest declares them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Its server holds the users, devices and uploaded avatars that the assertions read back.
     */
    @Rule public TestCloud cloud = new TestCloud();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opens the same database the app writes, so the rows a flow stores can be checked afterwards.
     */
    final DatabaseOperator db = new DatabaseOperator(app);

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so its
     * views and listeners are ready when it is returned.
     */
    static <T extends Activity> T start(Class<T> c, Intent i) { return Robolectric.buildActivity(c, i).setup().get(); }

    /** Waits for the next activity the app starts, checks it is c and starts it. */
    <T extends Activity> T follow(Class<T> c) {
        Intent[] i = new Intent[1];   // the camera and crop requests, answered for the activity, are passed over
        // getNextStartedActivity removes each intent as it reads it, so implicit intents without a
        // component are dropped and polling goes on until one that names an activity appears.
        TestCloud.await(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null && i[0].getComponent() != null);
        assertEquals(c.getName(), i[0].getComponent().getClassName());
        // Starting from the recorded intent passes on its extras, such as the guest flag or the
        // email.
        return start(c, i[0]);
    }

    static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    static void press(Activity a, int text) {
        ArrayList<View> found = new ArrayList<>();
        // The view is looked up by the resource's text in the current locale, so the same call
        // works under Spanish or Chinese settings; with no match, get(0) throws and the test fails
        // here.
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Waits for the app's message dialog (UiUtils.showDialog) with the given text. */
    static void expect(Activity a, int text) {
        // Waiting is needed because many dialogs follow a cloud reply from another thread; the
        // assert then repeats the check so a mismatch fails with both texts shown.
        TestCloud.await(() -> a.getString(text).equals(dialogText()));
        assertEquals(a.getString(text), dialogText());
    }

    /**
     * btn_confirm belongs to the app's own dialog layout, not to an AlertDialog, so button()
     * cannot press it.
     */
    static void confirm() { ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick(); }

    static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Running the main looper lets the work the click posts, such as starting a picker or the
        // next activity, finish before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a date in the birthday picker now showing. */
    static void pick(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month counts from 0 as in DatePicker, so pick(1991, 2, 4) reaches the cloud as
        // 1991-03-04.
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    CloudServer.User account(String email, String password, String name) throws Exception {
        // Calls the server's Register handler directly, with the password hashed by CloudApi.md5,
        // which is the form registerFromLogin checks the server holds.
        cloud.server.answer("User", "Register", new JSONObject().put("email", email).put("password", CloudApi.md5(password)), null);
        // Other tests read the first account as users.get(1), so users.size() picks the account
        // just registered.
        CloudServer.User u = cloud.server.users.get(cloud.server.users.size());
        // An empty name, as in birthdayAgeChecksAskAgain, is enough for login to open
        // UserEditActivity instead of the main screen.
        u.info.put("name", name);
        return u;
    }

    LoginActivity login(String email, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.username, email);
        type(login, R.id.password, password);
        // Returns the activity so callers can wait on the dialog it shows.
        press(login, R.string.login);
        return login;
    }

    /** Gives the request the activity started for a result the answer a picker, camera or crop would give. */
    static void answer(Activity a, String action, Intent data) {
        // Requests are taken oldest first, so calls must follow the order the activity started
        // them: the picker or camera before its crop.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(action, r.intent.getAction());
        // RESULT_OK with the given data reaches onActivityResult as if the other app had answered.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
    }

    /**
     * A 150×150 bitmap in the "data" extra, the form an inline crop result carries.
     */
    static Intent cropped() { return new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)); }

    @Test public void launchShowsSplashThenLogin() throws Exception {
        // Set before the splash starts, so the app's first-run language choice stores es_ES and
        // its resources resolve in Spanish.
        Locale.setDefault(new Locale("es"));   // a phone set to Spanish, started for the first time
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves the launcher activity from the manifest, so the test starts whatever activity
        // is declared for ACTION_MAIN with CATEGORY_LAUNCHER.
        String name = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        Activity splash = start(Class.forName(name).asSubclass(Activity.class), main);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_slogan).getVisibility());
        assertEquals("es_ES", app.getSharedPreferences("shared_data", 0).getString("current_language", null));
        assertEquals("Iniciar sesión", splash.getString(R.string.login));
        // The splash registers the device with the cloud on another thread; waiting for that keeps
        // the clock advance below from running first.
        TestCloud.await(() -> !cloud.server.devices.isEmpty());
        // Advancing the main looper by 3 s runs the splash's delayed hand-off, which starts
        // LoginActivity when no login is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void launchWithStoredLoginOpensMainWhichOffersTheNewVersion() throws Exception {
        account("ann@example.com", "secret1", "Ann");
        // The token is read from rep.data.token, the nesting of the server's Login reply.
        String token = cloud.server.answer("User", "Login", new JSONObject().put("email", "ann@example.com")
                .put("password", "secret1"), null).getJSONObject("rep").getJSONObject("data").getString("token");
        // The login flag, the current email and the token stored under the email key let the
        // splash skip the login screen; commit writes them before the splash starts.
        app.getSharedPreferences("shared_data", 0).edit().putBoolean("key_is_login", true)
                .putString("key_current_user_email", "ann@example.com").putString("ann@example.com", token).commit();
        // The local row the main screen loads as the current user.
        db.insertUser(new Reading(0, "ann@example.com", "Ann", 0, new Date(), 165, 55));
        // Makes the installed version older, so the cloud's version check reports a newer one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        AppFlags.versionChecked = false;                   // a fresh process: the version is not checked yet
        start(SplashScreenActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainSlidingActivity main = follow(MainSlidingActivity.class);
        assertEquals(token, UserUtils.getInstance().getToken());
        // The version message appears on the main screen, and confirming it opens the store's
        // details page for this package.
        expect(main, R.string.is_not_latest_version);
        confirm();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test public void registerFromLogin() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.username, "ann@example.com");
        // Register carries the typed email over, so only the password is typed on the next screen.
        press(login, R.string.register);
        RegisterActivity reg = follow(RegisterActivity.class);
        type(reg, R.id.register_password, "secret1");
        reg.findViewById(R.id.register_submit).performClick();
        expect(reg, R.string.register_success);
        confirm();
        // Confirming the success dialog finishes the register screen.
        assertTrue(reg.isFinishing());
        // Checks that the server holds the MD5 of the typed password.
        assertEquals(CloudApi.md5("secret1"), cloud.server.users.get(1).password);
    }

    @Test public void registerTakenEmailShowsError() throws Exception {
        account("ann@example.com", "secret1", "Ann");
        // The email arrives as the "email" extra, the same form LoginActivity passes it in; the
        // server already has this email, so submitting must fail.
        RegisterActivity reg = start(RegisterActivity.class, new Intent().putExtra("email", "ann@example.com"));
        type(reg, R.id.register_password, "secret2");
        reg.findViewById(R.id.register_submit).performClick();
        expect(reg, R.string.act_reg_txt_email_exist);
    }

    @Test public void emailLoginStoresProfileAndOpensMain() throws Exception {
        // The server keeps profile values as strings; height "165" must be stored locally as 165f.
        account("ann@example.com", "secret1", "Ann").info.put("height", "165");
        login("ann@example.com", "secret1");
        follow(MainSlidingActivity.class);
        Reading stored = db.findUserByEmail("ann@example.com");
        assertEquals("Ann", stored.getName());
        assertEquals(165f, stored.getHeight(), 0);
        // The current user in UserUtils must be the same row that login wrote.
        assertSame(stored.getId(), UserUtils.getInstance().getCurrentUser().getId());
    }

    @Test public void loginUpdatesTheStoredRow() throws Exception {
        account("ann@example.com", "secret1", "Ann");
        // A row with the same email but other values; after login, its name must be the server's.
        db.insertUser(new Reading(0, "ann@example.com", "Old", 1, new Date(), 150, 50));
        login("ann@example.com", "secret1");
        follow(MainSlidingActivity.class);
        assertEquals("Ann", db.findUserByEmail("ann@example.com").getName());
    }

    @Test public void wrongPasswordShowsItsMessage() throws Exception {
        account("ann@example.com", "secret1", "Ann");
        expect(login("ann@example.com", "wrong12"), R.string.act_log_txt_wrong_password);
    }

    @Test public void malformedEmailIsRefusedBeforeAnyRequest() {
        // The email has no "@"; the format message is read without waiting because the check runs
        // on the click, and no token is set.
        LoginActivity login = login("ann.example.com", "secret1");
        assertEquals(login.getString(R.string.act_log_val_username_format), dialogText());
        assertNull(UserUtils.getInstance().getToken());
    }

    @Test public void resetForgottenPassword() throws Exception {
        account("ann@example.com", "secret1", "Ann");
        LoginActivity login = start(LoginActivity.class, null);
        press(login, R.string.forget_password);
        // Forgot password opens the app's dialog, with an edit_text for the email and btn_confirm
        // to send it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_text)).setText("ann@example.com");
        d.findViewById(R.id.btn_confirm).performClick();
        expect(login, R.string.reset_password_success);
    }

    @Test public void weiboLoginCompletesProfileAndOpensMain() throws Exception {
        // The OAuth Login answer creates the server's first user for type 1 and uid 1001, before
        // the app logs in with the same pair.
        cloud.server.answer("OAuth", "Login", new JSONObject().put("token", "x").put("oauthType", 1).put("oauthUid", "1001"), null);
        cloud.server.users.get(1).info.put("gender", "").put("height", "").put("goalWeight", "");   // a profile not completed yet
        // Sets what the Weibo SDK returns on authorisation: uid, token, expiry in seconds,
        // nickname, gender and an avatar URL on the test server.
        com.sina.weibo.sdk.auth.sso.SsoHandler.account("1001", "wb-token", 3600, "Wei", "f", cloud.server.url() + "/img/3399cc.png");
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.login_sina).performClick();
        UserEditActivity edit = follow(UserEditActivity.class);
        // The OAuth id joins type and uid with an underscore, so type 1 with uid 1001 gives
        // 1_1001.
        assertEquals("1_1001", UserUtils.getInstance().getOauthId());
        // The edit screen is prefilled with the nickname the SDK returned.
        assertEquals("Wei", ((EditText) edit.findViewById(R.id.user_info_username)).getText().toString());
        type(edit, R.id.user_info_height, "170");
        edit.findViewById(R.id.user_info_birthday).performClick();
        pick(1991, 2, 4);
        edit.findViewById(R.id.btn_select_user).performClick();
        // Confirms the save dialog, which sends the profile and then opens the main screen.
        button(DialogInterface.BUTTON_POSITIVE);
        follow(MainSlidingActivity.class);
        JSONObject info = cloud.server.users.get(1).info;
        assertEquals("Wei", info.getString("name"));
        assertEquals("1991-03-04", info.getString("birthday"));
        assertEquals("Wei", db.findUserByOauthId("1_1001").getName());
    }

    @Test public void qqLoginOfAKnownUserOpensMain() throws Exception {
        // Type 3 with uid q1; here the server already has a name and gender, and login goes
        // straight to the main screen.
        cloud.server.answer("OAuth", "Login", new JSONObject().put("token", "x").put("oauthType", 3).put("oauthUid", "q1"), null);
        cloud.server.users.get(1).info.put("name", "Qi").put("gender", "0");
        com.tencent.tauth.Tencent.account("q1", "qq-token", 3600, "Qi", "女", cloud.server.url() + "/img/3399cc.png");
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.login_qq).performClick();
        follow(MainSlidingActivity.class);
        assertEquals("Qi", db.findUserByOauthId("3_q1").getName());
        // The token kept is the one the QQ SDK returned.
        assertEquals("qq-token", UserUtils.getInstance().getToken());
    }

    /**
     * Runs with Simplified Chinese resources; press still finds the guest button by its translated
     * text.
     */
    @Config(qualifiers = "zh-rCN")
    @Test public void guestSetsHeightAndOpensMain() {
        LoginActivity login = start(LoginActivity.class, null);
        press(login, R.string.view_as_guest);
        UserEditActivity edit = follow(UserEditActivity.class);
        type(edit, R.id.user_info_height, "180");
        edit.findViewById(R.id.btn_select_user).performClick();
        // Saving a guest starts main without a confirm dialog, so the intent is read here instead
        // of through follow.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainSlidingActivity.class.getName(), main.getComponent().getClassName());
        // GuestExtra set to "Guest" marks guest mode, and the guest row is stored under the email
        // Guest.
        assertEquals("Guest", main.getStringExtra("GuestExtra"));
        assertEquals(180f, db.findUserByEmail("Guest").getHeight(), 0);
        MainSlidingActivity guest = start(MainSlidingActivity.class, main);   // guest mode: a swipe opens no menu
        // A press 2 px from the left edge, dragged to x 300; in guest mode the menu must stay
        // hidden.
        guest.slidingMenu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 300, 0));
        guest.slidingMenu.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 300, 0));
        assertFalse(guest.findViewById(R.id.slidingmenu_menu).isShown());
    }

    @Test public void guestHeightInInches() {
        LoginActivity login = start(LoginActivity.class, null);   // it clears the session's settings
        // Written after the start because LoginActivity clears these settings when it starts; unit
        // "0" makes the typed height read in inches.
        app.getSharedPreferences("shared_data", 0).edit().putString("currentUnit", "0").commit();
        press(login, R.string.view_as_guest);
        UserEditActivity edit = follow(UserEditActivity.class);
        // 70 × 2.54 = 177.8 cm, which the app stores as 178.
        type(edit, R.id.user_info_height, "70");
        edit.findViewById(R.id.btn_select_user).performClick();
        assertEquals(178f, db.findUserByEmail("Guest").getHeight(), 0);   // 70 in, in whole cm
    }

    /**
     * Native graphics make the bitmaps real, so the cropped avatar can be saved and then decoded
     * by the menu.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void completeProfileAfterFirstLogin() throws Exception {
        account("ann@example.com", "secret1", "").info.put("gender", "").put("height", "").put("goalWeight", "");
        login("ann@example.com", "secret1");
        UserEditActivity edit = follow(UserEditActivity.class);
        type(edit, R.id.user_info_username, "Ann");
        type(edit, R.id.user_info_height, "165");
        // gender_girl reaches the cloud as "0".
        edit.findViewById(R.id.gender_girl).performClick();
        edit.findViewById(R.id.user_info_birthday).performClick();
        pick(1990, 4, 6);
        edit.findViewById(R.id.round_avatar).performClick();
        // The avatar dialog's negative button chooses the gallery, which starts ACTION_PICK and
        // then the crop.
        button(DialogInterface.BUTTON_NEGATIVE);
        answer(edit, Intent.ACTION_PICK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        answer(edit, "com.android.camera.action.CROP", cropped());
        edit.findViewById(R.id.round_avatar).performClick();   // the gallery once more, left without a pick
        button(DialogInterface.BUTTON_NEGATIVE);
        // The cancelled pick must leave the first cropped avatar in place.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        edit.findViewById(R.id.btn_select_user).performClick();
        // Confirms saving; the birthday month 4, counted from 0, reaches the server as 1990-05-06.
        button(DialogInterface.BUTTON_POSITIVE);
        MainSlidingActivity main = follow(MainSlidingActivity.class);   // the left menu decodes the saved avatar
        // Shows the menu so its avatar view holds the decoded bitmap.
        main.slidingMenu.showMenu();
        assertTrue(((ImageView) main.findViewById(R.id.round_avatar)).getDrawable() instanceof BitmapDrawable);
        CloudServer.User u = cloud.server.users.get(1);
        assertEquals("Ann", u.info.getString("name"));
        assertEquals("0", u.info.getString("gender"));
        assertEquals("1990-05-06", u.info.getString("birthday"));
        // The avatar upload finishes after the screen change, so it is awaited.
        TestCloud.await(() -> u.avatar != null);
        assertNotNull(u.avatar);
        assertEquals("Ann", db.findUserByEmail("ann@example.com").getName());
    }

    @Test public void editProfileWithCameraPhoto() throws Exception {
        CloudServer.User u = account("ann@example.com", "secret1", "Ann");
        login("ann@example.com", "secret1");
        follow(MainSlidingActivity.class);
        // With a camera reported, the camera button's positive choice starts ACTION_IMAGE_CAPTURE.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Modify mode edits the logged-in account and finishes after saving instead of opening
        // main.
        UserEditActivity edit = start(UserEditActivity.class, new Intent().putExtra("edit_mode", EditMode.EDIT_MODE_MODIFY));
        type(edit, R.id.user_info_username, "Annie");
        type(edit, R.id.user_info_height, "166");
        type(edit, R.id.user_info_weight, "52");
        edit.findViewById(R.id.camera_btn).performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        answer(edit, android.provider.MediaStore.ACTION_IMAGE_CAPTURE, new Intent());
        answer(edit, "com.android.camera.action.CROP", cropped());
        edit.findViewById(R.id.btn_select_user).performClick();
        // Both the finish and the avatar upload happen after the save's requests return.
        TestCloud.await(() -> edit.isFinishing() && u.avatar != null);
        assertTrue(edit.isFinishing());
        assertEquals("Annie", u.info.getString("name"));
        // The weight field is sent as the goal weight, so 52 becomes goalWeight.
        assertEquals(52f, Float.parseFloat(u.info.getString("goalWeight")), 0);
        assertNotNull(u.avatar);
        assertEquals(166f, db.findUserByEmail("ann@example.com").getHeight(), 0);
    }

    @Test public void birthdayAgeChecksAskAgain() throws Exception {
        account("ann@example.com", "secret1", "");
        login("ann@example.com", "secret1");
        UserEditActivity edit = follow(UserEditActivity.class);
        // Birthdays are chosen relative to the current year, so the ages stay 5 and 90 whenever
        // the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        edit.findViewById(R.id.user_info_birthday).performClick();
        pick(year - 5, 0, 1);
        // Age 5 is below ten, so the message appears and the picker is offered again.
        expect(edit, R.string.age_below_ten_message);
        confirm();
        Thread.sleep(800);   // the user reads the message: UiUtils drops a dialog within 800 ms of the last
        pick(year - 90, 0, 1);
        // Age 90 is above eighty.
        expect(edit, R.string.age_above_eighty_message);
        confirm();
        // After the second message the birthday picker is showing again.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Logs in as Ann (password secret1), then asks the change-password screen for old -> secret2. */
    ChangePassWordActivity changePassword(String old) throws Exception {
        // Every change-password test starts from a logged-in email account on the main screen.
        account("ann@example.com", "secret1", "Ann");
        login("ann@example.com", "secret1");
        follow(MainSlidingActivity.class);
        ChangePassWordActivity change = start(ChangePassWordActivity.class, null);
        type(change, R.id.setting_old_password, old);
        type(change, R.id.setting_new_password, "secret2");
        type(change, R.id.setting_check_new_password, "secret2");
        // Both new-password fields match, so only the old password decides the outcome.
        change.findViewById(R.id.setting_confirm).performClick();
        return change;
    }

    @Test public void changePasswordOfEmailAccount() throws Exception {
        expect(changePassword("secret1"), R.string.success_change_password);
        // The server now holds the MD5 of the new password.
        assertEquals(CloudApi.md5("secret2"), cloud.server.users.get(1).password);
    }

    @Test public void changePasswordWithWrongOldPassword() throws Exception {
        // An old password other than the account's must give error_old_password.
        expect(changePassword("secret9"), R.string.error_old_password);
    }
}
