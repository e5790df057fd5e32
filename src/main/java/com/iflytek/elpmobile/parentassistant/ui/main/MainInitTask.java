/*
 * Runnable that loads emoji data through EmojiManager with the application context and then builds
 * skin info with SkinUtil. It touches no views itself.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import com.iflytek.elpmobile.parentassistant.model.SkinUtil;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.emoji.EmojiManager;

class MainInitTask implements Runnable {

    final MainActivity activity;

    MainInitTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EmojiManager.getInstance().load(activity.getApplication());
        SkinUtil.createSkinInfo();
    }
}
