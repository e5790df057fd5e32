/*
 * Shows one exam answer sheet for the current child in a WebView and lets the user switch subjects
 * from a popup list. onCreateActivity configures the WebView first, then initData reads the
 * subject list from the launching Intent's "b" bundle, picks the starting subject from a saved
 * position or index 0, loads that subject's sheet URL and builds the popup over the same list. The
 * subjects list and popupPosition are shared between the first load and the popup adapter.
 * PaperWebViewClient links page loading to the UI: a loading dialog appears on each page start and
 * is hidden on finish or error, and the failure image is shown only on error.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.net.UrlBuilder;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.adapter.SubjectInfoAdapter;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.WebViewEx;
import com.iflytek.elpmobile.parentassistant.utils.ChartUtils;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

import java.util.List;

public class ExamPaperActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header text showing the name of the subject whose sheet is loaded; initData sets it together
     * with the load.
     */
    TextView subjectTitle;

    private WebViewEx webView;

    String childId;

    /**
     * Subject list taken from the Intent bundle; initData may remove its first entry, and the same
     * list instance is then given to the popup adapter, so popup indexes match indexes here.
     */
    List<SubjectInfo> subjects;

    PopupWindow popupWindow;

    /**
     * Index into subjects of the subject shown first: 0 unless the Intent sets isFirst, in which
     * case the stored PopWindowPos preference is used.
     */
    private int popupPosition = 0;

    private LoadingDialog loadingDialog;

    /**
     * Key under which the subject list is stored in the Intent's "b" bundle.
     */
    private String dataListKey = "dataList";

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

    /**
     * The WebViewClient is set here, before initData calls loadUrl, so the loading dialog and
     * error handling also cover the very first page.
     */
    private void initViews() {
        subjectTitle = (TextView) findViewById(R.id.tv_now_subject);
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
        webView.setWebViewClient(new PaperWebViewClient());

    }

    private void initData() {

        if (GlobalVariables.getUserInfo() != null) {
            childId = GlobalVariables.getUserInfo().getCurrChildId();
        }

        // Only when isFirst is true is the remembered position restored; any other launch starts
        // at the first subject.
        boolean isFirst = getIntent().getBooleanExtra("isFirst", false);
        if (isFirst) {
            popupPosition = PreferenceStore.getInt("PopWindowPos", 0);
        } else {
            popupPosition = 0;
        }

        Bundle data = getIntent().getBundleExtra("b");
        // Unchecked cast: the bundle value is taken to be a List of SubjectInfo. If the key is
        // absent, subjects is null, nothing is loaded and the popup gets no adapter.
        subjects = (List<SubjectInfo>) data.get(dataListKey);
        if (null != subjects) {
            // A leading entry with an empty id is dropped only when other entries follow; a list
            // holding just that entry keeps it. Example: [empty-id, math, physics] becomes [math,
            // physics], so a saved position of 1 now selects physics.
            if (subjects.size() > 1 && "".equals(subjects.get(0).getId())) {
                subjects.remove(0);
            }
            // Range check on the saved position. Example: 2 subjects and a position of 2 gives 2 <
            // 3, so the first subject is shown instead; an empty list shows and loads nothing.
            if (subjects.size() < popupPosition + 1) {
                if (subjects.size() == 0) {
                    // 说明 试卷列表没有数据
                } else {
                    // 记录的位置超出列表范围，显示第一个科目
                    subjectTitle.setText(subjects.get(0).getName());
                    loadSheet(childId, subjects.get(0).getPaperId());
                }

            } else {
                subjectTitle.setText(subjects.get(popupPosition).getName());
                loadSheet(childId, subjects.get(popupPosition).getPaperId());
            }
        }

        // The popup is built after the possible removal above, so its entries line up with the
        // index in popupPosition.
        initPopup();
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

    /**
     * Builds the sheet URL from the user token, child id and paper id; when no user info exists
     * nothing is loaded, because the token is needed.
     */
    final void loadSheet(String childId, String paperId) {
        Log.d("ExamPaperActivity", "getUserSheet paperId = " + paperId);
        if (GlobalVariables.getUserInfo() != null) {
            webView.loadUrl(UrlBuilder.checkSheetUrl(GlobalVariables
                    .getUserInfo().getToken(), childId, paperId));
        }

    }

    /**
     * Measuring the content view first gives the popup a size before it is shown. It drops down
     * from the anchor view v, shifted 45dp to the left after conversion to pixels for the screen
     * density; any exception while showing is caught and logged.
     */
    public void subjectMenu(View v) {
        if (null != popupWindow) {
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            try {
                popupWindow.showAsDropDown(v,
                        -ChartUtils.dip2px(mContext, 45.0F), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a focusable popup sized to its content; item clicks go to ExamPaperItemClickListener,
     * which receives this activity. A background drawable together with outside-touchable lets a
     * touch outside the popup close it.
     */
    @SuppressLint("InflateParams")
    protected void initPopup() {
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_subject_menu, null, false);
        popupWindow = new PopupWindow(contentView,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, true);

        ListView listview = (ListView) contentView
                .findViewById(R.id.subject_list);
        if (null != subjects) {
            listview.setAdapter(new SubjectInfoAdapter(mContext, subjects));
            listview.setOnItemClickListener(new ExamPaperItemClickListener(
                    this));
        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * dismiss popup
     */
    final void dismissPopup(PopupWindow popup) {
        // Does nothing when the popup is null or already hidden, so repeated calls are allowed.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void back(View v) {
        finish();
    }

    /**
     * One LoadingDialog is created on first use and reused for every later page load.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show("正在努力加载...", true);
    }

    /**
     * Ends a page load: true reveals the failure image, false hides it, and in both cases the
     * loading dialog is dismissed if it was ever created.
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
     * Maps WebView load events onto this activity's loading dialog and failure image.
     */
    public class PaperWebViewClient extends WebViewClient {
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
