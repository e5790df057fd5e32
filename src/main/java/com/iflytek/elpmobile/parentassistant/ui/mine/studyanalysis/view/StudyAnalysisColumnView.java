/*
 * Draws a seven-slot, two-sided bar chart: for each DayColumn an upper bar rises from a horizontal
 * divider and a lower bar hangs below it, with the raw values written inside the bars once they
 * are fully grown. setData, or the data constructor, clamps raw values into topBarHeights and
 * bottomBarHeights and resolves the selected date to a list index. onDraw then scales those
 * heights with pixelsPerUnit and multiplies them by animationProgress. startShowAnimation and
 * startHideAnimation move animationProgress between 0 and 1 and report completion through
 * ColumnAnimationCallback. A tap on a bar is mapped from its slot back to a list index and
 * reported to the DateSelectListener as that day's date.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model.DateLocationState;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model.DayColumn;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义柱状图View，以分割线为界绘制上下两组柱条
 */
public class StudyAnalysisColumnView extends View implements Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {
    // 上下坐标系各自的高度
    private static final int CHART_HEIGHT = R.dimen.px150;
    // px:最小值情况下bar的高度
    private static final int BAR_BASE_OFFSET = R.dimen.px30;
    // px:中间值情况下bar的高度
    private static final int BAR_MAX_HEIGHT = R.dimen.px83;
    // px:分割线的高度
    private static final int LINE_THICKNESS = R.dimen.px1;
    // 0值
    private static final int ZERO_VALUE = 0;
    // bar四角的圆角半径
    private static final int BAR_CORNER_RADIUS = R.dimen.px8;

    private Paint defaultPaint;
    /**
     * Shared fill paint for the divider and every bar. Its color is reset before each rectangle,
     * so the order of the draw calls decides the color of each piece.
     */
    private Paint barPaint;
    private Paint textPaint;

    /**
     * Cached by onDraw while it is still zero. drawBar and getTouchedIndex divide it into 14 units
     * of viewWidth / 14.
     */
    private int viewWidth;
    // 数值最大值
    private int maxValue;
    // 中间值为最大值的56%
    private int midValue;
    // 评级阈值，数值达到最大值且评级达到此值时取最大值
    private double valueThreshold;
    // px:绘制视图高度值
    private int viewHeight;
    // px:坐标系每单位数值所占px
    private float pixelsPerUnit;

    /**
     * Raw per-day data, placed left to right into seven slots by drawBars and toDataIndex, so
     * layouts assume no more than seven entries.
     */
    private List<DayColumn> dayRecords;
    /**
     * Clamped heights, index for index with dayRecords. Each entry is the raw value, midValue or
     * maxValue, and the list is null when there is no data.
     */
    private List<Integer> topBarHeights;
    private List<Integer> bottomBarHeights;
    // 当前选中的bar
    private int selectedIndex;
    // 当前数据源的日期位置
    private DateLocationState dateLocation = DateLocationState.middle;
    // 选中的日期
    private String selectedDate;

    /**
     * Growth factor applied to every bar. At 0 the bars are empty; at 1 they are full height and
     * value labels are drawn. Written by onAnimationUpdate and snapped to 0 or 1 in
     * onAnimationEnd.
     */
    private float animationProgress = 0f;

    private ColumnAnimationCallback animationCallback;

    /**
     * Both animators are built once in the constructor and reused. Show runs 0 to 1 and hide runs
     * 1 to 0, each over 500 ms with linear timing.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * X positions of the last press and release. A tap counts only when both fall on the same bar
     * slot, and both are reset to 0 after each up or cancel.
     */
    private float touchDownX;
    private float touchUpX;

    /**
     * Receives the date of the tapped bar. When it is null, taps are still consumed but nothing is
     * reported.
     */
    private StudyAnalysisDatesView.DateSelectListener dateSelectListener;

