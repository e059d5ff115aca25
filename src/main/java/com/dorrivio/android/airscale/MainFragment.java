/*
 * Runs the scale's main screen. onActivityCreated reads login state and preferences, registers the
 * broadcast receivers, sends one-time device and version requests, applies a guest login if one
 * was passed in, and builds the views. Logged-in users then have their token checked and their
 * records pulled from the server since the last sync. Guests are shown the latest local record
 * instead. A scale reading enters through onWeightMeasured, which derives body metrics, displays
 * them, stores the record, and for logged-in users compares, analyses and uploads it. The
 * package-private fields (currentUser, isLoggedIn, the prompt strings, several views) are the
 * state shared with the listener and handler classes that receive this fragment.
 */
package com.dorrivio.android.airscale;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dorrivio.android.airscale.bluetooth.BtDataReceiver;
import com.dorrivio.android.airscaleu.R;

import data.DatabaseOperator;

import app.measure.BodyRecord;
import app.measure.Reading;
import app.measure.Settings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppFlags;
import utils.AppUtils;
import utils.BallLoadingIndicatorView;
import utils.CloudApi;
import utils.Logger;
import utils.UnitConverter;
import utils.UserUtils;

public class MainFragment extends BaseFragment {
    static final String TAG = MainFragment.class.getSimpleName();
    public static int requestCode=100;

    private static boolean initialized = false;

    private ImageView leftMenuButton;
    private ImageView selectUserButton;
    private TextView weightText;
    /**
     * Package-private so MainNetStateReceiver can read it; the text "0.0%" means no metrics are on
     * screen.
     */
    TextView fatText;
    private TextView waterText;
    private TextView muscleText;
    private TextView boneText;
    TextView goalWeightText;
    private TextView weightUnitText;
    private TextView goalWeightUnitText;
    TextView promptText;

    private LinearLayout fatView;
    private LinearLayout waterView;
    private LinearLayout muscleView;
    private LinearLayout boneView;

    private ImageView fatArrow;
    private ImageView waterArrow;
    private ImageView muscleArrow;
    private ImageView boneArrow;

    private WeighingAnimView weighingAnimView;
    private RelativeLayout animationContainer;
    /**
     * Set to true by showHintDialog.
     */
    boolean isPromptShown=false;

    /**
     * Becomes true the first time the goal weight dialog is built, so each fragment instance asks
     * at most once, even if the user cancels.
     */
    boolean goalDialogShown=false;
    /**
     * Latest scale weight in kg, stored by displayWeight; it stays 0 until the first reading. Both
     * the over-weight check and buildRecordFromWeight read it.
     */
    private float currentWeight=0;
    private TextView usernameText;
    private int bluetoothRequestCode = 1;
    private BluetoothAdapter bluetoothAdapter;
    BallLoadingIndicatorView waitingIndicator;
    /**
     * Only clearDisplay writes it, and only to false.
     */
    private Boolean isWeightValid=false;
    /**
     * Registered in onActivityCreated() only when logged in and not a preferred language; onDestroy() must unregister
     * under the same condition, since unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private MainNetStateReceiver netStateReceiver=new MainNetStateReceiver(this);
    /**
     * Assigned in initViews; fetchUserAnalysis compares against it, so initViews must run first.
     */
    Locale spanishLocale;
    /**
     * True when the stored language is English, Korean or Spanish. Then the trend arrows stay
     * hidden, no connectivity receiver is registered, and measurements get local status listeners
     * instead of a server analysis.
     */
    Boolean isPreferredLanguage=false;
    /**
     * openView shows one of these four texts, and shows the no-network text when it is null or
     * blank. setPromptMessage fills all four with the same string.
     */
    String fatPrompt;
    String waterPrompt;
    String musclePrompt;
    String bonePrompt;
    private BodyRecord pendingRecord=null;
    private String userToken;
    /**
     * Impedance from the last scale reading; onWeightMeasured stores it before
     * buildRecordFromWeight reads it.
     */
    private int impedance;
    /**
     * Reused by showCustomToast, so a new message replaces the text of the current toast instead
     * of creating another one.
     */
    Toast toast;
    private int loginType;
    /**
     * 1 means kilograms and anything else pounds. Weights are kept in kg and converted only for
     * display.
     */
    int unitType;
    String unitLabel;
    /**
     * Only newInstance assigns it, and onClick needs it, so the fragment must be created through
     * newInstance.
     */
    private SlidingMenu slidingMenu;
    private LinearLayout weightCompareView;

    /**
     * Reports the phone model, OS release, app version and current local time. MAC, IMEI and IMSI
     * are sent as empty strings, system type as 1 and the rooted flag as 0.
     */
    private void uploadDeviceInfo() {
        String phoneModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
        String phoneVersion = android.os.Build.VERSION.RELEASE;
        String macAddress = "";
        String imei = "";
        String imsi = "";
        int systemType=1;
        Calendar dateNow = Calendar.getInstance();
        StringBuilder sb = new StringBuilder();
        // Calendar.MONTH counts from 0, hence the +1. Each field goes through
        // AppUtils.formatTwoDigits, giving a "year-MM-dd HH:mm:ss" layout.
        sb.append(dateNow.get(Calendar.YEAR)).append("-")
                .append(AppUtils.formatTwoDigits(dateNow.get(Calendar.MONTH) + 1)).append("-")
                .append(AppUtils.formatTwoDigits(dateNow.get(Calendar.DAY_OF_MONTH))).append(" ")
                .append(AppUtils.formatTwoDigits(dateNow.get(Calendar.HOUR_OF_DAY))).append(":")
                .append(AppUtils.formatTwoDigits(dateNow.get(Calendar.MINUTE))).append(":")
                .append(AppUtils.formatTwoDigits(dateNow.get(Calendar.SECOND)));

        String lastUploadTime = sb.toString();
        String tag=TAG + " SetDeviceInfo ";
        int isRooted = 0;
        String appVersionName = AppUtils.getAppVersionName(getActivity());

        // userToken is only assigned for logged-in users in loadPreferences, so guests send null
        // here.
        CloudApi.setDeviceInfo(userToken, 0, phoneModel, phoneVersion, macAddress,
                imei, imsi, systemType, lastUploadTime, isRooted, appVersionName,
                new DeviceInfoResponseHandler(this, tag));
    }

