/*
 * Exercises the child list opened from the mine tab. Each test seeds the parent's children in the
 * StandInServer data before signing in, so the app starts with exactly those ids, and reads the
 * list back through each row's child-name view. Adding through BindChildActivity, tapping a row to
 * switch and swiping a row to unbind are each checked both on screen and in the server's parent
 * record.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import static com.iflytek.elpmobile.parentassistant.AppTestSupport.idleUntil;
import static com.iflytek.elpmobile.parentassistant.AppTestSupport.latestToast;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

import standin.StandInServer;

/** Managing children from the mine tab: the list with the current child, adding (two at most), switching, unbinding by swipe. */
@RunWith(RobolectricTestRunner.class)
public class ChildListActivityTest {
    private StandInServer server;
    private ChildListActivity activity;
    private ListView list;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        PreferenceStore.putBoolean("key_first_to_child_list", false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private JsonObject parent(String mobile) {
        for (JsonElement parent : server.api().data().getAsJsonArray("parents")) {
            if (mobile.equals(parent.getAsJsonObject().get("mobile").getAsString())) {
                return parent.getAsJsonObject();
            }
        }
        return null;
    }

    /** Signs the parent in with the children given and opens the list from the mine tab. */
    private void open(String... children) throws Exception {
        // The children array is replaced before signIn, so the app picks up these ids when the
        // parent signs in.
        JsonArray ids = new JsonArray();
        for (String child : children) {
            ids.add(child);
        }
        parent("13800000001").add("children", ids);
        AppTestSupport.signIn("13800000001", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_mine).performClick();
        // Lets the mine tab finish building so btn_my_child exists before it is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.btn_my_child).performClick();
        // Started intents are taken in order until one names ChildListActivity, skipping any the
        // app started before it.
        Intent next;
        do {
            next = AppTestSupport.nextStartedActivity();
        } while (!ChildListActivity.class.getName().equals(next.getComponent().getClassName()));
        activity = (ChildListActivity) AppTestSupport.launch(next);
        list = (ListView) activity.findViewById(R.id.child_list_view);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Joins the names in the rows ListView has laid out with single spaces, so two rows give
     * "first second"; rows not created yet are not counted.
     */
    private String names() {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            all.append(((TextView) list.getChildAt(i).findViewById(R.id.txt_child_name)).getText()).append(' ');
        }
        return all.toString().trim();
    }

    /** Swipes the row left until its menu shows, then taps "解绑". */
    private void swipeAndUnbind(int row) throws Exception {
        View item = list.getChildAt(row);
        float y = item.getTop() + item.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x - step * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x - 400, y, 0));
        ShadowLooper.idleMainLooper();
        ViewGroup menu = (ViewGroup) ((ViewGroup) item).getChildAt(1);
        menu.getChildAt(0).performClick();
    }

    @Test
    public void listShowsTheChildAndASecondIsAddedThroughBinding() throws Exception {
        open("st1");
        assertEquals("王小明", names());

        activity.findViewById(R.id.btn_add_child).performClick();
        Intent bind = AppTestSupport.nextStartedActivity();
        // Opened from the list, binding carries origin childActivity; once bound, the list grows
        // to two rows and the server keeps the existing child first.
        assertEquals("childActivity", bind.getStringExtra("origin"));
        BindChildActivity binding = (BindChildActivity) AppTestSupport.launch(bind);
        ((EditText) binding.mainContainer.getChildAt(0).findViewById(R.id.register_edit_item_edit)).setText("wh2024007");
        ((EditText) binding.mainContainer.getChildAt(1).findViewById(R.id.register_edit_item_edit)).setText("123456");
        ((EditText) binding.mainContainer.getChildAt(2).findViewById(R.id.register_edit_item_edit)).setText("李娜");
        binding.nextStepButton.performClick();

        idleUntil(() -> list.getChildCount() == 2);
        assertEquals("王小明 李娜", names());
        AppTestSupport.screenshot(activity, "account-8-manage-children");
        assertEquals("[\"st1\",\"st2\"]", parent("13800000001").getAsJsonArray("children").toString());
    }

    @Test
    public void aThirdChildIsRefusedByTheAppAndByTheServer() throws Exception {
        open("st1", "st2");
        // With two children the add button is refused by the app itself with a toast.
        activity.findViewById(R.id.btn_add_child).performClick();
        idleUntil(() -> "最多绑定两个孩子哦~".equals(latestToast()));
        assertEquals("最多绑定两个孩子哦~", latestToast());

        // InvitationBindChildActivity is built directly, skipping the list's check, so only the
        // server's own limit can refuse it, and the count must stay at two.
        InvitationBindChildActivity invitation = Robolectric.buildActivity(InvitationBindChildActivity.class,
                new Intent().putExtra("origin", "childActivity")).setup().get();
        ((EditText) invitation.findViewById(R.id.txt_invitation_code)).setText("HF8K2Q");
        invitation.findViewById(R.id.btn_bind).performClick();
        idleUntil(() -> "最多只能绑定两个孩子".equals(latestToast()));
        assertEquals("最多只能绑定两个孩子", latestToast());
        assertEquals(2, parent("13800000001").getAsJsonArray("children").size());
    }

    @Test
    public void tappingAnotherChildMakesItCurrent() throws Exception {
        open("st1", "st2");
        // Tapping the second row makes that child current both in the server's currentChild and in
        // the global user info.
        list.performItemClick(list.getChildAt(1), 1, 0);

        idleUntil(() -> "切换成功".equals(latestToast()));
        assertEquals("st2", parent("13800000001").get("currentChild").getAsString());
        assertEquals("李娜", GlobalVariables.getUserInfo().getCurrChildName());
    }

    @Test
    public void swipingAChildAwayUnbindsIt() throws Exception {
        open("st1", "st2");
        // Unbinding the second row shrinks the server's array first; the list then redraws with
        // one row, and the remaining child is the first one.
        swipeAndUnbind(1);

        idleUntil(() -> parent("13800000001").getAsJsonArray("children").size() == 1);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("王小明", names());
        assertEquals(new JsonPrimitive("st1"), parent("13800000001").getAsJsonArray("children").get(0));
    }

    @Test
    public void unbindingTheLastChildLeadsToBinding() throws Exception {
        open("st1");
        // Unbinding the only child sends the parent to BindChildActivity with origin other, the
        // same as a parent who signed in with none.
        swipeAndUnbind(0);

        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals(BindChildActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("other", next.getStringExtra("origin"));
        assertEquals(0, parent("13800000001").getAsJsonArray("children").size());
    }
}
