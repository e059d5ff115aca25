/*
 * Hosts the main screen: a SlidingMenu with the content page in the middle, MainLeftFragment as
 * the left menu and MainRightFragment as the right one, all sharing one menu instance. onCreate
 * builds the menu and installs the three fragments. Only for a logged-in user, as read from the
 * "shared_data" preferences, does it also start cloud requests for the avatar and the flash image.
 * The Bluetooth scale service is started from onResume through connectBluetooth and stopped in
 * onPause and onDestroy. The back key first closes an open menu, then steps back to the scale
 * page, then backgrounds the task.
 */
package com.dorrivio.android.airscale;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dorrivio.android.airscale.bluetooth.BluetoothManager;
import com.dorrivio.android.airscaleu.R;

import utils.CloudApi;
import utils.Logger;
import utils.AppUtils;
import utils.UserUtils;

import java.io.File;

public class MainSlidingActivity extends FragmentActivity {

    MainLeftFragment leftFragment;
    MainRightFragment rightFragment;
    private MainFragment mainFragment;
    public SlidingMenu slidingMenu;

    /**
     * Read by MainLeftFragment through isContentShown; onKeyDown sets it back to true after
     * closing a menu.
     */
    boolean contentShown = true;

    Handler handler;
    private SharedPreferences.Editor prefsEditor;
    Boolean hasSplashImage;
    SharedPreferences prefs;
    private final int baseCode = 100;
    BluetoothAdapter bluetoothAdapter;
    private boolean isLoggedIn = false;
    /**
     * Receives the delayed message 0 posted after connectBluetooth switches Bluetooth on directly.
     */
    private Handler delayHandler = new SlidingHandler(this);


    final void loadSplashScreen(String imageUrl, String endTime) {
        String path = prefs.getString("splashScreenImagePath", "");
        File imgFile = new File(path);
        // Records whether a previously saved splash file is still on disk before the new image is
        // requested; the handler is given the URL and end time along with this activity.
        hasSplashImage = imgFile.exists();

        CloudApi.getAvatar(this, imageUrl,
                new SplashImageHandler(this, imageUrl, endTime));
    }

    final File getSplashCacheFile(String name) {

        String dir;
        // External cache is used when storage is mounted or built in, otherwise internal cache;
        // e.g. name "splash.jpg" yields <cache dir>/splash.jpg.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            dir = getExternalCacheDir().getPath();
        } else {
            dir = getCacheDir().getPath();
        }