    /**
     * Runs from onActivityCreated only while AppFlags.versionChecked is false;
     * VersionCheckResponseHandler receives the reply.
     */
    private void fetchAppVersion() {
        String tagVersionJson = TAG + " GetAppVersion ";
        CloudApi.getVersion(new VersionCheckResponseHandler(this, tagVersionJson));
    }

    /**
     * Needs getView() to be non-null and isLoggedIn and currentUser to be already set, so it runs
     * after onCreateView, loadPreferences and handleGuestLogin.
     */
    private void initViews() {
        View view = getView();

        SharedPreferences pre =context.getSharedPreferences("shared_data", Context.MODE_PRIVATE);
        // With no language stored, the default is simplified Chinese, which is not one of the
        // preferred languages.
        String local=pre.getString("current_language", Locale.SIMPLIFIED_CHINESE.toString());
        spanishLocale = new Locale("es", "ES");
        // An empty stored value leaves isPreferredLanguage as it was, which is false on a new
        // instance.
        if(local!=null&&local.length()!=0) {
            if (local.equals(Locale.ENGLISH.toString())||local.equals(Locale.KOREA.toString())||local.equals(Locale.KOREAN.toString())||local.equals(spanishLocale.toString())) {
                isPreferredLanguage=true;
            }else{
                isPreferredLanguage=false;
            }
        }

        usernameText = (TextView)view.findViewById(R.id.main_username);
        // currentUser here comes from loadPreferences, or from handleGuestLogin for guests.
        usernameText.setText(currentUser.getName());

        unitType= PreferenceHelper.getCurrentUnit(getActivity());// 1 is kg
        if (unitType == 1) {
            unitLabel = "kg";
        } else {
            unitLabel = "lbs";
        }

        leftMenuButton = (ImageView)view.findViewById(R.id.btn_left_menu);
        selectUserButton = (ImageView)view.findViewById(R.id.btn_select_user);
        weightText = (TextView)view.findViewById(R.id.main_weight);
        weightUnitText = (TextView)view.findViewById(R.id.weight_unit);
        fatText = (TextView)view.findViewById(R.id.main_data_fat);
        waterText = (TextView)view.findViewById(R.id.main_data_water);
        muscleText = (TextView)view.findViewById(R.id.main_data_muscle);
        boneText = (TextView)view.findViewById(R.id.main_data_bone);
        goalWeightText = (TextView)view.findViewById(R.id.mail_goal_weight);
        goalWeightUnitText=(TextView)view.findViewById(R.id.mail_goal_weight_unit);
        promptText= (TextView) view.findViewById(R.id.main_prompt);
        // Looked up in the activity, not in this fragment's view.
        weightCompareView=(LinearLayout)getActivity().findViewById(R.id.weight_compare_view);
        waitingIndicator=(BallLoadingIndicatorView)view.findViewById(R.id.scale_wait_balls);

        weightUnitText.setText(unitLabel);
        goalWeightUnitText.setText(unitLabel);
        fatArrow=(ImageView)view.findViewById(R.id.main_data_fat_arrow);
        waterArrow=(ImageView)view.findViewById(R.id.main_data_water_arrow);
        muscleArrow=(ImageView)view.findViewById(R.id.main_data_muscle_arrow);
        boneArrow=(ImageView)view.findViewById(R.id.main_data_bone_arrow);

        // selectView only changes alpha, so arrows hidden here stay hidden whenever a view is
        // selected.
        if(!isLoggedIn||isPreferredLanguage) {
            fatArrow.setVisibility(View.INVISIBLE);
            waterArrow.setVisibility(View.INVISIBLE);
            muscleArrow.setVisibility(View.INVISIBLE);
            boneArrow.setVisibility(View.INVISIBLE);
        }

        fatView=(LinearLayout)view.findViewById(R.id.view_fat);
        waterView=(LinearLayout)view.findViewById(R.id.view_water);
        muscleView=(LinearLayout)view.findViewById(R.id.view_muscle);
        boneView=(LinearLayout)view.findViewById(R.id.view_bone);
        // Guests see back and close icons on the two header buttons instead of the menu icons.
        if(!isLoggedIn){
            setNavigationIcons();
        }

        BodyRecord lastRecord = null;
        DatabaseOperator dbHandler = new DatabaseOperator(getActivity());

        // An id of 0 means no stored records are looked up, so the listeners below receive a
        // null record.
        currentUser = UserUtils.getInstance().getCurrentUser();
        if (currentUser.getId() != 0) {
            lastRecord = dbHandler.getLatestRecord(currentUser.getId());
        }

       // These listeners capture the record as it is at setup. After a measurement,
       // updateBodyMetrics or updateBodyStatus replaces them with listeners built from the new
       // values.
       fatView.setOnClickListener(new FatViewClickListener(this,lastRecord));
        waterView.setOnClickListener(new WaterViewClickListener(this,lastRecord));
        muscleView.setOnClickListener(new MuscleViewClickListener(this,lastRecord));
        boneView.setOnClickListener(new BoneViewClickListener(this,lastRecord));

        // Logged-in users route both buttons through onClick, which opens the sliding menus.
        // Guests get the two listeners created at field initialisation.
        if (isLoggedIn) {
            leftMenuButton.setOnClickListener(this);
            selectUserButton.setOnClickListener(this);
        } else {
            leftMenuButton.setOnClickListener(leftMenuClickListener);
            selectUserButton.setOnClickListener(selectUserClickListener);
        }
    }

