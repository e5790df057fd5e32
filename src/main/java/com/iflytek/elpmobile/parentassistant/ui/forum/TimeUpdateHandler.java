/*
 * Handler that refreshes the post detail screen's send-time label. It formats a relative time from
 * the timestamp carried in the message and the post's createTime.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import android.os.Handler;
import android.os.Message;

import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.RelativeTimeFormatter;

class TimeUpdateHandler extends Handler {
    final PostDetailActivity activity;

    TimeUpdateHandler(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only what 2002 is handled, and its obj must be a Long. Any other message is ignored.
            case 2002:
                //更新帖子发表时间的显示
                try {
                    activity.sendTimeText.setText(
                            RelativeTimeFormatter.formatRelativeTime(((Long) msg.obj).longValue(), activity.postInfo.createTime)
                    );
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
