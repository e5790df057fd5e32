/*
 * Shows the score report of the current child for one selected exam. On creation it inflates the
 * layout, binds views and, when user info exists, stores the child id and checks VIP status,
 * showing a trial reminder for non-VIP children. Choosing an exam in SubjectMenuPopup calls
 * onArchiveSelected. That method clears the previous exam's data, requests the score report and
 * the sign content with callbacks that receive this activity, and rebuilds the report sections.
 * showIntroduction builds the tip text and then calls bindData, which fills the subject list and
 * may show a VIP dialog. Signing opens MyAlertDialog for a result, and onActivityResult submits
 * the entered text.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.db.DialogLogManager;
import com.iflytek.elpmobile.parentassistant.db.ScoreReportCacheManager;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.notice.NoticeCountManager;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.adapter.UserExamAdapter;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ReportIntroduction;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreDeatil;
import com.iflytek.elpmobile.parentassistant.ui.home.model.SignContent;
import com.iflytek.elpmobile.parentassistant.ui.home.model.UserExamData;
import com.iflytek.elpmobile.parentassistant.ui.home.view.ChildAdviceView;
import com.iflytek.elpmobile.parentassistant.ui.home.view.LostScoreView;
import com.iflytek.elpmobile.parentassistant.ui.home.view.RankTrendView;
import com.iflytek.elpmobile.parentassistant.ui.home.view.ReportAlertDialog;
import com.iflytek.elpmobile.parentassistant.ui.home.view.ScoreGuideDialog;
import com.iflytek.elpmobile.parentassistant.ui.home.view.SubjectMenuPopup;
import com.iflytek.elpmobile.parentassistant.ui.home.view.SubjectScoreView;
import com.iflytek.elpmobile.parentassistant.ui.vip.introduce.VipIntroduceActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PaymentActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.ChildTrialInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.MyAlertDialog;
import com.iflytek.elpmobile.parentassistant.utils.ChartUtils;
import com.iflytek.elpmobile.parentassistant.utils.OSUtils;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.EventLogUtil;

import java.util.ArrayList;
import java.util.List;

public class ScoreDetailsActivity extends BaseActivity implements View.OnClickListener, SubjectMenuPopup.OnArchiveSelectedListener {

    /**
     * 用户考试列表控件
     */
    private ListView subjectList;

    /**
     * Inflated once in onCreateActivity and also passed to SubjectMenuPopup as its root view.
     */
    private View rootView;

    private SubjectMenuPopup subjectMenuPopup;

    private TextView reportNameText;
    private TextView titleText;

    /**
     * Stays "" when no user info exists at creation; otherwise it holds the child id later sent
     * with submitSign.
     */
    private String currChildId = "";

    /**
     * Exam currently shown. Only onArchiveSelected sets it, so it is null until the first
     * selection, which bindData and onActivityResult check.
     */
    private ScoreDeatil.UserExamSummaryArchive examSummary;

    /**
     * Report data for the selected exam. It is package-visible, reset to null on every exam
     * selection, and never set to a value by this class.
     */
    ReportIntroduction reportIntroduction;

    /**
     * 签名按钮
     */
    private Button signButton;

    private TextView checkSampleButton;

    private TextView paymentButton;

    private ScoreGuideDialog scoreGuideDialog;


    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        // Inflated by hand so the same root view can be given both to setContentView and to the
        // popup.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_score_detail, null, false);
        setContentView(rootView);
        initViews();

        // Without user info, currChildId keeps its empty value and no VIP check or trial reminder
        // runs.
        if (null != GlobalVariables.getUserInfo()) {
            currChildId = GlobalVariables.getUserInfo().getCurrChildId();
            checkVipStatus();
        }
    }

    private void initViews() {

        // Passes a count of 0 for the EXAM notice module with REFRESH as the update type each time
        // this screen is built.
        NoticeCountManager.updateCount(NoticeCountManager.NoticeModuleType.EXAM, 0, NoticeCountManager.NoticeUpdateType.REFRESH);

        reportNameText = (TextView) findViewById(R.id.report_name);

        subjectList = (ListView) findViewById(R.id.subject_list);

        signButton = (Button) findViewById(R.id.btn_sign);
        // Sets the button background alpha to 200 out of 255, so it is partly transparent.
        signButton.getBackground().setAlpha(200);

        checkSampleButton = (TextView) findViewById(R.id.btn_check_sample);

        paymentButton = (TextView) findViewById(R.id.btn_payment);

        titleText = (TextView) findViewById(R.id.subj_title);

        // The scrollView field is declared near the end of the class; backToTop relies on it being
        // bound here.
        scrollView = (ScrollView) findViewById(R.id.sv);

        paymentButton.setOnClickListener(this);
        checkSampleButton.setOnClickListener(this);
        findViewById(R.id.btn_vip_sample).setOnClickListener(this);
        // The popup uses this activity as its listener, so picking an exam there calls
        // onArchiveSelected.
        subjectMenuPopup = new SubjectMenuPopup(mContext, rootView);
        subjectMenuPopup.setOnArchiveSelectedListener(this);
        scoreGuideDialog = new ScoreGuideDialog(mContext);

        signButton.setVisibility(View.VISIBLE);

    }

    public void examList(View view) {

        if (null != subjectMenuPopup) {
            subjectMenuPopup.showIfDataAvailable();
        }
    }

    /**
     * Comma-joined names of the subjects flagged in bindData; a non-empty value is what lets
     * showVipDialog go further.
     */
    private String subjectNamesNoVip = "";

    private void bindData() {

        if (null != examSummary)
            reportNameText.setText(examSummary.getExamName());

        // Stops after the exam name when user info is absent, before touching the list or the
        // dialog.
        if (GlobalVariables.getUserInfo() == null) {
            return;
        }
        if (null != reportIntroduction && null != reportIntroduction.getUserExamData()) {
            List<UserExamData> userExamDatas = reportIntroduction.getUserExamData();
            if (null != userExamDatas && userExamDatas.size() > 0) {

                subjectList.setVisibility(View.VISIBLE);
                String subjectCodeOfNoVip = reportIntroduction.getSubjectCodeOfNoVip();
                // Every entry whose subject code equals subjectCodeOfNoVip is flagged for the
                // adapter. Its name is appended with a comma after the first one, so two matches
                // named A and B give "A,B".
                if (null != subjectCodeOfNoVip && !"".equals(subjectCodeOfNoVip)) {
                    for (UserExamData d : userExamDatas) {
                        if (subjectCodeOfNoVip.equals(d.getSubjectCode())) {
                            d.setShowVip(true);
                            if (subjectNamesNoVip.length() > 0) {
                                subjectNamesNoVip = subjectNamesNoVip + "," + d.getSubjectName();
                            } else {
                                subjectNamesNoVip = subjectNamesNoVip + d.getSubjectName();
                            }
                        }
                    }
                }

                UserExamAdapter adapter = new UserExamAdapter(ScoreDetailsActivity.this, userExamDatas);
                subjectList.setAdapter(adapter);
                // Runs after setAdapter, so the height helper works on the rows of the adapter
                // just bound.
                ChartUtils.fitListViewHeight(subjectList, 0);
                subjectList.setOnItemClickListener(new ScoreItemClickListener(ScoreDetailsActivity.this));
            }

            // Attached only once report data exists, so before that the sign button is not
            // draggable.
            signButton.setOnTouchListener(new DragTouchListener());

            // Reached even when the list is empty; showVipDialog then does nothing because the
            // name string is empty.
            showVipDialog(subjectNamesNoVip);
        }

    }

    private void showVipDialog(String subjectNamesNoVip) {
        DialogLogManager dialogLogManager = null;
        // With no flagged subject names, the dialog log is not consulted at all.
        if (subjectNamesNoVip.length() > 0) {
            dialogLogManager = (DialogLogManager) ManagerRegistry.getInstance().getDbManager().getTableManager("DialogLog");

            // The dialog is shown only when isDuplicate reports false for this dialog type, user
            // and child. save then records that same type, user and child right after showing.
            if (GlobalVariables.getUserInfo() != null && !dialogLogManager.isDuplicate(DialogLogManager.DialogType.VIPEXPERIENCE, GlobalVariables.getUserInfo().getUserId(), GlobalVariables.getUserInfo().getCurrChildId())) {
                ReportAlertDialog reportAlertDialog = new ReportAlertDialog(mContext);
                // Passes the field rather than the parameter; they hold the same text because
                // bindData passes the field in.
                reportAlertDialog.show2(this.subjectNamesNoVip);
                dialogLogManager.save(DialogLogManager.DialogType.VIPEXPERIENCE, GlobalVariables.getUserInfo().getUserId(), GlobalVariables.getUserInfo().getCurrChildId());
            }
        }
    }

    /**
     * Returns true for a VIP child and false otherwise, including when user info is missing;
     * onCreateActivity ignores the result.
     */
    private boolean checkVipStatus() {

        if (null != GlobalVariables.getUserInfo()) {
            ChildInfo childInfo = GlobalVariables.getUserInfo().getCurrChild();
            // Reads the trial list through a second getCurrChild call, before the VIP test, so it
            // is fetched even for VIP children.
            List<ChildTrialInfo> trialList = GlobalVariables.getUserInfo().getCurrChild().getTrialList();
            if (childInfo.isVIP()) {
                return true;
            } else {
                showTrialRemind(childInfo, trialList);
            }
        }

        return false;
    }

    private void showTrialRemind(ChildInfo childInfo, List<ChildTrialInfo> trialList) {

        // The reminder appears only with at least one trial entry; three entries show "3张" in the
        // count text.
        if (null != trialList && trialList.size() > 0) {
            findViewById(R.id.remind_layout).setVisibility(View.VISIBLE);
            TextView paymentText = (TextView) findViewById(R.id.tx_remind);
            // setFlags replaces all paint flags with the underline flag, which is why
            // anti-aliasing is turned back on in the next step.
            paymentText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            paymentText.getPaint().setAntiAlias(true);

            TextView numText = (TextView) findViewById(R.id.tx_num);
            numText.setText(trialList.size() + "张");

            ((ImageView) findViewById(R.id.btn_close_remind)).setOnClickListener(new RemindCloseClickListener(ScoreDetailsActivity.this));
            paymentText.setOnClickListener(new PaymentClickListener(ScoreDetailsActivity.this));
        }

    }

    /**
     * 签名事件
     *
     * @param view
     */
    public void sign(View view) {
        // With a parent title from the sign content, the dialog opens with it under "content" and
        // request code 10; otherwise it opens empty with request code 11.
        if (null != signContent && null != signContent.getParentTitle()) {
            startActivityForResult(new Intent(ScoreDetailsActivity.this, MyAlertDialog.class).putExtra("content", signContent.getParentTitle()), 10);
        } else {
            startActivityForResult(new Intent(ScoreDetailsActivity.this, MyAlertDialog.class), 11);
        }
    }

    /**
     * 去开通vip
     *
     * @param view
     */
    public void openVip(View view) {
        // Logs the button click before opening the payment screen.
        EventLogUtil.logTrackEvent(EventLogUtil.ActionType.BTN_CLICK.getValue(), "/appparent/ScoreDetailsActivity/openVip");
        startActivity(new Intent(this, PaymentActivity.class));
    }

    public void checkVipIntroduce(View view) {

        EventLogUtil.logTrackEvent(EventLogUtil.ActionType.BTN_CLICK.getValue(), "/appparent/ScoreDetailsActivity/check_vip_introduce");

        VipIntroduceActivity.launch(mContext);
    }

    public void backToTop(View view) {
        // Takes focus first, then posts the scroll so it runs after the work already queued on the
        // view.
        scrollView.requestFocusFromTouch();
        scrollView.post(new ScrollToTopRunnable(this));
    }

    /**
     * Lets the user drag the sign button. Each move shifts the button by the raw pointer delta and
     * clamps it to the screen. The listener returns true only once a move step has exceeded 5 dp,
     * so a plain tap still reaches the button's click handling.
     */
    class DragTouchListener implements View.OnTouchListener {
        int x;
        int y;
        /**
         * Screen size is read once, when bindData creates the listener.
         */
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int w = dm.widthPixels;
        /**
         * The bottom limit is the screen height minus 50 pixels.
         */
        final int h = dm.heightPixels - 50;
        boolean isMove = false;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each new touch clears the drag flag and records the start point.
                    isMove = false;
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;

                    // Example: a button at left 10 moved by -30 gives left -20. That is clamped to
                    // 0, and right becomes its width, keeping the size.
                    int left = view.getLeft() + movedX;
                    int top = view.getTop() + movedY;
                    int right = view.getRight() + movedX;
                    int bottom = view.getBottom() + movedY;

                    if (left < 0) {
                        left = 0;
                        right = left + view.getWidth();
                    }

                    if (right > w) {
                        right = w;
                        left = right - view.getWidth();
                    }

                    if (top < 0) {
                        top = 0;
                        bottom = top + view.getHeight();
                    }

                    if (bottom > h) {
                        bottom = h;
                        top = bottom - view.getHeight();
                    }

                    view.layout(left, top, right, bottom);
                    // The anchor is reset after every move, so the next delta is measured from
                    // this event and not from the touch start.
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();

                    // The 5 dp threshold is checked per move step, not on the total distance. Once
                    // set, the flag stays true until the next ACTION_DOWN, so the matching
                    // ACTION_UP is also consumed.
                    if (Math.abs(movedX) > OSUtils.dpToPx(5.0f) || Math.abs(movedY) > OSUtils.dpToPx(5.0f)) {
                        isMove = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    break;
            }

            return isMove;
        }

    }

    String signText;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes other than 10 submit. In practice that is the empty-dialog path (11);
        // a result for code 10 is ignored.
        if (resultCode == RESULT_OK && requestCode != 10) {

            if (null != data) {
                // The entered text is read from the "edittext" extra and kept in signText.
                signText = data.getStringExtra("edittext");

                // Without a selected exam there are no ids to submit, so the text is kept but
                // nothing is sent.
                if (null != examSummary) {
                    String examId = examSummary.getExamId();
                    String uClassId = examSummary.getClassId();
                    String userName = examSummary.getUserName();

                    ManagerRegistry.getInstance().getNetworkManager().submitSign(GlobalVariables.getUserInfo().getToken(),
                            currChildId, examId, uClassId, userName, signText,
                            new SignStatusCallback(ScoreDetailsActivity.this));
                }
            }

        }

    }

    /**
     * 关闭当前页面
     *
     * @param view
     */
    public void back(View view) {
        finish();
    }

    /**
     * 查看试卷
     *
     * @param view
     */
    public void userSheet(View view) {
        if (null != reportIntroduction && null != reportIntroduction.getUserExamData()) {
            List<UserExamData> userExamDatas = reportIntroduction.getUserExamData();

            // ExamPaperActivity receives the subject list in a bundle under "b", with "isFirst"
            // set to true.
            Intent intent = new Intent(mContext, ExamPaperActivity.class);
            Bundle bundle = new Bundle();
            // 答题卡页读的是 SubjectInfo 列表（id 为学科编号，全科在前）
            ArrayList<SubjectInfo> subjects = new ArrayList<SubjectInfo>();
            // One SubjectInfo per report entry, in the report's order, with the subject code as
            // its id.
            for (UserExamData d : userExamDatas) {
                SubjectInfo subject = new SubjectInfo();
                subject.setId(d.getSubjectCode());
                subject.setName(d.getSubjectName());
                subject.setPaperId(d.getPaperId());
                subjects.add(subject);
            }
            bundle.putSerializable("dataList", subjects);
            intent.putExtra("b", bundle);
            intent.putExtra("isFirst", true);
            startActivity(intent);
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
        switch (message.what) {
            // Message 3004 closes this screen; every message still returns false.
            case 3004:
                finish();
                break;
            default:
                break;
        }

        return false;
    }


    private LoadingDialog loadingDialog;

    private void showLoading(String title) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // No dialog is shown once the activity is finishing, since showing a window for a
        // finishing activity can fail.
        if (!this.isFinishing()) {
            loadingDialog.show(title);
        }

    }

    final void hideLoading() {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public String getPageTag() {
        return "home.ScoreDetailsActivity";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_sample:
                // These two sample buttons only log a click event; no navigation happens here.
                EventLogUtil.logTrackEvent(EventLogUtil.ActionType.BTN_CLICK.getValue(), "/appparent/ScoreDetailsActivity/btn_check_sample");
                break;
            case R.id.btn_payment:
                openVip(v);
                break;
            case R.id.btn_vip_sample:
                EventLogUtil.logTrackEvent(EventLogUtil.ActionType.BTN_CLICK.getValue(), "/appparent/ScoreDetailsActivity/btn_vip_sample");
                break;
            default:
                break;
        }
    }

    /**
     * 请求签名数据
     *
     * @param childId 孩子id
     * @param examId  考试id
     */
    private void requestSignContent(String childId, String examId) {

        // The sign content callback receives this activity; the sign method reads signContent.
        ManagerRegistry.getInstance().getNetworkManager().getSignContent(GlobalVariables.getUserInfo().getToken(), childId, examId, new SignContentCallback(this));
    }

    /**
     * 请求成绩单数据
     *
     * @param childId 孩子id
     * @param examId  考试id
     */
    private void requestScoreReport(String childId, String examId) {
        // The loading dialog is opened here; hideLoading is package-visible for whoever handles
        // the response.
        showLoading("获取数据中...");


        // The cache table "ReportCache" is looked up and passed, together with the child and exam
        // ids, to the report callback.
        ScoreReportCacheManager scoreReportCacheManager = (ScoreReportCacheManager) ManagerRegistry.getInstance().getDbManager().getTableManager("ReportCache");

        ManagerRegistry.getInstance().getNetworkManager().getScoreReport(GlobalVariables.getUserInfo().getToken(), childId, examId, new ScoreReportCallback(this, scoreReportCacheManager, childId, examId));
    }

    /**
     * 显示分析结果
     */
    final void showIntroduction() {

        //显示结果分析
        findViewById(R.id.introduction_layout).setVisibility(View.VISIBLE);
        // Precondition: reportIntroduction must be non-null, since it is used without a check
        // below. This method is package-visible, and nothing in this class calls it.
        TextView introText = (TextView) findViewById(R.id.tx_introduction);

        // The five tips are joined in fixed order (class rank, grade rank, lagging subject, score
        // phase, summary) with no separator, and null tips are skipped.
        StringBuilder info = new StringBuilder();

        if (null != reportIntroduction.getClassRankTipDesc()) {
            info.append(reportIntroduction.getClassRankTipDesc());
        }
        if (null != reportIntroduction.getGradeRankTipDesc()) {
            info.append(reportIntroduction.getGradeRankTipDesc());
        }
        if (null != reportIntroduction.getLagSubjectTipDesc()) {
            info.append(reportIntroduction.getLagSubjectTipDesc());
        }
        if (null != reportIntroduction.getScorePhaseTipDesc()) {
            info.append(reportIntroduction.getScorePhaseTipDesc());
        }
        if (null != reportIntroduction.getSummaryTipDesc()) {
            info.append(reportIntroduction.getSummaryTipDesc());
        }

        if (null != info && info.length() > 0) {
            introText.setText(info.toString());
        } else {
            // The analysis section is hidden when no tip text exists.
            findViewById(R.id.introduction_layout).setVisibility(View.GONE);
        }

        TextView tvClass = (TextView) findViewById(R.id.tv_class);
        // The class and grade headcounts are always written, even when the analysis section is
        // hidden.
        tvClass.setText("（本班人数" + reportIntroduction.getClassExamCount() + "人、本年级人数" + reportIntroduction.getSchoolExamCount() + "人" + "）");

        // 没有接口给出预估高考分数，报告指引不带分数
        scoreGuideDialog.showScore(null);

        // bindData runs last, so the subject list and VIP dialog use the introduction just shown.
        bindData();
    }

    SignContent signContent;

    @Override
    public void onArchiveSelected(ScoreDeatil.UserExamSummaryArchive examSummaryArchive) {
        // Switching exams stores the new archive and clears the sign content, report data and sign
        // text of the previous exam before the new requests go out.
        this.examSummary = examSummaryArchive;
        titleText.setText(examSummary.getExamName());
        signContent = null;
        reportIntroduction = null;
        signText = "";
        // The report and sign content requests are sent one after the other without waiting; the
        // loading dialog belongs to the report request.
        requestScoreReport(GlobalVariables.getUserInfo().getCurrChildId(), this.examSummary.getExamId());
        requestSignContent(GlobalVariables.getUserInfo().getCurrChildId(), this.examSummary.getExamId());
        // 报告的各部分（每科成绩、名次变化、丢分、督促建议）随考试重建，各自请求数据
        LinearLayout reportLayout = (LinearLayout) findViewById(R.id.report_layout);
        // Clearing the layout first drops the previous exam's sections, and each of the four new
        // sections gets the new exam id.
        reportLayout.removeAllViews();
        reportLayout.addView(new SubjectScoreView(this, this.examSummary.getExamId()));
        reportLayout.addView(new RankTrendView(this, this.examSummary.getExamId()));
        reportLayout.addView(new LostScoreView(this, this.examSummary.getExamId()));
        reportLayout.addView(new ChildAdviceView(this, this.examSummary.getExamId(), null, null));
        titleText.setText(this.examSummary.getExamName());
        // backToTop does not use its View argument, so null is passed.
        backToTop(null);
    }

    /**
     * Bound in initViews and used only by backToTop.
     */
    ScrollView scrollView;

}
