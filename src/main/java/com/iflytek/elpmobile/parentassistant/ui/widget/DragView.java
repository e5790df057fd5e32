/*
 * A LinearLayout that inflates R.layout.drag_view, wires its button to this view's click handler,
 * and follows the finger on screen. ACTION_DOWN records the raw touch point. Each ACTION_MOVE
 * shifts the view's bounds by the distance moved since the previous event, clamps them to the
 * display width and to the display height minus 50 pixels, and then records the new point.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;

public class DragView extends LinearLayout implements View.OnClickListener {

    /**
     * Raw screen coordinates of the last handled touch. Because they are refreshed after every
     * move, each move applies only the step since the previous event, not the distance from the
     * first touch.
     */
    int lastTouchX;
    int lastTouchY;

    int offsetX = 0;
    int offsetY = 0;

    private Context context;

    private View contentView;

    private Button signButton;

    public DragView(Context context) {
        super(context);
        initView();
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        context = getContext();

        // Inflated with a null root, then attached by addView below using this layout's default
        // child params.
        contentView = LayoutInflater.from(context).inflate(R.layout.drag_view, null);
        signButton = (Button) contentView.findViewById(R.id.btn_sign);
        signButton.setOnClickListener(this);
        this.addView(contentView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Display bounds are read again on every event, so clamping follows the current screen
        // size.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthMax = dm.widthPixels;
        int heightMax = dm.heightPixels - 50;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_MOVE:
                // Raw coordinates keep the delta independent of this view's own movement. For
                // example, a finger going from x=100 to x=130 gives dx=30, so left 20/right 220
                // becomes 50/250.
                int dx =(int) event.getRawX() - lastTouchX;
                int dy =(int) event.getRawY() - lastTouchY;
                int l = getLeft() + dx;
                int b = getBottom() + dy;
                int r = getRight() + dx;
                int t = getTop() + dy;
                // 下面判断移动是否超出屏幕
                if (l < 0) {
                    // After clamping one edge, the opposite edge is recomputed to keep the size.
                    // With width 200, l=-10 becomes l=0 and r=200.
                    l = 0;
                    r = l + getWidth();
                }
                if (r > widthMax) {
                    r = widthMax;
                    l = widthMax - getWidth();
                }
                if (t < 0) {
                    t = 0;
                    b = t + getHeight();
                }
                if (b > heightMax) {
                    b = heightMax;
                    t = heightMax - getHeight();
                }

                layout(l, t, r, b);
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                break;
        }
        // Consuming every event keeps the MOVE events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
