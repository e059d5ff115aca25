/*
 * Shows a detail card built from intent extras and lets the user share a screenshot of it to
 * WeChat or Weibo. onCreate registers both sharing SDKs, sets the layout, reads the extras and
 * then fills the views, which pick the background from the gender extra and load the image from
 * BitmapCache or through AppUtils. The share button opens a dialog whose three buttons come back
 * to onClick. Each button dismisses the dialog, captures the window and sends the bitmap. Weibo
 * results arrive through onNewIntent or a recreated launch intent and end in onResponse. onDestroy
 * cancels CloudApi work, unregisters WeChat and recycles the captured bitmaps.
 */
package com.dorrivio.android.airscale;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorrivio.android.airscaleu.R;

import utils.AppUtils;
import utils.BitmapCache;
import utils.CloudApi;
import utils.Logger;
import utils.UiUtils;
import utils.UserUtils;

public class HomePagerDetailActivity extends Activity implements
		View.OnClickListener, com.sina.weibo.sdk.api.share.IWeiboHandler.Response {
	/**
	 * Created in initWeChatApi during onCreate. shareToWeChat and onDestroy both read it.
	 */
	private IWXAPI wxApi;
	/**
	 * App-local scene codes for shareToWeChat. Only SCENE_SESSION is checked, and every other
	 * value is sent as a timeline share.
	 */
	private int SCENE_SESSION = 0;// 分享到聊天界面
	private int SCENE_TIMELINE = 1;// 分享到朋友圈
	/**
	 * Replaced with a new dialog on every showShareDialog call. The share branches of onClick
	 * dereference it, and those branches are reached only from buttons inside this dialog.
	 */
	private AlertDialog shareDialog;

	private RelativeLayout backgroundLayout;
	private TextView nicknameView;
	private ImageView closeButton;
	private ImageView shareButton;

	private ImageView imageView;
	private TextView nameView;
	private TextView content1View;
	private TextView content2View;

	private String pagerType;
	private String imageTag;
	private String titleText;
	private String content1Text;
	private String content2Text;

	/**
	 * Last screenshot sent to WeChat (screenBitmap) and to Weibo (shareBitmap). Both are kept so
	 * onDestroy can recycle them.
	 */
	private Bitmap screenBitmap;
	private Bitmap shareBitmap;
	
	/**
	 * Appends the current millis to the prefix. For example, "img" at 1234 ms gives "img1234", and
	 * a null prefix gives "1234".
	 */
	private String makeTransactionId(String type) {
		if (type == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		return type + System.currentTimeMillis();
	}

	/**
	 * Must run before populateViews, which reads userGender, imageTag and the text fields. A
	 * missing USER_GENDER extra becomes 0.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		pagerType = intent.getStringExtra("HOME_PAGER_TYPE");
		userGender = intent.getIntExtra("USER_GENDER", 0);
		imageTag = intent.getStringExtra("HOME_PAGER_TAG_IMAGE");
		titleText = intent.getStringExtra("HOME_PAGER_TAG_TITLE");
		content1Text = intent.getStringExtra("HOME_PAGER_TAG_CONTENT_1");
		content2Text = intent.getStringExtra("HOME_PAGER_TAG_CONTENT_2").trim();
	}

	/**
	 * If WeChat is not installed, only a toast is shown and nothing is captured or sent.
	 */
	private void shareToWeChat(int scene) {
		if (!wxApi.isWXAppInstalled()) {
			UiUtils.showToast(this, R.string.share_to_wx_no_wx);
		} else {
			screenBitmap = captureScreen();
			WXImageObject wxImageObject = new WXImageObject(screenBitmap);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = wxImageObject;
			msg.title = getString(R.string.share_default_string);
			msg.description = getString(R.string.share_default_string);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = makeTransactionId("img");
			req.message = msg;
			// Maps the local scene code to the SDK constant: 0 is a chat session, and anything
			// else is the timeline.
			if (scene == SCENE_SESSION) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			wxApi.sendReq(req);

		}
	}
	
	/**
	 * Skips null bitmaps and bitmaps that are already recycled, so onDestroy can pass a field
	 * whose share never ran.
	 */
	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Creates and registers the Weibo API. When the activity is recreated, the launch intent may
	 * carry the Weibo client's result, so it is passed to onResponse.
	 */
	private void initWeiboApi(Bundle savedInstanceState) {
		weiboApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
		// 当 Activity 被重新初始化时，需要接收微博客户端返回的数据
		if (savedInstanceState != null) {
			weiboApi.handleWeiboResponse(getIntent(), this);
		}
	}
	
	/**
	 * Sends the Weibo token and uid to CloudApi.oauthLogin with login type 1. The handler gets
	 * this activity and the full token object.
	 */
	void fetchWeiboUser(com.sina.weibo.sdk.auth.Oauth2AccessToken weiboUserInfo) {
		CloudApi.oauthLogin(weiboUserInfo.getToken(),
				1, weiboUserInfo.getUid(),
				new WeiboTokenResponseHandler(this, weiboUserInfo));
	}
	
	/**
	 * Close and share both use this activity as their listener, and onClick dispatches on the view
	 * id.
	 */
	private void bindViews() {
		backgroundLayout = (RelativeLayout) findViewById(R.id.homepage_detail_bg_layout);
		nicknameView = (TextView) findViewById(R.id.homepage_detail_nickname);
		closeButton = (ImageView) findViewById(R.id.homepage_detail_btn_close);
		shareButton = (ImageView) findViewById(R.id.homepage_detail_share);
		closeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		
		imageView = (ImageView) findViewById(R.id.homepage_detail_image);
		nameView = (TextView) findViewById(R.id.homepage_detail_name);
		content1View = (TextView) findViewById(R.id.homepage_detail_content1);
		content2View = (TextView) findViewById(R.id.homepage_detail_content2);
	}

	/**
	 * Binds the views first, so it must run after setContentView and readIntentExtras.
	 */
	private void populateViews() {
		bindViews();

		nicknameView.setText(UserUtils.getInstance().getCurrentUser().getName());

		// Gender 0 uses the "g" background, and any other value uses the "b" one.
		if (userGender == 0) {
			backgroundLayout.setBackgroundResource(R.drawable.homepage_tag_g_bg);
		} else {
			backgroundLayout.setBackgroundResource(R.drawable.homepage_tag_b_bg);
		}

		// A cached bitmap for imageTag is shown directly. Otherwise the view is tagged with
		// imageTag and AppUtils loads the image with size argument 200, using the default drawable
		// as its fallback.
		Bitmap cacheBitmap = BitmapCache.getInstance().getBitmap(imageTag);
		if (cacheBitmap != null) {
			Logger.logInfo("HomePagerDetailActivity", "home detail had cache");
			imageView.setImageBitmap(cacheBitmap);
		} else {
			Logger.logInfo("HomePagerDetailActivity", "home detail no cache");
			imageView.setTag(imageTag);
			int defaultImageResourceId = R.drawable.image_home_default;
			
			AppUtils.loadResizedImage(this, imageView, imageTag, defaultImageResourceId, 200);
		}
		
		nameView.setText(titleText);
		content1View.setText(content1Text);
		content2View.setText(content2Text);

	}
	
	/**
	 * Builds a new cancelable dialog each time. Its content layout is set on the window after
	 * show(), and its three share buttons report to onClick.
	 */
	private void showShareDialog() {
		shareDialog = new AlertDialog.Builder(this).create();
		shareDialog.setCancelable(true);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();
		Window window = shareDialog.getWindow();
		window.setContentView(R.layout.wxshare_dialog);
		// 为分享按钮添加点击事件
		View shareToWeiboBtn = window.findViewById(R.id.shareToSinaWeibo_btn);
		shareToWeiboBtn.setOnClickListener(this);
		View shareToFriendBtn = window.findViewById(R.id.shareToFriend_btn);
		shareToFriendBtn.setOnClickListener(this);
		View shareToFriendsBtn = window.findViewById(R.id.shareToFriends_btn);
		shareToFriendsBtn.setOnClickListener(this);
	}
	
	private void initWeChatApi() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	/**
	 * Sends a text and screenshot multi-message to Weibo. The token comes from the user's remark,
	 * falling back to the stored login token in the case below.
	 */
	private void shareToWeibo() {
		// 创建微博分享消息
		com.sina.weibo.sdk.api.TextObject textObject = new com.sina.weibo.sdk.api.TextObject();
		textObject.text = getString(R.string.share_default_string);

		shareBitmap = captureScreen();
		com.sina.weibo.sdk.api.ImageObject imageObject = new com.sina.weibo.sdk.api.ImageObject();
		imageObject.setImageObject(shareBitmap);

		com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
		weiboMessage.textObject = textObject;
		weiboMessage.imageObject = imageObject;

		com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		
		com.sina.weibo.sdk.auth.AuthInfo authInfo = new com.sina.weibo.sdk.auth.AuthInfo(
				this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
				"email");
		String token = UserUtils.getInstance().getRemark();
		if (token == null) {
			token = "";
		}
		
		// For example, a null remark becomes "" and, for a non-email login, is replaced by
		// UserUtils' token. An email login keeps "".
		if (token.trim().isEmpty() && !UserUtils.getInstance().isEmailLogin()) {
			token = UserUtils.getInstance().getToken();
		}
		weiboApi.sendRequest(this, request, authInfo, token, new ShareCallbackListener(this));
	}

	/**
	 *  微博请求用到的对象
	 */
	private com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboApi = null;
	
	/**
	 * 截屏
	 */
	private Bitmap captureScreen() {

		// Turns on the drawing cache of the whole decor view and returns the cache bitmap of the
		// current screen.
		View cv = getWindow().getDecorView();
		cv.setDrawingCacheEnabled(true);
		cv.buildDrawingCache();
		Bitmap bitmap = cv.getDrawingCache();
		return bitmap;
	}
	
	private void register(Bundle savedInstanceState) {
		initWeiboApi(savedInstanceState);
		initWeChatApi();
	}
	
	/**
	 * 微博请求回调函数
	 */
	@Override
	public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseRequst) {
		// Code 0 is success, 1 is cancel and 2 is failure with the SDK's message appended. Any
		// other code shows nothing.
		switch (baseRequst.errCode) {
		// 微博请求成功，在此处理
		case 0:
			Toast.makeText(this, getString(R.string.share_success),
					Toast.LENGTH_LONG).show();
			break;
		// 微博请求取消，在此处理
		case 1:
			Toast.makeText(this, getString(R.string.share_cancel),
					Toast.LENGTH_LONG).show();
			break;
		// 微博请求失败，并获得错误提示，在此处理
		case 2:
			Toast.makeText(this,
					getString(R.string.share_failure) + "Error Message: "
							+ baseRequst.errMsg, Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Close finishes with a slide-down transition. Share opens the dialog. The three dialog
		// buttons dismiss it if it is still showing, then start the matching share.
		switch (v.getId()) {
		case R.id.homepage_detail_btn_close:
			finish();
			overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
			break;
		case R.id.homepage_detail_share:
			showShareDialog();
			break;
		case R.id.shareToSinaWeibo_btn:
			if (shareDialog.isShowing()) {
				shareDialog.dismiss();
			}
			shareToWeibo();
			break;
		case R.id.shareToFriend_btn:
			if (shareDialog.isShowing()) {
				shareDialog.dismiss();
			}

			shareToWeChat(SCENE_SESSION);
			break;
		case R.id.shareToFriends_btn:
			if (shareDialog.isShowing()) {
				shareDialog.dismiss();
			}

			shareToWeChat(SCENE_TIMELINE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Set only by readIntentExtras and read by populateViews.
	 */
	private int userGender;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen flags are set before setContentView so the layout starts without the status
		// bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		// The SDKs are registered before anything else, so the Weibo response from a recreated
		// instance can be handled right away.
		register(savedInstanceState);
		setContentView(R.layout.activity_home_page_detail);
		readIntentExtras();
		populateViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending CloudApi requests tied to this context.
		CloudApi.cancelAll(this);
		
		if (wxApi != null) {
			wxApi.unregisterApp();
		}
		
		AppUtils.releaseImage(imageView);
		
		recycleBitmap(screenBitmap);
		recycleBitmap(shareBitmap);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the close button, with the same transition, and the event is still
		// passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
			finish();
			overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// The Weibo client returns its share result as a new intent, which is routed to
		// onResponse.
		weiboApi.handleWeiboResponse(intent, this);
	}
}
