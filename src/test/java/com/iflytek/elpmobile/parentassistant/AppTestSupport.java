package com.iflytek.elpmobile.parentassistant;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

/**
 * What the tests share: the app's own stand-in server, the main looper run in bounded steps while
 * answers arrive, the screens the app starts, and the text of the toast it shows.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Runs the main looper until the condition holds (or about ten seconds pass). */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep is about ten seconds, plus idling time. The sleeps let
        // network and server threads post their answers to the looper.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // Callers that ignore this result must check the condition themselves.
        return false;
    }

    /** The next screen the app started, or null after waiting for it. */
    public static Intent nextStartedActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand back what it saw. Each poll takes one started
        // intent off Robolectric's queue.
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates and shows the screen that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // Only explicit intents work here, because getComponent is null for implicit ones.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the app's latest toast (ToastUtils shows it in txt_tips), or null. */
    public static String latestToast() {
        // Toasts without a custom view fall back to Robolectric's recorded text.
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_tips);
        return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString();
    }

    /** Every text shown under a view, for asserting what a screen shows. */
    public static String texts(android.view.View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            // Only shown TextViews count. Buttons are TextViews too, so their labels appear. Each
            // text ends with a newline.
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The parent buys VIP for the current child through the payment screens; the provider confirms. */
    public static void becomeVip(standin.StandInServer server) throws Exception {
        // This must be set before the pay button is pressed.
        com.alipay.sdk.app.PayTask.setNextPaymentPaidForTest();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                com.iflytek.elpmobile.parentassistant.ui.vip.pay.PaymentActivity.class);
        intent.putExtra("showTab", "open");
        Activity payment = launch(intent);
        android.view.ViewGroup vouchers = (android.view.ViewGroup) payment.findViewById(R.id.scrollview_voucher);
        // The vouchers arrive from the server, so wait for them before choosing the first one.
        idleUntil(() -> vouchers.getChildCount() > 0);
        vouchers.getChildAt(0).performClick();
        payment.findViewById(R.id.btn_gotopay).performClick();
        // The success screen carries the order id that the server is then told is paid.
        Intent success = nextStartedActivity();
        launch(success);
        standin.PayApi.confirmPaid(server.api(), success.getStringExtra("orderid"));
        // Up to ten rounds, each advancing one second of looper time and then polling, so delayed
        // status checks get a chance to run. The assert below fails the test if VIP never arrives.
        for (int i = 0; i < 10 && !com.iflytek.elpmobile.parentassistant.model.GlobalVariables.getUserInfo().getCurrChild().isVIP(); i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            idleUntil(() -> com.iflytek.elpmobile.parentassistant.model.GlobalVariables.getUserInfo().getCurrChild().isVIP());
        }
        org.junit.Assert.assertTrue(com.iflytek.elpmobile.parentassistant.model.GlobalVariables.getUserInfo().getCurrChild().isVIP());
    }

    /** Signs a seeded parent in through the app's own request, as the login screen does. */
    public static void signIn(String account, String password) throws InterruptedException {
        // Holds the user on success or the message on failure, so the wait ends either way. A
        // failure message then makes the cast below throw.
        Object[] user = new Object[1];
        com.iflytek.elpmobile.parentassistant.application.ManagerRegistry.getInstance().getNetworkManager()
                .login(account, password, new com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        user[0] = result;
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        user[0] = errorMsg;
                    }
                });
        idleUntil(() -> user[0] != null);
        com.iflytek.elpmobile.parentassistant.model.GlobalVariables.setUserInfo(
                (com.iflytek.elpmobile.parentassistant.model.CustomUserInfo) user[0]);
        saveLogin(account, password);
    }

    /**
     * Saves what a screen shows as target/screenshots/NAME.png when the run draws natively
     * ({@code -Drobolectric.graphicsMode=NATIVE}); the window is laid out at the size of its display.
     */
    public static void screenshot(Activity activity, String name) throws java.io.IOException {
        screenshot(activity.getWindow().getDecorView(), name);
    }

    /** The same for a window of its own, such as a dialog's decor view. */
    public static void screenshot(android.view.View view, String name) throws java.io.IOException {
        // Does nothing unless the system property says NATIVE; a @GraphicsMode annotation on the
        // test class does not set that property.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        // Idle first so that pending layout and posted updates are drawn.
        ShadowLooper.idleMainLooper();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, view.getWidth()),
                Math.max(1, view.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        java.io.File file = new java.io.File("target/screenshots", name + ".png");
        // The mkdirs result is ignored; an existing folder is fine.
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Saves a signed-in parent the way the login screen does. */
    public static void saveLogin(String account, String password) {
        PreferenceStore.putString("key_StudentNumber", account);
        PreferenceStore.putString("key_password", password);
        PreferenceStore.putBoolean("key_login_status", true);
    }
}
