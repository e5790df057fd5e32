/*
 * Verification-code row: an EditText for the code and a send button that doubles as a 60-second
 * countdown. Constructing the view starts the countdown at once and disables the button.
 * VcodeCountDownTimer writes the remaining seconds into the button on each tick and calls
 * resetSendButton when it finishes, re-enabling it as a resend button. Tapping it then notifies
 * the VcodeResetListener and restarts the countdown. initViews must run before initTimer and
 * startCountDown, which use the button and the timer.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 注册验证码输入组件
 */
public class RegisterVcodeItem extends RelativeLayout implements View.OnClickListener {

    private static final int COUNTDOWN_SECONDS = 60;

    private CountDownTimer countDownTimer;

    private EditText codeEdit;
    /**
     * Package-private so VcodeCountDownTimer can update its label on each tick.
     */
    TextView sendButton;
    private VcodeResetListener listener;

    public RegisterVcodeItem(Context context) {
        super(context);
        initViews();
        initTimer();
        startCountDown();
    }

    public RegisterVcodeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initTimer();
        startCountDown();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.register_vcode_item, this, true);
        this.codeEdit = (EditText) this.findViewById(R.id.register_vcode_item_edit);
        this.sendButton = (TextView) this.findViewById(R.id.register_vcode_item_send);
        this.sendButton.setOnClickListener(this);
    }

    public EditText getCodeEdit() {
        return this.codeEdit;
    }

    private void initTimer() {
        // The total is 60 × 1000 = 60,000 ms, with a tick every 1,000 ms.
        this.countDownTimer = new VcodeCountDownTimer(this, COUNTDOWN_SECONDS * 1000, 1000);
    }

    @Override
    public void onClick(View v) {
        if(v == this.sendButton) {
            if(this.listener != null) {
                // The listener is told before the countdown restarts. With no listener set, the
                // countdown still restarts.
                this.listener.reset();
            }
            startCountDown();
        }
    }

    private void startCountDown() {
        this.sendButton.setTextColor(Color.parseColor("#00babb"));
        this.sendButton.setBackgroundColor(Color.parseColor("#eeeeee"));
        this.sendButton.setText(COUNTDOWN_SECONDS + "s");
        // Disabling the button stops further clicks, so onClick cannot fire again until
        // resetSendButton re-enables it.
        this.sendButton.setEnabled(false);
        this.countDownTimer.start();
    }

    public void resetSendButton() {
        this.sendButton.setTextColor(Color.parseColor("#ffffff"));
        this.sendButton.setBackgroundColor(Color.parseColor("#00babb"));
        this.sendButton.setText("重发验证码");
        this.sendButton.setEnabled(true);
        // Cancelling lets a caller end a running countdown early. When this is called from
        // onFinish, the timer has already stopped.
        this.countDownTimer.cancel();
    }

    public String getCode() {
        return this.codeEdit.getText().toString();
    }

    public void setListener(VcodeResetListener listener) {
        this.listener = listener;
    }

    public void focusAndMoveCursorToEnd() {
        this.codeEdit.requestFocus();
        this.codeEdit.setSelection(this.codeEdit.getEditableText().length());
    }

    /**
     * Called each time the user taps the re-enabled send button.
     */
    public interface VcodeResetListener {
        void reset();
    }
}
