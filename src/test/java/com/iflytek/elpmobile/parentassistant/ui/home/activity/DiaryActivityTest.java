/*
 * Tests DiaryActivity against the test server. It covers publishing today's entry and seeing it
 * read-only on reopening, filling from a template and the 140-character cap, loading and deleting
 * another day's entry, and calendar marks for days with an entry. open builds a fresh activity and
 * waits until its loading dialog closes, so each step starts from loaded data. publish types the
 * text, taps OK and waits for the success toast.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The diary: today's entry, its templates and limit, another day's entry and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class DiaryActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static DiaryActivity open() throws Exception {
        DiaryActivity activity = Robolectric.buildActivity(DiaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiaryActivity.class)).setup().get();
        // Each open waits for the loading dialog to close, so hasDiary and the input reflect the
        // server's answer.
        AppTestSupport.idleUntil(() -> false == activity.loadingDialog.isShowing());
        return activity;
    }

    /**
     * Clicks the first shown TextView, depth first, whose text equals this text. It returns
     * whether a click happened, so the caller can assert the button was found.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String publish(DiaryActivity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.diary_input)).setText(text);
        activity.findViewById(R.id.btn_ok).performClick();
        AppTestSupport.idleUntil(() -> "日记发表成功~".equals(AppTestSupport.latestToast()));
        // idleUntil has already waited for the success toast; the toast is returned so the caller
        // can assert it.
        return AppTestSupport.latestToast();
    }

    @Test
    public void todaysDiaryIsPublishedAndShownAgain() throws Exception {
        DiaryActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_ok).getVisibility());
        assertEquals("日记发表成功~", publish(activity, "今天小明考了全班第五，继续努力。"));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // The server must hold today's date, formatted yyyy-MM-dd in the default zone, right
        // before the content.
        assertTrue(server.api().data().getAsJsonArray("diaries").toString()
                .contains("\"date\":\"" + today + "\",\"content\":\"今天小明考了全班第五，继续努力。\""));

        DiaryActivity again = open();
        AppTestSupport.idleUntil(() -> again.hasDiary);
        assertEquals("今天小明考了全班第五，继续努力。", ((EditText) again.findViewById(R.id.diary_input)).getText().toString());
        // Once a day has an entry, the OK button is hidden and the right title button reads
        // delete.
        assertEquals(View.GONE, again.findViewById(R.id.btn_ok).getVisibility());
        assertEquals("删除", ((TextView) again.findViewById(R.id.tv_right)).getText().toString());
        AppTestSupport.screenshot(again, "home-4-diary");
    }

    @Test
    public void aTemplateFillsTheDiaryAndLongTextIsCutTo140() throws Exception {
        DiaryActivity activity = open();
        activity.findViewById(R.id.layout_model).performClick();
        Dialog templates = ShadowDialog.getLatestDialog();
        ListView list = (ListView) templates.findViewById(R.id.lv_model);
        // Item 1 is clicked with a real row view, and the dialog's OK button then applies it.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        templates.findViewById(R.id.btn_ok).performClick();
        // The expected text is read from the same string-array resource, so the assert follows any
        // change to it.
        String template = activity.getResources().getStringArray(R.array.diary_model)[1];
        EditText input = (EditText) activity.findViewById(R.id.diary_input);
        assertEquals(template, input.getText().toString());

        StringBuilder longText = new StringBuilder();
        // Builds 150 characters that alternate a CJK character and a Latin letter, so the cap to
        // 140 is shown to count characters, not bytes or width.
        for (int i = 0; i < 150; i++) {
            longText.append(i % 2 == 0 ? '好' : 'a');
        }
        input.setText(longText);
        // The input cuts the text to 140 as it is set, before anything is published.
        assertEquals(140, input.getText().length());
        publish(activity, input.getText().toString());
        DiaryActivity again = open();
        AppTestSupport.idleUntil(() -> again.hasDiary);
        // The reopened page reads all 140 characters back from the server.
        assertEquals(140, ((EditText) again.findViewById(R.id.diary_input)).getText().length());
    }

    @Test
    public void anotherDaysDiaryIsShownAndDeleted() throws Exception {
        DiaryActivity activity = open();
        // Selects a day whose entry is in the server's data and waits for it to load.
        activity.onDateSelected(2026, 12, 11);
        AppTestSupport.idleUntil(() -> activity.hasDiary);
        assertEquals("数学小测考得不错，继续加油！", ((EditText) activity.findViewById(R.id.diary_input)).getText().toString());

        activity.findViewById(R.id.layout_model).performClick();
        // For a day with an entry, the template area opens a confirm dialog, whose yes button is
        // found by the string resource and clicked.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.dialog_YES)));
        AppTestSupport.idleUntil(() -> "日记已删除~".equals(AppTestSupport.latestToast()));
        assertEquals("日记已删除~", AppTestSupport.latestToast());
        assertTrue(!server.api().data().getAsJsonArray("diaries").toString().contains("2026-12-11"));

        activity.onDateSelected(2026, 12, 11);
        // The condition never holds, so this only lets queued work run for idleUntil's full wait
        // before the state is read.
        AppTestSupport.idleUntil(() -> false);
        assertTrue(!activity.hasDiary);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_nodiary).getVisibility());
    }

    /**
     * Adds every shown view with id ivhasdiary, depth first, to marks and returns that same list.
     */
    private static java.util.List<View> shownMarks(View view, java.util.List<View> marks) {
        if (view.getId() == R.id.ivhasdiary && view.isShown()) {
            marks.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownMarks(((ViewGroup) view).getChildAt(i), marks);
            }
        }
        return marks;
    }

    @Test
    public void calendarMarksTheDaysOfTheMonthWithADiary() throws Exception {
        DiaryActivity activity = open();
        activity.findViewById(R.id.btn_calendar).performClick();
        View calendar = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppTestSupport.idleUntil(() -> false);
        // The baseline count is taken first, because the server's data may already mark other days
        // of this month.
        int before = shownMarks(calendar, new java.util.ArrayList<>()).size();
        ShadowDialog.getLatestDialog().dismiss();

        publish(activity, "今天去了图书馆。");
        activity.findViewById(R.id.btn_calendar).performClick();
        View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Today's new entry must add exactly one mark to the reopened calendar.
        AppTestSupport.idleUntil(() -> shownMarks(again, new java.util.ArrayList<>()).size() > before);
        assertEquals(before + 1, shownMarks(again, new java.util.ArrayList<>()).size());
        for (View mark : shownMarks(again, new java.util.ArrayList<>())) {
            // 日期格保持 40dp 高：标记不被下一行盖住
            View cell = (View) mark.getParent();
            ViewGroup days = (ViewGroup) cell.getParent();
            // The cells sit 7 to a row, so the child 7 places after a cell is the one directly
            // below it, and a cell in the last row has none.
            int below = days.indexOfChild(cell) + 7;
            assertTrue(below >= days.getChildCount() || cell.getBottom() <= days.getChildAt(below).getTop());
        }
        AppTestSupport.screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "home-4-diary-calendar");
    }
}
