/*
 * A toolbar for comments: the XML constructor switches the base ToolbarView to post mode and marks
 * its model as COMMENT, and setCommentText stores the text on that model. The one-argument
 * constructor does neither.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import android.content.Context;
import android.util.AttributeSet;

public class CommentToolbar extends ToolbarView {

	public CommentToolbar(Context context) {
		super(context);
	}

	public CommentToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		showPostMode();
		getModel().setToolbarType(ToolbarView.ToolbarType.COMMENT);
	}//end constructor
	
	public void setCommentText(String comment){
		getModel().setComment(comment);
	}//end method
	
}//end class
