/*
 * Shows a recorded clip as a duration label and an indicator icon, and plays the audio file at
 * AUDIO_TEMP_PATH when its play area is tapped. play marks the view playing, queues the loading
 * animation and starts an AudioPlayer. stopPlaying queues the stop state and drops the player, so
 * the next play builds a fresh one. PlayHandler applies every indicator change from its queue, in
 * the order the messages were sent. The re-record button opens a confirmation dialog wired to the
 * two dialog callback fields.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.AudioFileUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.audioview.AudioPlayer;
import com.iflytek.elpmobile.parentassistant.utils.media.MediaPlayerHandler;

import java.io.File;

public class AudioPlay extends LinearLayout implements View.OnClickListener{
	private Context context;
	private TextView durationView;
	private ImageView indicatorView;
	private AudioPlayer player = null;
	/**
	 * Set true by play and false by stopPlaying.
	 */
	boolean playing = false;
	/**
	 * Built once when the class loads, by appending the file name directly to the temp directory
	 * string.
	 */
	public static final String AUDIO_TEMP_PATH = AppConfig.getTempDir() + "audio_temp.mp3";
	private String filePath = null;
	private File file = null;
	PlayListener playListener = null;
	Dialog dialog = null;
	
	/**
	 * A no-argument Handler uses the Looper of the thread that constructs this view, so indicator
	 * changes run on that thread.
	 */
	private PlayHandler handler = new PlayHandler();
	
	class PlayHandler extends Handler {
		
		public static final int MSG_START_LOADING = 0;
		public static final int MSG_PLAY = 1;
		public static final int MSG_STOP = 2;
		
		private PlayHandler() {
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_LOADING:
				// The loading animation replaces the icon and is started in a posted runnable
				// rather than here.
				indicatorView.setImageResource(R.anim.talkbar_audio_load_progress);
				final AnimationDrawable loadAnim = (AnimationDrawable) indicatorView.getDrawable();
				indicatorView.post(new StartAnimationRunnable(this, loadAnim));
                 break;
			case MSG_PLAY:
				// Any running animation is stopped before the play animation replaces it. The stop
				// is posted, so it runs after the new drawable is set.
				if(indicatorView.getDrawable() instanceof AnimationDrawable){
					AnimationDrawable oldAnim = (AnimationDrawable) indicatorView.getDrawable();
					indicatorView.post(new StopAnimationRunnable(this, oldAnim));
				}//end if
				indicatorView.setImageResource(R.anim.talkbar_audio_play_progress);
				AnimationDrawable anim = (AnimationDrawable) indicatorView.getDrawable();
				indicatorView.post(new StartAnimationTask(this, anim));
                 break;
			case MSG_STOP:
				// Posts a stop for any animation and then shows the static volume icon, which is
				// also what remains after an error.
				if(indicatorView.getDrawable() instanceof AnimationDrawable){
					AnimationDrawable oldAnim = (AnimationDrawable) indicatorView.getDrawable();
					indicatorView.post(new StopAnimationTask(this, oldAnim));
				}//end if
				indicatorView.setImageResource(R.drawable.icon_volume_3);
                 break;
			default:
				break;
			} //end switch
		}//end method
	}//end class
	

	public AudioPlay(Context context) {
		this(context, null);   
	}//end method
	
	/**
	 * initView runs after the context is stored, because it inflates from that context.
	 */
	public AudioPlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		 this.context = context;   
         initView();   
	}//end constructor


	@SuppressLint("InflateParams")
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.tool_play_voice, null);
		// Inflating with a null root drops the layout's own params, so explicit MATCH_PARENT
		// params are given here.
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		durationView = (TextView)view.findViewById(R.id.audio_duration);
		indicatorView = (ImageView)view.findViewById(R.id.audio_indicator);
		findViewById(R.id.tool_repeat_record_btn).setOnClickListener(this);
		
		findViewById(R.id.tool_play_voice_show_linear).setClickable(true);
		// The play area gets its own listener. onClick below handles only the re-record button.
		findViewById(R.id.tool_play_voice_show_linear).setOnClickListener(new PlayClickListener(this));
	}//end method
	
	public void setPlayListener(PlayListener playListener) {
		this.playListener = playListener;
	}//end method
	
	/**
	 * Appends a double-quote mark to the number: 12 shows as 12".
	 */
	public void setDuration(int duration){
		durationView.setText(duration + "\"");
	}//end method
	
    private synchronized boolean startPlayer() {
        
        filePath = AUDIO_TEMP_PATH;
        file = new File(filePath);
        // A file that fails checkFile shows an error toast for 2000 ms, and no player is created.
        if (!AudioFileUtils.checkFile(file)) {
        	ToastUtils.showResourceText(context, R.string.record_file_error_msg, 2000);
        	return false;
        } else {
        	player = new AudioPlayer();
        	if (player == null) {
        		ToastUtils.showResourceText(context, R.string.record_file_error_msg, 2000);
				return false;
			} else {
				// The listeners are attached before play so that start and error events from this
				// player reach this view.
				player.setOnStartListener(new AudioStartListener(this));
				player.setOnErrorListener(new AudioErrorListener(this));
				try {
					player.play(context, MediaPlayerHandler.PlayType.Uri, filePath);
				} catch (Exception e) {
					// A failure at once resets the state and clears player, but this method still
					// returns true.
					stopPlaying();
					e.printStackTrace();
				} 
				return true;
			}//end if  
        }//end if  
       
    }//end method
	
	/**
	 * When a player already exists, only the loading message is sent and no new playback starts.
	 */
	final synchronized void play() {
		playing = true;
		handler.sendEmptyMessage(PlayHandler.MSG_START_LOADING);
		if (player == null) {
			// MSG_PLAY is queued behind MSG_START_LOADING, so the play animation replaces the
			// loading one. A player that failed at once has stopped and is gone.
			if (startPlayer() && player != null) {
				handler.sendEmptyMessage(PlayHandler.MSG_PLAY);
			} // end if
		} //end if
	}//end method

    /**
     * 停止播放录音
     */
    public synchronized void stopPlaying() {
        playing = false;
        handler.sendEmptyMessage(PlayHandler.MSG_STOP);
        // Dropping the reference makes the next play create a new AudioPlayer.
        if (player != null) {
            player.stop();
            player = null;
        } 
           
        
    }//end method
    
    public interface PlayListener{
    	void onPlayStop();
    }



	@Override   
    public void onClick(View v) {   
        switch (v.getId()) {   
            case R.id.tool_repeat_record_btn:   
                showConfirmDialog();
                break;   
              
            default:
            	break;
          
        }//end switch   
    }//end method
	
	/**
	 * The dialog is kept in a field. Its callbacks are field initializers, so they exist before
	 * any click can arrive here.
	 */
	private void showConfirmDialog(){
		/** 取消录音对话框按键监听 */
		dialog = DialogUtils.showTextDialog(context,
				getResources().getString(R.string.dialog_title),
				getResources().getString(R.string.dialog_YES),
				getResources().getString(R.string.dialog_CANCEL),
				getResources().getString(R.string.dialog_voice_content),confirmListener,
				cancelListener);
	}//end method
	
	/**
	 * 确定
	 */
	private DialogUtils.DialogCallback confirmListener = new AudioDialogDismissTask(this);
	
	/**
	 * 取消
	 */
	private DialogUtils.DialogCallback cancelListener = new DialogDismissTask(this);
}
