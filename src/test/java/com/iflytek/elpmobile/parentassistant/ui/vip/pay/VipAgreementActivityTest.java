/*
 * Checks the pages that show terms and notes. VipAgreementActivity is reached through the payment
 * screen's agreement button, while GraduateDiscountNoteActivity and GraduatePayActivity are built
 * directly. WebView content is checked through the last URL that Robolectric's shadow recorded,
 * not through rendered pages.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.webkit.WebView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;

import standin.StandInServer;

/** Terms and notes: the VIP agreement from the product list, the graduate discount note and the graduate page. */
@RunWith(RobolectricTestRunner.class)
public class VipAgreementActivityTest {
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

    @Test
    public void agreementLinkShowsTheBundledAgreement() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        intent.putExtra("showTab", "open");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // The agreement button may appear only after setup, so the test waits until findViewById
        // returns it.
        AppTestSupport.idleUntil(() -> payment.findViewById(R.id.btn_vip_agreement) != null);
        payment.findViewById(R.id.btn_vip_agreement).performClick();
        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals(VipAgreementActivity.class.getName(), next.getComponent().getClassName());

        VipAgreementActivity agreement = (VipAgreementActivity) AppTestSupport.launch(next);
        WebView web = (WebView) agreement.findViewById(R.id.webView);
        // The page loads a bundled asset, and the next line checks that the asset opens and has
        // bytes. A URL match alone therefore cannot pass when the file is missing.
        assertEquals("file:///android_asset/vipagreement.htm", org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
        assertTrue(RuntimeEnvironment.getApplication().getAssets().open("vipagreement.htm").available() > 0);
        AppTestSupport.screenshot(agreement, "vip-7-agreement");
        agreement.findViewById(R.id.btn_back).performClick();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void graduateNoteAndGraduatePage() throws Exception {
        GraduateDiscountNoteActivity note = Robolectric.buildActivity(GraduateDiscountNoteActivity.class).setup().get();
        WebView web = (WebView) note.findViewById(R.id.discount_note_webview);
        // Only the URL's ending is checked: it must end with gradeCode=10.
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl().endsWith("gradeCode=10"));

        GraduatePayActivity graduate = Robolectric.buildActivity(GraduatePayActivity.class).setup().get();
        assertTrue(AppTestSupport.texts(graduate.getWindow().getDecorView()).contains("王小明已顺利毕业啦"));
        AppTestSupport.screenshot(graduate, "vip-7-graduate");
        // Clicking the left header view must finish the graduate page, as a back button would.
        graduate.findViewById(R.id.head_left_view).performClick();
        assertTrue(graduate.isFinishing());
    }
}