    public StudyAnalysisColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
        initAnimators();
    }

    public StudyAnalysisColumnView(Context context) {
        this(context, null);
    }

    /**
     * Same work as setData, for a view created in code. The two-argument constructor runs first,
     * so the paints and animators exist before the data is clamped.
     */
    public StudyAnalysisColumnView(Context context, List<DayColumn> dayRecords, String selectedDate,
                                   DateLocationState dateLocation, int maxValue, double valueThreshold) {
        this(context, null);
        this.dayRecords = dayRecords;
        this.selectedDate = selectedDate;
        this.dateLocation = dateLocation;
        this.maxValue = maxValue;
        this.valueThreshold = valueThreshold;
        // The cast truncates toward zero: maxValue 100 gives midValue 56, and maxValue 1 gives 0.
        // A zero midValue suppresses all bars in onDraw.
        this.midValue = (int) (this.maxValue *0.56);

        // Heights must be computed after maxValue and midValue are set, because both serve as
        // clamp limits.
        computeBarHeights();
        updateSelectedIndex();
    }

    /**
     * 设置绘制数据
     *
     * @param dayRecords
     * @param selectDate
     * @param dateLocationState
     * @param maxValue
     * @param valueThreshold
     */
    public void setData(List<DayColumn> dayRecords, String selectDate, DateLocationState dateLocationState,
                        int maxValue, double valueThreshold) {
        this.dayRecords = dayRecords;
        this.selectedDate = selectDate;
        this.dateLocation = dateLocationState;
        this.maxValue = maxValue;
        this.valueThreshold = valueThreshold;
        this.midValue = (int) (this.maxValue *0.56);

        // No invalidate here, so the new bars appear on the next draw, such as one driven by
        // startShowAnimation.
        computeBarHeights();
        updateSelectedIndex();
    }

    /**
     * 设置选中索引，不播放动画
     *
     * @param selectedDate
     */
    public void setSelectedDate(String selectedDate) {
        // An unknown date falls back to bar 0 in updateSelectedIndex.
        this.selectedDate = selectedDate;
        updateSelectedIndex();
        invalidate();
    }

    public void setAnimationCallback(ColumnAnimationCallback callback) {
        animationCallback = callback;
    }

    /**
     * 设置日期点击事件监听器
     *
     * @param listener
     */
    public void setDateSelectListener(StudyAnalysisDatesView.DateSelectListener listener) {
        dateSelectListener = listener;
    }

    /**
     * 启动显示动画
     */
    public void startShowAnimation() {
        // 取消正在执行的动画
        cancelAnimations();
        // 启动动画
        startAnimatorSafely(showAnimator);
    }

    /**
     * 启动隐藏动画
     */
    public void startHideAnimation() {
        // 取消正在执行的动画
        cancelAnimations();
        // 启动动画
        startAnimatorSafely(hideAnimator);
    }

    /**
     * Stopping both first keeps the two animators from writing animationProgress at the same time.
     * Cancelling a running animator also delivers onAnimationEnd, so this fires the matching
     * finished callback and snaps progress before the next animator starts.
     */
    private void cancelAnimations() {
        cancelAnimatorSafely(showAnimator);
        cancelAnimatorSafely(hideAnimator);
    }

    /**
     * Clamps each raw value into three bands. With maxValue 100 (midValue 56), a top value of 30
     * stays 30 and 70 becomes 56. A top value of 120 becomes 100 only when getRightRate() is at
     * least valueThreshold, and 56 otherwise.
     */
    private void computeBarHeights() {
        if (dayRecords == null || dayRecords.size() == 0) {
            topBarHeights = null;
            bottomBarHeights = null;
        } else {
            // 考虑实际绘制效果，标准化柱条数值
            topBarHeights = new ArrayList<Integer>();
            bottomBarHeights = new ArrayList<Integer>();
            for (DayColumn column : dayRecords) {
                int content = column.getTopValue();
                int background = column.getBottomValue();
                double rating = column.getRightRate();
                if (content >= maxValue) {
                    if (rating >= valueThreshold) {
                        // 评级达到阈值的，直接取最大值
                        topBarHeights.add(maxValue);
                    } else {
                        topBarHeights.add(midValue);
                    }
                } else {
                    if (content >= midValue) {
                        topBarHeights.add(midValue);
                    } else {
                        topBarHeights.add(content);
                    }
                }

                // The lower bar ignores the rate: reaching maxValue is enough to draw it at full
                // height.
                if (background >= maxValue) {
                    bottomBarHeights.add(maxValue);
                } else {
                    if (background >= midValue) {
                        bottomBarHeights.add(midValue);
                    } else {
                        bottomBarHeights.add(background);
                    }
                }
            }
        }
    }

    /**
     * Picks the first record whose date equals selectedDate. The result is -1 when there is no
     * data and 0 when no date matches, so one bar is highlighted whenever data exists.
     */
    private void updateSelectedIndex() {
        if (dayRecords == null || dayRecords.size() == 0) {
            selectedIndex = -1;
        } else {
            for (int i = 0; i < dayRecords.size(); i++) {
                if (dayRecords.get(i).getDate().equals(selectedDate)) {
                    selectedIndex = i;
                    return;
                }
            }

            // 容错
            selectedIndex = 0;
        }
    }

    /**
     * 初始化画笔样式
     */
    private void initPaints() {
        defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);

        // Centered alignment lets drawBar pass the bar's horizontal midpoint as the text x
        // coordinate.
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.px24));
        textPaint.setColor(Color.WHITE);
    }

    /**
     * 初始化动画
     */
    private void initAnimators() {
        // Each animator registers this view for both frame updates and lifecycle events.
        // startAnimatorSafely re-adds the lifecycle listener before every start.
        showAnimator = ValueAnimator.ofFloat(0, 1f);
        showAnimator.setDuration(500L);
        showAnimator.setInterpolator(new LinearInterpolator());
        showAnimator.addUpdateListener(this);
        showAnimator.addListener(this);

        hideAnimator = ValueAnimator.ofFloat(1f, 0);
        hideAnimator.setDuration(500L);
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.addUpdateListener(this);
        hideAnimator.addListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is read lazily because it is zero until layout. The height is not taken from
        // the view; it is fixed as two chart halves plus the divider.
        if (viewWidth == 0) {
            viewWidth = getWidth();
            viewHeight = getResources().getDimensionPixelOffset(CHART_HEIGHT) * 2 +
                    getResources().getDimensionPixelOffset(LINE_THICKNESS);
        }
        // Maps midValue to the BAR_MAX_HEIGHT dimension and 0 to the BAR_BASE_OFFSET dimension, so
        // a bar's height is BAR_BASE_OFFSET + value * pixelsPerUnit. The guard avoids dividing by
        // zero when midValue truncates to 0.
        if (midValue != 0) {
            pixelsPerUnit = (getResources().getDimension(BAR_MAX_HEIGHT) - getResources()
                    .getDimension(BAR_BASE_OFFSET)) / (ZERO_VALUE + midValue);
        }

        // Clipping to the computed chart height keeps bars and labels from drawing past the lower
        // half.
        canvas.clipRect(0, 0, viewWidth, viewHeight);
        canvas.save();

        drawBaseLine(canvas);
        // With midValue 0 only the divider is drawn.
        if (midValue != 0) {
            drawBars(canvas, animationProgress);
        }

        canvas.restore();
    }

    /**
     * 绘制基准线
     *
     * @param canvas
     */
    private void drawBaseLine(Canvas canvas) {
        RectF rect = new RectF();
        rect.left = 0;
        rect.right = viewWidth;
        // The divider sits directly under the upper half, from CHART_HEIGHT down to CHART_HEIGHT
        // plus LINE_THICKNESS.
        rect.top = getResources().getDimensionPixelOffset(CHART_HEIGHT);
        rect.bottom = getResources().getDimensionPixelOffset(CHART_HEIGHT) +
                getResources().getDimensionPixelOffset(LINE_THICKNESS);
        barPaint.setColor(-4408132);
        canvas.drawRect(rect, barPaint);
    }

    /**
     * 绘制条形图色块
     *
     * @param canvas
     */
    private void drawBars(Canvas canvas, float progress) {
        if (dayRecords == null || dayRecords.size() == 0) {
            return;
        }

        int count = dayRecords.size();
        // Seven records fill every slot. Fewer records are offset within the seven slots according
        // to dateLocation, and toDataIndex mirrors the same offset for touches.
        if (count == 7) {
            // 7天数据，从左到右填充
            for (int i = 0; i < count; i++) {
                // 7天数据，index即list序号，也是位置序号，直接绘制
                drawBar(canvas, i, i, progress);
            }

        } else {
            if (dateLocation == DateLocationState.left) {
                // 日期靠左展示，当前index和序号直接对应
                for (int i = 0; i < count; i++) {
                    drawBar(canvas, i, i, progress);
                }

            } else if (dateLocation == DateLocationState.middle) {
                for (int i = 0; i < count; i++) {
                    // 日期居中
                    int dateIndex = (7 - count) / 2 + i;
                    drawBar(canvas, dateIndex, i, progress);
                }

            } else {
                // 日期靠右
                for (int i = 0; i < count; i++) {
                    // 7 - count + i
                    int dateIndex = 7 - count + i;
                    // 此处index为list序号，dateIndex为其在7天数据中的序号
                    drawBar(canvas, dateIndex, i, progress);
                }
            }

        }
    }

    /**
     * 绘制单个bar
     *
     * @param canvas
     * @param dateIndex 该bar所在序号，从左至右，最左为0，最右为6
     * @param index     柱条的数据索引位置
     */
    private void drawBar(Canvas canvas, int dateIndex, int index, float progress) {
        // The width is split into 14 units. Each of the 7 slots is 2 units wide, and its bar is
        // the middle unit, starting half a unit in. With a 700 px view, itemWidth is 50 and the
        // bar in slot 2 spans x 225 to 275.
        float itemWidth = viewWidth / 14f;

        // top bar
        RectF rectTop = new RectF();
        rectTop.left = itemWidth / 2 + dateIndex * 2 * itemWidth;
        rectTop.right = rectTop.left + itemWidth;
        rectTop.bottom = getResources().getDimensionPixelOffset(CHART_HEIGHT);
        int topBarValue = topBarHeights.get(index);
        // A full-value bar spans the whole upper half, its top moving from CHART_HEIGHT to 0 as
        // progress grows. Other bars grow to BAR_BASE_OFFSET + value * pixelsPerUnit, scaled by
        // progress.
        if (topBarValue == maxValue) {
            rectTop.top = rectTop.bottom * (1 - progress);
        } else {
            rectTop.top = rectTop.bottom - (getResources().getDimensionPixelOffset(
                    BAR_BASE_OFFSET) + pixelsPerUnit * (topBarValue - ZERO_VALUE)) * progress;
        }

        // Selection compares the list index, not the slot, to match updateSelectedIndex.
        if (selectedIndex == index) {
            barPaint.setColor(-16729669);
        } else {
            barPaint.setColor(-8725283);
        }
        canvas.drawRoundRect(rectTop, getResources().getDimension(BAR_CORNER_RADIUS),
                getResources().getDimension(BAR_CORNER_RADIUS), barPaint);

        // drawRoundRect rounds all four corners. When the bar is at least one radius tall, a plain
        // rectangle over its last radius of height squares off the corners that touch the divider.
        // Shorter bars, such as early in the animation, keep all four corners rounded.
        if (rectTop.bottom - rectTop.top >= getResources().getDimensionPixelOffset(BAR_CORNER_RADIUS)) {
            // bottom之上，圆角半径之下，补齐为矩形
            rectTop.top = rectTop.bottom -
                    getResources().getDimensionPixelOffset(BAR_CORNER_RADIUS);
            canvas.drawRect(rectTop, barPaint);
        }

        // Labels are drawn only at full progress, which onAnimationEnd sets for the show animator,
        // so no values appear while bars grow or shrink. The top is recomputed because the
        // squaring step above overwrote rectTop.top.
        if (progress == 1) {
            if (topBarValue == maxValue) {
                rectTop.top = rectTop.bottom * (1 - progress);
            } else {
                rectTop.top = rectTop.bottom - (getResources().getDimensionPixelOffset(
                        BAR_BASE_OFFSET) + pixelsPerUnit * (topBarValue - ZERO_VALUE)) * progress;
            }
            // The label shows the raw top value, not the clamped height, and sits a fixed offset
            // below the bar's top edge.
            canvas.drawText(String.valueOf(dayRecords.get(index).getTopValue()), (rectTop.left + rectTop.right) / 2,
                    rectTop.top + getResources().getDimension(R.dimen.px25), textPaint);
        }


        // bottom bar
        RectF rectBottom = new RectF();
        rectBottom.left = itemWidth / 2 + dateIndex * 2 * itemWidth;
        rectBottom.right = rectBottom.left + itemWidth;
        // The lower bar starts just under the divider and grows downward, mirroring the upper one.
        rectBottom.top = getResources().getDimensionPixelOffset(CHART_HEIGHT)
                + getResources().getDimensionPixelOffset(LINE_THICKNESS);
        int bottomBarValue = bottomBarHeights.get(index);
        if (bottomBarValue == maxValue) {
            rectBottom.bottom = rectBottom.top + getResources().getDimensionPixelOffset(CHART_HEIGHT) * progress;
        } else {
            rectBottom.bottom = rectBottom.top + (getResources().
                    getDimensionPixelOffset(BAR_BASE_OFFSET)
                    + pixelsPerUnit * (bottomBarHeights.get(index) - ZERO_VALUE)) * progress;
        }

        if (selectedIndex == index) {
            barPaint.setColor(-31159);
        } else {
            barPaint.setColor(-282742);
        }
        canvas.drawRoundRect(rectBottom, getResources().getDimension(BAR_CORNER_RADIUS),
                getResources().getDimension(BAR_CORNER_RADIUS), barPaint);

        // Squares the corners next to the divider, which for this bar are within one radius of its
        // top.
        if (rectBottom.bottom - rectBottom.top >= getResources().getDimensionPixelOffset(BAR_CORNER_RADIUS)) {
            rectBottom.bottom = rectBottom.top
                    + getResources().getDimensionPixelOffset(BAR_CORNER_RADIUS);
            canvas.drawRect(rectBottom, barPaint);
        }

        // rectBottom.bottom is restored after the squaring step shortened it, so the label sits
        // one corner radius above the bar's true lower end.
        if (progress == 1) {
            if (bottomBarValue == maxValue) {
                rectBottom.bottom = rectBottom.top + getResources()
                        .getDimensionPixelOffset(CHART_HEIGHT) * progress;
            } else {
                rectBottom.bottom = rectBottom.top + (getResources().
                        getDimensionPixelOffset(BAR_BASE_OFFSET)
                        + pixelsPerUnit * (bottomBarHeights.get(index) - ZERO_VALUE)) * progress;
            }
            canvas.drawText(String.valueOf(dayRecords.get(index).getBottomValue()), (rectBottom.left + rectBottom.right) / 2,
                    rectBottom.bottom - getResources().getDimension(BAR_CORNER_RADIUS), textPaint);
        }


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps this view as the touch target, so ACTION_UP arrives
        // here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                touchUpX = event.getX();
                int touchIndex = getTouchedIndex();
                // 手指弹起、取消后，清空x轴记录
                touchDownX = 0;
                touchUpX = 0;
                if (touchIndex != -1) {
                    // 根据点击柱条发生日期
                    int dataIndex = toDataIndex(touchIndex);
                    // Slots outside the offset data range map to negative or too-large indices and
                    // are ignored. For example, slot 0 with 5 centered records gives -1.
                    if (dataIndex >= 0 && dataIndex < dayRecords.size()) {
                        // 成功转换index
                        if (dateSelectListener != null) {
                            dateSelectListener.onDateSelected(dayRecords.get(dataIndex).getDate());
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // 手指弹起、取消后，清空x轴记录
                touchDownX = 0;
                touchUpX = 0;
                break;
        }
        return true;
    }

    /**
     * 根据手指按下弹起，计算出点击的是否是同一个bar。
     *
     * @return 0-6--》集合7天的序号
     */
    private int getTouchedIndex() {
        // Shifting x by half a unit aligns bar starts with integer boundaries, so the floor of x /
        // itemWidth - 0.5 is even over a bar and odd over a gap. With itemWidth 50, x 240 gives
        // 4.3, floor 4, even, so slot 2; x 290 gives 5.3, floor 5, odd, so a gap.
        float itemWidth = viewWidth / 14f;
        int downIndex = -1;
        if (touchDownX / itemWidth - 0.5 >= 0) {
            // 当前有范围，
            if ((int) (touchDownX / itemWidth - 0.5) % 2 == 0) {
                // 当前间隙能被2整除，为柱条区域
                downIndex = (int) (touchDownX / itemWidth - 0.5) / 2;
            }
        }
        int upIndex = -1;
        if (touchUpX / itemWidth - 0.5 >= 0) {
            // 当前有范围，
            if ((int) (touchUpX / itemWidth - 0.5) % 2 == 0) {
                // 当前间隙能被2整除，为柱条区域
                upIndex = (int) (touchUpX / itemWidth - 0.5) / 2;
            }
        }
        // A drag that starts and ends on different bars yields -1 and is ignored.
        return upIndex == downIndex ? downIndex : -1;
    }

    /**
     * 将柱条位置序号转换为数据序号
     *
     * @param index
     * @return
     */
    private int toDataIndex(int index) {
        // Inverse of the slot placement in drawBars: it subtracts the same offset, so with 5
        // right-aligned records slot 6 maps to index 4.
        if (dayRecords == null || dayRecords.size() == 0) {
            return -1;
        } else {
            int count = dayRecords.size();
            if (count == 7 || dateLocation == DateLocationState.left) {
                return index;
            } else if (dateLocation == DateLocationState.middle) {
                return index - (7 - count) / 2;
            } else {
                // dateLocation == DateLocationState.right
                return index - (7 - count);
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame stores the animated value and redraws, and drawBar multiplies every bar
        // height by it.
        animationProgress = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Snaps progress to the end value so the last frame is exact and the labels, drawn only at
        // 1, appear.
        if (animation == hideAnimator) {
            animationProgress = 0;
            invalidate();

            if (animationCallback != null) {
                animationCallback.onHideFinished();
            }
        } else if (animation == showAnimator) {
            animationProgress = 1f;
            invalidate();

            if (animationCallback != null) {
                animationCallback.onShowFinished();
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    private void startAnimatorSafely(ValueAnimator animator) {
        // A running animator is left alone. Removing before adding keeps this listener registered
        // once, however often the animator is started.
        if (!animator.isRunning()) {
            animator.removeListener(this);
            animator.addListener(this);
            animator.start();
        }
    }

    private void cancelAnimatorSafely(ValueAnimator animator) {
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    public interface ColumnAnimationCallback {

        /**
         * 展示动画完成回调
         */
        void onShowFinished();

        /**
         * 隐藏动画完成回调
         */
        void onHideFinished();
    }

}
