/*
 * Records a voice clip while the button is held, then swaps the button for a playback view that
 * shows the clip's duration. Touches are posted to an internal Handler, so RecordController's
 * start and stop run as messages. The recorder reports the final length through onProgress, which
 * stores the duration and temp path on the shared model and sends MSG_TOOL_OPEN. onPlayStop clears
 * the audio from the model and brings the record button back. setUiHandler and setModel must be
 * called before a recording finishes.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.ForumPost;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.recorder.RecordController;

/**
 * 选择插入语音view
 */
public class ToolAddVoice extends LinearLayout implements Handler.Callback,
		View.OnTouchListener, RecordController.TimeListener, AudioPlay.PlayListener {

	private static final int MSG_START_RECORD = 200;
	private static final int MSG_STOP_RECORD = 201;

	private Context context;

	private Button recordButton = null;
	private AudioPlay playbackView = null;
	private boolean recording = false;

	private ForumPost model = null;
	private RecordController recorder = null;
	private Handler uiHandler = null;
	private Handler recordHandler = null;
	/**
	 * Time of the last release; touches are ignored for one second after it.
	 */
	private long lastStopTime = 0;

	/**
	 * Fixed temp path stored on the model as the clip's location for every recording.
	 */
	public static final String TEMP_AUDIO_PATH = AppConfig.getTempDir()
			+ "audio_temp.mp3";
	
	public ToolAddVoice(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		recorder = new RecordController(this.context);
		recorder.setListener(this);
	}

	public void setUiHandler(Handler handler) {
		uiHandler = handler;
	}

	public void setModel(ForumPost model) {
		this.model = model;
	}
	
	public ToolAddVoice(Context context) {
		super(context, null);
		this.context = context;
		initViews();
	}

	private void initViews() {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.tool_add_voice, null);
		this.addView(root, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		
		recordButton = (Button) findViewById(R.id.tool_record_btn);
		recordButton.setOnTouchListener(this);
		
		playbackView = (AudioPlay) findViewById(R.id.tool_repeat_record);
		playbackView.setPlayListener(this);
		
		// Recording start and stop are posted as messages here and run in handleMessage.
		recordHandler = new Handler(this);
	}
	
	/**
	 * 保存录音
	 */
	private void saveRecording(int duration) {
		recording = false;
		// A zero duration leaves both the model and the views untouched.
		if (duration != 0) {
			uiHandler.sendEmptyMessage(ToolbarView.MSG_TOOL_OPEN);
			model.setAudioDuration(duration);
			model.setAudioPath(TEMP_AUDIO_PATH);
			recordButton.setVisibility(View.GONE);
			playbackView.setVisibility(View.VISIBLE);
			playbackView.setDuration(duration);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// While recording, only UP and CANCEL get through; moves and repeated downs are consumed.
		if (recording
				&& event.getAction() != MotionEvent.ACTION_UP
				&& event.getAction() != MotionEvent.ACTION_CANCEL) {
			return true;
		}
		
		long now = System.currentTimeMillis();
		// E.g. after a release at 5000 ms, every touch is swallowed until 6000 ms, including the
		// next press.
		if (now - lastStopTime < 1000) 
			return true;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 开始录音
			recording = true;
			recordHandler.sendEmptyMessage(MSG_START_RECORD);
			break;
		case MotionEvent.ACTION_UP: // 停止录音
		case MotionEvent.ACTION_CANCEL:
			lastStopTime = System.currentTimeMillis();
			recordHandler.sendEmptyMessage(MSG_STOP_RECORD);
			break;
		}
		// The event is always consumed, so the button gets no normal click handling.
		return true;
	}
	
	public void reset() {
		recorder.cancelRecording();
		playbackView.stopPlaying();
	}

	@Override
	public void onProgress(int progress) {

		// The recorder's progress value is taken as the finished clip's duration and saved.
		saveRecording(progress);
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case MSG_START_RECORD:
			recorder.startRecording();
			break;
		case MSG_STOP_RECORD:
			recorder.stopRecording();
			recording = false;
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	@Override
	public void onPlayStop() {
		
		uiHandler.sendEmptyMessage(ToolbarView.MSG_TOOL_CLOSE);
		model.setAudioDuration(0);
		model.clearAudio();
		
		recordButton.setVisibility(View.VISIBLE);
		playbackView.setVisibility(View.GONE);
	}
	
}
