/*
 * Shows a static about page from the app's assets in a WebView and lets the page's script read the
 * app version. onCreate sets the layout before init wires the back button and loads the page. The
 * activity registers itself as the script bridge, so jsGetAppVersion is the only method the page
 * can call.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.utils.AppUtils;

/**
 * 关于我们
 * <br> <b>备注：</b>页面加载使用静态页面。
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    // 页面ID
    private static final String TAG = "mine.AboutUsActivity";

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    // 获取页面ID
    @Override
    public String getPageTag() {
        return TAG;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_us_activity);
        // init looks up btn_back and webView by id, so the layout must be set before it runs.
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {

        findViewById(R.id.btn_back).setOnClickListener(this);

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Exposes this activity to page script under the name JsCallAndroidInterface; on API 17
        // and above, script can reach only methods marked @JavascriptInterface.
        webView.addJavascriptInterface(this, "JsCallAndroidInterface");

        // Loaded after the bridge is added, so the page's script finds JsCallAndroidInterface when
        // it runs.
        webView.loadUrl("file:///android_asset/about_us.html");


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public String jsGetAppVersion() {
        // Runs on the WebView's background bridge thread, not the UI thread, and returns the
        // version name for the page to show.
        return AppUtils.getVersionName(this);
    }

}
