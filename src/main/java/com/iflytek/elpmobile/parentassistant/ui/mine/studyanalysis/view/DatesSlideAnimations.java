/*
 * Makes fresh horizontal slide animations for paging the date view. Both public methods share one
 * builder that differs only in direction and length.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.view;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 日期翻页的滑动动画：每次调用都新建一个动画，移出的日期view与移入的日期view各用一个
 */
class DatesSlideAnimations {

    // 滑动时长
    private static final long DURATION = 300L;

    /**
     * 前一页：两个view一起向左移动一个自身宽度，右侧的view移入
     */
    TranslateAnimation prevPageAnimation() {
        return slide(-1f);
    }

    /**
     * 后一页：两个view一起向右移动一个自身宽度，左侧的view移入
     */
    TranslateAnimation nextPageAnimation() {
        return slide(1f);
    }

    private TranslateAnimation slide(float toXDelta) {
        // RELATIVE_TO_SELF deltas are fractions of the view's own width. On a 300 px wide view,
        // -1f ends at -300 px and 1f at +300 px, and Y stays at 0.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        // 停在终点，直到布局重排后 clearAnimation
        animation.setFillAfter(true);
        return animation;
    }
}
