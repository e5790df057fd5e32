/*
 * Shows and edits one parent diary entry per day for the current child. On create, today's date is
 * read and the local cache is checked so a cached entry can show right away, and then the server
 * is asked for that day; picking a date in the calendar repeats these steps for that date. The
 * content and templateMode fields carry the loaded or edited entry between the cache,
 * updateViewState and the publish request. The layout_model button deletes when an entry exists
 * and opens templates otherwise.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.DiaryCacheManager;
import com.iflytek.elpmobile.parentassistant.manager.DBManager;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.view.CalendarDialog;
import com.iflytek.elpmobile.parentassistant.ui.home.view.ContainsEmojiEditText;
import com.iflytek.elpmobile.parentassistant.ui.home.view.DiaryModelDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;
import com.iflytek.elpmobile.parentassistant.utils.TextValidator;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日记Activity
 */
public class DiaryActivity extends BaseActivity implements View.OnClickListener,
        CalendarDialog.OnDateSelectListener, DiaryModelDialog.OnModelSelectedListener {

    private static final String TAG = "DiaryActivity";

    private LinearLayout btnBack;
    private LinearLayout layoutModel;
    private LinearLayout layoutSendToChild;
    private ImageView btnCalendar;
    private ImageView ivSendToChild;
    private ImageView ivRight;
    private TextView tvRight;
    private Button btnOk;
    private ContainsEmojiEditText diaryInput;
    private RelativeLayout layoutSelect;
    private ImageView imgNoDiary;
    private ScrollView scrollView;

    private CalendarDialog calendarDialog;
    private DiaryModelDialog templateDialog;
    /**
     * Shown while a diary is being published.
     */
    LoadingDialog loadingDialog;
    /**
     * 日期相关
     */
    private TextView tvDay, tvMonth, tvYear;

    /**
     * Today's date, parsed from a yyyy-MM-dd string, so month and day are 1-based; updateViewState
     * compares the selected date against it.
     */
    private int year, month, day;

    /**
     * The date picked in the calendar, reset to today by initDate and onResumeActivity.
     */
    int selectedYear, selectedMonth, selectedDay;

    /**
     * 是否发送给孩子,1:发送
     */
    int templateMode = 1;

    /**
     * Set from the local cache lookup; decides whether layout_model asks to delete or opens the
     * template list.
     */
    boolean hasDiary = false;
    /**
     * 日记内容
     */
    String content = "";

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_diary);
        // Views must be bound before initDate, which writes into the date text views.
        initViews();
        loadingDialog = new LoadingDialog(this);
        initDate();
        // The cache lookup also fills content and templateMode, which updateViewState reads next.
        hasDiary = hasLocalDiary(year, month, day);
        updateViewState(hasDiary);
        // The query callback is given this activity and the date the request was issued for.
        requestDiary(year, month, day);
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

        // 初始化日期
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Resets the current and selected date to today on every resume and rebuilds both dialogs;
        // showCalendar and showTemplates depend on these instances.
        String[] date = formatter.format(new Date()).split("-");
        selectedYear = year = Integer.parseInt(date[0]);
        selectedMonth = month = Integer.parseInt(date[1]);
        selectedDay = day = Integer.parseInt(date[2]);
        calendarDialog = new CalendarDialog(this);
        calendarDialog.setListener(this);
        templateDialog = new DiaryModelDialog(this);
        templateDialog.setOnModelSelectedListener(this);

    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    /**
     * 初始化日期
     */
    private void initDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Splitting the formatted string gives three numeric parts; a month written 03 parses to 3
        // and is shown again as 03 by the %02d format.
        String[] date = formatter.format(new Date()).split("-");
        selectedYear = year = Integer.parseInt(date[0]);
        selectedMonth = month = Integer.parseInt(date[1]);
        selectedDay = day = Integer.parseInt(date[2]);
        tvYear.setText("" + year);
        tvMonth.setText(String.format("%02d", month));
        tvDay.setText(String.format("%02d", day));
    }

    private void initViews() {
        btnBack = (LinearLayout) findViewById(R.id.btn_back);
        btnCalendar = (ImageView) findViewById(R.id.btn_calendar);
        layoutModel = (LinearLayout) findViewById(R.id.layout_model);
        layoutSendToChild = (LinearLayout) findViewById(R.id.layout_sendtochild);
        ivSendToChild = (ImageView) findViewById(R.id.iv_send_tochild);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        btnOk = (Button) findViewById(R.id.btn_ok);
        tvDay = (TextView) findViewById(R.id.tv_day);
        tvMonth = (TextView) findViewById(R.id.tv_month);
        tvYear = (TextView) findViewById(R.id.tv_year);
        diaryInput = (ContainsEmojiEditText) findViewById(R.id.diary_input);
        layoutSelect = (RelativeLayout) findViewById(R.id.layout_select);
        imgNoDiary = (ImageView) findViewById(R.id.img_nodiary);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Replaces the input's filters with TextValidator.CHAR_FILTER alone.
        InputFilter[] filters = new InputFilter[] { TextValidator.CHAR_FILTER };
        diaryInput.setFilters(filters);

        btnBack.setOnClickListener(this);
        btnCalendar.setOnClickListener(this);
        layoutModel.setOnClickListener(this);
        ivSendToChild.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        tvDay.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        tvYear.setOnClickListener(this);
    }

    private void submitDiary() {
        // Resets both date sets to today, so the entry is always published for the current day,
        // not for a calendar choice.
        initDate();

        // An empty input publishes the hint text as the diary content.
        if (StringUtils.isEmpty(diaryInput.getText())) {
            content = diaryInput.getHint().toString();
        } else {
            content = diaryInput.getText().toString();
        }
        // Shows the loading dialog, then sends content, the send flag templateMode and today's
        // date as unpadded strings, month 3 as "3"; the reply goes to DiaryPublishCallback.
        loadingDialog.show("正在发表日记");
        ((NetworkManager) ManagerRegistry.getInstance().getManager(
                IManager.ManagerType.NETWOTK)).addDiary(
                GlobalVariables.getUserInfo().getToken(),
                GlobalVariables.getUserInfo().getCurrChildId(), content,
                templateMode, "" + year, "" + month, "" + day,
                new DiaryPublishCallback(this));
    }

    /**
     * Caches content and templateMode for the current child under a month key built from the year
     * digits followed by the unpadded month, plus the day as a separate string; hasLocalDiary and
     * deleteLocalDiary build the same keys.
     */
    final void saveDiaryLocal(int y, int m, int d) {
        ((DiaryCacheManager) ((DBManager) ManagerRegistry.getInstance().getManager(
                IManager.ManagerType.DB)).getTableManager("DiaryCache")).saveEntry("" + y
                + m, "" + d, content, GlobalVariables
                .getUserInfo().getCurrChildId(), templateMode);
    }

    private boolean hasLocalDiary(int year, int month, int day) {
        DiaryCacheManager.DiaryEntry entry = ((DiaryCacheManager) (
                (DBManager) ManagerRegistry.getInstance().getManager(
                        IManager.ManagerType.DB))
                .getTableManager("DiaryCache")).getEntry("" + year + month,
                        "" + day, GlobalVariables.getUserInfo().getCurrChildId());
        // On a miss, content and templateMode keep their previous values.
        if (entry == null) {
            return false;
        } else {
            // On a hit, the cached text and send flag become the screen's state for
            // updateViewState.
            content = entry.content;
            templateMode = entry.issend;
        }
        return true;
    }

    /**
     * Removes the cached entry under the same keys that saveDiaryLocal writes.
     */
    final void deleteLocalDiary(int y, int m, int d) {
        ((DiaryCacheManager) ((DBManager) ManagerRegistry.getInstance().getManager(
                IManager.ManagerType.DB)).getTableManager("DiaryCache")).deleteEntry("" + y + m,
                        "" + d, GlobalVariables.getUserInfo().getCurrChildId());
    }

    /**
     * 请求这一天的日记
     */
    private void requestDiary(int y, int m, int d) {

        ((NetworkManager) ManagerRegistry.getInstance().getManager(IManager.ManagerType.NETWOTK))
                .getDiaryDetails(GlobalVariables.getUserInfo().getToken(),
                        GlobalVariables.getUserInfo().getCurrChildId(), "" + y, "" + m, "" + d,
                        new DiaryQueryCallback(this, y, m, d));
    }

    /**
     * 删除这一天的日记
     */
    final void uploadDiary(int y, int m, int d) {
        ((NetworkManager) ManagerRegistry.getInstance().getManager(
                IManager.ManagerType.NETWOTK)).deleteDiaryByTime(
                GlobalVariables.getUserInfo().getToken(),
                GlobalVariables.getUserInfo().getCurrChildId(), "" + y, "" + m, "" + d,
                new DiaryDeleteCallback(this, y, m, d));
    }

    /**
     * Switches between three layouts: a read-only saved entry with a delete button, an editable
     * blank entry with the template button when the selected date is today, and a no-diary image
     * for any other date without an entry.
     */
    final void updateViewState(boolean isExitDiary) {
        if (isExitDiary) {

            layoutSelect.setVisibility(View.VISIBLE);
            imgNoDiary.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);

            // For a saved entry the send icon only shows when it was sent to the child, and it
            // cannot be toggled.
            if (templateMode == 1) {
                layoutSendToChild.setVisibility(View.VISIBLE);
                ivSendToChild.setClickable(false);
                ivSendToChild.setBackgroundResource(R.drawable.icon_treaty_selected);
            } else {
                layoutSendToChild.setVisibility(View.GONE);
            }

            ivRight.setBackgroundResource(R.drawable.btn_diary_delete);
            tvRight.setText("删除");
            // The saved text is shown, but the input is disabled so it cannot be edited.
            diaryInput.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);

            diaryInput.setEnabled(false);
            diaryInput.setText(content);

        } else {
            // New entries can only be written for today; year, month and day hold today's date.
            if (selectedDay == day && selectedMonth == month
                    && selectedYear == year) {
                layoutSelect.setVisibility(View.VISIBLE);
                imgNoDiary.setVisibility(View.GONE);
                btnOk.setVisibility(View.VISIBLE);

                layoutSendToChild.setVisibility(View.VISIBLE);
                ivSendToChild.setClickable(true);
                ivSendToChild.setBackgroundResource(R.drawable.icon_treaty_selected);
                // A fresh entry starts with sending to the child switched on, matching the
                // selected icon.
                templateMode = 1;

                ivRight.setBackgroundResource(R.drawable.btn_diary_template);
                tvRight.setText("模板");
                diaryInput.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                diaryInput.setEnabled(true);
                diaryInput.setText("");
            } else {
                // Any date other than today that has no entry hides the input and the confirm
                // button.
                layoutSelect.setVisibility(View.GONE);
                imgNoDiary.setVisibility(View.VISIBLE);
                btnOk.setVisibility(View.GONE);

                diaryInput.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
            }

        }

    }

    private void showTemplates() {
        templateDialog.show();
    }

    private void showCalendar() {
        calendarDialog.refreshAndShow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_calendar:
            case R.id.tv_day:
            case R.id.tv_month:
            case R.id.tv_year:
                // The calendar button and all three date labels open the same calendar dialog.
                showCalendar();
                break;
            case R.id.iv_send_tochild:
                // 发送给孩子
                if (templateMode == 1) {
                    // Toggles the send flag between 1 and 0 and keeps the icon in step;
                    // submitDiary sends whichever value is current.
                    ivSendToChild.setBackgroundResource(R.drawable.icon_treaty);
                    templateMode = 0;
                } else {
                    ivSendToChild.setBackgroundResource(R.drawable.icon_treaty_selected);
                    templateMode = 1;
                }
                break;
            case R.id.layout_model:
                // With an entry present the same button deletes, after confirmation through
                // DiaryConfirmAction; otherwise it opens the template list.
                if (hasDiary) {
                    DiaryConfirmAction confirm = new DiaryConfirmAction(this);
                    DialogUtils.showConfirm(this, R.string.sure_delete_diary, confirm, null);

                } else {
                    showTemplates();
                }
                break;
            case R.id.btn_ok:
                submitDiary();

                break;
        }

    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        // Pending network requests are cancelled before the newly chosen date is loaded.
        ManagerRegistry.getInstance().getNetworkManager().cancelAll();
        tvDay.setText(String.format("%02d", day));
        tvMonth.setText(String.format("%02d", month));
        tvYear.setText("" + year);
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDay = day;
        // As on create, the cached entry is shown first and the server request follows.
        hasDiary = hasLocalDiary(year, month, day);
        updateViewState(hasDiary);
        requestDiary(year, month, day);
    }

    @Override
    public String getPageTag() {
        return "ui.home.activity.DiaryActivity";
    }

    @Override
    public void onModelSelected(String modelContent) {
        diaryInput.setText(modelContent);
        // Puts the cursor after the inserted template text.
        diaryInput.setSelection(modelContent.length());
    }

}
