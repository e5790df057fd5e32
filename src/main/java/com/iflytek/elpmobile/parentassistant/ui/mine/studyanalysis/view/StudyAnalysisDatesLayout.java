/*
 * Manages a date strip made of three date views that rotate as a ring, plus left and right arrow
 * buttons. currentIndex (0, 1 or 2) names which of the left, middle and right
 * StudyAnalysisDatesView is on screen. The other two are parked one item width to either side, and
 * the ring order 0, 1, 2 decides which view is which neighbor. The arrows only report a direction
 * through DatesNavigationListener; the owner loads dates with the apply*PageData methods and calls
 * slideByDirection. That call animates two views, updates currentIndex and, once both animations
 * end, re-lays out all three views around the new current one.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model.DateLocationState;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model.DayColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义日期控制View，包括控制左右按钮、显示日期、上一页点击响应
 */
public class StudyAnalysisDatesLayout extends RelativeLayout implements View.OnClickListener,
        Animation.AnimationListener {

    private ImageView leftButton;
    private ImageView rightButton;
    /**
     * Which view plays which role follows currentIndex, not the field name.
     */
    private StudyAnalysisDatesView leftDatesView;
    private StudyAnalysisDatesView middleDatesView;
    private StudyAnalysisDatesView rightDatesView;

    private DatesNavigationListener navigationListener;
    private DatesSlideAnimations slideAnimations;
    /**
     * The two animations of the slide in progress. onAnimationEnd tells them apart by reference.
     */
    private TranslateAnimation currentAnimation;
    private TranslateAnimation pairedAnimation;
    private StudyAnalysisDatesView.DateSelectListener dateSelectListener;

    // 0,1,2
    private int currentIndex = 1;
    /**
     * leftAnimationDone follows currentAnimation and rightAnimationDone follows pairedAnimation,
     * whichever views they run on. Both are false while a slide runs.
     */
    boolean leftAnimationDone = true;
    boolean rightAnimationDone = true;

    /**
     * Measured width of the middle view, used to offset the parked views. It is 0 until the first
     * measure.
     */
    private int itemWidth = 0;
    private boolean needsLayout = true;
    /**
     * False from slideByDirection until both slide animations end, so arrow taps during a slide
     * are dropped.
     */
    private boolean clickEnabled = true;

    public StudyAnalysisDatesLayout(Context context) {
        super(context);
    }


    public StudyAnalysisDatesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children are looked up here because they exist only after inflation. A date listener set
     * earlier is applied now; setDatesSelectListener handles the later case.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftButton = (ImageView) findViewById(R.id.study_analysis_dates_left_btn);
        rightButton = (ImageView) findViewById(R.id.study_analysis_dates_right_btn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        leftDatesView = (StudyAnalysisDatesView) findViewById(R.id.study_analysis_dates_left_datesview);
        middleDatesView = (StudyAnalysisDatesView) findViewById(R.id.study_analysis_dates_middle_datesview);
        rightDatesView = (StudyAnalysisDatesView) findViewById(R.id.study_analysis_dates_right_datesview);
        if (dateSelectListener != null) {
            leftDatesView.setOnDateClickListener(dateSelectListener);
            middleDatesView.setOnDateClickListener(dateSelectListener);
            rightDatesView.setOnDateClickListener(dateSelectListener);
        }

        slideAnimations = new DatesSlideAnimations();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after super.onMeasure so the child's measured width is available.
        itemWidth = middleDatesView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs once, after a measure has produced a width. It parks the left view one item width
        // to the left and the right view one item width to the right, keeping the px40 side margin
        // used in resetLayoutParams.
        if (needsLayout && itemWidth != 0) {
            LayoutParams params1 = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
            params1.rightMargin = itemWidth + getResources().getDimensionPixelOffset(R.dimen.px40);
            params1.leftMargin = -itemWidth + getResources().getDimensionPixelOffset(R.dimen.px40);
            LayoutParams params2 = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
            params2.leftMargin = itemWidth + getResources().getDimensionPixelOffset(R.dimen.px40);
            params2.rightMargin = -itemWidth + getResources().getDimensionPixelOffset(R.dimen.px40);

            leftDatesView.setLayoutParams(params1);
            rightDatesView.setLayoutParams(params2);

            needsLayout = false;
        }
    }

    /**
     * Reduces each DayColumn to its date. A null or empty list is passed on as null.
     */
    public void setPrevPageData(List<DayColumn> dayColumns, String dateSelected,
                                DateLocationState dateLocation) {
        List<String> date = null;
        if (dayColumns != null && dayColumns.size() != 0) {
            date = new ArrayList<String>();
            for (DayColumn column : dayColumns) {
                date.add(column.getDate());
            }
        }
        applyPrevPageData(date, dateSelected, dateLocation);
    }

    /**
     * Loads the view that will be shown after a previous-page slide, which is the one
     * slideByDirection(1) moves into place for currentIndex.
     */
    public void applyPrevPageData(List<String> dateList, String dateSelected,
                                  DateLocationState dateLocation) {
        // Writes the view parked to the left of the current one: right for 0, left for 1, middle
        // for 2.
        if (currentIndex == 0) {
            rightDatesView.setDates(dateList);
            rightDatesView.setSelectedDate(dateSelected);
            rightDatesView.setLocation(dateLocation);
        } else if (currentIndex == 1) {
            leftDatesView.setDates(dateList);
            leftDatesView.setSelectedDate(dateSelected);
            leftDatesView.setLocation(dateLocation);
        } else {
            middleDatesView.setDates(dateList);
            middleDatesView.setSelectedDate(dateSelected);
            middleDatesView.setLocation(dateLocation);
        }
    }


    public void setNextPageData(List<DayColumn> dayColumns, String dateSelected,
                                DateLocationState dateLocation) {
        List<String> date = null;
        if (dayColumns != null && dayColumns.size() != 0) {
            date = new ArrayList<String>();
            for (DayColumn column : dayColumns) {
                date.add(column.getDate());
            }
        }
        applyNextPageData(date, dateSelected, dateLocation);
    }

    public void applyNextPageData(List<String> dateList, String dateSelected,
                                  DateLocationState dateLocation) {
        // Writes the view currently on screen: left for 0, middle for 1, right for 2.
        if (currentIndex == 0) {
            leftDatesView.setDates(dateList);
            leftDatesView.setSelectedDate(dateSelected);
            leftDatesView.setLocation(dateLocation);
        } else if (currentIndex == 1) {
            middleDatesView.setDates(dateList);
            middleDatesView.setSelectedDate(dateSelected);
            middleDatesView.setLocation(dateLocation);
        } else {
            rightDatesView.setDates(dateList);
            rightDatesView.setSelectedDate(dateSelected);
            rightDatesView.setLocation(dateLocation);
        }
    }

    public void setFarPageData(List<DayColumn> dayColumns, String dateSelected,
                               DateLocationState dateLocation) {
        List<String> date = null;
        if (dayColumns != null && dayColumns.size() != 0) {
            date = new ArrayList<String>();
            for (DayColumn column : dayColumns) {
                date.add(column.getDate());
            }
        }
        applyFarPageData(date, dateSelected, dateLocation);
    }

    public void applyFarPageData(List<String> dateList, String dateSelected,
                                 DateLocationState dateLocation) {
        // Writes the view parked to the right of the current one: middle for 0, right for 1, left
        // for 2. slideByDirection(-1) brings this view in.
        if (currentIndex == 0) {
            middleDatesView.setDates(dateList);
            middleDatesView.setSelectedDate(dateSelected);
            middleDatesView.setLocation(dateLocation);
        } else if (currentIndex == 1) {
            rightDatesView.setDates(dateList);
            rightDatesView.setSelectedDate(dateSelected);
            rightDatesView.setLocation(dateLocation);
        } else {
            leftDatesView.setDates(dateList);
            leftDatesView.setSelectedDate(dateSelected);
            leftDatesView.setLocation(dateLocation);
        }
    }

    public void setNavigationListener(DatesNavigationListener listener) {
        navigationListener = listener;
    }

    /**
     * May be called before or after onFinishInflate. Views not yet found are skipped here and
     * picked up there.
     */
    public void setDatesSelectListener(StudyAnalysisDatesView.DateSelectListener listener) {
        this.dateSelectListener = listener;
        if (leftDatesView != null) {
            leftDatesView.setOnDateClickListener(dateSelectListener);
        }
        if (middleDatesView != null) {
            middleDatesView.setOnDateClickListener(dateSelectListener);
        }

        if (rightDatesView != null) {
            rightDatesView.setOnDateClickListener(dateSelectListener);
        }
    }


    /**
     * 设置选择的日期
     *
     * @param selectedDate
     */
    public void setSelectedDate(String selectedDate) {
        // Only the visible view's selection changes; the parked views keep theirs.
        if (currentIndex == 0) {
            leftDatesView.setSelectedDate(selectedDate);
        } else if (currentIndex == 1) {
            middleDatesView.setSelectedDate(selectedDate);
        } else {
            rightDatesView.setSelectedDate(selectedDate);
        }
    }

    @Override
    public void onClick(View v) {
        // The left button reports -1 and the right button reports 1. Nothing moves until the owner
        // calls slideByDirection.
        if (clickEnabled) {
            if (v == leftButton) {
                if (navigationListener != null) {
                    navigationListener.onNavigate(-1);
                }
            } else {
                if (v == rightButton) {
                    if (navigationListener != null) {
                        navigationListener.onNavigate(1);
                    }
                }
            }
        }
    }

    /**
     * 根据前后翻页，控制日期滑动
     *
     * @param direction -1 前一页
     *                  1 后一页
     */
    public void slideByDirection(int direction) {
        // Direction -1 animates the current view and its right-hand neighbor, and advances
        // currentIndex around the ring (0 to 1, 1 to 2, 2 to 0). Direction 1 animates the current
        // view and its left-hand neighbor, and steps back (0 to 2, 1 to 0, 2 to 1).
        if (direction == -1) {
            // 前一页
            currentAnimation = slideAnimations.prevPageAnimation();
            pairedAnimation = slideAnimations.prevPageAnimation();
            if (currentIndex == 0) {
                leftDatesView.startAnimation(currentAnimation);
                middleDatesView.startAnimation(pairedAnimation);
                currentIndex = 1;
            } else if (currentIndex == 1) {
                middleDatesView.startAnimation(currentAnimation);
                rightDatesView.startAnimation(pairedAnimation);
                currentIndex = 2;
            } else {
                rightDatesView.startAnimation(currentAnimation);
                leftDatesView.startAnimation(pairedAnimation);
                currentIndex = 0;
            }
        } else if (direction == 1) {
            currentAnimation = slideAnimations.nextPageAnimation();
            pairedAnimation = slideAnimations.nextPageAnimation();
            if (currentIndex == 0) {
                leftDatesView.startAnimation(currentAnimation);
                rightDatesView.startAnimation(pairedAnimation);
                currentIndex = 2;
            } else if (currentIndex == 1) {
                middleDatesView.startAnimation(currentAnimation);
                leftDatesView.startAnimation(pairedAnimation);
                currentIndex = 0;
            } else {
                rightDatesView.startAnimation(currentAnimation);
                middleDatesView.startAnimation(pairedAnimation);
                currentIndex = 1;
            }
        }

        // Listeners are attached after startAnimation. Both flags must be set back to true in
        // onAnimationEnd before clicks are accepted again.
        clickEnabled = false;
        leftAnimationDone = false;
        rightAnimationDone = false;
        currentAnimation.setAnimationListener(this);
        pairedAnimation.setAnimationListener(this);
    }

    /**
     * Makes the new current view full width with px40 side margins and visible. Its ring neighbors
     * are parked invisible to the left (params1) and right (params2); for currentIndex 0, the
     * right view goes left and the middle view goes right. Clearing the animations drops the
     * finished translations, so each view is drawn at its new layout position.
     */
    private void resetLayoutParams() {
        LayoutParams params1 = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
        params1.rightMargin = itemWidth + getResources().getDimensionPixelOffset(R.dimen.px40);
        params1.leftMargin = -itemWidth + getResources().getDimensionPixelOffset(R.dimen.px40);
        LayoutParams params2 = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
        params2.leftMargin = itemWidth + getResources().getDimensionPixelOffset(R.dimen.px40);
        params2.rightMargin = -itemWidth + getResources().getDimensionPixelOffset(R.dimen.px40);
        LayoutParams params3 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params3.leftMargin = getResources().getDimensionPixelOffset(R.dimen.px40);
        params3.rightMargin = getResources().getDimensionPixelOffset(R.dimen.px40);
        if (currentIndex == 0) {
            leftDatesView.setLayoutParams(params3);
            middleDatesView.setLayoutParams(params2);
            rightDatesView.setLayoutParams(params1);

            leftDatesView.setVisibility(VISIBLE);
            middleDatesView.setVisibility(INVISIBLE);
            rightDatesView.setVisibility(INVISIBLE);
        } else if (currentIndex == 1) {
            leftDatesView.setLayoutParams(params1);
            middleDatesView.setLayoutParams(params3);
            rightDatesView.setLayoutParams(params2);

            middleDatesView.setVisibility(VISIBLE);
            leftDatesView.setVisibility(INVISIBLE);
            rightDatesView.setVisibility(INVISIBLE);
        } else {
            leftDatesView.setLayoutParams(params2);
            middleDatesView.setLayoutParams(params1);
            rightDatesView.setLayoutParams(params3);

            rightDatesView.setVisibility(VISIBLE);
            leftDatesView.setVisibility(INVISIBLE);
            middleDatesView.setVisibility(INVISIBLE);
        }

        leftDatesView.clearAnimation();
        middleDatesView.clearAnimation();
        rightDatesView.clearAnimation();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each animation marks its own flag, and the reset waits until both have ended.
        if (animation == currentAnimation) {
            leftAnimationDone = true;
        } else if (animation == pairedAnimation) {
            rightAnimationDone = true;
        }
        if (leftAnimationDone && rightAnimationDone) {
            resetLayoutParams();
            clickEnabled = true;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * 日期view的前后翻页，参见onClick回调
     */
    public interface DatesNavigationListener {

        /**
         * 翻页
         *
         * @param direction -1 前一页
         *                  1 后一页
         */
        void onNavigate(int direction);
    }
}
