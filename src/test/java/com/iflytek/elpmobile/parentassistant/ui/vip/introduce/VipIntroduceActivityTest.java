/*
 * Exercises the VIP introduction screen under Robolectric against a StandInServer started before
 * each test. Before each test, the user config is set to a QQ consult area; after each test, it is
 * reset to a blank UserConfig. openFromExam builds the screen with isShowFloatingQQ set. Each test
 * reads the visibility and text of the screen's views, advances the main looper to fire timed
 * views, and checks which screen a button click starts. The user's VIP state is changed on the
 * server before the screen is built: left as a non-VIP, made a formal VIP, or switched to a
 * student whose graduation was yesterday.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.introduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.widget.Button;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.UserConfig;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.GraduatePayActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PayHistoryActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PaymentActivity;

import standin.StandInServer;

/**
 * The VIP introduction: open buttons for a non-VIP, the QQ advisor after 5 s, the head card of a
 * formal VIP, the graduate page for a child past its graduation.
 */
@RunWith(RobolectricTestRunner.class)
public class VipIntroduceActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
        // the parent's school is in a QQ consult area
        UserConfig.setInstance(new Gson().fromJson("{\"qQConsultArea\":true}", UserConfig.class));
    }

    @After
    public void stopServer() {
        // UserConfig is held as a shared instance, so it is reset to keep the QQ flag out of later
        // tests.
        UserConfig.setInstance(new UserConfig());
        server.stop();
    }

    /** Opened as the exam masks open it, asking for the floating QQ. */
    private static VipIntroduceActivity openFromExam() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipIntroduceActivity.class);
        intent.putExtra("isShowFloatingQQ", true);
        // setup() runs create, start and resume, so the views are laid out and shown before the
        // assertions read isShown.
        return Robolectric.buildActivity(VipIntroduceActivity.class, intent).setup().get();
    }

    @Test
    public void nonVipSeesOpenButtonsAndQqAdvisorAfterFiveSeconds() throws Exception {
        VipIntroduceActivity activity = openFromExam();
        // For a non-VIP the head card stays hidden, and the top open button and its price show
        // instead.
        assertFalse(activity.findViewById(R.id.vip_head_ll).isShown());
        assertEquals("立即开通", ((Button) activity.findViewById(R.id.vip_top_open_god_btn)).getText().toString());
        assertTrue(activity.findViewById(R.id.vip_top_open_god_price_txt).isShown());
        assertTrue(activity.findViewById(R.id.img_float_qq).isShown());
        assertFalse(activity.findViewById(R.id.rl_qq_open).isShown());

        // Advancing the main looper's clock by 5 s runs the delayed work that shows the advisor
        // panel, which was hidden just before.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(activity.findViewById(R.id.rl_qq_open).isShown());
        AppTestSupport.screenshot(activity, "vip-1-introduce");
        activity.findViewById(R.id.iv_qq_close).performClick();
        // The close icon hides the panel again.
        assertFalse(activity.findViewById(R.id.rl_qq_open).isShown());

        activity.findViewById(R.id.vip_payment_record_txt).performClick();
        assertEquals(PayHistoryActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.vip_top_open_god_btn).performClick();
        Intent payment = AppTestSupport.nextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The open button passes showTab "gold", so the payment screen opens on its gold tab.
        assertEquals("gold", payment.getStringExtra("showTab"));
    }

    @Test
    public void openButtonOfAGraduatedChildOpensTheGraduatePage() throws Exception {
        // 高三的陈思远昨天已毕业；主页面启动时取用户配置
        server.api().find("students", "id", "st6").addProperty("graduateTime", java.time.LocalDate.now().minusDays(1).toString());
        // Signs in as the parent of that student, after the server data has changed.
        AppTestSupport.signIn("13500000012", "gk2027");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen fetches the user config on start; waiting until isActuallyGraduated
        // turns true makes sure the config has arrived before the VIP screen reads it.
        assertTrue(AppTestSupport.idleUntil(() -> UserConfig.getInstance().isActuallyGraduated()));
        // Draining the started-activity queue leaves the open button's intent as the next one
        // read.
        while (org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // 丢掉主页面启动的界面
        }

        openFromExam().findViewById(R.id.vip_top_open_god_btn).performClick();
        assertEquals(GraduatePayActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formalVipSeesHeadCardAndNoQq() throws Exception {
        // becomeVip runs before openFromExam, so the screen is built for a formal VIP.
        AppTestSupport.becomeVip(server);

        VipIntroduceActivity activity = openFromExam();
        assertTrue(activity.findViewById(R.id.vip_head_ll).isShown());
        String head = AppTestSupport.texts(activity.findViewById(R.id.vip_head_ll));
        assertTrue(head.contains("王小明"));
        assertTrue(head.contains("知学宝套餐"));
        assertTrue(head.contains("到期"));
        // A formal VIP's head button offers a one-year renewal instead of opening VIP.
        assertEquals("再开通1年", ((Button) activity.findViewById(R.id.vip_head_open_god_btn)).getText().toString());
        assertFalse(activity.findViewById(R.id.img_float_qq).isShown());
        // Even after the 5 s delay no advisor panel appears, although both the QQ flag and
        // isShowFloatingQQ are set.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(activity.findViewById(R.id.rl_qq_open).isShown());
    }
}
