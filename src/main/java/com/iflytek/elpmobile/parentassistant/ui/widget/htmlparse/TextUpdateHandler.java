/*
 * Handler that applies parsed text to the view on the thread that created it.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.htmlparse;

import android.os.Handler;
import android.os.Message;

/**
 * 专用于更新文本内容的handler
 *
 */
class TextUpdateHandler extends Handler {
	final HtmlTextView textView;

    TextUpdateHandler(HtmlTextView htmlTextView) {
        super();
        textView = htmlTextView;
    }

    public void handleMessage(Message message)
    {
    	switch (message.what)
    	{
    	case 1001:
    		// The message object is the request tag, so results from older requests are dropped
    		// and only the one matching latestRequestId is shown.
    		if ((textView.latestRequestId != null) && (textView.latestRequestId.equals(message.obj))) {
        		try
        		{
        			textView.setText(textView.spannedText);
        		}
        		catch (Exception e)
        		{
        		}
        	}
            break;
        }
        super.handleMessage(message);
    }
}