        return new File(dir + File.separator + name);

    }

    final void saveSplashInfo(String imgPath, String endTime) {
        // prefsEditor must have been set by initPrefs first; commit() writes synchronously, so
        // both values are stored once this returns.
        prefsEditor.putString("splashScreenImagePath", imgPath);
        prefsEditor.putString("splashScreenImageEndTime", endTime);
        prefsEditor.commit();

    }

    /**
     * init prefs
     */
    private void initPrefs() {

        // Must run before loadLoginState, which reads prefs.
        prefs = getSharedPreferences("shared_data", MODE_PRIVATE);
        prefsEditor = prefs.edit();

    }

    private void loadUserData() {
        String token = UserUtils.getInstance().getToken();
        // Sends the session token with the avatar request; the reply goes to AvatarUrlHandler,
        // which holds this activity.
        CloudApi.getAvatar(this, token, new AvatarUrlHandler(this));
    }

    /**
     * 初始化同步
     */
    private void initSync() {
        CloudApi.getFlash(new FlashImageHandler(this));
    }

    /**
     * 连接蓝牙
     */
    final void connectBluetooth() {
        // getDefaultAdapter returns null on devices without Bluetooth, in which case nothing
        // happens.
        if (bluetoothAdapter != null) {
            // Devices matching the manufacturer check ask the user to enable Bluetooth; others
            // switch it on directly.
            if (isHtcDevice()) {
                if (bluetoothAdapter.isEnabled()) {

                    // While a discovery scan runs the service is not started; the next resume
                    // calls this method again.
                    if (bluetoothAdapter.isDiscovering()) {

                        // Bluetooth is currently in device discovery process.
                        Logger.logDebug(
                                "MainSlidingActivity",
                                "Bluetooth is currently in device discovery process.");

                    } else
                        // Bluetooth is NOT currently in device discovery
                        // process.
                    {
                        Logger.logDebug("MainSlidingActivity", "Bluetooth is Enabled.");

                        BluetoothManager.startService();

                    }

                } else {
                    // Request code 1 brings the user's answer back to onActivityResult, which
                    // calls connectBluetooth again.
                    Logger.logDebug("MainSlidingActivity", "Bluetooth is NOT Enabled!");

                    // Create intent for enabling the bluetooth
                    Intent enableBtIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // Start activity
                    startActivityForResult(enableBtIntent, 1);
                }
            } else {
                if (bluetoothAdapter.isEnabled()) {
                    BluetoothManager.startService();
                } else {
                    /**
                     * 其他手机蓝牙开启和连接设备
                     */
                    bluetoothAdapter.enable();
                    // The message only carries what = 0, which the handler receives 500 ms later.
                    Message msg = Message.obtain();
                    msg.what = 0;
                    delayHandler.sendEmptyMessageDelayed(msg.what, 500);
                }
            }
        }
    }

    /**
     * 加载登录状态
     */
    private void loadLoginState() {
        isLoggedIn = prefs.getBoolean("key_is_login", false);
    }

    private boolean isHtcDevice() {
        System.out.println(Build.MANUFACTURER);
        return Build.MANUFACTURER.equals("HTC");
    }

    /**
     * 内容是否显示
     */
    public boolean isContentShown() {
        return contentShown;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result for request 1, accepted or refused, re-runs connectBluetooth; on the
        // manufacturer-matched path a still-disabled adapter shows the enable request again.
        if (requestCode == 1) {
            connectBluetooth();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.slidingmenu_main);
        getWindow().setBackgroundDrawable(null);
        initPrefs();
        // customize the SlidingMenu
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setShadowWidthRes(R.dimen.sliding_menu_shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.sliding_menu_offset);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        slidingMenu.setFadeDegree(0.35f);
        // The offset is 30% of screen width, e.g. 1080 px wide gives 324 px; this call comes after
        // the resource-based offset.
        slidingMenu.setBehindOffset(30 * metrics.widthPixels / 100);

        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        // LEFT_RIGHT enables both the primary menu on the left and the secondary menu on the
        // right.
        slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
        slidingMenu.setContent(R.layout.slidingmenu_content);
        slidingMenu.setMenu(R.layout.slidingmenu_menu);
        slidingMenu.setSecondaryMenu(R.layout.slidingmenu_menu_2);
        slidingMenu
                .setSecondaryShadowDrawable(R.drawable.slidingmenu_shadow_2);


        mainFragment = MainFragment.newInstance(slidingMenu);
        leftFragment = MainLeftFragment.newInstance(slidingMenu);
        rightFragment = MainRightFragment.newInstance(slidingMenu);

        // Each fragment goes into its own container in a separate transaction; the content starts
        // as the scale page, matching MainLeftFragment's initial index 1.
        getSupportFragmentManager().beginTransaction().replace(R.id.slidingmenu_content, mainFragment).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.slidingmenu_menu, leftFragment).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.slidingmenu_menu_2, rightFragment).commit();


        handler = new Handler(new SlidingMessageCallback(this));

        slidingMenu.setOnClosedListener(new SlidingMenuClosedListener(this));
        slidingMenu.setOnOpenListener(new SlidingMenuOpenListener(this));
        slidingMenu.setSecondaryOnOpenListner(new SecondaryMenuOpenListener(this));

        loadLoginState();
        if (isLoggedIn) {
            loadUserData();
            initSync();
        }

        BluetoothManager.getInstance().setContext(this);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


    }


    @Override
    protected void onDestroy() {
        CloudApi.cancelAll(this);
        // The service is stopped only when the adapter exists and is on.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            // stop the service
            BluetoothManager manager = BluetoothManager.getInstance();
            manager.stopService();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Any other key returns false so the framework handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isLoggedIn) {
                if (!contentShown) {
                    slidingMenu.showContent(true);
                    contentShown = true;
                } else {
                    // Index 5 hands the back key to the spread page's own goBack instead of
                    // leaving that page.
                    if (leftFragment.getCurrentIndex() == 5) {
                        SpreadFragment fragment = SpreadFragment.getInstance(slidingMenu);
                        fragment.goBack();
                        return true;
                    }
                    // The left menu is looked up from the fragment manager rather than taken from
                    // the field.
                    MainLeftFragment leftFragment = (MainLeftFragment) getSupportFragmentManager().findFragmentById(R.id.slidingmenu_menu);
                    int lastIndex = leftFragment.getCurrentIndex();
                    Logger.logDebug("MainSlidingActivity", "last index " + lastIndex);
                    // From any other page, back first returns to the scale page by replaying a tap
                    // on its row, e.g. chart (2) to scale (1); a second back from scale sends the
                    // app to the background.
                    if (lastIndex != 1) {
                        leftFragment.onClick(findViewById(R.id.layout_scale_item));
                    } else {
                        moveTaskToBack(true);
                    }
                }
            } else {
                moveTaskToBack(true);
            }
            ret = true;
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so the service runs only while this activity is in the foreground.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            // stop the service
            BluetoothManager manager = BluetoothManager.getInstance();
            manager.stopService();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.clearCache();

        // connect to bluetooth
        connectBluetooth();
    }
}
