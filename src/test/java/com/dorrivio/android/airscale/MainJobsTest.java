/*
 * Drives the main screen on Robolectric, with TestCloud as the server and a fake scale built from
 * Bluetooth shadows. A test logs Tom in (or opens as a guest) and builds MainSlidingActivity.
 * connectScale then makes the scale advertise, connect and expose its service, and send pushes raw
 * frames through the GATT callback. The tests then check the views, the local records read through
 * DatabaseOperator, and what reached the cloud. The helpers share the fields activity, scale,
 * gatt, data, user and token, so they must run in order: logIn, then open, then connectScale, then
 * send. Work posted to the main looper only runs on idle(), and background uploads are waited for
 * with TestCloud.await.
 */
package com.dorrivio.android.airscale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.*;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.measure.BodyRecord;
import app.measure.Reading;
import com.dorrivio.android.airscaleu.R;
import data.DatabaseOperator;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import utils.CloudApi;
import utils.LoginPrefs;
import utils.UnitConverter;
import utils.UserUtils;

/** The main screen's jobs through MainSlidingActivity, the cloud stand-in, and the scale on Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * SERVICE holds the two characteristics the app uses: DATA, where frames arrive, and COMMAND.
     * CONFIG is the descriptor on each one that the app writes to switch notifications on, which
     * bluetoothStateShows checks for COMMAND.
     */
    static final UUID SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"),
            DATA = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"),
            COMMAND = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb"),
            CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    // 55 AA, state, weight in tenths of kg (low, high byte), 2 unused bytes, checksum
    static final int[] STEP_ON = {0x55, 0xAA, 0x20, 0, 0, 0, 0, 0x1F}, KG_65_5 = {0x55, 0xAA, 0, 0x8F, 0x02, 0, 0, 0x90},
            KG_64_8 = {0x55, 0xAA, 0, 0x88, 0x02, 0, 0, 0x89};

    @Rule public TestCloud cloud = new TestCloud();
    final Application app = RuntimeEnvironment.getApplication();
    MainSlidingActivity activity;
    BluetoothDevice scale;
    BluetoothGatt gatt;
    BluetoothGattCharacteristic data;
    /**
     * The current user as read back from the database, so it carries the id that records() and
     * inserted records use.
     */
    Reading user;
    String token;

    @Before
    public void bluetoothOn() {
        // Set before any activity is built, so the scale's service is actually bound when the main
        // screen starts it.
        System.setProperty("robolectric.bindRealServices", "true");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Tom (male, 30, 170 cm) registered and logged in at the cloud, the login stored as the app stores it. */
    void logIn(float goalWeight) throws JSONException {
        // Register is sent the password's CloudApi.md5 digest and Login the plain text. The token
        // is taken from Login's rep.data.token.
        cloud.server.answer("User", "Register", new JSONObject().put("email", "tom@x.org").put("password", CloudApi.md5("pw")), null);
        token = cloud.server.answer("User", "Login", new JSONObject().put("email", "tom@x.org").put("password", "pw"), null)
                .getJSONObject("rep").getJSONObject("data").getString("token");
        LoginPrefs.saveLogin(app, 0, token, "tom@x.org", 0);
        UserUtils.getInstance().setUserId("tom@x.org");
        addUser("tom@x.org", "Tom", goalWeight);
    }

    void addUser(String email, String name, float goalWeight) {
        // 30 * 365 + 100 days back gives an age of 30 whatever the leap days. The L suffix keeps
        // the product long: 11,050 days × 86,400,000 ms is about 9.5e11, far beyond int.
        Date born = new Date(System.currentTimeMillis() - (30 * 365 + 100) * 86400000L);
        UserUtils.getInstance().addUser(app, new Reading(0, email, null, name, 1, born, 170, goalWeight));
        // The user is read back from the database because the inserted Reading has id 0; the
        // stored row carries the real id.
        user = new DatabaseOperator(app).findUserByEmail(email);
        UserUtils.getInstance().setCurrentUser(user);
    }

    void open(boolean guest) {
        Intent intent = new Intent(app, MainSlidingActivity.class);
        // A guest open replaces the current user with the Guest user, so records() then reads the
        // guest's records, not Tom's.
        if (guest) {
            addUser("Guest", app.getString(R.string.GuestString), 60);
            intent.putExtra("GuestExtra", "Guest");
        }
        // setup() runs the activity's create, start and resume; idle() then runs whatever those
        // posted to the main looper.
        activity = Robolectric.buildActivity(MainSlidingActivity.class, intent).setup().get();
        idle();
    }

    /** The scale advertises; the app connects, the scale's service is found and notifications go on, the command line's first and the data line's 2 s later. */
    void connectScale() {
        scale = ShadowBluetoothDevice.newInstance("C8:FD:19:00:00:01");
        shadowOf(scale).setName("AirScale");
        // Every scan callback the app has registered sees the scale, with RSSI -60 and an all-zero
        // 62-byte scan record.
        for (BluetoothAdapter.LeScanCallback c : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())
            c.onLeScan(scale, -60, new byte[62]);
        idle();
        // The app reacted to the scan by opening a GATT connection, so the first connection's
        // shadow is the one the fake service is attached to.
        gatt = shadowOf(scale).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        data = new BluetoothGattCharacteristic(DATA, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        data.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(data);
        BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(COMMAND,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        command.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(command);
        // The service is made discoverable before the connection change, so service discovery
        // triggered by the connection finds DATA and COMMAND.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(scale).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Advancing the clock 2 s runs the delayed step that turns on DATA notifications; frames
        // sent earlier would arrive before the app listens.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Each frame arrives as a change of the data characteristic. */
    void send(int[]... frames) {
        for (int[] f : frames) {
            byte[] b = new byte[f.length];
            // Casting wraps values above 0x7F to negative bytes, for example 0x8F becomes -113,
            // which is how the device would deliver them.
            for (int i = 0; i < f.length; i++) b[i] = (byte) f[i];
            // The value is set on the characteristic as well as passed to the callback, so code
            // that reads it from either place sees the same frame.
            data.setValue(b);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data, b);
            // Idling after each frame lets the app handle the frames one at a time, as a real
            // scale spaces them.
            idle();
        }
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    List<BodyRecord> records() {
        return new DatabaseOperator(app).getRecordsByUid(user.getId());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weighLoggedIn() throws Exception {
        logIn(60);
        open(false);
        connectScale();
        send(STEP_ON);
        assertEquals(app.getString(R.string.RootViewController_FatScale_weighing), text(R.id.main_prompt));
        send(KG_65_5);
        assertEquals("65.5", text(R.id.main_weight));
        BodyRecord r = records().get(0);
        // The expected fat uses the same inputs the app has for Tom: 65.5 kg, 170 cm and age 30.
        assertEquals(UnitConverter.calcFatPercent(65.5f, 170, 30, 500, 1), r.getFat(), 0);
        assertEquals(r.getFat() + "%", text(R.id.main_data_fat));
        assertEquals(r.getWater() + "%", text(R.id.main_data_water));
        assertEquals(r.getMuscle() + "%", text(R.id.main_data_muscle));
        assertEquals(r.getBone() + "kg", text(R.id.main_data_bone));
        // State 1 marks a record as uploaded; the upload runs off the main thread, hence the
        // await.
        TestCloud.await(() -> records().get(0).getState() == 1);
        assertEquals(1, records().get(0).getState());
        // The cloud stores weight in tenths of a kilogram, so 65.5 kg arrives as 655.
        assertEquals(655, cloud.server.users.get(1).records.get(0).getInt("weight"));
        send(STEP_ON, KG_64_8);   // the second weighing shows the change since the first
        assertEquals(View.VISIBLE, activity.findViewById(R.id.weight_compare_view).getVisibility());
        // 65.5 kg from the first weighing minus 64.8 kg from the second gives the 0.7kg shown.
        assertEquals("0.7kg", text(R.id.main_weight_compare));
    }

    @Test
    public void weighAsGuest() throws Exception {
        open(true);
        connectScale();
        send(STEP_ON, KG_65_5);
        assertEquals("65.5", text(R.id.main_weight));
        assertEquals(records().get(0).getMuscle() + "%", text(R.id.main_data_muscle));
        // The pause gives any upload thread time to run; for a guest the record must still be at
        // state 0, meaning never uploaded.
        Thread.sleep(300);
        idle();
        assertEquals(0, records().get(0).getState());
    }

    @Test
    public void hintFramesAndBadChecksum() {
        open(true);
        connectScale();
        // A frame whose state byte shows "Low" in place of a weight, with the low-power prompt.
        send(new int[]{0x55, 0xAA, 0x02, 0, 0, 0, 0, 0x01});
        assertEquals("Low", text(R.id.main_weight));
        assertEquals(app.getString(R.string.RootViewController_Error_Low_Power), text(R.id.main_prompt));
        send(new int[]{0x55, 0xAA, 0x04, 0x08, 0x07, 0, 0, 0x12});
        assertEquals(app.getString(R.string.RootViewController_Error), text(R.id.main_weight));
        assertEquals(app.getString(R.string.RootViewController_Error_Over_Weight_kg), text(R.id.main_prompt));
        // A hint frame, then a frame that differs from KG_65_5 only in its checksum byte. The bad
        // frame must be ignored, so no record is stored.
        send(new int[]{0x55, 0xAA, 0x10, 0, 0, 0, 0, 0x0F}, new int[]{0x55, 0xAA, 0, 0x8F, 0x02, 0, 0, 0x91});
        assertEquals(app.getString(R.string.RootViewController_FatScale_Hint), text(R.id.main_prompt));
        assertTrue(records().isEmpty());
    }

    @Test
    public void tapMetricTile() throws Exception {
        logIn(60);
        open(false);
        connectScale();
        send(STEP_ON, KG_65_5);
        String measuring = app.getString(R.string.RootViewController_Measuring_Fat);
        // The await waits until the measuring prompt is gone, so the app's own prompt update
        // cannot land after the tap and replace the text checked below.
        TestCloud.await(() -> !text(R.id.main_prompt).equals(measuring));
        activity.findViewById(R.id.view_water).performClick();
        // the analysis is asked for the water measured (54.3 %, normal), not the muscle
        assertEquals("Your body water is normal. Keep drinking enough.", text(R.id.main_prompt));
        assertEquals(1f, activity.findViewById(R.id.main_data_water_arrow).getAlpha(), 0);   // the arrow points at it
        for (int arrow : new int[]{R.id.main_data_fat_arrow, R.id.main_data_muscle_arrow, R.id.main_data_bone_arrow})
            assertEquals(0f, activity.findViewById(arrow).getAlpha(), 0);
    }

    @Test
    public void tapMetricTileInEnglish() throws Exception {
        logIn(60);
        app.getSharedPreferences("shared_data", 0).edit().putString("current_language", "en").commit();
        // Here the record is inserted straight into the database rather than weighed, so the tile
        // analysis works from stored data alone.
        new DatabaseOperator(app).insertRecord(new BodyRecord(0, user.getId(), new Date(), 65.5f, 18.8f, 54.3f, 34.8f, 3.2f, 1, 0, 0, 0, "", 0, 0));
        open(false);
        activity.findViewById(R.id.view_bone).performClick();
        assertEquals(app.getString(R.string.scale_bone_message_high), text(R.id.main_prompt));
    }

    @Test
    public void setGoalWeight() throws Exception {
        // A goal weight of 0 is what makes the goal dialog appear after the first weighing.
        logIn(0);
        open(false);
        connectScale();
        send(STEP_ON, KG_65_5);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The same EditText is reused for every attempt, so each setText replaces the previous
        // input.
        EditText input = dialog.findViewById(R.id.edit_text);
        // An empty input is refused with a toast asking for a goal weight.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(app.getString(R.string.set_the_goal_weight), ShadowToast.getTextOfLatestToast());
        // 30 kg is refused with a toast that begins with the allowed-range text.
        input.setText("30");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.act_user_goal_weight_range)));
        // "." cannot be read as a number, and the dialog stays open.
        input.setText(".");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(dialog.isShowing());
        // 60 is accepted: the dialog closes, the main screen shows it, the database stores it and
        // the cloud receives it.
        input.setText("60");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("60", text(R.id.mail_goal_weight));
        assertEquals(60, new DatabaseOperator(app).findUserByEmail("tom@x.org").getGoalWeight(), 0);
        TestCloud.await(() -> cloud.server.users.get(1).info.optDouble("goalWeight") == 60);
        assertEquals(60, cloud.server.users.get(1).info.optDouble("goalWeight"), 0);
    }

    @Test
    public void setGoalWeightInPounds() throws Exception {
        logIn(0);
        // "0" is the value the units screen stores for pounds, as chooseUnit in SettingsJobsTest
        // confirms.
        app.getSharedPreferences("shared_data", 0).edit().putString("currentUnit", "0").commit();
        open(false);
        connectScale();
        send(STEP_ON, KG_65_5);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("132");
        dialog.findViewById(R.id.btn_confirm).performClick();
        float kg = new DatabaseOperator(app).findUserByEmail("tom@x.org").getGoalWeight();
        // 132 lb × 0.4536 ≈ 59.87 kg, so the goal is converted to kilograms before it is stored.
        assertEquals(59.9, kg, 0.1);
        TestCloud.await(() -> cloud.server.users.get(1).info.optDouble("goalWeight") > 0);
        assertEquals(kg, cloud.server.users.get(1).info.optDouble("goalWeight"), 0.01);   // the cloud holds kilograms too
    }

    @Test
    public void syncRecords() throws Exception {
        logIn(60);
        // The cloud-side record uses tenths, as the upload test shows, so weight 700 is 70 kg.
        JSONObject remote = new JSONObject().put("weight", 700).put("fat", 200).put("water", 550).put("muscle", 350)
                .put("bone", 27).put("time", "2024-05-01 08:00:00").put("lng", 0).put("lat", 0).put("ip", "");
        cloud.server.answer("Record", "SetRecord", new JSONObject().put("token", token).put("record", remote), null);
        // A local record at state 0, not yet uploaded. After sync, both the cloud's 70 kg record
        // (pulled down) and this one (pushed up) must be local, uploaded, and on the cloud.
        new DatabaseOperator(app).insertRecord(new BodyRecord(0, user.getId(), new Date(), 66, 19, 54, 35, 2.6f, 0, 0, 0, 0, "", 0, 0));
        open(false);
        TestCloud.await(() -> records().size() == 2 && records().stream().allMatch(r -> r.getState() == 1));
        assertEquals(70, records().stream().mapToDouble(BodyRecord::getWeight).max().getAsDouble(), 0.01);
        assertTrue(records().stream().allMatch(r -> r.getState() == 1));
        assertEquals(2, cloud.server.users.get(1).records.size());
    }

    @Test
    public void staleTokenGoesToLogin() throws Exception {
        logIn(60);
        // The token is made stale before the screen opens, so the startup sync is the request that
        // gets refused.
        UserUtils.getInstance().setToken("stale");
        open(false);
        TestCloud.await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertEquals(app.getString(R.string.invalid_token), message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchScreensFromLeftMenu() throws Exception {
        logIn(60);
        open(false);
        TestCloud.quiet();   // the user looks at the scale screen until it has loaded
        assertEquals("Tom", text(R.id.inner_title));
        activity.findViewById(R.id.btn_left_menu).performClick();
        int[] rows = {R.id.layout_home_page_item, R.id.layout_chart_item, R.id.layout_health_analysis, R.id.layout_ranking,
                R.id.layout_leftmenu_spread, R.id.layout_leftmenu_setting};
        Class[] screens = {HomePageFragment.class, ChartFragment.class, HealthAnalysisFragment.class, RankingListFragment.class,
                SpreadFragment.class, SettingsFragment.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            idle();
            assertEquals(screens[i], activity.getSupportFragmentManager().findFragmentById(R.id.slidingmenu_content).getClass());
        }
        // Back from a menu screen is consumed, so onKeyDown returns true, and it returns to the
        // scale screen rather than closing the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertEquals(MainFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.slidingmenu_content).getClass());
    }

    @Test
    public void bluetoothStateShows() throws Exception {
        open(true);
        connectScale();
        // the command line's notifications are on, so the scale's heartbeat checks are answered
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                gatt.getService(SERVICE).getCharacteristic(COMMAND).getDescriptor(CONFIG).getValue());
        String pkg = "com.dorrivio.android.airscale.bluetooth.";
        // These are private fields read by reflection: BluetoothManager.service is static, hence
        // get(null); its controller's portOpen flag records whether the port is open.
        java.lang.reflect.Field service = Class.forName(pkg + "BluetoothManager").getDeclaredField("service"),
                controller = Class.forName(pkg + "YHBluetoothService").getDeclaredField("controller"),
                portOpen = Class.forName(pkg + "PortController").getDeclaredField("portOpen");
        java.lang.reflect.AccessibleObject.setAccessible(new java.lang.reflect.Field[]{service, controller, portOpen}, true);
        assertTrue(portOpen.getBoolean(controller.get(service.get(null))));
        // A failed service discovery on the open connection must clear portOpen and open a new
        // connection, making two connections in all.
        shadowOf(gatt).getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_FAILURE);
        idle();
        assertFalse(portOpen.getBoolean(controller.get(service.get(null)))); // the failed open leaves the port recorded as not open
        assertEquals(2, shadowOf(scale).getBluetoothGatts().size()); // a failed open is tried again
        send(STEP_ON, KG_65_5);
        // After a disconnect the prompt asks to wait for a connection, but the last weight stays
        // on screen.
        shadowOf(scale).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
        assertEquals(app.getString(R.string.RootViewController_Wait_Connect), text(R.id.main_prompt));
        assertEquals("65.5", text(R.id.main_weight));
        for (BluetoothAdapter.LeScanCallback c : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())
            c.onLeScan(scale, -60, new byte[62]);   // the scale advertises again
        idle();
        // A third connection proves that the scale advertising again is enough to reconnect.
        assertEquals(3, shadowOf(scale).getBluetoothGatts().size()); // and the rescan connects to it
        // Switching the adapter off and then on must each be reported with its own toast.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertEquals(app.getString(R.string.bluetooth_state_turn_off), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle();
        assertEquals(app.getString(R.string.bluetooth_state_turn_on), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishBroadcastStopsService() {
        open(true);
        connectScale();
        assertTrue(com.dorrivio.android.airscale.bluetooth.YHBluetoothService.connected);
        app.sendBroadcast(new Intent("action_finish"));   // the service closes the port and stops
        idle();
        assertFalse(com.dorrivio.android.airscale.bluetooth.YHBluetoothService.connected);
        // The action_finish broadcast only closes the port; this call stops the service as well.
        com.dorrivio.android.airscale.bluetooth.BluetoothManager.stopService();   // as the main screen does when it is destroyed
        idle();
        // The toast count is taken before the broadcast, so any toast from a stopped service would
        // show up as a change.
        int toasts = ShadowToast.shownToastCount();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());   // the stopped service no longer follows Bluetooth
    }
}
