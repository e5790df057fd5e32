/*
 * In-app browser screen that opens a URL passed in the intent, shows the page title in its header,
 * and shares a text through the system chooser. Both the link and the share text come from intent
 * extras, and an empty share text falls back to the URL. Helper clients keep navigation inside the
 * web view and copy page titles into titleView. Pause and resume are forwarded to the web view.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebLinkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-visible so LinkChromeClient can set the page title on it.
     */
    TextView titleView;
    private LinearLayout backLayout;
    private Button shareButton;
    private WebView webView;
    /**
     * Both start empty and are replaced by intent extras in onCreateActivity.
     */
    private String linkUrl = "";
    private String shareContent = "";

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.web_link_activity);
        Intent si = getIntent();
        if(!si.hasExtra("linkurl") || !si.hasExtra("sharecontent")){
            finish();
        }
        linkUrl = si.getStringExtra("linkurl");
        shareContent = si.getStringExtra("sharecontent");
        // With an empty share text, the link itself is shared instead.
        if(StringUtils.isEmpty(shareContent)){
            shareContent = linkUrl;
        }

        shareButton = (Button) findViewById(R.id.btnShare);
        shareButton.setOnClickListener(this);
        backLayout = (LinearLayout) findViewById(R.id.pnlGoBack);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvLinkTitle);
        webView = (WebView) findViewById(R.id.wvLink);
        webView.setWebViewClient(new LinkWebViewClient(this));
        webView.setWebChromeClient(new LinkChromeClient(this));
        WebSettings webSettings = webView.getSettings();
        // JavaScript is off by default in a WebView, so pages that need scripts only work with
        // this on.
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(linkUrl);
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public String getPageTag(){
        return "forum.WebLinkActivity";
    }

    /**
     * Builds an ACTION_SEND intent and opens a chooser titled typeSelector. A non-empty filePath
     * naming an existing file is attached as an image/jpg stream, while an empty or null filePath
     * sends plain text. The subject and text extras are set in every case.
     */
    public void share(String typeSelector, final String title, String content, String filePath)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);

        if (filePath != null && !filePath.equals("")) {
            File file = new File(filePath);
            if(file != null && file.exists() && file.isFile()){
                intent.setType("image/jpg");
                Uri uri = Uri.fromFile(file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
        }else {
            intent.setType("text/plain");
        }

        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(Intent.createChooser(intent, typeSelector));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pnlGoBack:
                finish();
                break;
            case R.id.btnShare:
                // The share button passes an empty subject and an empty file path, so only the
                // share text goes out, as plain text.
                share("分享", "", shareContent, "");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarding the pause lets the web view stop the work it can pause while the screen is
        // hidden; onResume below restarts it.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    private void invokeWebViewMethod(String name) {
        if (webView != null) {
            Method method;
            try {
                method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                Log.i("No such method: " + name, e.toString());
            } catch (IllegalAccessException e) {
                Log.i("Illegal Access: " + name, e.toString());
            } catch (InvocationTargetException e) {
                Log.d("Invocation Target Exception: " + name, e.toString());
            }
        }
    }
}
