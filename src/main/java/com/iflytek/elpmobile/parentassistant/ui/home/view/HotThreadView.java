/*
 * Clickable row that shows one forum post's title, relative post time, like count and reply count.
 * bind stores the post and its list position, and a tap on the row opens PostDetailActivity with
 * both, or shows a toast when nothing has been bound.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.forum.PostDetailActivity;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.RelativeTimeFormatter;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

public class HotThreadView extends LinearLayout implements View.OnClickListener
{

    private int position;
    private TextView titleView;
    private TextView timeView;
    private TextView likeView;
    private TextView replyView;
    private PostInfo postInfo;
    private Context context;
    
    
    public HotThreadView(Context context, AttributeSet attrs){
        super(context,attrs);
        initViews();
    }

    public HotThreadView(Context context)
    {
        super(context);
        initViews();
    }
    
    /**
     * 初始化view
     */
    private void initViews(){
    	// The context comes from the view itself, and the layout is inflated with this view as
    	// parent, so the text views are found as its own children.
    	context = this.getContext();
    	inflate(context, R.layout.hot_thread_view, this);
    	titleView = (TextView)findViewById(R.id.txt_thread_title);
    	timeView = (TextView)findViewById(R.id.txt_post_time);
    	likeView = (TextView)findViewById(R.id.txt_like_num);
    	replyView = (TextView)findViewById(R.id.txt_post_num);
    	this.setOnClickListener(this);
    }
	
    
    /**
     * 填充内容
     * @param info
     * @param pos
     */
	public void bind(PostInfo info, int pos)
	{
		// A null post is ignored, leaving any earlier post, position and texts in place.
		if(info != null){
			this.postInfo = info;
			this.position = pos;
			if(TextUtils.isEmpty(info.threadTextTitle)){
				// An empty title is replaced on the passed PostInfo object itself, so the fallback
				// text also travels to the detail page in the intent.
				info.threadTextTitle = this.context.getString(R.string.str_thread_default_title);
			}
			this.titleView.setText(info.threadTextTitle);
			this.timeView.setText(RelativeTimeFormatter.formatRelativeTime(info.nowTime, info.createTime));
			this.likeView.setText(info.praiseNum+"");
			this.replyView.setText(info.replyNum+"");
		}
	}

	/**
	 * 打开贴子详情页
	 */
	@Override
	public void onClick(View v) {
		openDetail();
	}
	
	
	/**
	 * 打开帖子详情页
	 */
	private void openDetail(){
		if(this.postInfo != null){
	       	 //跳转详情页
	       	 Intent intent = new Intent(context,PostDetailActivity.class);
	       	 // The extras carry the post under threadInfo, its list position, and HotThreadView as
	       	 // the resource tag.
	       	 intent.putExtra("threadInfo",postInfo);
	       	 intent.putExtra("position", position);
		  	 intent.putExtra("resource", "HotThreadView");
	       	 context.startActivity(intent);
		}else{
			ToastUtils.showText(context, "帖子不存在，访问失败", 2000);
		}
	}
}
