/*
 * Shows the signed-in user's home dashboard: profile facts (avatar, gender, age, height, latest
 * weight, goal weight, BMI), read from the current user object and the local record database, plus
 * tappable fat, muscle, water and bone labels and badge slots that open a detail screen.
 * onActivityCreated runs loadLanguage, loadUser, loadRecord and initViews in that order, because
 * each step reads fields an earlier one set: isForeignLanguage, user, latestRecord, gender and
 * age. loadData sends cloud requests whose handler objects receive this fragment. openHomePager
 * reads the package-visible tag and badge arrays, which this class never fills. onResume and
 * onPause register and unregister a connectivity receiver, and onDestroy cancels pending requests
 * and releases images.
 */
package com.dorrivio.android.airscale;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dorrivio.android.airscaleu.R;

import java.io.File;
import java.util.Locale;

import data.DatabaseOperator;
import app.measure.BodyRecord;
import app.measure.Reading;
import utils.AppUtils;
import utils.BitmapCache;
import utils.CloudApi;
import utils.Logger;
import utils.RoundedImageView;
import utils.UiUtils;
import utils.UnitConverter;
import utils.UserUtils;

/**
 * The fragment is its own click listener for every button, label and badge, and it reads `context`
 * from BaseFragment in loadLanguage.
 */
public class HomePageFragment extends BaseFragment{
	View rootView;
	
	/**
	 * Only newInstance sets this; the two menu cases in onClick dereference it.
	 */
	private SlidingMenu slidingMenu;

	private ImageView leftMenuButton;
	private ImageView selectUserButton;
	
	private RoundedImageView avatarView;
	private ImageView genderImage;
	private TextView ageText;
	private TextView heightText;

	private TextView goalText;
	
	private TextView bmiText;
	TextView weightHintText;
	
	private TextView weightText;
	private TextView usernameText;
	
	private LinearLayout fatLabelLayout;
	private LinearLayout muscleLabelLayout;
	private LinearLayout waterLabelLayout;
	private LinearLayout boneLabelLayout;
	
	ImageView fatLabelImage;
	ImageView muscleLabelImage;
	ImageView waterLabelImage;
	ImageView boneLabelImage;
	
	TextView fatLabelTitle;
	TextView muscleLabelTitle;
	TextView waterLabelTitle;
	TextView boneLabelTitle;

	/**
	 * Latest record weight in kilograms, set by showWeight. It is sent by syncWeight and must be
	 * above zero for showBmi to draw anything.
	 */
	private float weight;
	/**
	 * User height in centimetres, copied from user.getHeight() in showHeight and reused by
	 * showBmi.
	 */
	private float height;
	
	/**
	 * A value of 1 selects kilograms and centimetres; any other value selects pounds and inches.
	 */
	private int useMetric;
	private BodyRecord latestRecord;
	/**
	 * Copied from latestRecord by loadRecord and passed to the sync calls in loadData; boneMass
	 * and recordWeight both go to syncBone.
	 */
	private float fatRate, muscleRate, waterRate, boneMass, recordWeight;

	private int gender;
	private long age;
	
	private Locale locale;

	Reading user;
	
	private HomePageNetStateReceiver netStateReceiver;
	
	String[] badgeImages;
	String[] badgeTitles;
	String[] badgeContents1;
	String[] badgeContents2;
	
	LinearLayout badgeLayout;
	ImageView badgeImage;
	TextView badgeTitle;
	
	AlertDialog progressDialog;
			
	/**
	 * Four slots indexed as onClick uses them: 0 fat, 1 muscle, 2 water, 3 bone.
	 */
	String[] tagImages = new String[4];
	String[] tagTitles = new String[4];
	String[] tagContents1 = new String[4];
	String[] tagContents2 = new String[4];
	
	/**
	 * Parallel arrays: position n in each holds the layout, image and title id of badge slot n,
	 * matching the badge indexes 0 to 3 used in onClick.
	 */
	int[] badgeLayoutIds = new int[]{R.id.homepage_badge_layout1,R.id.homepage_badge_layout2,R.id.homepage_badge_layout3,R.id.homepage_badge_layout4};
	int[] badgeImageIds = new int[]{R.id.homepage_badge_image1,R.id.homepage_badge_image2,R.id.homepage_badge_image3,R.id.homepage_badge_image4};
	int[] badgeTitleIds = new int[]{R.id.homepage_badge_title1,R.id.homepage_badge_title2,R.id.homepage_badge_title3,R.id.homepage_badge_title4};

