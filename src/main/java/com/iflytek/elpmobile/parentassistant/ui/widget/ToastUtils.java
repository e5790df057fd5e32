/*
 * Shows short on-screen messages through one reused text toast, hidden by a cancel posted with a
 * delay on a static handler. Each showText call drops any pending cancel, updates or builds the
 * toast, shows it and posts a fresh cancel after the chosen duration, so calls in quick succession
 * reuse one toast instead of stacking new ones. cancelToast clears the shared toast so the next
 * call inflates a new one. Icon toasts and custom-view toasts use their own Toast objects.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;

public class ToastUtils {

    public static final int SHORT_DURATION = 2000;//短时间显示
    public static final int LONG_DURATION = 3000;//长时间显示

    /**
     * Created when the class loads, so it binds to that thread's looper; the class must first be
     * used on a thread that has one, such as the main thread.
     */
    private static Handler handler = new Handler();
    private static Runnable cancelTask = new ToastCancelTask();
    /**
     * Package-visible so ToastCancelTask can cancel it; null until the first showText and again
     * after cancelToast.
     */
    static Toast toast = null;

    /**
     * Built on the first showCustomView and reused after that.
     */
    private static Toast centerToast;

    /**
     * 显示自定义文字
     */
    public static void showText(Context context, String text, int duration) {

        // A null context or empty text shows nothing and leaves any pending cancel in place.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        //未指定有效时长时默认显示2s
        if (duration <= 1) {
            duration = SHORT_DURATION;
        }
        // Without this, a cancel posted by an earlier call would hide the new text early. Example:
        // a call at 0 ms for 3000 ms and another at 1000 ms for 2000 ms end the toast at 3000 ms.
        handler.removeCallbacks(cancelTask);
        TextView txt;

        if (toast != null) {
            txt = (TextView) toast.getView().findViewById(R.id.txt_tips);
            // The text change is posted, so it runs on the handler's thread.
            handler.post(new ToastTextUpdateTask(txt, text));
        } else {
            // Only the first call builds the toast, with the custom layout centred on screen; the
            // context passed then is the one the toast keeps.
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            View v = LayoutInflater.from(context).inflate(R.layout.defaut_toast, null);
            txt = (TextView) v.findViewById(R.id.txt_tips);
            txt.setText(text);
            toast.setView(v);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
        handler.postDelayed(cancelTask, duration);
    }

    /**
     * Setting toast to null makes the next showText inflate a new view instead of reusing the
     * cancelled one.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
        toast = null;
    }

    /**
     * 显示资源文字
     */
    public static void showResourceText(Context context, int resId, int duration) {
        // context must be non-null here, because the string is looked up before showText's null
        // check.
        showText(context, context.getResources().getString(resId), duration);
    }

    /**
     * 默认方式显示文字
     */
    public static void showTextDefault(Context context, String text) {
        showText(context, text, SHORT_DURATION);
    }


    /**
     * 显示网络错误信息
     */
    public static void showNetworkError(Context context, int errId, int duration) {
        //操作取消
        if (errId == 7340034) {
            showText(context, "操作已取消", duration);
        }
        //服务器错误
        else if (errId == 7340033) {
            showText(context, "服务器繁忙，请稍后再试。", duration);
        }
        //其他错误
        else {
            // Any code other than the two checked above gets the network-failure text.
            showText(context, "联网失败，请检查网络连接!", duration);
        }
    }

    /**
     * 显示带图标的提示：图标在上，文字在下，屏幕居中
     */
    public static void showIconToast(Context context, String text, int iconResId) {
        // Independent of the shared toast and its cancel timer: each call builds a new layout and
        // toast shown for the system's short length, with the text set half the 16 dp padding
        // below the icon.
        int padding = DensityUtil2.dip2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtil2.dip2px(context, 6));
        layout.setBackgroundDrawable(background);

        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        layout.addView(icon);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, padding / 2, 0, 0);
        layout.addView(textView);

        Toast iconToast = new Toast(context.getApplicationContext());
        iconToast.setView(layout);
        iconToast.setDuration(Toast.LENGTH_SHORT);
        iconToast.setGravity(Gravity.CENTER, 0, 0);
        iconToast.show();
    }

    /**
     * 显示自定义的Toast view
     */
    public static void showCustomView(Context context, int layId, int duration) {

        handler.removeCallbacks(cancelTask);

        // Reused across calls; each call inflates the layout afresh and replaces the toast's view.
        if (centerToast == null)
            centerToast = new Toast(context);
        View layout = View.inflate(context, layId, null);
        centerToast.setView(layout);
        centerToast.setGravity(Gravity.CENTER, 0, 0);
        centerToast.show();

        handler.postDelayed(cancelTask, duration);
    }
}
