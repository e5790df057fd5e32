/*
 * Drives quick registration starting from RegisterActivity, which passes the typed phone on as the
 * cellphone extra. chooseRegionAndSchool works through the three lists of SelectRegionActivity and
 * then the school search of ChooseInfoActivity. Each chosen result is handed back to the quick
 * register activity by hand with receiveResult. After the child's name is typed, the flow goes
 * straight to RegisterVerifyActivity when there is one match, through ChooseChildActivity when
 * there are namesakes, and to a dialog when there is none. rows and shownTexts turn list rows into
 * one string so they can be compared with the server's lists.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import static com.iflytek.elpmobile.parentassistant.AppTestSupport.idleUntil;
import static com.iflytek.elpmobile.parentassistant.AppTestSupport.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;

import standin.StandInServer;

/** Quick register: region and school are chosen from the server's lists, the child is found by name, the account made. */
@RunWith(RobolectricTestRunner.class)
public class QuickRegisterActivityTest {
    private StandInServer server;
    private QuickRegisterActivity activity;

    @Before
    public void open() throws Exception {
        server = StandInServer.start();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.phoneItem.setText("13600000009");
        register.findViewById(R.id.btn_quick_register).performClick();
        Intent quick = AppTestSupport.nextStartedActivity();
        assertEquals("13600000009", quick.getStringExtra("cellphone"));
        activity = (QuickRegisterActivity) AppTestSupport.launch(quick);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String smsCode(String mobile, String type) {
        JsonObject codes = server.api().data().getAsJsonObject("smsCodes").getAsJsonObject(mobile);
        return codes == null || !codes.has(type) ? null : codes.getAsJsonObject(type).get("code").getAsString();
    }

    private JsonObject parent(String mobile) {
        for (JsonElement parent : server.api().data().getAsJsonArray("parents")) {
            if (mobile.equals(parent.getAsJsonObject().get("mobile").getAsString())) {
                return parent.getAsJsonObject();
            }
        }
        return null;
    }

    /** The texts of a list's rows, once it shows some. */
    private static String rows(ListView list) throws InterruptedException {
        // The lists fill only after the server answers, so the wait needs an adapter that already
        // holds at least one row.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).populateItems();
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh through the adapter, with no recycled view, and is closed
            // with '|'. For example, two rows that each show one text give "x |y |".
            all.append(shownTexts(list.getAdapter().getView(i, null, list))).append('|');
        }
        return all.toString();
    }