	/**
	 * Avatar files are stored in this directory as "<email or oauth id>.jpg"; see loadAvatar.
	 */
	public static final String imageDir = Environment
			.getExternalStorageDirectory() + "/AirScale/";
	
	/**
	 * Recycled in onDestroy when it is set and not already recycled.
	 */
	Bitmap avatarBitmap;
	
	Boolean firstLoad = true;
	
	private Boolean isForeignLanguage = false;
	/**
	 * Each call builds and shows a new progress dialog, then starts six independent requests, each
	 * with its own handler.
	 */
	final void loadData() {
		// Also covers a receiver broadcast that arrives after the fragment has lost getActivity().
		if(getActivity() == null){
			return;
		}
		progressDialog = new AlertDialog.Builder(getActivity()).create();
		progressDialog.setCancelable(true); // dialog can backout.
		progressDialog.setCanceledOnTouchOutside(true); // dismissed when touched outside.
		progressDialog.show();
		// show() comes before setContentView because AlertDialog sets up its own content when
		// shown, which would replace a layout set earlier.
		progressDialog.getWindow().setContentView(R.layout.my_progress_dialog);
			
		// getToken
		String token = UserUtils.getInstance().getToken();

		// The weight, gender, age and rate fields must already hold values from loadRecord and
		// showWeight, since they are read here rather than passed in.
		syncWeight(token);
		syncFat(token, fatRate);
		syncMuscle(token, muscleRate);
		syncWater(token, waterRate);
		// recordWeight holds the latest record's weight (see loadRecord).
		syncBone(token, recordWeight);
		syncBadges(token, user.getEmail());
	}
	/**
	 * The dialog uses HomePageLoginCallback with this fragment; the server-error dialog below
	 * passes no callback.
	 */
	final void showInvalidTokenDialog() {
		if(getActivity() == null){
			return;
		}
		UiUtils.showDialog(getActivity(),
				getString(R.string.invalid_token), false,
				new HomePageLoginCallback(this));
	}

	final void showServerError() {
		if(getActivity() == null){
			return;
		}
		UiUtils.showDialog(getActivity(),getString(R.string.act_log_txt_server_error),false,null);
	}
	/**
	 * Must run after loadLanguage, loadUser and loadRecord, because it reads isForeignLanguage,
	 * user, latestRecord and age.
	 */
	private void initViews() {
		// init slidingMenu buttons
		leftMenuButton = (ImageView)rootView.findViewById(R.id.btn_left_menu);
		selectUserButton = (ImageView)rootView.findViewById(R.id.btn_select_user);
		
		leftMenuButton.setOnClickListener(this);
		selectUserButton.setOnClickListener(this);
		
		rootView.findViewById(R.id.homepage_badge_rules).setOnClickListener(this);
		
		// init user data 
		initHeightUnit();
		// initHeightUnit runs first because showHeight, showWeight and showGoalWeight all branch
		// on useMetric. showWeight must come before showBmi because it sets weight.
		showUsername();
		loadAvatar();
		showGender();
		showAge();
		showHeight();
		showWeight();
		showGoalWeight();
		showBmi();
		
		// initLabels() only runs under the same condition onResume() uses to register the receiver, so
		// the receiver never sees unset label fields.
		if (!isForeignLanguage) {
			
			weightHintText = (TextView)rootView.findViewById(R.id.homepage_weight_text);
			if (latestRecord != null) {
				weightHintText.setText("");
				initLabels();
			} else {
				weightHintText.setText(getString(R.string.home_weight_text_no_weight));
			}
		}		
	}
	
