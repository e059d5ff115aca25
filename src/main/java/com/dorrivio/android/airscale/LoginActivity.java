/*
 * Login screen offering email and password, Weibo SSO, QQ and guest entry. onCreate clears the
 * stored user session, wires the inputs and social buttons, fills the email autocomplete from
 * stored users and applies an "email" extra. Email login validates the input, shows a blocking
 * progress dialog and hands the result to EmailLoginResponseHandler. The Weibo and QQ flows start
 * SDK authorization, get their results through onActivityResult, and reach the server through
 * loginWithOAuth and completeOAuthLogin, with the profile data carried in the response handlers.
 * Guest entry rebuilds a local "Guest" record and opens UserEditActivity in guest mode.
 * saveLoginState writes the login into preferences and UserUtils.
 */
package com.dorrivio.android.airscale;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrivio.android.airscaleu.R;

import data.DatabaseOperator;
import app.measure.Reading;
import utils.AppUtils;
import utils.CloudApi;
import utils.UiUtils;
import utils.UserUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

// 登录
public class LoginActivity extends Activity {
	AutoCompleteTextView usernameInput;
	EditText passwordInput;
	ImageButton usernameDeleteButton, passwordDeleteButton;
	InputMethodManager inputMethodManager;

	/**
	 * Set by login only after validation passes. saveLoginState uses it as a preferences value and
	 * as a key.
	 */
	String currentEmail;

	/**
	 * 上次按下返回键的时间
	 */
	private long lastBackPressTime;

	/**
	 * Stays null until loadSavedUsernames finds at least one stored user.
	 */
	private String[] savedUsernames;
	Toast toast;

	/**
	 * The SsoHandler is kept in a field because onActivityResult must pass the authorization
	 * result back to it.
	 */
	final void initWeiboSso() {
		// 创建授权认证信息
		weiboAuthInfo = new com.sina.weibo.sdk.auth.AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://www.sina.com", "email");

		weiboSsoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler(this,
				weiboAuthInfo);
		weiboSsoHandler.authorize(new WeiboAuthListenerImpl(this));
	}

	/**
	 * Checks run in order: empty email, empty password, then email format. The first failure shows
	 * its dialog and returns false; for example, two empty fields show only the username message.
	 */
	private boolean validateLoginInput(String email, String password) {
		boolean ok = false;
		if (email.equals("")) {
			UiUtils.showDialog(this,
					getString(R.string.act_log_val_username_null), false, null);
		} else if (password.equals("")) {
			UiUtils.showDialog(this,
					getString(R.string.act_log_val_password_null), false, null);
		} else if (!isValidEmail(email)) {
			UiUtils.showDialog(this,
					getString(R.string.act_log_val_username_format), false,
					null);
		} else {
			ok = true;
		}

		return ok;
	}

