package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;

public class RecommendDetailsActivity extends BaseActivity {

    private WebView webView;


    private ValueCallback<Uri> uploadCallback;

    private boolean flag = false;


    @Override
    public String getPageTag() {
        return "home.RecommendDetailsActivity";
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recommend_detail);
        this.initWebView();
    }

    /**
     * 加载推荐详情页面
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        // Precondition: the launching intent must carry a "url" string extra, because contains is
        // called on it directly.
        String url = getIntent().getStringExtra("url");
        WebSettings settings = webView.getSettings();
        //支持js
        settings.setJavaScriptEnabled(true);
        //显示放大缩小按钮
        settings.setBuiltInZoomControls(true);
        // 设置自动适应屏幕大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDomStorageEnabled(true);
        if (url.contains("http://") || url.contains("https://")) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("http://" + url);
        }
        //防止网页打开新的浏览器
        webView.setWebViewClient(new DetailWebViewClient());
        // The chrome client is what turns page alerts into native dialogs through onJsAlert.
        webView.setWebChromeClient(new DetailChromeClient());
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


    private class DetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Re-applies the page settings and, only here, turns on overview mode and wide
            // viewport, so those two take effect from the first followed link onward. Each call
            // also installs new client instances.
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            view.getSettings().setBuiltInZoomControls(true);
            view.getSettings().setLoadWithOverviewMode(true);
            view.getSettings().setUseWideViewPort(true);
            view.setWebViewClient(new DetailWebViewClient());
            view.setWebChromeClient(new DetailChromeClient());
            view.loadUrl(url);
            // Returning true after loading the URL itself keeps navigation in this WebView instead
            // of passing it to another app.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // JavaScript is switched on again as each page starts and again when it finishes.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }
    }

    class DetailChromeClient extends WebChromeClient {
        private DetailChromeClient() {
        }

        public void chooseFile(ValueCallback<Uri> uploadMsg, String acceptType) {
            System.out.println("\t// For Android 3.0+");
        }

        public void chooseFileFallback(ValueCallback<Uri> uploadMsg) {
            System.out.println("\t// For Android < 3.0");
            // Delegates to chooseFile with an empty accept type; chooseFileWithCapture likewise
            // passes its own accept type and drops the capture value.
            chooseFile(uploadMsg, "");
        }

        public void chooseFileWithCapture(ValueCallback<Uri> uploadMsg,
                                          String acceptType, String capture) {
            System.out.println("// For Android > 4.1.1");
            chooseFile(uploadMsg, acceptType);
        }

        /****** 以下是为了弹出alertDialog ***/
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            // The page's JsResult is handed to JsResultConfirmListener on the confirm button, and
            // returning true tells the WebView that this method has taken over the alert.
            AlertDialog.Builder b = new AlertDialog.Builder(
                    RecommendDetailsActivity.this).setTitle("温馨提示")
                    .setMessage(message)
                    .setPositiveButton("确认", new JsResultConfirmListener(this, result));
            // Not cancelable, so back or an outside touch cannot close the dialog; the confirm
            // button is the only way out.
            b.setCancelable(false);
            b.create();
            b.show();
            return true;
        }

    }// end inner class

    /**
     * 关闭当前页面
     *
     * @param view
     */
    public void back(View view) {
        finish();
    }


}
