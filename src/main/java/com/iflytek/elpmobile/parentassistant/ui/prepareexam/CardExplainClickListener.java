/*
 * Handles the card-explain button in the knowledge-more list: each click logs a card-explain event
 * against the adapter's activity, then shows a two-second toast asking the user to open the
 * student client.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;

class CardExplainClickListener implements View.OnClickListener {
    final KnowledgeMoreActivity.KnowledgeMoreAdapter holder;
    CardExplainClickListener(KnowledgeMoreActivity.KnowledgeMoreAdapter holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        EventPlatformLogUtil.logCardExplain(this.holder.activity);
        ToastUtils.showText(this.holder.activity, "请打开学生端查看", 2000);
    }
}