	final boolean isValidEmail(String email) {
		Pattern pattern = Pattern
				.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	// 微博授权认证信息
	private com.sina.weibo.sdk.auth.AuthInfo weiboAuthInfo;

	// 活动授权认证实例
	private com.sina.weibo.sdk.auth.sso.SsoHandler weiboSsoHandler;

	// 授权认证更新用户信息
	com.sina.weibo.sdk.auth.Oauth2AccessToken weiboAccessToken;

	// 授权认证监听
	com.sina.weibo.sdk.openapi.UsersAPI weiboUsersApi;

	// QQ登录
	public static com.tencent.tauth.Tencent tencentInstance;
	private com.tencent.connect.UserInfo qqUserInfo = null;

	/**
	 * Used both when starting the QQ login and when onActivityResult forwards QQ results.
	 */
	com.tencent.tauth.IUiListener qqLoginListener = new QqLoginListener(this);

	com.sina.weibo.sdk.net.RequestListener weiboRequestListener = new WeiboRequestListener(this);

	/**
	 * A missing key makes getString throw, and the exception is caught, so requestQqUserInfo is
	 * skipped. The token and openid are set only when all three values are non-empty, but user
	 * info is requested either way.
	 */
	void doComplete(JSONObject values) {
		try {
			String accessToken = values.getString("access_token");
			String expiresIn = values.getString("expires_in");
			String openid = values.getString("openid");
			if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn)
					&& !TextUtils.isEmpty(openid)) {
				tencentInstance.setAccessToken(accessToken, expiresIn);
				tencentInstance.setOpenId(openid);
			}

			requestQqUserInfo();
		} catch (Exception e) {

		}
	}

	/**
	 * Opens a new DatabaseOperator on every lookup, like the other lookups here.
	 */
	Reading findLocalUser(String email) {
		return new DatabaseOperator(this).findUserByEmail(email);
	}

	/**
	 * Looks up by OAuth id.
	 */
	final Reading findUserByOauthId(String oauthId) {
		DatabaseOperator db = new DatabaseOperator(this);
		Reading user = db.findUserByOauthId(oauthId);
		return user;
	}

	/**
	 * The handler receives all the profile data so the login can carry on after the server
	 * replies.
	 */
	final void loginWithOAuth(String token, int loginType, String oauthId,
			long expiresTime, String nickname, String avatarUrl,
			int gender) {
		CloudApi.oauthLogin(token, loginType, oauthId,
				new OAuthLoginResponseHandler(this, loginType, token,
						oauthId, expiresTime, nickname, gender,
						avatarUrl));
	}

	/**
	 * Fetches the account info by token. The handler keeps the QQ or Weibo profile values for the
	 * next step.
	 */
	final void completeOAuthLogin(String token, String oauthId,
			String nickname, int gender, String avatarUrl) {
		CloudApi.getInfo(token, new OAuthUserInfoResponseHandler(this,
				oauthId, nickname, gender, avatarUrl));
	}

	final void requestUserInfo(String email) {
		CloudApi.getInfo(email, new UserInfoResponseHandler(this));
	}

	/**
	 * Creates the SDK instance only once. If the session is still valid, this call does nothing
	 * and no listener fires.
	 */
	final void loginWithQq() {
		if (tencentInstance == null) {
			tencentInstance = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}

		if (!tencentInstance.isSessionValid()) {
			tencentInstance.login(this, "get_simple_userinfo", qqLoginListener);
		}

	}

	/**
	 * Reads the token from tencentInstance, so it must run after doComplete has stored the access
	 * token and openid.
	 */
	private void requestQqUserInfo() {
		qqUserInfo = new com.tencent.connect.UserInfo(this, tencentInstance.getQQToken());
		qqUserInfo.getUserInfo(new QqUiListener(this, this, "get_simple_userinfo"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (weiboSsoHandler != null) {
			weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		// The Weibo handler sees every result once it exists, while only these two request codes
		// go to the QQ SDK.
		if (requestCode == 11101 || requestCode == 10102) {
			com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
		}
	}

	/**
	 * The stored user session is cleared before the views are wired, so this screen always starts
	 * logged out.
	 */
	private void initViews() {
		AppUtils.clearUserSession(this);

		usernameInput = (AutoCompleteTextView) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password);
		usernameDeleteButton = (ImageButton) findViewById(R.id.username_delete);
		passwordDeleteButton = (ImageButton) findViewById(R.id.password_delete);
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// 清除用户名输入框内的内容
		usernameDeleteButton.setOnClickListener(new ClearUsernameClickListener(this));

		// 清除密码输入框内的内容
		passwordDeleteButton.setOnClickListener(new ClearPasswordClickListener(this));

		addTextWatchers();

		loadSavedUsernames();

		findViewById(R.id.login_sina).setOnClickListener(new WeiboLoginClickListener(this));

		findViewById(R.id.login_qq).setOnClickListener(new QqLoginClickListener(this));
	}

	/**
	 * Collects the email of every stored user. A threshold of 1 shows suggestions after one typed
	 * character, and with no users no adapter is set.
	 */
	private void loadSavedUsernames() {
		ArrayList<Reading> allUsers = new DatabaseOperator(this).getAllUsers();
		if (allUsers != null && allUsers.size() > 0) {
			savedUsernames = new String[allUsers.size()];
			for (int i = 0; i < allUsers.size(); i++) {
				Reading user = allUsers.get(i);
				savedUsernames[i] = user.getEmail();
			}
		}

		if (savedUsernames != null && savedUsernames.length > 0) {
			ArrayAdapter<String> aa = new ArrayAdapter<String>(LoginActivity.this,
					R.layout.login_auto_et, savedUsernames);
			usernameInput.setThreshold(1);
			usernameInput.setDropDownBackgroundDrawable(getResources()
					.getDrawable(R.drawable.autolist_bg));

			// 设置适配器
			usernameInput.setAdapter(aa);
		}
	}

	private void addTextWatchers() {
		usernameInput.addTextChangedListener(new EmailTextWatcher(this));
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		initViews();
		prefillEmail();

	}

	/**
	 * 对返回键进行监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press shows a toast and records the time. A second press within 2000 ms
		// moves the task to the background instead of finishing. For example, presses at 0 and
		// 1500 ms background the app, while presses at 0 and 2500 ms toast twice. Other keys
		// return false without calling super.
		boolean stop = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				Toast.makeText(getApplicationContext(), getString(R.string.warn_wether_to_exit), Toast.LENGTH_SHORT)
						.show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				moveTaskToBack(true);
			}
			return true;
		}
		return stop;
	}

	/**
	 * 屏蔽菜单键
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from ever opening.
		return false;
	}

	/**
	 * Deletes any existing "Guest" record, inserts a fresh one with default height 170 and weight
	 * 60, and then makes the record re-read from the database the current user.
	 */
	private void loginAsGuest() {
		DatabaseOperator dbOperator = new DatabaseOperator(this);
		if (guestExists()) {
			Reading user = dbOperator.findUserByEmail("Guest");
			UserUtils.getInstance().deleteUser(this, user);
		}
		Reading guest = new Reading(0, "Guest", getString(R.string.GuestString),
				1, new Date(), 170.0f, 60.0f);

		UserUtils.getInstance().addUser(this, guest);

		Reading findGuestUser = dbOperator.findUserByEmail("Guest");
		UserUtils.getInstance().setCurrentUser(findGuestUser);
	}

	private boolean guestExists() {
		DatabaseOperator dbOperator = new DatabaseOperator(this);
		return dbOperator.findUserByEmail("Guest") != null;
	}

	// ===========================================================
	// onClick
	// ===========================================================

	/**
	 * 注册
	 */
	public void register(View view) {
		// The username input is passed as a CharSequence extra, not a String.
		Intent intent = new Intent(this, RegisterActivity.class);
		intent.putExtra("email", usernameInput.getText());
		startActivity(intent);
	}

	/**
	 * Builds a dialog that cannot be cancelled and sets its content on the window after show().
	 * The soft keyboard is forced visible, and the confirm and cancel listeners each receive this
	 * dialog.
	 */
	public void forgetPassword(View view) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		View dialogView = getLayoutInflater().inflate(R.layout.forget_password_dialog, null);
		dialog.setView(dialogView);
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.forget_password_dialog);

		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		TextView dialogTitle = (TextView) window.findViewById(R.id.dialog_title);
		Button dialogBtn = (Button) window.findViewById(R.id.btn_confirm);
		Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);
		EditText editText = (EditText) window.findViewById(R.id.edit_text);

		dialogTitle.setText(R.string.act_log_txt_find_password);
		editText.setHint(R.string.act_log_txt_input_email);

		editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		dialogBtn.setOnClickListener(new ResetPasswordClickListener(this, editText, dialog));

		cancelBtn.setOnClickListener(new DialogCancelClickListener(this, dialog));
	}
	
	
	/**
	 * Both fields are trimmed. After validation, a progress dialog that cannot be cancelled is
	 * shown and passed to the response handler with the login request.
	 */
	public void login(View view) {
		String email = usernameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();

		// 登录验证
		if (validateLoginInput(email, password)) {
			currentEmail = email;
			// 显示进度条
			final AlertDialog dialog = new AlertDialog.Builder(this).create();

			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.my_progress_dialog);

			CloudApi.login(currentEmail, password, new EmailLoginResponseHandler(this, dialog));
		}
	}
	
	/**
	 * The guest record must exist before UserEditActivity opens in guest mode.
	 */
	public void viewAsGuest(View view) {
		loginAsGuest();

		Intent intent = new Intent(this, UserEditActivity.class);
		intent.putExtra("edit_mode", EditMode.EDIT_MODE_GUEST);
		intent.putExtra(getString(R.string.GuestExtra), getString(R.string.GuestString));
		startActivity(intent);
	}

	/**
	 * Only a non-empty "email" extra replaces the username field.
	 */
	public void prefillEmail() {
		Intent intent = getIntent();
		String email = intent.getStringExtra("email");
		if (email != null && email.length() > 0) {
			usernameInput.setText(email);
		}
	}

	/**
	 * Stores the login in "shared_data" under fixed keys and under currentEmail itself as a key,
	 * with login type 0. commit writes synchronously before UserUtils is updated.
	 */
	public void saveLoginState(String email, String encodeValue) {
		SharedPreferences.Editor editor = getSharedPreferences("shared_data", MODE_PRIVATE).edit();
		editor.putString("key_current_user_email", currentEmail);
		editor.putInt("key_current_user_login_type", 0);
		editor.putString(currentEmail, encodeValue);
		editor.putBoolean("key_is_login", true);
		editor.commit();

		UserUtils.getInstance().setUserId(email);
		UserUtils.getInstance().setToken(encodeValue);
		UserUtils.getInstance().setLoginType(0);
	}

	
}