	/**
	 * Looks up the four label layouts and their image and title views, and makes each layout
	 * clickable so onClick can route it to openHomePager with indexes 0 to 3.
	 */
	private void initLabels() {
	
		fatLabelLayout = (LinearLayout)rootView.findViewById(R.id.homepage_fat_label_layout);
		muscleLabelLayout = (LinearLayout)rootView.findViewById(R.id.homepage_muscle_label_layout);
		waterLabelLayout = (LinearLayout)rootView.findViewById(R.id.homepage_water_label_layout);
		boneLabelLayout = (LinearLayout)rootView.findViewById(R.id.homepage_bone_label_layout);
		
		fatLabelLayout.setOnClickListener(this);
		muscleLabelLayout.setOnClickListener(this);
		waterLabelLayout.setOnClickListener(this);
		boneLabelLayout.setOnClickListener(this);
		
		fatLabelImage = (ImageView)rootView.findViewById(R.id.homepage_fat_label_image);
		fatLabelTitle = (TextView)rootView.findViewById(R.id.homepage_fat_label_tittle);
		
		muscleLabelImage = (ImageView)rootView.findViewById(R.id.homepage_muscle_label_image);
		muscleLabelTitle = (TextView)rootView.findViewById(R.id.homepage_muscle_label_title);
		
		waterLabelImage = (ImageView)rootView.findViewById(R.id.homepage_water_label_image);
		waterLabelTitle = (TextView)rootView.findViewById(R.id.homepage_water_label_title);
		
		boneLabelImage = (ImageView)rootView.findViewById(R.id.homepage_bone_label_image);
		boneLabelTitle = (TextView)rootView.findViewById(R.id.homepage_bone_label_title);
	}
	private void initHeightUnit() {
		// get height unit 
		PreferenceHelper.getInstance();
		useMetric = PreferenceHelper.getCurrentUnit(getActivity());
	}
	/**
	 * The avatar file is named after getEmail() for email logins and getOauthId() otherwise. When
	 * it is missing, gender 1 picks the boy drawable and any other gender picks the girl drawable.
	 */
	private void loadAvatar() {
		avatarView = (RoundedImageView)getActivity().findViewById(R.id.homepage_round_avatar);
		File dir  = new File(imageDir);  

        if (!dir.exists()) {  
        	Logger.logDebug("HomePageFragment", "image dir not exist.");
            // If mkdirs fails, the file check below still finds no file and the default drawable
            // is used.
            dir.mkdirs();  
        } 
		File file;
		if (UserUtils.getInstance().isEmailLogin()) {
			file = new File(dir, user.getEmail() + ".jpg");
		} else {
			file = new File(dir, user.getOauthId() + ".jpg");
		}	
		
		if (!file.exists()) {
			Logger.logDebug("HomePageFragment", "avatar image not exist, will user the default image");
			if( user.getGender() == 1 ){
				avatarView.setImageResource(R.drawable.weight_boy);
			}else{
				avatarView.setImageResource(R.drawable.weight_girl);
			}
		} else {
			// BitmapFactory.decodeFile returns null for an unreadable or non-image file, which
			// leaves the view showing no image.
			Bitmap mbitmap = BitmapFactory.decodeFile(file.getPath());
			avatarView.setImageBitmap(mbitmap);
		}
	}
	private void showUsername() {
		usernameText = (TextView)getActivity().findViewById(R.id.homepage_username);
		// The name is passed through UiUtils.ellipsize before display.
		usernameText.setText(UiUtils.ellipsize(user.getName()));
	}
	private void showGender() {
		genderImage = (ImageView)getActivity().findViewById(R.id.homepage_gender);
		if( user.getGender() == 1){
			genderImage.setImageResource(R.drawable.personal_gender_boy_icon);
		}else{
			genderImage.setImageResource(R.drawable.personal_gender_girl_icon);
		}
	}
	
	private void showAge() {
		ageText = (TextView) rootView.findViewById(R.id.homepage_age);
		// age is a long joined directly to the localized unit string, so a value of 30 shows "30"
		// followed by that suffix.
		ageText.setText(age + getString(R.string.act_home_unit_age));

	}
	
	/**
	 * Height comes from user.getHeight() in centimetres and is truncated, not rounded. For example,
	 * 175.6 cm shows "175cm", and about 69.1 inches shows "69 inch".
	 */
	private void showHeight() {
		heightText = (TextView)getActivity().findViewById(R.id.homepage_height);
		height = user.getHeight();
		if( useMetric == 1 ){
			heightText.setText(String.format("%dcm", (int)height));
		} else {
			float inch = UnitConverter.cmToInch(height);
			heightText.setText(String.format("%d inch", (int)inch));
		}
	}