    /** The texts a row shows (a row is not on screen, so visibility is read view by view). */
    private static String shownTexts(android.view.View view) {
        // A hidden view and everything inside it give an empty string, so hidden labels in a row
        // never show up in the result.
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // A TextView, including its subclasses, contributes its text plus one space and is not
            // looked into further.
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        // A group joins its children's texts in child order; any other kind of view gives an empty
        // string.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(shownTexts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static void click(ListView list, int position) {
        // Clicks the row as a view freshly built by the adapter, and passes the position as the id
        // as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Chooses 安徽省 合肥市 蜀山区 and then the school found by the keyword. */
    private void chooseRegionAndSchool(String keyword) throws Exception {
        // The region chooser is child 1 of mainContainer and the school chooser is child 2, so
        // these clicks depend on the form's order.
        activity.mainContainer.getChildAt(1).performClick();
        Intent forRegion = AppTestSupport.nextStartedActivity();
        SelectRegionActivity region = (SelectRegionActivity) AppTestSupport.launch(forRegion);
        assertEquals("A 安徽省 |B 北京市 |J 江苏省 |", rows(region.sortList));
        // Clicking the first province fills the second list, and clicking its first city fills the
        // third.
        click(region.sortList, 0);
        assertEquals("合肥市 |芜湖市 |", rows(region.secondList));
        click(region.secondList, 0);
        assertEquals("瑶海区 |蜀山区 |包河区 |", rows(region.thirdList));
        // Position 1 is the second district in the third list.
        click(region.thirdList, 1);
        // The region screen's result code and intent are delivered to the quick register activity
        // by hand, as if it had returned.
        shadowOf(activity).receiveResult(forRegion, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        assertEquals("安徽省合肥市蜀山区", ((TextView) activity.mainContainer.getChildAt(1)
                .findViewById(R.id.register_choose_item_edit)).getText().toString());

        activity.mainContainer.getChildAt(2).performClick();
        Intent forSchool = AppTestSupport.nextStartedActivity();
        ChooseInfoActivity school = (ChooseInfoActivity) AppTestSupport.launch(forSchool);
        // Before any search, the school list shows the two schools of the chosen district. The
        // search then narrows it to exactly one, which the wait below checks.
        assertEquals("合肥市第一中学 |合肥市第八中学 |", rows(school.listView));
        ((TextView) school.findViewById(R.id.search_select_city_et)).setText(keyword);
        school.findViewById(R.id.school_search_txt).performClick();
        idleUntil(() -> school.listView.getAdapter().getCount() == 1);
        click(school.listView, 0);
        // The chosen school comes back the same way the region did; the caller then fills in the
        // name.
        shadowOf(activity).receiveResult(forSchool, shadowOf(school).getResultCode(), shadowOf(school).getResultIntent());
    }

    /**
     * Checks that the intent targets RegisterVerifyActivity, enters the appregister code from the
     * server together with the password, and expects MainActivity to start.
     */
    private void registerOnVerifyScreen(Intent verify, String password) throws Exception {
        assertEquals(RegisterVerifyActivity.class.getName(), verify.getComponent().getClassName());
        RegisterVerifyActivity screen = (RegisterVerifyActivity) AppTestSupport.launch(verify);
        screen.vcodeItem.getCodeEdit().setText(smsCode("13600000009", "appregister"));
        screen.passwordItem.getEditText().setText(password);
        screen.nextStepButton.performClick();
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneChildFoundByNameGoesStraightToTheCodeAndIsRegistered() throws Exception {
        chooseRegionAndSchool("一中");
        activity.nameItem.getEditText().setText("张伟");
        activity.nextStepButton.performClick();

        registerOnVerifyScreen(AppTestSupport.nextStartedActivity(), "zhang2024");
        // The child found by name becomes the new parent's first child and the current child in
        // the global user info.
        assertEquals("st3", parent("13600000009").getAsJsonArray("children").get(0).getAsString());
        assertEquals("张伟", GlobalVariables.getUserInfo().getCurrChildName());
    }

    @Test
    public void severalNamesakesAreChosenAmongThenRegistered() throws Exception {
        chooseRegionAndSchool("一中");
        activity.nameItem.getEditText().setText("刘洋");
        AppTestSupport.screenshot(activity, "account-4-quick-register");
        activity.nextStepButton.performClick();

        ChooseChildActivity choose = (ChooseChildActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
        // Two namesakes give two rows in mainContainer; clicking index 1 chooses the second one,
        // who is registered below as st5.
        assertEquals(2, choose.mainContainer.getChildCount());
        choose.mainContainer.getChildAt(1).performClick();
        AppTestSupport.screenshot(choose, "account-4-quick-register-namesakes");
        choose.nextStepButton.performClick();

        registerOnVerifyScreen(AppTestSupport.nextStartedActivity(), "liu2024");
        assertEquals("st5", parent("13600000009").getAsJsonArray("children").get(0).getAsString());
    }

    @Test
    public void aNameTheSchoolDoesNotHaveShowsTheServersMessage() throws Exception {
        chooseRegionAndSchool("一中");
        activity.nameItem.getEditText().setText("赵六");
        activity.nextStepButton.performClick();

        // The latest dialog may still be null while the request is on its way, so it is checked
        // before its texts are read.
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && AppTestSupport
                .texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("该学校没有找到这个名字的学生"));
        // A name that is not found stops the flow before any code is sent or any account is made.
        assertNull(smsCode("13600000009", "appregister"));
        assertNull(parent("13600000009"));
    }

    @Test
    public void schoolBeforeRegionIsCaughtByTheApp() throws Exception {
        // The school chooser is clicked while no region has been chosen yet.
        activity.mainContainer.getChildAt(2).performClick();

        idleUntil(() -> "请先选择孩子所在地区".equals(latestToast()));
        assertEquals("请先选择孩子所在地区", latestToast());
        // Only the app's toast appears; the school screen is not started.
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
