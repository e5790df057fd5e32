/*
 * Draws a one-row legend: for each NamedCount, a square filled with the item's count used as a
 * color, followed by the item's name, spaced by thirds of the screen width. setItems stores the
 * list and redraws.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.iflytek.elpmobile.parentassistant.ui.home.model.NamedCount;
import com.iflytek.elpmobile.parentassistant.utils.ChartUtils;

import java.util.List;

public class MyLegendView extends View {
	private Paint paint;
	private List<NamedCount> items;
	private int screenWidth;
	private Context context;

	public MyLegendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initialize();
	}

	public MyLegendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initialize();
	}

	public MyLegendView(Context context) {
		super(context);
		this.context = context;
		this.initialize();
	}

	private void initialize() {
		screenWidth = ((WindowManager) this.getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(ChartUtils.dip2px(context, 12.0F));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (items != null && items.size() >= 1) {
			// Slots are a third of the display width, not of this view's width.
			int itemWidth = screenWidth / 3;
			int padding = ChartUtils.dip2px(context, 5.0F);
			// Counting starts at 1, so item i begins near i thirds of the screen; with 1080 px,
			// items begin near 360, 720 and 1080, and later items start past that width.
			int i = 1;
			for (NamedCount item : items) {
				paint.setColor(item.getCount());
				RectF r = new RectF();
				// The square starts five paddings left of its slot and is 12 dp wide; the text
				// starts one padding after the square, with its baseline 12 dp down.
				r.left = i * itemWidth - padding * 5;
				r.top = 0;
				r.right = i * itemWidth + ChartUtils.dip2px(context, 12.0F)
						- padding * 5;
				r.bottom = ChartUtils.dip2px(context, 12.0F);
				if (canvas != null) {
					canvas.drawRect(r, paint);
					canvas.drawText(item.getName(), i * itemWidth
							+ ChartUtils.dip2px(context, 12.0F) - padding * 4,
							ChartUtils.dip2px(context, 12.0F), paint);
				}
				i++;
			}
		}
	}

	public void setItems(List<NamedCount> items) {
		this.items = items;
		invalidate();
	}
}