	/**
	 * Queries the database again by user id rather than reusing latestRecord. Metric output uses
	 * String.valueOf(float), so 70.5 shows as "70.5kg" with no fixed decimal count.
	 */
	private void showWeight() {
		weightText = (TextView)getActivity().findViewById(R.id.homepage_weight);

		DatabaseOperator mDbAdapter = new DatabaseOperator(getActivity());
		BodyRecord recordRcdQuery = null;

		// An id of 0 skips the lookup. The text then shows zero, and weight keeps its previous
		// value (0 on first load), which makes showBmi() do nothing.
		if (user.getId() == 0)
			{
				recordRcdQuery = null;
			}
			else
			{
				recordRcdQuery = mDbAdapter.getLatestRecord(user.getId());
			}
		
		if(recordRcdQuery != null){
			weight = recordRcdQuery.getWeight();
			if( useMetric == 1 ){
				weightText.setText(String.valueOf(weight)+"kg");
			}else{
				float lbValue = UnitConverter.kgToLb(weight);
				weightText.setText(String.valueOf(lbValue)+"lbs");
			}
			Logger.logDebug("HomePageFragment", recordRcdQuery.toString());
	
		}else{
			if( useMetric == 1 ){
				weightText.setText("0kg");
			}else{
				weightText.setText("0lbs");
			}
		}
	}
	/**
	 * The goal comes from user.getGoalWeight(). Zero is shown as "0kg" or "0lbs" rather than "0.0".
	 * Other values use one decimal in the default locale.
	 */
	private void showGoalWeight() {
		goalText = (TextView)getActivity().findViewById(R.id.homepage_Goal_weight);
		float goalWeight = user.getGoalWeight();
		
		
		// Exact float comparison: only a goal of exactly 0 takes this branch.
		if( 0 == goalWeight){
			if( useMetric == 1 ){
				goalText.setText("0kg");
			}else{
				goalText.setText("0lbs");
			}
			
		} else if( useMetric == 1){
			goalText.setText(String.format("%.1fkg", goalWeight));
		}else{
			float lbValue = UnitConverter.kgToLb(goalWeight);
			goalText.setText(String.format("%.1flbs", lbValue));
		}
		
	}
	
	private void showBmi() {
		
		if(weight <= 0){
			return;
		}
		// Height is in centimetres, so each 0.01f turns it into metres. For 70 kg and 175 cm: 175
		// × 175 × 0.0001 = 3.0625, and 70 / 3.0625 ≈ 22.86, shown as "22.9".
		float bmi = weight/ ((height * height) * 0.01f * 0.01f);//BMI=W/(H*H)，W=体重kg H=身高m
		bmiText = (TextView)getActivity().findViewById(R.id.homepage_bmi);
		bmiText.setText(String.format("%.1f", bmi));
		
	}
	
	/**
	 * With no record, the four rates and recordWeight stay at their previous values (0 on first load).
	 * Gender and age are always refreshed.
	 */
	private void loadRecord()
	{	
		
		if(latestRecord != null)
		{

			fatRate = latestRecord.getFat();// body fat 
			muscleRate = latestRecord.getMuscle();
			waterRate = latestRecord.getWater();
			boneMass = latestRecord.getBone();
			recordWeight = latestRecord.getWeight();
		}	
		gender = user.getGender();
		
		// age
		age = AppUtils.yearsSince(user.getBirthday());
	}
	
