/*
 * Shows a feedback web page in a WebView, reusing the layout of the exam paper screen.
 * onCreateActivity configures the WebView and its client before initData loads the page, so the
 * client's callbacks also cover the first load. The page address comes from the Intent's
 * feedbackUrl extra, with a fixed fallback address when that extra is absent. While a page loads,
 * a loading dialog is shown; it is hidden on finish or error, and the failure image appears only
 * on error.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.WebViewEx;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;


    private WebViewEx webView;


    private LoadingDialog loadingDialog;

    @Override
    public String getPageTag() {
        return "home.activity.report.ExamPaperActivity";
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exam_paper);
        initViews();
        initData();
    }

    private void initViews() {
        // The title view is filled in initData; the layout's top_bar is hidden there too.
        titleView = (TextView) findViewById(R.id.subj_title);
        webView = (WebViewEx) findViewById(R.id.mWebView);
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollbarOverlay(false);
        settings.setSupportZoom(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLongClickable(false);
        webView.disableZoomControls();
        // Setting the client here, before initData, is needed for the first loadUrl to trigger the
        // loading dialog.
        webView.setWebViewClient(new FeedbackWebViewClient());
    }

    private void initData() {
        // The shared layout's top bar is hidden for this screen.
        findViewById(R.id.top_bar).setVisibility(View.GONE);
        titleView.setText("反馈");
        String url = getIntent().getStringExtra("feedbackUrl");
        // Only a missing extra (null) falls back to the fixed address; an empty string is passed
        // to loadUrl unchanged.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("http://www.sojump.hk/jq/7261473.aspx");
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {
        // destroy WebView
        webView.destroy();
    }

    @Override
    public void onClick(View v) {
    }

    public void back(View v) {
        finish();
    }

    /**
     * The dialog is created lazily and the same instance is reused for every page start.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show("正在努力加载...", true);
    }

    /**
     * Ends a load: true reveals the failure image, false hides it, and the loading dialog is
     * dismissed if it exists.
     */
    private void showError(boolean bShowError) {
        if (bShowError) {
            findViewById(R.id.img_failure).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.img_failure).setVisibility(View.GONE);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Connects WebView page events to this activity's loading dialog and failure image.
     */
    public class FeedbackWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            showError(false);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showError(true);
        }
    }
}
