/*
 * Post editor screen that wires the title and content inputs to an emoji toolbar and gates taps on
 * the send button. It hands both texts to the toolbar to submit. On success it parses the returned
 * JSON into a PostInfo, sends it to the main screen and closes. The toolbar reports back through
 * onSendSucceeded or onSendFailed, both of which re-enable the send button. The back key and the
 * back button both ask for confirmation first.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.ThrottleGate;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.KeyboardUtil;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view.SendPostToolbar;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view.ToolbarView;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表帖子的页面，界面上有一个标题框和一个内容编辑框
 */
public class SendPostActivity extends BaseActivity implements View.OnClickListener, ToolbarView.SendCallback {

    /**
     * Interval handed to the throttle gate on each send attempt.
     */
    private static final long SEND_INTERVAL_MS = 1000;

    /**
     * 帖子编辑工具栏
     */
    SendPostToolbar toolbar = null;
    /**
     * 标题和内容的输入框
     */
    private EditText titleInput = null, contentInput = null;
    /**
     * 返回按钮
     */
    private LinearLayout backButton = null;
    /**
     * 发送按钮
     */
    private LinearLayout sendButton = null;
    /**
     * 点击可以弹出输入法
     */
    private View inputContainer = null;
    /**
     * Throttle gate for send taps. It is created in onCreateActivity, so sendPost ignores taps
     * that arrive before then.
     */
    private ThrottleGate postModel = null;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.send_post_activity);
        mNeedFinishAnim = false;
        initViews();
        postModel = new ThrottleGate();
    }

    private void initViews() {
        titleInput = (EditText) findViewById(R.id.shits_post_title_tx);
        contentInput = (EditText) findViewById(R.id.shits_post_content_tx);
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        sendButton = (LinearLayout) findViewById(R.id.btn_send_post);
        toolbar = (SendPostToolbar) findViewById(R.id.shits_post_tool_bar);
        inputContainer = findViewById(R.id.shits_post_tx_container);
        titleInput.setHint(R.string.post_act_title_hind);
        contentInput.setHint(R.string.post_act_input_hind);
        titleInput.setOnFocusChangeListener(toolbar);
        contentInput.setOnFocusChangeListener(toolbar);
        titleInput.setOnClickListener(this);
        contentInput.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputContainer.setOnClickListener(this);
        // Routes send results from the toolbar back to onSendSucceeded and onSendFailed.
        toolbar.setCallback(this);
        toolbar.bindEmojiInputs(contentInput, titleInput);
    }

    @Override
    public String getPageTag() {
        return "forum.SendPostActivity";
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public boolean onMessage(Message msg) {

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                showExitConfirm();
                break;
            case R.id.btn_send_post:
                sendPost();
                break;
            case R.id.shits_post_tx_container:
                //点中输入区域的空白处时，转到内容编辑框并弹出输入法
                KeyboardUtil.showKeyboard(this, contentInput);
                break;
            case R.id.shits_post_content_tx:
            case R.id.shits_post_title_tx:
                if (toolbar != null) {
                    toolbar.showToolsPanel();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to the toolbar, which may have started the
        // request itself.
        toolbar.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same confirmation as the back button instead of closing
        // directly.
        showExitConfirm();
    }

    public void showExitConfirm() {
        // Confirming runs CancelDialogCallback, which finishes this activity.
        DialogUtils.showConfirm(this, R.string.sure_cancel_msg, new CancelDialogCallback(this), null);
    }

    public void sendPost() {
        // A missing gate or a refused tryAcquire drops the tap silently.
        if (postModel == null || !postModel.tryAcquire(SEND_INTERVAL_MS)) {
            return;
        }

        // Stays disabled until onSendSucceeded or onSendFailed turns it back on, so a second
        // request can't start in the meantime.
        sendButton.setClickable(false);
        postModel.reset();
        // The toolbar performs the send, so it is given the current input values just before the
        // request.
        toolbar.setTitleText(titleInput.getText().toString());
        toolbar.setContentText(contentInput.getText().toString());
        toolbar.reportComplaint(sendButton);
    }

    @Override
    public void onSendSucceeded(Object data) {
        if (sendButton != null) {
            sendButton.setClickable(true);
        }
        // parsePostInfo returns null unless the response reports errorCode 0, so the message may
        // carry null.
        PostInfo postInfo = parsePostInfo(data);
        Message msg = Message.obtain();
        // MainActivity receives the new post under what 1008, so its handler must match that same
        // value.
        msg.what = 1008;
        msg.obj = postInfo;
        sendMessage(MainActivity.class, msg);
        finish();
    }

    @Override
    public void onSendFailed() {
        if (sendButton != null) {
            sendButton.setClickable(true);
        }
        // Resets the gate after a failure so the next send attempt starts from a fresh state.
        if (postModel != null) {
            postModel.reset();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Uses no enter animation and this screen's close animation on exit, applied after every
        // finish, including the one CancelDialogCallback triggers.
        overridePendingTransition(0, R.anim.shits_activity_close);
    }

    /**
     * 将新建成功的帖子，解析成PostInfo对象，携带到帖子列表页面
     */
    private PostInfo parsePostInfo(Object data) {
        PostInfo postInfo = null;
        // data must be a JSONObject or null, since the cast allows no other type.
        JSONObject jsonObject = (JSONObject) data;
        try {
            // getInt throws JSONException when errorCode is missing; the exception is caught below
            // and the method returns null.
            if (jsonObject != null && jsonObject.getInt("errorCode") == 0) {
                JSONObject jsonResult = jsonObject.getJSONObject("result");
                // createTime is optional here: optLong gives 0 when it is absent.
                postInfo = JsonParser.parsePost(jsonResult, jsonResult.optLong("createTime"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postInfo;
    }
}