	private void openBadgeRules(){
    	Intent i = new Intent(getActivity(), BadgeRulesActivity.class);
    	
    	startActivity(i);
    	getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_stay);
	}

	/**
	 * The factory stores the SlidingMenu that onClick opens.
	 */
	public static HomePageFragment newInstance(SlidingMenu s) {
		HomePageFragment newInstance = new HomePageFragment();
		newInstance.slidingMenu = s;
		return newInstance;
	}
	private void loadLanguage() {
		// When the key is missing, the default is the simplified Chinese locale string, which
		// matches none of the values below, so isForeignLanguage stays false.
		SharedPreferences p = context.getSharedPreferences("shared_data", Context.MODE_PRIVATE);
		String lan = p.getString("current_language", Locale.SIMPLIFIED_CHINESE.toString());
		// locale is always es_ES here, so the third comparison matches the string "es_ES".
		locale = new Locale("es","ES");
		if (lan == null || lan.isEmpty()) {
			return;
		}
		if (lan.equals(Locale.ENGLISH.toString())
				|| lan.equals(Locale.KOREAN.toString())
				|| lan.equals(locale.toString())) {
			isForeignLanguage = true;
			// Uses rootView, so this must run after onCreateView has inflated it.
			LinearLayout chineseLayout = (LinearLayout)rootView.findViewById(R.id.homepage_chinese_layout);
			chineseLayout.setVisibility(View.GONE);
		} else {
			isForeignLanguage = false;
		}
	}
	
	void downloadAvatar(ImageView v, String url) {
		CloudApi.getAvatar(getActivity(), url, new HomePageImageHandler(this, v, url));		
	}
	private void syncWeight(final String token) {
		// Sends the weight field, which is still 0 if showWeight found no record.
		CloudApi.getUserIndexWeight(getActivity(), token, weight, new HomePageWeightHandler(this));
	}

	private void syncFat(final String token, final float fat) {
		
		// Fat and water both send gender and age with their rate, under the category "A".
		CloudApi.getUserIndexTag(getActivity(), token, "A", "fat", gender, age,
				fat, new HomePageFatTagHandler(this));
		
	}
	/**
	 * type "HOME_PAGER_TAG" reads the tag arrays, and any other type reads the badge arrays. An
	 * index outside 0 to 3 matches no case, so title stays null and the method returns without
	 * launching.
	 */
	private void openHomePager(String type, int index) {
		Intent i = new Intent(getActivity(), HomePagerDetailActivity.class);
		
		String image = null;
		String title = null;
		String content1 = null;
		String content2 = null;

		if (type.equals("HOME_PAGER_TAG")){
			if (tagImages != null && tagImages.length > 0 ) {	
				switch(index) {
					case 0:
						image = tagImages[0];
						title = tagTitles[0];
						content1 = tagContents1[0];
						content2 = tagContents2[0];
						break;
					case 1:
						image = tagImages[1];
						title = tagTitles[1];
						content1 = tagContents1[1];
						content2 = tagContents2[1];
						break;
					case 2:
						image = tagImages[2];
						title = tagTitles[2];
						content1 = tagContents1[2];
						content2 = tagContents2[2];
						break;
					case 3:
						image = tagImages[3];
						title = tagTitles[3];
						content1 = tagContents1[3];
						content2 = tagContents2[3];
						break;
				}
			} else {
				return;
			}
		}
		else {
			if (badgeImages != null && badgeImages.length > 0) {
				switch(index) {
				case 0:
					image = badgeImages[0];
					title = badgeTitles[0];
					content1 = badgeContents1[0];
					content2 = badgeContents2[0];
					break;
				case 1:
					image = badgeImages[1];
					title = badgeTitles[1];
					content1 = badgeContents1[1];
					content2 = badgeContents2[1];
					break;
				case 2:
					image = badgeImages[2];
					title = badgeTitles[2];
					content1 = badgeContents1[2];
					content2 = badgeContents2[2];
					break;
				case 3:
					image = badgeImages[3];
					title = badgeTitles[3];
					content1 = badgeContents1[3];
					content2 = badgeContents2[3];
					break;
				}
			} else {
				return;
			}
		}
		
		// A null, empty or whitespace-only title means the slot has no content yet, so nothing
		// opens. For example, a title of "  " trims to "" and returns here.
		if ((title == null) || title.trim().equals("")) {
			return;
		}
		// Badge entries are sent under the same HOME_PAGER_TAG_* keys as tags; only
		// HOME_PAGER_TYPE tells the detail screen which kind it received.
		i.putExtra("HOME_PAGER_TYPE", type);
		
		i.putExtra("USER_GENDER", gender);
		i.putExtra("HOME_PAGER_TAG_IMAGE", image);
		i.putExtra("HOME_PAGER_TAG_TITLE", title);
		i.putExtra("HOME_PAGER_TAG_CONTENT_1", content1);
		i.putExtra("HOME_PAGER_TAG_CONTENT_2", content2);
		
		startActivity(i);
    	getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_stay);
	}
	private void syncBadges(String token, String email) {
		CloudApi.getBadgeByEmail(getActivity(), token, email, new UserBadgeResponseHandler(this));
    }
	/**
	 * On a memory-cache hit the bitmap is set immediately. On a miss the view is tagged with url
	 * and the download handler receives both the view and url.
	 */
	void showCachedAvatar(ImageView imageView, String url) {
		// in memory cache
		BitmapCache bitmapCache = BitmapCache.getInstance();

		Bitmap bitmap = bitmapCache.getBitmap(url);
		if (bitmap != null) {
			Logger.logInfo("HomePageFragment", "home had cache");
			imageView.setImageBitmap(bitmap);
		} else {
			Logger.logInfo("HomePageFragment", "home no cache");
			imageView.setTag(url);
			downloadAvatar(imageView, url);
		}
	}
	private void syncMuscle(final String token, final float muscle) {
		// Unlike fat and water, the age argument here is 0L.
		CloudApi.getUserIndexTag(getActivity(), token, "A", "muscle",
				gender, 0L, muscle, new HomePageMuscleTagHandler(this));

		
	}
	private void syncWater(final String token, final float water) {
		CloudApi.getUserIndexTag(getActivity(), token, "A", "water", gender,age,
				water, new HomePageWaterTagHandler(this));

		
	}
	/**
	 * The weight argument receives recordWeight, which loadRecord() fills from the latest record's
	 * getWeight().
	 */
	private void syncBone(final String token, final float weight) {
		// Bone sends both the record weight and boneMass, and uses its own endpoint and handler.
		CloudApi.getUserIndexBoneTag(getActivity(), token, "A", gender, weight,
				boneMass, new BoneTagResponseHandler(this));
	}
	/**
	 * latestRecord is loaded only when getActivity() is non-null. Otherwise it stays null, which suppresses
	 * the labels and the receiver.
	 */
	private void loadUser() {
		// latestRecord is looked up by user.getId(), the same id showWeight uses.
		user = UserUtils.getInstance().getCurrentUser();
		
		// get the user's latest record from db
		if (getActivity() != null) {
			DatabaseOperator dbo = new DatabaseOperator(getActivity());
			latestRecord = dbo.getLatestRecord(user.getId());
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root layout parameters are not resolved
		// against the container.
		rootView = inflater.inflate(R.layout.fragment_home_page, null);
		return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		// loadLanguage must precede initViews, which skips the label setup when isForeignLanguage
		// is true.
		loadLanguage();
		loadUser();
		loadRecord();
		initViews();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// These are the same conditions under which initViews runs initLabels, so a registered
		// receiver always has the label views set.
		if (getActivity() == null || latestRecord == null || isForeignLanguage) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver instance is created once and reused, so each onResume and onPause pair
		// registers and unregisters the same object.
		if (netStateReceiver == null) {
			netStateReceiver = new HomePageNetStateReceiver(this);
		}
		getActivity().registerReceiver(netStateReceiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPause() only unregisters when netStateReceiver is non-null, so it does nothing if onResume()
		// returned early before ever creating it.
		if (netStateReceiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(netStateReceiver);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending CloudApi requests tied to the activity are cancelled, then the label images and
		// the avatar bitmap are released.
		CloudApi.cancelAll(getActivity());
		AppUtils.releaseImage(fatLabelImage);
		AppUtils.releaseImage(muscleLabelImage);
		AppUtils.releaseImage(waterLabelImage);
		AppUtils.releaseImage(boneLabelImage);
		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarBitmap.recycle();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Menu buttons open the sliding menus. Label and badge layouts map to openHomePager with a
		// fixed index, and any other id is ignored.
		switch(v.getId()) {
		
		case R.id.btn_select_user:
			slidingMenu.showSecondaryMenu();
			break;
		case R.id.btn_left_menu:
			slidingMenu.showMenu();
			break;
			
		case R.id.homepage_fat_label_layout:
			openHomePager("HOME_PAGER_TAG", 0);
			break;
		case R.id.homepage_muscle_label_layout:
			openHomePager("HOME_PAGER_TAG", 1);
			break;
		case R.id.homepage_water_label_layout:
			openHomePager("HOME_PAGER_TAG", 2);
			break;
		case R.id.homepage_bone_label_layout:
			openHomePager("HOME_PAGER_TAG", 3);
			break;
			
		case R.id.homepage_badge_rules:
			openBadgeRules();
			break;		
		case R.id.homepage_badge_layout1:
			openHomePager("HOME_PAGER_BADGE", 0);
			break;	
		
		case R.id.homepage_badge_layout2:
			openHomePager("HOME_PAGER_BADGE", 1);
			break;	
			
		case R.id.homepage_badge_layout3:
			openHomePager("HOME_PAGER_BADGE", 2);
			break;	
			
		case R.id.homepage_badge_layout4:
			openHomePager("HOME_PAGER_BADGE", 3);
			break;	
		default:
			
				break;
		}
		
	}
}
