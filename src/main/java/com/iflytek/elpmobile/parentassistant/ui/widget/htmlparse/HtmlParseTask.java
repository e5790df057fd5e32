package com.iflytek.elpmobile.parentassistant.ui.widget.htmlparse;

import android.os.Message;
import android.text.SpannableStringBuilder;

/**
 * 异步解析html文本
 *
 */
class HtmlParseTask implements Runnable {

    final HtmlTextView textView;
    final String html;                  // 待解析的html
    final String tag;                   // 控件tag

    HtmlParseTask(HtmlTextView htmlTextView, String str, String str2)
    {
        textView = htmlTextView;
        html = str;
        tag = str2;
    }

    @Override
    public void run()
    {
        // Runs off the UI thread; only the newest request writes spannedText, which the handler reads.
        SpannableStringBuilder ssb = HtmlParser.parseWithCallbacks(html, new HtmlImageGetter(this), null);
        if (!tag.equals(textView.latestRequestId)) {
            return;
        }
        textView.spannedText = ssb;
        // Tag lets the handler ignore results from an earlier parse that finish after a newer one
        // started.
        Message.obtain(textView.handler, 1001, tag).sendToTarget();
    }
}
