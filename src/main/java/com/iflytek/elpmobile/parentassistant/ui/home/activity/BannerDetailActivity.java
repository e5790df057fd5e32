/*
 * Shows an advert's detail page: it reads an AdvertInfo from the launching intent, puts its title
 * in the header and, when the advert has an external link, loads that link in a web view. The
 * page's script reaches the app through an inner bridge object registered under "AppInterface".
 * The bridge can open activities or the browser, read the user's id, token or full info, change
 * the header title, show a call dialog, open payment, and share. For a share, the bridge stores a
 * JavaScript callback name keyed by target URL and later calls it with true or false. Lifecycle
 * hooks other than creation do nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.model.AdvertInfo;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PaymentActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.CallPhoneDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.WebViewEx;
import com.iflytek.elpmobile.parentassistant.utils.OSUtils;
import com.iflytek.elpmobile.parentassistant.utils.share.ShareContent;
import com.iflytek.elpmobile.parentassistant.utils.share.ShareDialog;
import com.iflytek.elpmobile.parentassistant.utils.share.UmengShareHelpler;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告跳转类
 */
public class BannerDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The advert's external link, used as the base of the address the web view loads.
	 */
	private String url;
	private TextView titleView;
	WebViewEx webView;
	private AdvertInfo advert;
	/**
	 * Name under which the bridge object is exposed to the page's scripts.
	 */
	private final String jsInterfaceName = "AppInterface";

	/**
	 * Width the web pages are designed for; the initial zoom is the screen width divided by this.
	 */
	private double designWidth = 720.0;
	@Override
	public String getPageTag() {
		return "home.activity.BannelDetailActivity";
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.bannel_detail_activity);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.subj_title);
		loadAdvert();
	}

	private void loadAdvert() {
		// The launching intent must carry the advert under the key "advert"; it is read with no
		// null check.
		advert = (AdvertInfo) getIntent().getSerializableExtra("advert");
		titleView.setText(advert.getTitle());
		url = advert.getExternalLink();
		// 外链形式
		if (!TextUtils.isEmpty(url)) {

			webView = (WebViewEx) findViewById(R.id.banner_wbeview);
			// Registered before loadUrl so the page's scripts can find the bridge on their first
			// run.
			webView.addJavascriptInterface(new AppInterface(), jsInterfaceName);
			WebSettings settings = webView.getSettings();
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.setHorizontalScrollbarOverlay(false);
			webView.setVerticalScrollbarOverlay(false);

			settings.setSupportZoom(false);
			
			webView.setHorizontalScrollBarEnabled(false);
			webView.setLongClickable(false);
			// Example: a 1080-wide screen gives 1080 / 720 * 100 = 150, so the page starts at
			// 150%.
			double scale = OSUtils.getScreenWidth() / designWidth * 100.0;
			webView.setInitialScale((int) scale);
			// Appends the current user's id and app=1 as query parameters; user info must already
			// be set.
			webView.loadUrl(url + "?userId="+GlobalVariables.getUserInfo().getUserId()+"&app=1");
		}
	}



	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onResumeActivity() {

	}

	@Override
	public void onDestroyActivity() {

	}

	@Override
	public boolean onMessage(Message message) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes the page.
		switch (v.getId()) {
		case R.id.btn_back:

			finish();
			break;
		default:
			break;

		}

	}

	class AppInterface{

		/**
		 * 根据className进行跳转
		 * @param className
		 */
		@JavascriptInterface
		public void startActivity(String className){
			Class clazz = null;
			try {
				// className must be a fully qualified name; an unknown name is logged and nothing
				// opens.
				clazz = Class.forName(className);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return;
			}
			Intent intent = new Intent(mContext,clazz);
			mContext.startActivity(intent);
		}

		@JavascriptInterface
		public void setTitle(final String title){
			if(titleView!=null&&!TextUtils.isEmpty(title)){
				// 网页在 JavaBridge 线程调用，标题在主线程设置
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						titleView.setText(title);
					}
				});
			}
		}

		@JavascriptInterface
		public int getAppVersion(){
			return AppConfig.versionCode;
		}

		/**
		 * 在系统默认浏览器中打开url
		 * @param url 链接
         */
		@JavascriptInterface
		public void openBrowser(String url){
			// ACTION_VIEW lets the system choose which app shows the link.
			Uri issuesUrl = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, issuesUrl);
			mContext.startActivity(intent);
		}

		@JavascriptInterface
		public String getUserId(){
			// Returns an empty string when no user is set.
			return GlobalVariables.getUserInfo()!=null?GlobalVariables.getUserInfo().getUserId():"";
		}

		@JavascriptInterface
		public String getUserInfo(){
			// Stays empty when there is no user or Gson serialization throws.
			String userInfoStr = "";
			if(GlobalVariables.getUserInfo() != null) {
				try{
					Gson gson = new Gson();
					userInfoStr = gson.toJson(GlobalVariables.getUserInfo());
				}
				catch (Exception e){

				}
			}
			return userInfoStr;
		}

		@JavascriptInterface
		public String getToken(){
			return GlobalVariables.getUserInfo()!=null?GlobalVariables.getUserInfo().getToken():"";
		}

		@JavascriptInterface
		public void callHotline(String hotline){
			CallPhoneDialog callPhoneDialog = new CallPhoneDialog(mContext,hotline);
			callPhoneDialog.show();
		}

		@JavascriptInterface
		public void payment() {
			Intent intent = new Intent(mContext, PaymentActivity.class);
			mContext.startActivity(intent);
		}

		/**
		 * Maps a target URL to the script function to call when that share ends. A second share of
		 * the same URL keeps the first name until the first share completes.
		 */
		private  Map<String,String> mCallBacks = new HashMap<String,String>();

		/**
		 * This three-argument form does nothing.
		 */
		@JavascriptInterface
		public void share(String title, String message, String shareUrl){
		}

		@JavascriptInterface
		public void share(String title, String message, String shareUrl, String callback){
			// A null share type takes the dialog path, and a null image leaves the image unset.
			share(null, title, message, shareUrl, null, callback);
		}

		@JavascriptInterface
		public void share(String shareType, String title, String message, String targetUrl, String imageUrl, String callback){
			if(!TextUtils.isEmpty(callback) && !mCallBacks.containsKey(targetUrl)){
				mCallBacks.put(targetUrl, callback);
			}
			ShareContent shareContent = new ShareContent(mContext);
			shareContent.setContent(message);
			shareContent.setTitle(title);
			shareContent.setTargetUrl(targetUrl);
			if(!TextUtils.isEmpty(imageUrl)){
				shareContent.setImageUrl(imageUrl);
			}
			UmengShareHelpler.ShareCallback callbackListener = new UmengShareHelpler.ShareCallback() {
				@Override
				public void success(String shareContentId, UmengShareHelpler.ShareType shareType) {
					callbackToJS(true);
				}

				@Override
				public void cancle(String shareContentId, UmengShareHelpler.ShareType shareType) {
					callbackToJS(false);
				}

				private void callbackToJS(boolean isSuccess){
					if(mCallBacks.containsKey(targetUrl)) {
						String callback = mCallBacks.get(targetUrl);
						// Example: callback "onShared" after a success loads
						// "javascript:onShared(true)". The entry is then removed, so the callback
						// fires only once.
						webView.loadUrl(String.format("javascript:%s(%s)", callback, isSuccess));
						mCallBacks.remove(targetUrl);
					}
				}
			};
			if(!TextUtils.isEmpty(shareType)) {
				// shareType must match an enum constant's name, or valueOf throws
				// IllegalArgumentException.
				UmengShareHelpler.ShareType type = UmengShareHelpler.ShareType.valueOf(shareType);
				UmengShareHelpler shareHelper = new UmengShareHelpler((Activity) mContext);
				shareHelper.setShareContent(shareContent);
				shareHelper.share(type, callbackListener);
			}
			else {
				// With no type given, the user picks the target from the share dialog.
				ShareDialog shareDialog = new ShareDialog(mContext);
				shareDialog.setShareContent(shareContent);
				shareDialog.setShareCallback(callbackListener);
				shareDialog.show();

			}
		}
	}
}
