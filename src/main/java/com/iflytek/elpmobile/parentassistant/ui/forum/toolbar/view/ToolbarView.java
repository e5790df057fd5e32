/*
 * Hosts the forum input bar: a text field, a send button and three toggled panels for voice,
 * pictures and emoji, all sharing one ForumPost model. One of the show methods must run before
 * sending, because only they create the ThrottleGate and attach the send listener. Sending copies
 * the text into the model, validates title and content, URI-encodes both and hands the model to
 * SendPostHelper behind a loading dialog. onSuccess and onError close the dialog, re-enable the
 * button and forward to the SendCallback. The voice and picture panels report through the Handler
 * built in initViews, and activity results must be passed in through onActivityResult.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.EnumContainer;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.ForumPost;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.ThrottleGate;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.KeyboardUtil;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.SendPostHelper;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;

/**
 * 输入框工具条
 */
public class ToolbarView extends FrameLayout implements View.OnClickListener,
		View.OnFocusChangeListener, SendPostHelper.SendPostListener, ComentEditText.ClearListener {

	/**
	 * Message codes that ToolAddVoice and ToolAddPicture send to this view's handler: panel open
	 * and close, upload start and done.
	 */
	public static final int MSG_TOOL_OPEN = 200;
	public static final int MSG_TOOL_CLOSE = 201;
	public static final int MSG_UPLOAD_START = 202;
	public static final int MSG_UPLOAD_DONE = 203;
	public enum ToolbarType{

		COMMENT, // 回帖
		SHITS    // 帖子
	}

	private TextView sendButton = null;

	private ComentEditText inputEdit = null;

	private RelativeLayout inputLayout = null;

	private LinearLayout toolsLayout = null;

	ImageView voiceButton = null;
	ImageView addImageButton = null;
	private ImageView emojiButton = null;

	private Context context;

	/**
	 * Minimum gap between two sends, in milliseconds, given to the ThrottleGate.
	 */
	private static final long CLICK_INTERVAL_MS = 1000;

	/**
	 * 发送帖子回调接口
	 */
	public interface SendCallback {

		/**
		 * 发送成功回调函数
		 */
		public void onSendSucceeded(Object obj);

		/**
		 * 发送失败回调函数
		 */
		public void onSendFailed();

	}

	private SendCallback callback = null;

	private ForumPost model = null;
	
	/**
	 * Null until a show method runs; send and clear events are ignored while it is null.
	 */
	private ThrottleGate sendThrottle = null;

	private ToolAddPicture pictureTool = null;
	private ToolAddVoice voiceTool = null;
	private ToolAddEmoji emojiTool = null;

	private Handler handler = null;
	
	private LoadingDialog loadingDialog = null;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			showToolsPanel();
		}
	}

	public ToolbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The model is created before initViews because initToolViews hands it to the voice and
		// picture panels.
		model = new ForumPost();
		initViews();
	}

	public ToolbarView(Context context) {
		this(context, null);
		this.context = context;
	}

	@SuppressLint("InflateParams") 
	private void initViews() {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		View root = inflater.inflate(R.layout.shits_toolbar_view, null);
		this.addView(root, lp);

		inputLayout = (RelativeLayout) findViewById(R.id.layout_input);
		toolsLayout = (LinearLayout) findViewById(R.id.layout_tools);
		sendButton = (TextView) findViewById(R.id.toolbar_right_tx);

		inputEdit = (ComentEditText) findViewById(R.id.toolbar_input_et);
		inputEdit.setClearListener(this);
		inputEdit.setOnClickListener(this);
		inputEdit.setOnFocusChangeListener(this);
		voiceButton = (ImageView) findViewById(R.id.tool_bar_voice_imgv);
		voiceButton.setOnClickListener(this);
		addImageButton = (ImageView) findViewById(R.id.toolbar_add_img);
		addImageButton.setOnClickListener(this);
		
		emojiButton = (ImageView)findViewById(R.id.tool_bar_emoji_imgv);
		emojiButton.setOnClickListener(this);
		// The handler must exist before initToolViews passes it to the panels.
		handler = new ToolbarMessageHandler(this);

		initToolViews();
	}
	
	private void initToolViews(){
		voiceTool = (ToolAddVoice) findViewById(R.id.tool_bar_voice);
		voiceTool.setUiHandler(handler);
		voiceTool.setModel(model);
		
		pictureTool = (ToolAddPicture) findViewById(R.id.tool_bar_picture);
		pictureTool.setHandler(handler);
		pictureTool.setModel(model);
		
		emojiTool = (ToolAddEmoji) findViewById(R.id.tool_bar_emoji);
	}


	public void setCallback(SendCallback callback) {

		this.callback = callback;
	}

	protected void resetToolbar() {
		voiceButton.setVisibility(View.VISIBLE);
		inputLayout.setVisibility(View.GONE);
		emojiTool.setInputEditText(inputEdit);
	}

	/**
	 * Creates a model if none exists, so callers never get null.
	 */
	protected ForumPost getModel() {
		if (model == null) {
			model = new ForumPost();
		}
		return model;
	}

	/**
	 * 显示发帖模式工具条
	 */
	protected void showPostMode() {
		
		// A new gate on every mode switch resets the send throttle.
		sendThrottle = new ThrottleGate();
		
		inputLayout.setVisibility(View.VISIBLE);

		toolsLayout.setVisibility(View.GONE);

		sendButton.setOnClickListener(this);
		
		emojiTool.setInputEditText(inputEdit);
	}

	/**
	 * 显示楼主跟帖工具条
	 */
	public void showLandlordReply(String uid) {
		
		sendThrottle = new ThrottleGate();
		
		inputLayout.setVisibility(View.VISIBLE);
		toolsLayout.setVisibility(View.VISIBLE);
		sendButton.setOnClickListener(this);
		// Clears any earlier draft before setting the reply hint.
		inputEdit.getEditableText().clear();
		inputEdit.setHint("回复楼主:");

		KeyboardUtil.showKeyboard(context, inputEdit);
		
		emojiTool.setInputEditText(inputEdit);
	}
	
	/**
	 * 楼中楼回复
	 */
	public void showReplyTo(String reply_uid){
		
		// Same setup as the starter reply, but the hint names the user being answered.
		sendThrottle = new ThrottleGate();
		
		inputLayout.setVisibility(View.VISIBLE);
		toolsLayout.setVisibility(View.VISIBLE);
		sendButton.setOnClickListener(this);
		inputEdit.getEditableText().clear();
		inputEdit.setHint("回复"+reply_uid+":");
		
		KeyboardUtil.showKeyboard(context, inputEdit);
		
		emojiTool.setInputEditText(inputEdit);
	}
	
	public void setHintText(String hint){
		
		inputEdit.setHint(hint);
	}
	
	public void showKeyboard(){
		
		KeyboardUtil.showKeyboard(context, inputEdit);
	}
	
	public void bindEmojiInput(EditText editText) {
		emojiTool.setInputEditText(editText);
	}
	
	public void bindEmojiInputs(EditText comentEditText,EditText inputEt){
		emojiTool.setInputEditTexts(comentEditText, inputEt);
	}
	
	/**
	 * 收集数据
	 */
	protected void collectInput() {

		// Only the typed text becomes the content; an empty field gives an empty string.
		StringBuffer replay_uid_name = new StringBuffer();
		inputEdit.getHint().toString();

		String inputText = inputEdit.getText().toString();
		if (!StringUtils.isEmpty(inputText)) {
			replay_uid_name.append(inputText);
		}
		model.setContent(replay_uid_name.toString());

		// This path always submits with the complaints message type.
		submit(sendButton, EnumContainer.RingMessageType.complaints);
	}

	/**
	 * 提交发帖、回复
	 */
	public void submit(View view, EnumContainer.RingMessageType account) {
		// 标题，验证提交
		String content = "";
		String title = "";
		// getContent and getTitle are trimmed directly, so they must not return null.
		content = model.getContent().trim();
		title = model.getTitle().trim();

		// The greedy .* lets one match run from the first <a to the last </a>, removing any text
		// between them.
		content = content.replaceAll("<a.*href=\".*\">.*</a>", "");
		title = title.replaceAll("<a.*href=\".*\">.*</a>", "");

		// A title is required except for comments. Content may be empty only when the model has a
		// primary or secondary attachment.
		if (StringUtils.isEmpty(title) && model.getToolbarType() != ToolbarType.COMMENT ) {
			// Re-enables the button that the send click disabled, since no request will answer.
			view.setClickable(true);
			ToastUtils.showResourceText(getContext(), R.string.no_title_msg,
					3000);
			return;
		} else if (StringUtils.isEmpty(content) &&
				StringUtils.isEmpty(model.getPrimaryAttachment()) &&
				StringUtils.isEmpty(model.getSecondaryAttachment())) {
			
			view.setClickable(true);
			if (model.getToolbarType() == ToolbarType.COMMENT ) {
				ToastUtils.showResourceText(getContext(),
						R.string.no_reply_content_msg, 3000);
			} else {
				ToastUtils.showResourceText(getContext(),
						R.string.no_content_msg, 3000);
			}

			return;
		}
		

		// Both fields are stored back on the model in encoded form before sending.
		content = Uri.encode(content);
		model.setContent(content);
		title = Uri.encode(title);
		model.setTitle(title);
		
		model.setMessageType(account.name());
		model.setMessageType(account.name());

		SendPostHelper sendHelper = new SendPostHelper();
		sendHelper.setListener(this);
		// The dialog is shown before sendPost so that onSuccess and onError can dismiss it.
		showSendingDialog();
		sendHelper.sendPost(model, false);
	}

	@Override
	public void onClick(View v) {

		// Every click first drops focus and hides the keyboard when hosted in an Activity.
		if (context instanceof Activity) {
			inputEdit.clearFocus();
			KeyboardUtil.hideKeyboard((Activity)context);
		}

		switch (v.getId()) {
		// 输入框
		case R.id.toolbar_input_et:
			// 显示工具条
			toolsLayout.setVisibility(View.VISIBLE);
			break;

		// 提交回复
		case R.id.toolbar_right_tx:
			// The button is disabled before collectInput and re-enabled by a validation failure in
			// submit or by onSuccess or onError.
			if(sendThrottle!=null&&sendThrottle.canProceed(CLICK_INTERVAL_MS)){
				sendButton.setClickable(false);
				collectInput();	
				sendThrottle.markTriggered();
			}
			break;

		case R.id.tool_bar_voice_imgv:
			
			// Each panel button toggles its own panel and hides the others, so at most one panel
			// is visible after a click.
			if(voiceTool.getVisibility()!=View.VISIBLE){
				KeyboardUtil.hideKeyboard((Activity)getContext());
				voiceTool.setVisibility(View.VISIBLE);
				pictureTool.setVisibility(View.GONE);
				emojiTool.setVisibility(View.GONE);
			}else{
				voiceTool.setVisibility(View.GONE);
				pictureTool.setVisibility(View.GONE);
				emojiTool.setVisibility(View.GONE);
			}
			
			break;

		case R.id.tool_bar_emoji_imgv:
			if(emojiTool.getVisibility() != View.VISIBLE){
				KeyboardUtil.hideKeyboard((Activity) getContext());
				emojiTool.setVisibility(View.VISIBLE);
				pictureTool.setVisibility(View.GONE);
				// Leaving for another panel cancels any recording and stops playback.
				voiceTool.reset();
				voiceTool.setVisibility(View.GONE);
			}else{
				pictureTool.setVisibility(View.GONE);
				voiceTool.setVisibility(View.GONE);
				emojiTool.setVisibility(View.GONE);
			}
			
			break;
		case R.id.toolbar_add_img:
			if (pictureTool.getVisibility() != View.VISIBLE) {
				// 显示图片状态
				KeyboardUtil.hideKeyboard((Activity)getContext());
				pictureTool.setVisibility(View.VISIBLE);
				voiceTool.reset();
				voiceTool.setVisibility(View.GONE);
				emojiTool.setVisibility(View.GONE);
			} else {
				// 隐藏图片状态
				pictureTool.setVisibility(View.GONE);
				voiceTool.setVisibility(View.GONE);
				emojiTool.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onClear() {
	
		if(sendThrottle!=null&&sendThrottle.canProceed(CLICK_INTERVAL_MS)){
			collectInput();
			sendThrottle.markTriggered();
		}
	}
	

	/**
	 * Only comment posts are cleared after sending; onPlayStop removes the audio from the model
	 * and sends MSG_TOOL_CLOSE.
	 */
	private void clearCommentInput(){
		if(model.getToolbarType() == ToolbarType.COMMENT){
			if(this.voiceTool != null){
				voiceTool.onPlayStop();
				voiceTool.setVisibility(View.GONE);
			}
			if(this.pictureTool != null){
				pictureTool.reset();
				pictureTool.setVisibility(View.GONE);
			}
			inputEdit.setText("");
			KeyboardUtil.hideKeyboard((Activity)getContext());
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode,
			final Intent result) {

		// Results go to the picture panel, which acts only on request codes 200 and 201.
		pictureTool.onActivityResult(requestCode, resultCode, result);
	}
	

	
	private void showSendingDialog(){
		
		// Created once on first send; the cast requires the view to live in an Activity.
		if(loadingDialog == null){
			loadingDialog = new LoadingDialog((Activity)getContext());
		}
		
		loadingDialog.show("正在发表，请稍等...");
	}
	
	private void hideSendingDialog(){
		
		if(loadingDialog != null)
			loadingDialog.dismiss();
	}
	

	@Override
	public void onSuccess(Object obj) {
		Log.i("tracelog4", "toolbarview sendsuccess");
		hideSendingDialog();
		// Pictures are cleared after every send, but voice and text only for comments, through
		// clearCommentInput.
		pictureTool.reset();
		if (model.getToolbarType() == ToolbarType.COMMENT) {
			ToastUtils.showResourceText(getContext(),
					R.string.send_reply_success_msg, 3000);

		} else {
			ToastUtils.showResourceText(getContext(),
					R.string.send_post_success_msg, 3000);
		}

		sendButton.setClickable(true);
		
		clearCommentInput();	
		
		if (callback != null) {
			callback.onSendSucceeded(obj);
		}
		
	}

	@Override
	public void onError() {
		Log.i("tracelog4", "toolbarview fail");
		hideSendingDialog();
		if (model.getToolbarType() == ToolbarType.COMMENT) {
			ToastUtils.showResourceText(getContext(),
					R.string.send_reply_failure_msg, 3000);
		} else {
			ToastUtils.showResourceText(getContext(),
					R.string.send_post_failure_msg, 3000);
		}
		sendButton.setClickable(true);
		if (callback != null) {
			callback.onSendFailed();
		}
	}
	  

	/**
	 * 显示工具栏
	 */
	public void showToolsPanel() {
		// Shows the bar with every sub-panel collapsed and resets the voice panel so no recording
		// or playback continues.
		toolsLayout.setVisibility(View.VISIBLE);
		pictureTool.setVisibility(View.GONE);
		voiceTool.reset();
		voiceTool.setVisibility(View.GONE);
		emojiTool.setVisibility(View.GONE);
	}

	/**
	 * 隐藏工具栏
	 */
	public void hideToolsPanel() {
		// Like showToolsPanel, but hides the bar itself as well.
		toolsLayout.setVisibility(View.GONE);
		pictureTool.setVisibility(View.GONE);
		voiceTool.reset();
		voiceTool.setVisibility(View.GONE);
		emojiTool.setVisibility(View.GONE);
	}

	
}
