/*
 * Shows and edits one user's profile (name, gender, birthday, height, goal weight and avatar),
 * either for a signed-in account or for the local guest record. onCreate reads the unit system,
 * the edit-mode extra and the saved login flag, then binds views, loads the user and fills the
 * views. Signed-in edits go to editUser, which starts as a copy of the current user; guest edits
 * go to guestUser, read from the database. validateAndSave checks the fields against
 * unit-dependent limits. saveUser then stores heights in cm and weights in kg, through UserUtils
 * or DatabaseOperator, and uploadProfile sends the fields and any new avatar through CloudApi.
 * Avatars come from the camera (request 1) or the gallery (request 2). Either goes through the
 * system crop (request 3), whose result is shown and kept for upload.
 */
package com.dorrivio.android.airscale;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivio.android.airscaleu.R;

import app.measure.BodyRecord;
import app.measure.Reading;
import data.DatabaseOperator;
import utils.CloudApi;
import utils.DateUtils;
import utils.Logger;
import utils.RoundedImageView;
import utils.UiUtils;
import utils.UnitConverter;
import utils.UserUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

public class UserEditActivity extends FragmentActivity {

    /**
     * Log tag; postUserInfo and uploadAvatar also use it as the prefix of their handler tags.
     */
    static final String TAG = UserEditActivity.class.getSimpleName();
    /**
     * loadAvatarImage reads avatar JPEGs from here and saveBitmap writes them, using the names
     * from getAvatarFileName. The trailing slash matters because saveBitmap joins the file name to
     * this string directly.
     */
    public static final String AVATAR_DIR = Environment
            .getExternalStorageDirectory() + "/AirScale/";
    /**
     * After a camera result of RESULT_OK, onActivityResult hands this file to the crop step. It is
     * not read from the returned intent.
     */
    File photoFile;
    /**
     * In OAuth registration, uploadProfile sends this bitmap in place of the crop result when it
     * is non-null.
     */
    Bitmap oauthAvatar;
    /**
     * A value of 0 means inches and pounds on screen; any other value is metric. Values stored on
     * the user are always cm and kg.
     */
    private int unitSystem;
    /**
     * editUser is the working copy the form writes into. saveUser makes currentUser point at it
     * before persisting.
     */
    Reading currentUser, editUser;
    private boolean hasProfileName = false;
    RoundedImageView avatarView;
    private ImageButton boyButton, girlButton;
    /**
     * A value of 0 means an email account, keyed by email. Any other value is keyed by OAuth id,
     * both for database lookups and for the avatar file name.
     */
    int loginType;
    private TextView emailView;
    private boolean isLoggedIn;
    /**
     * Set once a stored avatar file has been decoded. From then on, selectBoy and selectGirl leave
     * the avatar image alone.
     */
    private boolean avatarFromFile;
    private EditText usernameField, weightField;
    private EditText heightField;
    Button birthdayView;
    private TextView heightUnitView;
    private TextView weightUnitView;
    private ImageButton cameraButton;
    private ImageView closeButton, selectUserButton;
    /**
     * Compared against the EditMode constants. A missing intent extra leaves it null, which
     * matches none of them.
     */
    Enum editMode;
    /**
     * Set only when no one is signed in; the guest branches read and write it in place of
     * editUser.
     */
    private Reading guestUser;
    AlertDialog progressDialog;
    private float currentWeight;
    /**
     * Last crop result. uploadProfile reads its "data" extra when a new avatar is sent.
     */
    Intent resultIntent;
    /**
     * Set by showCroppedAvatar. It stops gender taps from resetting the avatar and makes
     * uploadProfile send the image.
     */
    boolean hasNewAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);
        PreferenceHelper.getInstance();
        unitSystem = PreferenceHelper.getCurrentUnit(this);
        //set as full screen mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Read before bindViews, which hides sections and starts the OAuth avatar download based
        // on this mode.
        editMode = (Enum) getIntent().getSerializableExtra("edit_mode");

        Logger.logInfo(TAG, "onCreate UserEditActivity.");
        // Order matters: bindViews and setupViews branch on isLoggedIn, and setupViews reads the
        // editUser that loadUser creates.
        loadLoginState();
        bindViews();
        loadUser();
        setupViews();
    }

    /**
     * Signed in: takes the login type and current user from UserUtils and builds editUser as a
     * copy, or empty when there is no current user. Signed out: only guestUser is loaded, and
     * editUser stays null.
     */
    private void loadUser() {
        if (isLoggedIn) {
            loginType = UserUtils.getInstance().getLoginType();
            currentUser = UserUtils.getInstance().getCurrentUser();
            if (null != currentUser) {
                // hasProfileName is true only for a non-empty name. fillUsername uses it to leave
                // the field blank otherwise.
                if (currentUser.getName() != null && currentUser.getName().length() != 0)
                    hasProfileName = true;
            }
            if (currentUser != null) {
                editUser = new Reading(currentUser);
            } else {
                editUser = new Reading();
            }
        } else { //Guest logged in
            // The guest profile is the database row whose email is the literal "Guest".
            DatabaseOperator dbUser = new DatabaseOperator(UserEditActivity.this);
            guestUser = dbUser.findUserByEmail("Guest");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.user_info, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * In modify mode, a first (non-repeated) back press closes the screen with a slide-down
     * animation. In register mode, back starts LoginActivity. Every key returns false, so none is
     * reported as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (editMode == EditMode.EDIT_MODE_MODIFY) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                finish();
                overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
            }
        } else if (editMode == EditMode.EDIT_MODE_REGISTER) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        }

        return false;
    }

    /**
     * Looks up every view, then hides the sections that the login state and edit mode do not use.
     */
    private void bindViews() {
        cameraButton = (ImageButton) findViewById(R.id.camera_btn);
        weightField = (EditText) findViewById(R.id.user_info_weight);
        heightField = (EditText) findViewById(R.id.user_info_height);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        selectUserButton = (ImageView) findViewById(R.id.btn_select_user);

        usernameField = (EditText) findViewById(R.id.user_info_username);
        avatarView = (RoundedImageView) findViewById(R.id.round_avatar);

        boyButton = (ImageButton) findViewById(R.id.gender_boy);
        girlButton = (ImageButton) findViewById(R.id.gender_girl);
        birthdayView = (Button) findViewById(R.id.user_info_birthday);

        heightUnitView = (TextView) findViewById(R.id.unit_height);
        weightUnitView = (TextView) findViewById(R.id.unit_weight);

        emailView = (TextView) findViewById(R.id.user_email);
        // Guests get no camera button, nickname row or goal-weight row.
        if (!isLoggedIn) {
            LinearLayout nickname = (LinearLayout) findViewById(R.id.user_nickname);
            LinearLayout gWeight = (LinearLayout) findViewById(R.id.user_goal_weight);
            cameraButton.setVisibility(View.GONE);
            nickname.setVisibility(View.GONE);
            gWeight.setVisibility(View.GONE);
        }

        // Goal weight is hidden while registering. setupWeight still fills the field with "0.0",
        // so validateAndSave's non-empty check on it passes.
        if (editMode == EditMode.EDIT_MODE_REGISTER || editMode == EditMode.EDIT_MODE_OAUTH_REGISTER) {
            LinearLayout gWeight = (LinearLayout) findViewById(R.id.user_goal_weight);
            TextView layoutDivision = (TextView) findViewById(R.id.last_division);
            gWeight.setVisibility(View.GONE);
            layoutDivision.setVisibility(View.GONE);
        }

        // The avatar view is tagged with the download URL, and the handler is given the same URL
        // when the image is fetched.
        if (editMode == EditMode.EDIT_MODE_OAUTH_REGISTER) {
            String url = getIntent().getStringExtra("oauth_login_user_url");
            avatarView.setTag(url);
            CloudApi.getAvatar(this, url, new UserAvatarHandler(this, url));
        }
    }

    /**
     * Name, avatar, goal weight and avatar taps only apply when signed in. Height, birthday,
     * gender and the close/save buttons are set up for everyone.
     */
    private void setupViews() {
        if (isLoggedIn) {
            updateLoginLabel();
            fillUsername();
            // In OAuth registration the avatar arrives from the download started in bindViews, so
            // no local file is loaded.
            if (editMode != EditMode.EDIT_MODE_OAUTH_REGISTER) {
                loadAvatarImage();
            }
            setupWeight();
            setupAvatarClicks();
        }
        setupHeight();
        setupBirthday();
        updateGenderButtons();
        setupNavButtons();
    }

    private void setupNavButtons() {
        closeButton.setOnClickListener(new UserEditBackClickListener(this));
        selectUserButton.setOnClickListener(new ValidateAndSaveClickListener(this));
    }

    /**
     * Signed-in users need a name, a height and a goal weight. Guests need a height and a
     * birthday. Height must be above 0 and at most maxHeight. In modify mode, the goal must also
     * fit the range set by the latest recorded weight.
     */
    final void validateAndSave() {
        Float maxHeight = 300.0F;
        Float maxWeight = 150.0F;
        if (unitSystem == 0) { //Standard Unit
            // Converts the height limit to inches so it is compared with what the field holds in
            // that unit system.
            maxHeight = (float) UnitConverter.cmToInch(maxHeight);
            UnitConverter.kgToLb(maxWeight);
        }
        if (isLoggedIn) {
            if (usernameField.getText() != null && usernameField.getText().length() != 0
                    && heightField.getText() != null && heightField.getText().length() != 0
                    && weightField.getText() != null && weightField.getText().length() != 0) {
                DatabaseOperator dbUser = new DatabaseOperator(this);
                BodyRecord latestRecord;
                // Only modify mode with a non-zero user id looks up the latest record;
                // registration has no history.
                if (editMode == EditMode.EDIT_MODE_MODIFY && currentUser.getId() != 0) {
                    latestRecord = dbUser.getLatestRecord(currentUser.getId());
                } else {
                    latestRecord = null;
                }
                // A weight of 0 means no record, and it turns off the goal-range check below.
                if (latestRecord != null) {
                    currentWeight = latestRecord.getWeight();
                } else {
                    currentWeight = 0.0F;
                }
                boolean goalOutOfRange = false;
                Float maxGoal;
                Float minGoal;
                String weightUnit;
                // Example, metric with a latest weight of 70 kg: minGoal is 35 and maxGoal is 150.
                // A goal of 35 is rejected, while 35.1 and 150 are accepted.
                if (unitSystem == 0) { //Standard Unit
                    maxGoal = UnitConverter.kgToLb(150.0F);
                    minGoal = UnitConverter.kgToLb(currentWeight / 2.0F);
                    weightUnit = "lbs";
                } else { //Metric System
                    maxGoal = 150.0F;
                    minGoal = currentWeight / 2.0F;
                    weightUnit = "kg";
                }
                // the goal weight must lie between half the latest weight and the maximum
                if (editMode == EditMode.EDIT_MODE_MODIFY && currentWeight != 0.0F
                        && (Float.valueOf(weightField.getText().toString()) > maxGoal
                        || Float.valueOf(weightField.getText().toString()) <= minGoal)) {
                    goalOutOfRange = true;
                }
                // Metric example: 300 and 0.5 pass, but 300.5 and 0 show the height dialog.
                if (!(Float.valueOf(heightField.getText().toString()) > maxHeight)
                        && !(Float.valueOf(heightField.getText().toString()) <= 0.0F)) {
                    // There are three outcomes. A goal out of range shows the allowed range. Any
                    // non-registration mode saves at once. Registration first asks for
                    // confirmation in a dialog.
                    if (editMode == EditMode.EDIT_MODE_MODIFY && goalOutOfRange) {
                        UiUtils.showDialog(this,
                                getString(R.string.act_user_goal_weight_range) + " " + minGoal + " ~ " + maxGoal
                                        + " (" + weightUnit + ")",
                                false, null);
                    } else if (editMode != EditMode.EDIT_MODE_REGISTER
                            && editMode != EditMode.EDIT_MODE_OAUTH_REGISTER) {
                        saveUser();
                    } else {
                        AlertDialog confirmDialog = new AlertDialog.Builder(this).create();
                        confirmDialog.setTitle(R.string.user_info_title);
                        confirmDialog.setMessage(getString(R.string.confirm_information));
                        confirmDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.act_btn_confirm),
                                new ConfirmDialogClickListener(this));
                        confirmDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.act_log_btn_cancel),
                                new DismissDialogClickListener(this));
                        confirmDialog.show();
                    }
                } else {
                    UiUtils.showDialog(this, getString(R.string.act_log_msg_height_interval) + " " + maxHeight,
                            false, null);
                }
            } else {
                UiUtils.showDialog(this, getString(R.string.user_info_not_completed), false, null);
            }
        } else if (heightField.getText() != null && heightField.getText().length() != 0
                && birthdayView.getText() != null && birthdayView.getText().length() != 0) {
            if (!(Float.valueOf(heightField.getText().toString()) > maxHeight)
                    && !(Float.valueOf(heightField.getText().toString()) <= 0.0F)) {
                saveUser();
            } else {
                UiUtils.showDialog(this, getString(R.string.act_log_msg_height_interval) + " " + maxHeight,
                        false, null);
            }
        } else {
            UiUtils.showDialog(this, getString(R.string.user_info_not_completed), false, null);
        }
    }

    private void updateLoginLabel() {
        String loginLabel = "";
        // 0 shows the user's email text. 1 to 3 show provider label strings. Any other value
        // leaves the label empty.
        switch (loginType) {
            case 0:
                // For email logins the label is the email itself, and it stays empty when the
                // email is empty.
                if (!editUser.getEmail().isEmpty()) {
                    loginLabel = editUser.getEmail();
                }
                break;
            case 1:
                loginLabel = getString(R.string.oauth_login_sina);
                break;
            case 2:
                loginLabel = getString(R.string.oauth_login_wechat);
                break;
            case 3:
                loginLabel = getString(R.string.oauth_login_qq);
        }
        emailView.setText(loginLabel);
    }

    private void fillUsername() {
        if (hasProfileName) {
            usernameField.setText(editUser.getName());
        } else {
            usernameField.setText("");
        }
    }

    /**
     * Gender 1 is drawn as boy and anything else as girl, matching selectBoy (1) and selectGirl
     * (0). With no user, boy is preselected.
     */
    private void updateGenderButtons() {
        if (isLoggedIn && currentUser != null) {
            if (currentUser.getGender() == 1) {
                boyButton.setImageResource(R.drawable.visitor_information_bb2);
                girlButton.setImageResource(R.drawable.visitor_information_gg1);
            } else {
                boyButton.setImageResource(R.drawable.visitor_information_bb1);
                girlButton.setImageResource(R.drawable.visitor_information_gg2);
            }
        } else {
            boyButton.setImageResource(R.drawable.visitor_information_bb2);
            girlButton.setImageResource(R.drawable.visitor_information_gg1);
        }
        boyButton.setOnClickListener(new SelectBoyClickListener(this));
        girlButton.setOnClickListener(new SelectGirlClickListener(this));
    }

    /**
     * Marks boy as selected and stores gender 1 on the signed-in copy or on the guest. The default
     * boy avatar is shown only when no file or cropped avatar is displayed.
     */
    final void selectBoy() {
        boyButton.setImageResource(R.drawable.visitor_information_bb2);
        girlButton.setImageResource(R.drawable.visitor_information_gg1);

        if (!avatarFromFile && !hasNewAvatar)
            avatarView.setImageResource(R.drawable.weight_boy);

        if (isLoggedIn)
            editUser.setGender(1);
        else
            guestUser.setGender(1);
    }

    /**
     * Mirror of selectBoy: stores gender 0 and shows the default girl avatar under the same
     * condition.
     */
    final void selectGirl() {
        boyButton.setImageResource(R.drawable.visitor_information_bb1);
        girlButton.setImageResource(R.drawable.visitor_information_gg2);
        if (!avatarFromFile && !hasNewAvatar) {
            avatarView.setImageResource(R.drawable.weight_girl);
        }

        if (isLoggedIn)
            editUser.setGender(0);
        else
            guestUser.setGender(0);
    }

    /**
     * A signed-in user with a stored birthday sees it as yyyy.MM.dd. Otherwise the button's
     * current text is parsed and reformatted. The resulting date is also handed to the click
     * listener.
     */
    private void setupBirthday() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date birthday;
        if (isLoggedIn && editUser.getBirthday() != null) {
            birthday = editUser.getBirthday();
            birthdayView.setText(dateFormat.format(birthday));
        } else {
            Calendar cal = Calendar.getInstance();
            String dateString = birthdayView.getText().toString();
            if (dateString != null) {
                setCalendarFromText(cal, dateString);
            } else {
                cal.set(2000, 0, 5);
            }
            birthday = cal.getTime();
            birthdayView.setText(dateFormat.format(birthday));
        }
        // The shown date is stored on editUser now, so saving keeps it even if the picker is never
        // opened. Guests' birthdays are read back from the button text in saveUser.
        if (isLoggedIn)
            editUser.setBirthday(birthday);
        birthdayView.setOnClickListener(new DateFieldClickListener(this, birthday, dateFormat));
    }

    /**
     * Reads fixed positions of yyyy.MM.dd text. For "1990.07.15" that gives year 1990, month 07
     * and day 15. The text must have at least 10 characters with digits at those places. The month
     * goes through DateUtils.toCalendarMonth before Calendar.set.
     */
    private void setCalendarFromText(Calendar cal, String dateString) {
        String yearText = dateString.substring(0, 4);
        String monthText = dateString.substring(5, 7);
        String dayText = dateString.substring(8, 10);
        int year = Integer.parseInt(yearText);
        int month = Integer.parseInt(monthText);
        int day = Integer.parseInt(dayText);
        cal.set(year, DateUtils.toCalendarMonth(month), day);
    }

    /**
     * The picker opens on the date in the button text. cal, built from the birthday argument, is
     * used only in the branch where that text is null.
     */
    void showDatePicker(Date birthday, SimpleDateFormat dateFormat) {
        Calendar cal = DateUtils.toCalendar(birthday);

        BirthdayDateSetListener dataListener = new BirthdayDateSetListener(this, dateFormat, birthday);

        int year, month, day;
        String dateString = birthdayView.getText().toString();
        if (dateString != null) {
            year = Integer.parseInt(dateString.substring(0, 4));
            month = Integer.parseInt(dateString.substring(5, 7));
            day = Integer.parseInt(dateString.substring(8, 10));
            month = DateUtils.toCalendarMonth(month);
        } else {
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                dataListener, year, month, day);
        // Caps the picker at the current moment, so a future birthday cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        // The dialog window cannot take input focus, so the picker's text fields do not bring up
        // the soft keyboard.
        datePickerDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        datePickerDialog.show();
    }

    /**
     * The stored value is in cm (saveUser converts inches before setHeight). It is rounded to a
     * whole number before display, and converted to inches in the imperial system. The field shows
     * "0" when nothing is stored.
     */
    private void setupHeight() {
        int height = 0;

        if (isLoggedIn) {
            if (editUser.getHeight() != 0) {
                if (unitSystem == 0) { //Standard Unit
                    // Example: a stored 170.4 cm is rounded to 170 before conversion, and the
                    // metric branch would show 170.
                    height = UnitConverter.cmToInch(Math.round(editUser.getHeight()));
                } else { //Metric System
                    height = Math.round(editUser.getHeight());
                }
            }
        }
        // The metric unit label is left as the layout defines it.
        if (unitSystem == 0)
            heightUnitView.setText("inch");
        heightField.setText(String.valueOf(height));
    }

    /**
     * The stored goal weight is in kg (saveUser converts lbs before setGoalWeight). It is converted
     * for imperial display, and the field shows "0.0" when unset.
     */
    private void setupWeight() {
        float goalWithUnit = 0.0f;
        if (editUser.getGoalWeight() != 0) {
            if (unitSystem == 0) { //Standard Unit
                goalWithUnit = UnitConverter.kgToLb(editUser.getGoalWeight());
                weightUnitView.setText("lbs");
            } else { //Metric System
                goalWithUnit = editUser.getGoalWeight();
            }
        }
        // Example: a stored 65 kg shows "65.0" in metric. In imperial it shows the kgToLb result
        // with the unit label set to "lbs".
        weightField.setText(String.valueOf(goalWithUnit));
        //-------weight edittext listener--------
        weightField.setOnClickListener(new UserEditRegisterClickListener(this));
        weightField.setOnEditorActionListener(new UserEditEditorActionListener(this));

    }

    /**
     * Both the avatar and the camera button get their own listener, each built with this activity.
     */
    private void setupAvatarClicks() {
        avatarView.setOnClickListener(new UserEditClickListener(this));
        cameraButton.setOnClickListener(new AvatarChooserClickListener(this));
    }

    /**
     * The positive button takes a camera picture and the negative button picks from the album.
     */
    final void showAvatarChooser() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.act_user_txt_set_head_portrait)
                .setPositiveButton(R.string.act_user_txt_take_picture, new CameraCaptureDialogListener(this))
                .setNegativeButton(R.string.act_user_txt_photo_album, new AlbumClickListener(this))
                .show();
    }

    /**
     * Defaults to not signed in when the flag was never saved, so the screen then edits the guest.
     */
    private void loadLoginState() {
        SharedPreferences settings = getSharedPreferences("shared_data", MODE_PRIVATE);
        isLoggedIn = settings.getBoolean("key_is_login", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (null == intent) {
            Logger.logDebug(TAG, "Data returned from onActivityResult is nil");
        }
        // Camera and gallery results both feed cropImage with a 150-pixel square output, and the
        // crop's result comes back as request 3.
        switch (requestCode) {
            case 1: // photo taken with the camera
                // The camera result intent is not read; the image is taken from photoFile once a
                // picture was taken.
                if (resultCode == RESULT_OK) {
                    cropImage(Uri.fromFile(photoFile), 150);
                }
                Logger.logInfo(TAG, "Photo request camera.");
                break;
            case 2: // photo picked from the gallery
                if (null != intent) {
                    Uri originalUri = intent.getData();
                    cropImage(originalUri, 150);
                }
                Logger.logInfo(TAG, "Photo request gallery.");
                break;
            case 3: // cropped photo
                if (null != intent) {
                    // Only a crop's result is kept: it holds the avatar that saving uploads.
                    resultIntent = intent;
                    showCroppedAvatar(intent);
                }
                Logger.logInfo(TAG, "Photo request cut");
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Asks the system crop activity for a 1:1 crop of outputsize by outputsize pixels. return-data
     * true makes it return the bitmap in the "data" extra, which showCroppedAvatar and
     * uploadProfile read.
     */
    private void cropImage(Uri uri, int outputsize) {
        //invoking the cutting program of system
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", outputsize);
        cropIntent.putExtra("outputY", outputsize);
        cropIntent.putExtra("return-data", true);
        startActivityForResult(cropIntent, 3);
    }

    /**
     * Returns null when the intent is null or has no "data" extra.
     */
    final Bitmap extractBitmap(Intent intent) {
        Bitmap photo = null;
        if (null != intent && intent.hasExtra("data")) {
            photo = intent.getParcelableExtra("data");
        }
        return photo;
    }

    /**
     * Extras without content leave the avatar and hasNewAvatar unchanged.
     */
    private void showCroppedAvatar(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap cropped = extras.getParcelable("data");
            avatarView.setImageBitmap(cropped);
            hasNewAvatar = true;
        }
    }

    /**
     * Reports whether the device declares a camera feature.
     */
    boolean hasCamera(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Creates the avatar directory if needed, then shows the user's stored avatar file. When there
     * is no file, it shows the default image for the current user's gender (boy when there is no
     * user). An empty file name, which guests get, leaves the layout's image.
     */
    private void loadAvatarImage() {
        //check the avatar directory, if not existed, create directory and use default avatar.
        File dir = new File(AVATAR_DIR);
        if (!dir.exists()) {
            Logger.logDebug(TAG, "image dir not exist.");
            if (dir.mkdirs()) {
                Logger.logDebug(TAG, "Directory is created successfully.");
            } else {
                Logger.logError(TAG, "Failed to create directory.");
            }
        }
        //check the existence of avatar file for the specific user,  if not existed, use default avatar.
        String file = getAvatarFileName();
        if (file.isEmpty()) {
        } else {
            File f = new File(dir, getAvatarFileName());
            if (!f.exists()) {
                Logger.logDebug(TAG, "avatar image not exist, will user the default image");
                if (currentUser != null) {
                    if (currentUser.getGender() == 1) {
                        avatarView.setImageResource(R.drawable.weight_boy);
                    } else {
                        avatarView.setImageResource(R.drawable.weight_girl);
                    }
                } else {
                    avatarView.setImageResource(R.drawable.weight_boy);
                }
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
                avatarView.setImageBitmap(bitmap);
                // Recorded so later gender taps keep this image.
                avatarFromFile = true;
            }
        }
    }

    /**
     * save the photo into the specified directory
     */
    void saveBitmap(Bitmap bitMap, String fileName) throws IOException {
        File dir = new File(AVATAR_DIR);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(AVATAR_DIR + fileName);
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 80 of 100. FileOutputStream truncates, so an existing file with this
            // name is replaced.
            bitMap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            throw e;
        }
    }

    /**
     * Returning false keeps the options menu from being shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Signed in: writes height and name into editUser, plus goal weight in modify mode, converting
     * inches and pounds to cm and kg. It then updates or inserts the user and calls uploadProfile.
     * Guest: stores height and birthday on guestUser and opens the main screen in guest mode.
     */
    final void saveUser() {
        if (isLoggedIn) { //save user while user has logged in with internet
            String username = usernameField.getText().toString();
            float height = 0;
            if (unitSystem == 0) { //Standard Unit
                // Example: 70 in becomes about 177.8 cm.
                height = UnitConverter.inchToCm(Float.valueOf(heightField.getText().toString()).floatValue());
            } else { //Metric System
                height = Float.valueOf(heightField.getText().toString()).floatValue();
            }
            editUser.setHeight(height);
            editUser.setName(username);
            if (editMode == EditMode.EDIT_MODE_MODIFY) {
                float weight = 0;
                if (unitSystem == 0) { //Standard Unit
                    // Example: 154 lb becomes about 69.9 kg.
                    weight = UnitConverter.lbToKg(Float.valueOf(weightField.getText().toString()).floatValue());
                } else { //Metric System
                    weight = Float.valueOf(weightField.getText().toString()).floatValue();
                }
                editUser.setGoalWeight(weight);
            }
            // From here, currentUser and editUser are the same object.
            currentUser = editUser;
            if (editMode == EditMode.EDIT_MODE_MODIFY) {
                UserUtils.getInstance().updateUser(UserEditActivity.this, currentUser);
                UserUtils.getInstance().setCurrentUser(currentUser);
                uploadProfile(currentUser);
            } else {
                DatabaseOperator dbUser = new DatabaseOperator(UserEditActivity.this);
                dbUser.insertUser(currentUser);
                if (loginType == 0
                        && !editUser.getEmail().isEmpty()) {
                    currentUser = dbUser.findUserByEmail(currentUser.getEmail());
                } else {
                    currentUser = dbUser.findUserByOauthId(currentUser.getOauthId());
                }
                UserUtils.getInstance().setCurrentUser(currentUser);
                uploadProfile(currentUser);
            }
        } else { //save guest user
            float height = Float.valueOf(heightField.getText().toString()).floatValue();
            if (unitSystem == 0) { //Standard Unit
                height = UnitConverter.inchToCm(height);
            }
            String dateString = birthdayView.getText().toString();
            // An empty birthday text falls back to "2000.11.21" before parsing.
            if (dateString == null || dateString.equals("")) {
                dateString = "2000.11.21"; //default birthday
            }
            Date date = DateUtils.parseDate(dateString);
            // A birthday after the current time is rejected with a dialog, and nothing is saved.
            if (date.getTime() <= System.currentTimeMillis()) {
                guestUser.setBirthday(date);
                guestUser.setHeight(height);
                UserUtils.getInstance().updateUser(UserEditActivity.this, guestUser);
                UserUtils.getInstance().setCurrentUser(guestUser);
                Intent intent = new Intent(this, MainSlidingActivity.class);
                intent.putExtra(getString(R.string.GuestExtra), getString(R.string.GuestString));
                startActivity(intent);
            } else {
                UiUtils.showDialog(UserEditActivity.this, getString(R.string.birthday_error),
                        false, null);
            }

        }
    }

    private void postUserInfo(String token, HashMap params) {
        String tag = TAG + " SetUserInfo ";
        CloudApi.setInfo(UserEditActivity.this, token, params, new SaveUserInfoHandler(UserEditActivity.this, tag));
    }

    private void uploadAvatar(String token, Bitmap newAvatar) {
        String tag = TAG + " SetAvatarImage ";
        CloudApi.setAvatar(UserEditActivity.this, token, newAvatar, new UploadAvatarHandler(UserEditActivity.this, tag));
    }

    /**
     * Shows a progress dialog, then sends name, gender, birthday, height (cm) and goal weight (kg)
     * with the saved token. A new avatar, if there is one, goes in a separate upload.
     */
    private void uploadProfile(Reading user) {
        progressDialog = new AlertDialog.Builder(UserEditActivity.this).create();
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
        // The custom layout is set after show() because AlertDialog installs its own content when
        // it is first shown, which would replace a layout set earlier.
        progressDialog.getWindow()
                .setContentView(R.layout.my_progress_dialog);
        String token = UserUtils.getInstance().getToken();
        Logger.logInfo(TAG, "Current User token loaded");

        HashMap params = new HashMap();
        params.put("name", user.getName());
        params.put("gender", user.getGender());
        // Example: a birthday of 15 July 1990 is sent as "1990-07-15".
        params.put("birthday", DateUtils.formatDate(user.getBirthday(), "yyyy-MM-dd"));
        params.put("height", user.getHeight());
        params.put("goalWeight", user.getGoalWeight());

        if (hasNewAvatar) {
            Bitmap newAvatar = null;

            // In OAuth registration the downloaded avatar takes priority. Other modes use the
            // bitmap from the last crop result.
            if (editMode == EditMode.EDIT_MODE_OAUTH_REGISTER && oauthAvatar != null) {
                newAvatar = oauthAvatar;
            } else {
                Bundle extras = resultIntent.getExtras();
                if (extras != null) {
                    newAvatar = extras.getParcelable("data");
                }
            }

            if (newAvatar != null) {
                uploadAvatar(token, newAvatar);
            }
        }

        // The profile fields are posted whether or not an avatar was sent.
        postUserInfo(token, params);
    }

    /**
     * File name is "<email>.jpg" for login type 0 and "<oauthId>.jpg" otherwise. It is empty
     * while editUser is null, which makes loadAvatarImage skip the lookup.
     */
    final String getAvatarFileName() {
        if (editUser == null) {
            return "";
        } else {
            if (loginType == 0)
                return editUser.getEmail() + ".jpg";
            else return editUser.getOauthId() + ".jpg";
        }
    }

}
