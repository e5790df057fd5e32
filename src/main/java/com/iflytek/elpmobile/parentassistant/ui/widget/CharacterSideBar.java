/*
 * Draws a vertical index bar of 27 entries (A to Z, then #) in equal-height rows and turns a
 * touch's y into a row. When the touched row changes, it tells the listener once, shows the letter
 * in the optional hint view and redraws with that row highlighted. Lifting or cancelling the touch
 * clears the highlight and hides the hint. The chosen field links touch handling and drawing.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：按住或滑过某个字母时通知监听者，并在提示框中显示该字母，松手后隐藏提示框
 */
public class CharacterSideBar extends View {

    public interface SectionChangeListener {
        void onSectionChanged(String section);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SectionChangeListener listener;
    private TextView hintView;
    /**
     * -1 means no row is highlighted; otherwise it is an index into LETTERS, 0 to 26.
     */
    private int chosen = -1;

    public CharacterSideBar(Context context) {
        this(context, null);
    }

    public CharacterSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharacterSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Uses scaled density, so the 12-unit letters follow the user's font-size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 显示当前字母的提示框
     */
    public void setTextView(TextView hintView) {
        this.hintView = hintView;
    }

    public void setOnTouchingLetterChangedListener(SectionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slice of the height; for example, 540 px gives 20 px per row.
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#3399ff") : Color.GRAY);
            // The baseline sits at three quarters of the row, so the text appears roughly centred;
            // with 20 px rows, C (row 2) has its baseline at y 55.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps y to a row by proportion: y 270 on a 540 px bar gives 13 (N). A y slightly above
        // the bar, such as -10, gives -0.5, which truncates to 0 (A); y further out gives rows
        // that the range check below rejects.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                if (hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Only a change of row reacts, so a finger held on one letter does not repeat the
                // callback. Rows outside the bar, from dragging past an edge, are ignored and the
                // last letter stays chosen.
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    chosen = index;
                    if (listener != null) {
                        listener.onSectionChanged(LETTERS[index]);
                    }
                    if (hintView != null) {
                        hintView.setText(LETTERS[index]);
                        hintView.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture, including MOVE and UP, coming to
        // this view.
        return true;
    }
}
