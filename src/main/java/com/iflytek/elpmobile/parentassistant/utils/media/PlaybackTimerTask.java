/*
 * Timer task that forwards each scheduled tick to the given AudioPlayer's onTimerTick.
 */
package com.iflytek.elpmobile.parentassistant.utils.media;

import java.util.TimerTask;

class PlaybackTimerTask extends TimerTask {

    final AudioPlayer player;

    PlaybackTimerTask(AudioPlayer player) {
        super();
        this.player = player;
    }

    @Override
    public void run() {
        this.player.onTimerTick();
    }
}