    /**
     * TokenCheckResponseHandler receives the server's verdict on the stored token.
     */
    private void checkToken() {
        String tagLoginJson=TAG + " CheckToken ";
        CloudApi.checkToken(getActivity(),userToken, new TokenCheckResponseHandler(this, tagLoginJson));
    }

    /**
     * If the stored sync-time JSON is malformed, the stack trace is printed and no records are
     * requested.
     */
    private void loadRecordsFromServer() {
        try {
            fetchScaleRecords(userToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the latest stored record of the current user, or zeros if there is none. It runs on
     * every onResume, and guests also call it at the end of onActivityCreated. Weight, goal weight
     * and bone mass are converted to pounds when unitType is not 1; fat, water and muscle are
     * always percentages.
     */
    final void refreshData() {
        DatabaseOperator dbHandler = new DatabaseOperator(getActivity());
        currentUser = UserUtils.getInstance().getCurrentUser();

        BodyRecord lastRecord = null;
        if (currentUser.getId() != 0) {
            lastRecord = dbHandler.getLatestRecord(currentUser.getId());
        }

        // Boxed Floats are concatenated with "", so a weight of 65.3 kg is shown as "65.3".
        Float weight=0.0f,fat=0.0f,water=0.0f,muscle=0.0f,bone=0.0f;
        if(lastRecord!=null){
            weight=lastRecord.getWeight();
            fat=lastRecord.getFat();
            water=lastRecord.getWater();
            muscle=lastRecord.getMuscle();
            bone=lastRecord.getBone();
        }

        Float goalWeight=0.0f;

        // Guests always see 0.0 here.
        if (isLoggedIn) {
            goalWeight = currentUser.getGoalWeight();
        }

        if (unitType == 1) {
            weightText.setText(weight + "");
            goalWeightText.setText(goalWeight + "");
            boneText.setText(bone + unitLabel);
        } else {
            weightText.setText(UnitConverter.kgToLb(weight) + "");
            goalWeightText.setText(UnitConverter.kgToLb(goalWeight) + "");
            boneText.setText(UnitConverter.kgToLb(bone) + unitLabel);
        }
        fatText.setText(fat+"%");
        waterText.setText(water + "%");
        muscleText.setText(muscle + "%");

       // showWeighingAnimation always adds a new view, so any existing one is removed first to
       // avoid stacking two animations.
       if (lastRecord != null) {
            showWeightText(weightText.getText() + "");

           hideWeighingAnimation();
            showWeighingAnimation();
        }
   }

    /**
     * Sets the waiting prompt, then sends the latest stored record to the server together with the
     * user's gender, age and height; AnalysisResponseHandler receives the result. For a stored
     * language that is not one of the preferred languages, the prompt is left as it is. With no
     * stored record, no request is sent.
     */
    final void fetchUserAnalysis() {
        SharedPreferences setting =context.getSharedPreferences("shared_data", Context.MODE_PRIVATE);
        String currentLan=setting.getString("current_language", Locale.SIMPLIFIED_CHINESE.toString());
        if (currentLan!=null){
            if(currentLan.equalsIgnoreCase(Locale.ENGLISH.toString())||currentLan.equalsIgnoreCase(Locale.KOREA.toString())||currentLan.equalsIgnoreCase(Locale.KOREA.toString())||currentLan.equalsIgnoreCase(spanishLocale.toString())){
                setPromptMessage(R.string.waiting_for_weigh);
            }
        }else {
            setPromptMessage(R.string.main_loading);
        }

        DatabaseOperator dbHandler = new DatabaseOperator(getActivity());
        BodyRecord lastRecord = dbHandler.getLatestRecord(currentUser.getId());

        if (lastRecord != null) {
            String tag = TAG + " GetUserAnalyzeInfo ";
            long age = AppUtils.yearsSince(currentUser.getBirthday());

            CloudApi.getUserAnalyzeInfo(getActivity(), userToken, currentUser.getGender(), age,
                    currentUser.getHeight(), lastRecord.getWeight(), lastRecord.getMuscle(),
                    lastRecord.getFat(), lastRecord.getWater(),
                    lastRecord.getBone(), new AnalysisResponseHandler(this, tag));
        }
    }

    /**
     * For email logins the user's email is passed on so the login form can be prefilled. The
     * activity is finished, so back does not return here.
     */
    final void navigateToLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        UserUtils user = UserUtils.getInstance();
        if (user.isEmailLogin()) {
            intent.putExtra("email", currentUser.getEmail());
        }

        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Guest listener for the left header button; initViews attaches it only when not logged in.
     */
    private View.OnClickListener leftMenuClickListener = new LoginClickListener(this);

    /**
     * Re-read from UserUtils in several methods; a guest login replaces both this field and the
     * UserUtils user.
     */
    Reading currentUser;

    /**
     * Read from the "key_is_login" preference and forced to false by a guest login.
     */
    boolean isLoggedIn;
    private View.OnClickListener selectUserClickListener = new CloseActivityClickListener(this);

    /**
     * Adds a new 275dp animation view, tagged "animationView", to the activity's container. Every
     * call adds another view; hideWeighingAnimation removes views by that tag.
     */
    final void showWeighingAnimation() {
        animationContainer= (RelativeLayout)getActivity().findViewById(R.id.circle_animation_container);

        weighingAnimView = new WeighingAnimView(getActivity(), null);
        weighingAnimView.setTag("animationView");
        weighingAnimView.setLayoutParams(new ViewGroup.LayoutParams(AppUtils.dipToPx(getActivity(), 275.0F), AppUtils.dipToPx(getActivity(), 275.0F)));
        animationContainer.addView(weighingAnimView);
    }

    /**
     * Looks through the container's children for the tag set by showWeighingAnimation, removes the
     * match and redraws the container.
     */
    final void hideWeighingAnimation() {
        animationContainer= (RelativeLayout)getActivity().findViewById(R.id.circle_animation_container);
        for(int i=0;i<animationContainer.getChildCount();i++){
            View childView=animationContainer.getChildAt(i);
            Object tag=childView.getTag();
            if(tag=="animationView"){
                weighingAnimView=(WeighingAnimView) childView;
                animationContainer.removeView(weighingAnimView);
                animationContainer.invalidate();
                weighingAnimView=null;
            }
        }
    }

    /**
     * Uploads every unsynced record of the current user in one batch. uploadScaleRecords sends
     * nothing when the list is empty.
     */
    final void resyncLatestRecord() {
        DatabaseOperator dbOper = new DatabaseOperator(getActivity());
        ArrayList<BodyRecord> unsyncedList = dbOper.getUnsyncedRecords(currentUser.getId());
        uploadScaleRecords(unsyncedList);
    }

    /**
     * Must run before anything else in onActivityCreated, since it sets isLoggedIn, currentUser,
     * loginType and, for logged-in users only, userToken.
     */
    private void loadPreferences() {
        SharedPreferences pre =getActivity().getSharedPreferences("shared_data", Context.MODE_PRIVATE);
        isLoggedIn =pre.getBoolean("key_is_login", false);
        currentUser = UserUtils.getInstance().getCurrentUser();
        loginType=UserUtils.getInstance().getLoginType();
        if(isLoggedIn) {
            userToken = UserUtils.getInstance().getToken();
        }
    }

    /**
     * Derives body metrics from currentWeight (kg) and the impedance field. Both must be set before
     * this call, as onWeightMeasured does. Other record fields are zero or empty.
     */
    private BodyRecord buildRecordFromWeight() {
        // Height and gender come from the UserUtils user, while the birthday comes from the
        // currentUser field.
        Reading user = UserUtils.getInstance().getCurrentUser();
        float bodyHeight=user.getHeight();
        int gender=user.getGender();
        Date currentTimeToGet = new Date();
        long birthdayTime = currentUser.getBirthday().getTime();
        long currentTimeOfDays = currentTimeToGet.getTime();
        // Whole days since birth. Example: 10,960 days / 365 = 30 in integer division, and 30 %
        // 365 stays 30.
        long timeDifferenceOfDays = (currentTimeOfDays - birthdayTime) / DateUtils.DAY_IN_MILLIS;
        // age in whole years
        int age=(int) (timeDifferenceOfDays/365%365);
        // Water is derived from the fat value, so fat must be computed first. A fat value of 0 or
        // less makes onWeightMeasured show the height error instead of the record.
        float fat = UnitConverter.calcFatPercent(currentWeight, bodyHeight, age, impedance, gender);
        float water = UnitConverter.calcWaterPercent(fat, impedance, gender);
        float muscle = UnitConverter.calcMusclePercent(currentWeight, bodyHeight, age, gender);
        float bone = UnitConverter.calcBoneMass(currentWeight, bodyHeight, age, gender);

        BodyRecord record = new BodyRecord(0,user.getId(),currentTimeToGet,currentWeight,fat,water,muscle,bone,0,0.0,0.0,0,"",0,0);

        return record;
    }

    /**
     * Scale readings ("bluetoothble_receiver") go to ScaleDataReceiver and "finish_WeightActivity"
     * goes to KillActivityReceiver. Both are registered once in onActivityCreated and removed in
     * onDestroy.
     */
    private void registerReceivers() {
        IntentFilter bluetoothIntentFilter =new IntentFilter("bluetoothble_receiver");
        getActivity().registerReceiver(weightDataReceiver, bluetoothIntentFilter);

        IntentFilter killActivityIntentFilter =new IntentFilter("finish_WeightActivity");
        getActivity().registerReceiver(finishReceiver, killActivityIntentFilter);
    }

    /**
     * Both receivers must still be registered here, because unregistering one that is not
     * registered throws IllegalArgumentException.
     */
    private void unregisterReceivers() {
        getActivity().unregisterReceiver(weightDataReceiver);
        getActivity().unregisterReceiver(finishReceiver);
    }

    /**
     * 10 seconds in total with a tick every second; WeighingCountdownTimer holds the behaviour.
     */
    CountDownTimer countDownTimer=new WeighingCountdownTimer(this,10000, 1000);

    private BtDataReceiver weightDataReceiver =new ScaleDataReceiver(this);

    /**
     * Reuses the existing toast when there is one, so rapid calls update a single toast.
     */
    final void showCustomToast(int resId) {
        if (toast != null) {
            toast.setText(resId);
        } else {
            toast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

   /**
    * Swaps the weight text for the bouncing-ball indicator; showWeightText swaps them back.
    */
   final void showLoading(){
       waitingIndicator.setVisibility(View.VISIBLE);
       weightText.setVisibility(View.GONE);
       weightUnitText.setVisibility(View.GONE);
   }
private BtDataReceiver finishReceiver=new KillActivityReceiver(this);

    /**
     * Acts only when the activity's intent has the extra "GuestExtra" set to "Guest"; any other or
     * missing value keeps the preference-based login. It runs after loadPreferences, so it
     * overrides isLoggedIn and currentUser before initViews reads them.
     */
    private void handleGuestLogin() {
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras == null) {
            return;
        }

        String isGuest=extras.getString("GuestExtra");
        if(isGuest==null || !isGuest.equals("Guest")){
            return;
        }

        String guestEmail="Guest";

        DatabaseOperator dbOper=new DatabaseOperator(getActivity());
        Reading guest = dbOper.findUserByEmail(guestEmail);
        // The stored user must also carry the guest name string. A different user stored under
        // the same email is not taken.
        if(guest!=null&&guest.getName().equals(getString(R.string.GuestString))){
            isLoggedIn = false;
            currentUser=guest;
            UserUtils.getInstance().setCurrentUser(currentUser);
            // Sets the sliding menu's touch mode to none, so a swipe over the content does not
            // open the menu. The activity must be a MainSlidingActivity, or the cast fails.
            enableSlidingMenu();
            onGuestReady();
        }
    }

    private void onGuestReady() {
    }

    private void enableSlidingMenu() {
        MainSlidingActivity activity = (MainSlidingActivity)getActivity();
        activity.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    /**
     * Shows "0.0" as the weight and clears every metric, the comparison and the animation.
     */
    final void resetWeight() {
        showWeightText("0.0");
        clearDisplay();
    }

    private void clearDisplay() {
        hideWeighingAnimation();
        weightCompareView.setVisibility(View.GONE);
        isWeightValid = false;
        fatText.setText("0.0%");
        waterText.setText("0.0%");
        muscleText.setText("0.0%");
        if(unitType==1) {
            // With unitLabel appended this reads "0.0kg" or "0.0lbs".
            boneText.setText(0.0 + unitLabel);
        }else{
            boneText.setText(0.0 + unitLabel);
        }
    }

    /**
     * Guest-only header icons: back on the left and close on the right.
     */
    private void setNavigationIcons() {
        leftMenuButton.setImageResource(R.drawable.return_back);
        selectUserButton.setImageResource(R.drawable.close_icon);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's own root layout_ parameters are not applied.
        return inflater.inflate(R.layout.my_main,null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == bluetoothRequestCode) {
            if (bluetoothAdapter.enable()) {
                if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON) {

                }
            }
        }
    }

    /**
     * The only shown place that assigns slidingMenu.
     */
    public static MainFragment newInstance(SlidingMenu slidingMenu) {
        MainFragment fragment=new MainFragment();
        fragment.slidingMenu=slidingMenu;
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadPreferences();
        registerReceivers();
        // These requests are skipped when AppFlags already marks them as done.
        if (!AppFlags.deviceInfoSent) {
            uploadDeviceInfo();
        }
        if (!AppFlags.versionChecked) {
            fetchAppVersion();
        }
        handleGuestLogin();

        initViews();

        // The connectivity receiver is registered only for logged-in users outside the preferred
        // languages; onDestroy checks the same condition.
        if (isLoggedIn) {
            if (!isPreferredLanguage)
            {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                getActivity().registerReceiver(netStateReceiver, intentFilter);
            }
            checkToken();
            loadRecordsFromServer();
        } else {
            refreshData();
        }
    }

    @Override
    public void onResume() {
        // Runs each time the fragment becomes visible, so the screen picks up records stored while
        // it was away.
        super.onResume();
        refreshData();
    }

    @Override
    public void onPause() {
        Logger.logInfo(TAG, "onPause method called.");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Mirrors the registration condition in onActivityCreated().
        if (isLoggedIn) {
            if (netStateReceiver != null && getActivity() != null) {
                if(!isPreferredLanguage) {
                    getActivity().unregisterReceiver(netStateReceiver);
                }
            }
        }

        // Cancels the CloudApi requests tied to this activity before the receivers are removed.
        CloudApi.cancelAll(getActivity());
        Logger.logInfo(TAG, "Stop Bluetooth Service onDestroy().");
        unregisterReceivers();
        super.onDestroy();
    }

    /**
     * Reached only for logged-in users, whose header buttons initViews points here.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_select_user:
                slidingMenu.showSecondaryMenu();
                break;
            case R.id.btn_left_menu:
                slidingMenu.showMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Puts the same text in all four prompts, then shows it with the fat view selected.
     */
    private void setPromptMessage(int promptId) {
        fatPrompt=getString(promptId);
        waterPrompt=fatPrompt;
        musclePrompt=fatPrompt;
        bonePrompt=fatPrompt;
        openView(R.id.view_fat);
        selectView(R.id.view_fat);
    }

    void showStatus(int promptId) {
        promptText.setText(getString(promptId));
    }

    /**
     * Reverses showLoading: hides the indicator and shows the weight and its unit.
     */
    private void showWeightText(String message) {
        waitingIndicator.setVisibility(View.GONE);
        weightText.setVisibility(View.VISIBLE);
        weightText.setText(message);
        weightUnitText.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the arrow of the chosen metric by alpha only; an unknown id leaves all four
     * arrows as they are.
     */
    void selectView(int selectedViewId) {
        switch (selectedViewId) {
            case R.id.view_fat:
                fatArrow.setAlpha(1f);
                waterArrow.setAlpha(0f);
                muscleArrow.setAlpha(0f);
                boneArrow.setAlpha(0f);
                break;

            case R.id.view_water:
                fatArrow.setAlpha(0f);
                waterArrow.setAlpha(1f);
                muscleArrow.setAlpha(0f);
                boneArrow.setAlpha(0f);
                break;

            case R.id.view_muscle:
                fatArrow.setAlpha(0f);
                waterArrow.setAlpha(0f);
                muscleArrow.setAlpha(1f);
                boneArrow.setAlpha(0f);
                break;

            case R.id.view_bone:
                fatArrow.setAlpha(0f);
                waterArrow.setAlpha(0f);
                muscleArrow.setAlpha(0f);
                boneArrow.setAlpha(1f);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the chosen metric's prompt. A null or whitespace-only prompt shows the no-network
     * message, and an unknown id changes nothing.
     */
    void openView(int rId) {
        switch (rId) {
            case R.id.view_fat:
                if (fatPrompt == null || fatPrompt.trim().equals("")) {
                    promptText.setText(getString(R.string.main_no_network));
                    break;
                }
                promptText.setText(fatPrompt);
                break;
            case R.id.view_water:
                if (waterPrompt == null || waterPrompt.trim().equals("")) {
                    promptText.setText(getString(R.string.main_no_network));

                    break;
                }
                promptText.setText(waterPrompt);
                break;
            case R.id.view_muscle:
                if (musclePrompt == null || musclePrompt.trim().equals("")) {
                    promptText.setText(getString(R.string.main_no_network));
                    break;
                }
                promptText.setText(musclePrompt);
                break;
            case R.id.view_bone:
                if (bonePrompt == null || bonePrompt.trim().equals("")) {
                    promptText.setText(getString(R.string.main_no_network));
                    break;
                }
                promptText.setText(bonePrompt);
                break;
            default:
                break;
        }
    }

    /**
     * The token is read from UserUtils at call time rather than from userToken. PushRecordHandler
     * gets the record along with the response.
     */
    private void uploadScaleRecord(BodyRecord record) {
        HashMap map = record.toMap();
        String tagPushRecord = TAG + " SetScaleRecord ";
        CloudApi.setRecord(getActivity(), UserUtils.getInstance().getToken(), map,
                new PushRecordHandler(this, tagPushRecord, record));
    }

    /**
     * Handles one scale reading. displayWeight shows it and stores currentWeight in kg.
     */
    void onWeightMeasured(Settings settings) {
        displayWeight(settings);
        // The impedance field is used by buildRecordFromWeight.
        impedance=settings.getImpedance();
        // The limit is checked in kg whatever the display unit: a 160 kg reading shows the
        // over-weight hint and nothing is stored. A reading of 0 or below is only displayed.
        if(currentWeight>150){
            if(unitType==1) {
                showHintDialog(R.string.RootViewController_Error_Over_Weight_kg, getString(R.string.RootViewController_Error));
            }else{
                showHintDialog(R.string.RootViewController_Error_Over_Weight_lb, getString(R.string.RootViewController_Error));
            }
        } else if(!(currentWeight<=0)){

            BodyRecord record = buildRecordFromWeight();

            // A fat result of 0 or less shows the height error; nothing is stored.
            if (record.getFat() <= 0) {
                showHintDialog(R.string.weight_error_height,getString(R.string.RootViewController_Error));
            } else {
                updateBodyMetricText(record);

                // updateWeightCompare must run before saveRecordLocally, because it treats the
                // latest stored record as the previous one; after the save it would compare the
                // record with itself and show 0.
                if(isLoggedIn){
                    updateWeightCompare(record);
                    saveRecordLocally(record);
                   if(!isPreferredLanguage) {
                       fetchUserAnalysis();
                   }else{
                           updateBodyStatus(record);
                   }

                    showWeighingAnimation();
                    // Asks only when no goal weight is set and the dialog has not been shown yet.
                    showGoalWeightDialog(record.getWeight());
                    // The record is saved locally before upload, so a failed upload still leaves
                    // it in the database; the stored copy sent carries the row id to mark synced.
                    uploadScaleRecord(new DatabaseOperator(getActivity()).getLatestRecord(currentUser.getId()));

                }else{
                    // guests keep the record locally and use the weight as their goal weight
                    updateBodyMetrics(record);
                    pendingRecord = record;
                    saveRecordLocally(pendingRecord);
                    currentUser.setGoalWeight(pendingRecord.getWeight());
                    displayWeight(settings);
                    showWeighingAnimation();
                }
            }
        }
    }

    /**
     * Not a dialog: it writes the message into the weight text, hides the unit, clears every
     * metric, then shows the status string when stringId is positive.
     */
    void showHintDialog(int stringId,String message) {
        isPromptShown=true;
        waitingIndicator.setVisibility(View.GONE);
        weightUnitText.setVisibility(View.GONE);
        weightText.setVisibility(View.VISIBLE);
        weightText.setText(message);
        clearDisplay();
        if (stringId>0) {
            showStatus(stringId);
        }
    }

    /**
     * Guest path: shows the fat message and points the four metric views at listeners built from
     * this record's values.
     */
    private void updateBodyMetrics(BodyRecord record) {
        showFatMessage(record.getFat());
        setFatClickListener(record.getFat());
        setWaterClickListener(record.getWater());
        setMuscleClickListener(record.getMuscle());
        setBoneClickListener(record.getBone());
    }

    /**
     * Null or empty input sends nothing; otherwise every record is mapped and sent in one request,
     * and PushRecordsHandler keeps the list.
     */
    private void uploadScaleRecords(ArrayList<BodyRecord> records) {
        if (records == null || records.isEmpty()) {
            return;
        }

        ArrayList<HashMap> mapList = new ArrayList<HashMap>();
        for (BodyRecord record : records) {
            mapList.add(record.toMap());
        }

        String tagPushRecords = TAG + " SetScaleRecords ";
        CloudApi.setRecords(getActivity(), UserUtils.getInstance().getToken(), mapList ,
                new PushRecordsHandler(this, tagPushRecords, records));
    }

    BluetoothAdapter defaultBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * A null record shows zeros. Bone mass is converted to pounds when unitType is not 1.
     */
    private void updateBodyMetricText(BodyRecord record) {
        float fat=0.0f,water=0.0f,muscle=0.0f,bone=0.0f;
        if(record!=null){
            fat=record.getFat();
            water=record.getWater();
            muscle=record.getMuscle();
            bone=record.getBone();
        }
        fatText.setText(fat+"%");
        waterText.setText(water + "%");
        muscleText.setText(muscle + "%");
        if(unitType==1) {
            boneText.setText(bone + unitLabel);
        }else{
            boneText.setText(UnitConverter.kgToLb(bone)+unitLabel);
        }
    }

    /**
     * Compares the new record with the latest stored one. With nothing stored, the comparison row
     * is hidden.
     */
    private void updateWeightCompare(BodyRecord record) {
        DatabaseOperator dbHandler=new DatabaseOperator(getActivity());
        BodyRecord lastRecord=dbHandler.getLatestRecord(currentUser.getId());
        if(lastRecord!=null){
            weightCompareView.setVisibility(View.VISIBLE);
            // Example: 70.0 kg now and 71.2 kg before gives -1.2, so the decline arrow and "1.2kg"
            // are shown; a difference of exactly 0 shows the no-change arrow.
            float compareWeight=record.getWeight()-lastRecord.getWeight();
            ImageView weightArrow=(ImageView)getActivity().findViewById(R.id.main_weight_compare_arrow);
            TextView weightCompareText=(TextView)getActivity().findViewById(R.id.main_weight_compare);
            if(compareWeight>=0){
                if(compareWeight==0){
                    weightArrow.setImageResource(R.drawable.weight_no_change);
                }else {
                    weightArrow.setImageResource(R.drawable.weight_triangle_rise1);
                }
                if(unitType==1) {
                    String unit="kg";
                    weightCompareText.setText(String.format("%.1f"+unit,compareWeight));
                }else{
                    String unit="lbs";
                    weightCompareText.setText(String.format("%.1f"+unit,UnitConverter.kgToLb(compareWeight)));
                }
            }else{
                weightArrow.setImageResource(R.drawable.weight_triangle_decline2);
                if(unitType==1) {
                    String unit="kg";
                    weightCompareText.setText(String.format("%.1f"+unit,-compareWeight));
                }else{
                    String unit="lbs";
                    weightCompareText.setText(String.format("%.1f"+unit,-UnitConverter.kgToLb(compareWeight)));
                }
            }
        }else{
            weightCompareView.setVisibility(View.GONE);
        }
    }

    /**
     * These four setters build listeners from the guest's new values and replace the ones attached
     * in initViews.
     */
    private void setFatClickListener(float fat){
        fatView.setOnClickListener(new FatHintClickListener(this,fat));
    }

  private void setWaterClickListener(float water){
        waterView.setOnClickListener(new WaterHintClickListener(this,water));
    }

    private void setMuscleClickListener(float muscle){
        muscleView.setOnClickListener(new MuscleHintClickListener(this,muscle));
    }

    private void setBoneClickListener(float bone){
        boneView.setOnClickListener(new BoneHintClickListener(this,bone));
    }

    /**
     * Path for the preferred languages: a null record shows zeros, and the metric views get the
     * gated listeners instead of a server analysis.
     */
    private void updateBodyStatus(BodyRecord record) {
        float fat=0.0f,water=0.0f,muscle=0.0f,bone=0.0f;
        if(record!=null){
            fat=record.getFat();
            water=record.getWater();
            muscle=record.getMuscle();
            bone=record.getBone();
        }
        showFatMessage(fat);
        setFatDetailListener(fat);
        setWaterDetailListener(water);
        setMuscleDetailListener(muscle);
        setBoneDetailListener(bone);
    }

    private void setFatDetailListener(float fat){
        fatView.setOnClickListener(new GatedFatHintClickListener(this,fat));
    }

    private void setWaterDetailListener(float water){
        waterView.setOnClickListener(new GatedWaterHintClickListener(this,water));
    }

    private void setMuscleDetailListener(float muscle){
        muscleView.setOnClickListener(new GatedMuscleHintClickListener(this,muscle));
    }

    private void setBoneDetailListener(float bone){
        boneView.setOnClickListener(new GatedBoneHintClickListener(this,bone));
    }

    /**
     * Fat below 10 is low, 10 to 21 inclusive is normal, and above 21 is high; for example, 21.5
     * is high.
     */
    private void showFatMessage(float fat){
        if(fat<10){
            promptText.setText(R.string.scale_fat_message_low);
        }else if(fat>=10&&fat<=21){
            promptText.setText(R.string.scale_fat_message_normal);
        }
        else {
            promptText.setText(R.string.scale_fat_message_high);
        }
    }

    /**
     * A goal weight within ±1e-6 of zero counts as unset. The dialog cannot be cancelled by
     * touching outside it and accepts at most five characters.
     */
    private void showGoalWeightDialog(final Float currentWeight){
        final Float goalWeight = currentUser.getGoalWeight();
        // only asked once, while no goal weight is set
        if(goalWeight > -1e-06 && goalWeight < 1e-06 &&!goalDialogShown){
            final AlertDialog goalWeightdialog=new AlertDialog.Builder(getActivity()).create();
            LayoutInflater factory = getActivity().getLayoutInflater();
            View view = factory.inflate(R.layout.forget_password_dialog, null);
            goalWeightdialog.setView(view);
            goalWeightdialog.setCancelable(false);
            goalWeightdialog.show();
            // The window only exists after show(), so its content is replaced and searched after
            // that call.
            Window window=goalWeightdialog.getWindow();
            window.setContentView(R.layout.forget_password_dialog);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            TextView title=(TextView)window.findViewById(R.id.dialog_title);
            Button confirm=(Button)window.findViewById(R.id.btn_confirm);
            Button cancel=(Button)window.findViewById(R.id.btn_cancel);
            final EditText weightEditText=(EditText)window.findViewById(R.id.edit_text);

            title.setText(getString(R.string.main_fra_set_goal_weight)+" ("+unitLabel+")");
            weightEditText.setHint(R.string.main_fra_set_goal_weight);
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(5);
            weightEditText.setFilters(new InputFilter[]{lengthFilter});
            goalDialogShown = true;
            // The upper bound is 150 kg and the lower bound is half the current weight. Example:
            // 80 kg gives 40 to 150 kg, or the same bounds converted to pounds.
            float maxGoalWeight = 150;
            float minGoalWeight;
            if(unitType==1) {
                minGoalWeight = currentWeight / 2;
            } else {
                maxGoalWeight=UnitConverter.kgToLb(150);
                minGoalWeight=UnitConverter.kgToLb(currentWeight/2);
            }
            confirm.setOnClickListener(new SetGoalWeightClickListener(this, weightEditText,
                    maxGoalWeight, minGoalWeight, goalWeightdialog));

            cancel.setOnClickListener(new CancelDialogClickListener(this, goalWeightdialog));
        }
    }

    private void saveRecordLocally(final BodyRecord record) {
        DatabaseOperator dbHandler = new DatabaseOperator(getActivity());
        dbHandler.insertRecord(record);
    }

    /**
     * The scale reports kg; the value is converted only for display, and currentWeight keeps the
     * kg value.
     */
    private void displayWeight(final Settings settings) {
        float scale=settings.getWeight();
        Logger.logDebug(TAG, "+++++" + Float.toString(scale));
        if (unitType==1) {
            showWeightText(scale + "");
        } else {
            showWeightText(UnitConverter.kgToLb(scale) + "");
        }
        currentWeight=scale;
    }

    /**
     * "lastSyncTime" holds a JSON object that maps each account's email (loginType 0) or OAuth id
     * to a time in milliseconds. A missing key gives the epoch, so every record is requested.
     * Malformed JSON throws to loadRecordsFromServer.
     */
    private void fetchScaleRecords(String token) throws JSONException {
        String lastSyncTime = getActivity().getSharedPreferences("shared_data", Context.MODE_PRIVATE)
                .getString("lastSyncTime", null);
        // the last sync time of each account is stored under its login name
        Date syncDate;
        if (loginType == 0) {
            // The containment test runs on the raw JSON text, not on the parsed keys.
            if (lastSyncTime != null && lastSyncTime.contains(currentUser.getEmail())) {
                JSONObject syncTimes = new JSONObject(lastSyncTime);
                syncDate = new Date(syncTimes.getLong(currentUser.getEmail()));
            } else {
                syncDate = new Date(0L);
            }
        } else if (lastSyncTime != null && lastSyncTime.contains(currentUser.getOauthId())) {
            JSONObject syncTimes = new JSONObject(lastSyncTime);
            syncDate = new Date(syncTimes.getLong(currentUser.getOauthId()));
        } else {
            syncDate = new Date(0L);
        }
        String tag = TAG + " GetScaleRecords ";
        CloudApi.getRecordSince(getActivity(), token, syncDate, new RecordsLoadHandler(this, tag));
    }

    /**
     * Keys must match those read in fetchScaleRecords: email for loginType 0, OAuth id
     * otherwise.
     */
    final void saveLastSyncTime() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("shared_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String lastSyncTime = sharedPreferences.getString("lastSyncTime", null);
        JSONObject syncTimes = null;
        // Malformed stored JSON is replaced by a new object, which drops the times saved for other
        // accounts.
        if (lastSyncTime != null) {
            try {
                syncTimes = new JSONObject(lastSyncTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (syncTimes == null) {
            syncTimes = new JSONObject();
        }
        try {
            if (loginType == 0) {
                syncTimes.put(currentUser.getEmail(), System.currentTimeMillis());
            } else {
                syncTimes.put(currentUser.getOauthId(), System.currentTimeMillis());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.putString("lastSyncTime", syncTimes.toString());
        editor.commit();
    }
}
