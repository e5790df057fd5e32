/*
 * Listens for feedback sync results from the Umeng feedback SDK and turns newly received developer
 * replies into the feedback module's unread count; sent user replies are ignored.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import com.iflytek.elpmobile.parentassistant.notice.NoticeCountManager;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

    class FeedbackSyncListener implements SyncListener {
        final HomepageFragment fragment;

        FeedbackSyncListener(HomepageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSendUserReply(List<Reply> list) {

        }

        @Override
        public void onReceiveDevReply(List<Reply> list) {
            int newCount = list.size();
            // An empty reply list leaves the count untouched; with 2 new replies the feedback
            // count is updated to 2 in REFRESH mode.
            if (list.size() > 0) {
                    // 更新反馈的新消息数
                NoticeCountManager.updateCount(NoticeCountManager.NoticeModuleType.FEEDBACK,newCount, NoticeCountManager.NoticeUpdateType.REFRESH);
            }
        }
    }
