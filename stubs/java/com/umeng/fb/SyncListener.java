/*
 * Stand-in for com.umeng.fb.SyncListener: told the result of Conversation.sync.
 */
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {

    /**
     * The developer replies this sync received.
     */
    void onReceiveDevReply(List<Reply> replies);

    /**
     * The user replies this sync sent.
     */
    void onSendUserReply(List<Reply> replies);
}
