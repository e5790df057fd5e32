/*
 * Background loop that copies the media player's current position into the seek bar while prepared
 * stays true. The position is copied only while the player exists and is playing. The loop ends
 * when prepared becomes false or an exception is thrown and printed.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

class VideoProgressThread extends Thread {
    final VideoPlayerActivity activity;

    VideoProgressThread(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            while (activity.prepared) {
                if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                    activity.seekBar.setProgress(activity.mediaPlayer.getCurrentPosition());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
