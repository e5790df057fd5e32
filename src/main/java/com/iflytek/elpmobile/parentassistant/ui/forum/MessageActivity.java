/*
 * Lists new replies and shows a comment toolbar once replies arrive. initViews adds a
 * NewReplysListPage and passes this activity in as its reply listener. onReplysReceived then opens
 * the toolbar on the first ring reply, filling it from that reply's id and name and showing the
 * keyboard. Leaving through the on-screen back control or the back key sends message 1006 to
 * MainActivity before finishing. Message 1007 received here reloads the list, and activity results
 * are passed on to the toolbar.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.NewReplysInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.RingReplysInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view.CommentToolbar;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view.ToolbarView;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.NewReplysListPage;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.ReplyListPage;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;

public class MessageActivity extends BaseActivity implements View.OnClickListener ,DropdownFreshView.OnNewReplysListener{
	private LinearLayout backButton;
	private TextView titleView;
	private LinearLayout postListContainer;
    private ReplyListPage postListPage;
    CommentToolbar toolbar = null;

	@Override
	public void onCreateActivity(Bundle arg0) {
        setContentView(R.layout.message_activity);
        initViews();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the toolbar, which initViews must already have set.
        toolbar.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText("消息");
		backButton = (LinearLayout)findViewById(R.id.imageViewGoBack);
		backButton.setOnClickListener(this);
        postListContainer = (LinearLayout)findViewById(R.id.post_list_page);
        if(postListPage == null) {
            postListPage = new NewReplysListPage(this, null, this);
        }
        // 0 - 2 equals -2, the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the page wraps its
        // width and fills the container's height.
        postListContainer.addView(postListPage, 0 - 2, ViewGroup.LayoutParams.MATCH_PARENT);
        toolbar = (CommentToolbar)findViewById(R.id.tool_bar);
        toolbar.setCallback(toolbarListener);
        // Stays hidden until onReplysReceived gets at least one reply.
        toolbar.setVisibility(View.GONE);
	}
    /**
     * Because this is a field initializer, the listener exists before onCreateActivity passes it
     * to setCallback.
     */
    private ToolbarView.SendCallback toolbarListener = new MessageToolbarListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewGoBack:
			// Notifies MainActivity with code 1006 before closing. onBackPressed sends the same
			// message, so both ways out behave alike.
			Message msg = Message.obtain();
	        msg.what = 1006;
	        sendMessage(MainActivity.class, msg);
			finish();
			break;
		default:
			break;
		}
		
	}
	@Override
    public void onBackPressed() {
        Message msg = Message.obtain();
        msg.what = 1006;
        sendMessage(MainActivity.class, msg);
        super.onBackPressed();
    }
	@Override
	public void onPauseActivity() {
		
	}
	
	@Override
	public void onResumeActivity() {
		
		
	}
	
	@Override
	public void onDestroyActivity() {
		
	}
	
	@Override
	public boolean onMessage(Message msg) {
		switch (msg.what) {
        case 1007:
            reloadReplies();
            break;
        default:
            break;
    }
		return false;
	}
    /**
     * The cast holds because postListPage is only ever assigned a NewReplysListPage.
     */
    private void reloadReplies(){
        ((NewReplysListPage)postListPage).refreshData();
    }
	@Override
	public String getPageTag() {
		
		return "forum.MessageActivity";
	}

    @Override
    public void onReplysReceived(NewReplysInfo replysInfo) {
        // Only non-null info with a non-empty reply list opens the toolbar; a missing or empty
        // list leaves the toolbar as it was.
        if(replysInfo!=null&&replysInfo.getRingReplys()!=null&&!replysInfo.getRingReplys().isEmpty()){
            toolbar.setVisibility(View.VISIBLE);
            // The first reply supplies both the id passed to setCommentText and the name shown as
            // the reply target.
            toolbar.setCommentText(((RingReplysInfo) replysInfo.getRingReplys().get(0)).getId());
            toolbar.showReplyTo(((RingReplysInfo) replysInfo.getRingReplys().get(0)).getName());
            toolbar.showKeyboard();
        }


    }
}
