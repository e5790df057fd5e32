/*
 * A toolbar for sending posts. The XML constructor resets the base ToolbarView and marks its model
 * as SHITS, and the setters store title and content on that model.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.forum.model.EnumContainer;

public class SendPostToolbar extends ToolbarView {

	public SendPostToolbar(Context context) {
		super(context);
	}

	public SendPostToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetToolbar();
		getModel().setToolbarType(ToolbarView.ToolbarType.SHITS);
	}//end constructor
	
	public void setTitleText(String title){
		getModel().setTitle(title);
	}//end method
	
	public void setContentText(String content){
		getModel().setContent(content);
	}//end method
	
	/**
	 * Submits through the base toolbar with the complaints message type, whichever toolbar type
	 * the model holds.
	 */
	public void reportComplaint(View view){
		submit(view, EnumContainer.RingMessageType.complaints);
	}//end method
}
