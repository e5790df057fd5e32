/*
 * Draws a pie chart of integer values from caller-set values, colors, radius, label offset, text
 * size and color, and an optional aspect ratio. Each onDraw recomputes slice angles, gradient
 * stops and paints, then fills one circle whose SweepGradient repeats each slice's color at two
 * stops so colors change sharply at slice edges, or fills it in one color when a single value
 * makes up the whole total. Each nonzero value is then written at its slice's middle angle, around
 * the view center that onMeasure computes.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标准展示饼状图
 * 
 *         根据图表参数，饼状图展示
 * 
 */
public class ReportScoreStatisticsDrawView extends View
{
	private int viewCenterX; 	//视图中心X
	private int viewCenterY;	//视图中心Y
	private int pieCenterX;		//饼中心X
	private int pieCenterY;		//饼中心Y
	private int[] values; // 数值数组，数组的每个元素映射一个扇区
	private boolean singleColor = false;
	private int count; // 共count个扇区
	private int[] colors; // 颜色代号数组
	private int[] gradientColors;
	private float[] stops;
	private double[] angles; // 扇区角度,不需要接口获取
	private float textSize; // 标注文字的大小
	private int textColor; // 标注文字的颜色
	private float strokeWidth = 0.0F; // 扇区边界线的宽度
	private int strokeColor; // 扇区边界线的颜色
	private boolean strokeEnabled = false; // 是否允许边界线
	private int radius; 				// 标准展示饼状图的半径
	private int labelOffset;			//标注数字偏离中心的长度
	private float labelX;				//标注X坐标
	private float labelY;				//标注Y坐标
	private int labelRadius;			//标注半径
	private double labelAngleSpan;
	private float aspectRatio;			//宽高比
	private int highlightColor;
	private Paint strokePaint;
	private Paint textPaint;
	private Paint fillPaint;
	private SweepGradient gradient;
	private double startAngle = 0;
	
	public ReportScoreStatisticsDrawView(Context context)
	{
		super(context);
	}

	public ReportScoreStatisticsDrawView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 初始化画笔的属性
	 */
	public void initPaints()
	{

		angles = computeAngles();

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(strokeColor);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);

		textPaint = new Paint();
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
		
		computeLabelSpan();
		
		// Each color appears twice so it pairs with a slice's start and end stop; colors needs at
		// least count entries.
		gradientColors = new int[count*2];
		for(int i =0; i < gradientColors.length; i+=2){
			gradientColors[i] = colors[i/2];
			gradientColors[i+1] = colors[i/2];
		}
		gradient = new SweepGradient(viewCenterX,viewCenterY, gradientColors, stops);
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setShader( gradient );
	}

	/**
	 * 计算每个扇区显示角度
	 * @return angles 扇区显示角度数组
	 */
	private double[] computeAngles()
	{
		// Example: values {1, 3} give a total of 4, angles 90 and 270, and stops {0, 0.249, 0.25,
		// 1}; the 0.001 gap keeps the blend between neighboring colors to a thin line, and the
		// last slice always ends at 1. If every value is 0 the total is 0 and each share is NaN.
		angles = new double[this.count];
		stops = new float[this.count * 2];
		singleColor = false;
		// 求总数
		double total = 0;
		for (int i = 0; i < count; i++)
		{
			total += values[i];
		}

		float tmp = 0;
		for (int i = 0; i < this.count * 2; i+=2)
		{
			double persent = values[i/2] / total;
			// A share of exactly 1 happens only when a single value is nonzero; the circle is then
			// drawn in that value's color instead of the gradient.
			if(persent == 1){
				singleColor = true;
				highlightColor = colors[i/2];
			}
			
			double angle = 360 * persent;
			angles[i/2] = angle;
			if(i == this.count*2 -2){
				stops[i] = tmp;
				stops[i+1] = 1;
				continue; 
			}
			stops[i] = tmp;
			stops[i + 1] = (float) (tmp + persent-0.001f);
			tmp += persent;
		}
		return angles;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		setCenter(viewCenterX,viewCenterY);
		initPaints();
		
		if(singleColor){
			Paint singleColorPaint = new Paint();
			singleColorPaint.setAntiAlias(true);
			singleColorPaint.setStyle(Paint.Style.FILL);
			singleColorPaint.setColor(highlightColor);
			canvas.drawCircle(viewCenterX, viewCenterY, radius, singleColorPaint);
		}else {
			canvas.drawCircle(viewCenterX, viewCenterY, radius, fillPaint);
		}
		
		for (int i = 0; i < count; i++){
			if(values[i]==0){
				continue;
			}
			String value = String.valueOf(values[i]); // 扇区数值
			drawLabel((float) startAngle, (float) (startAngle + angles[i]), canvas, value);
			startAngle += angles[i];
		}
	}

	/**
	 * 参数：当前起始角度 ，当前结束角度， 当前画布 ,标注
	 * @param startAngle 起始角度
	 * @param endAngle 结束角度
	 * @param canvas 画布
	 * @param value 标注内容
	 */
	private void drawLabel(float startAngle, float endAngle, Canvas canvas, String value)
	{
		float mAngle = (endAngle - startAngle) / 2 + startAngle; // 获得当前角度的中间角度，根据判断使用原半径还是加长半径
		
		// Slices wider than labelAngleSpan get their label inside the pie at radius minus
		// labelOffset; narrower ones get it outside at radius plus labelOffset.
		if(endAngle - startAngle > labelAngleSpan){
			this.labelRadius = radius - labelOffset;
			computeLabelPosition(mAngle, labelRadius);
			canvas.drawText(value, labelX, labelY, textPaint);
		}else{
			this.labelRadius = radius + labelOffset;
			computeLabelPosition(mAngle, labelRadius);//此时因为扇区太小，采用加强的半径标注
			canvas.drawText(value, labelX, labelY, textPaint);
		}
	}
	
	/**
	 * 标注位置计算
	 * @param mAngle
	 */
	private void computeLabelPosition(float mAngle, int radius)
	{
		// Angles are measured from the positive x axis and, since the canvas y axis points down,
		// increase clockwise, the same convention SweepGradient follows.
		labelX = (float) (pieCenterX + (radius*Math.cos(mAngle * Math.PI / 180))); // 计算文字X位置
		labelY = (float) (pieCenterY + radius*Math.sin(mAngle * Math.PI / 180)); // 计算文字Y位置
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// Shifting the baseline down by a quarter of the font height moves the text closer to
		// vertical centering on the computed point.
		labelY += (fontMetrics.bottom - fontMetrics.top) / 4;
	}
	
	private double computeLabelSpan(){
		// Twice the arcsine of textSize over the diameter is the angle a chord as long as textSize
		// spans at the rim: textSize 20 and radius 100 give about 11.5 degrees. When textSize
		// exceeds the diameter the result is NaN, the comparison in drawLabel is false, and labels
		// go outside.
		double angle = Math.asin(textSize / (radius * 2)) * 180 / Math.PI * 2;
		labelAngleSpan = angle;
		return angle;
	}

	public void setValues(int[] values)
	{
		this.values = values;
		// count follows the array length, and computeAngles and initPaints index values and colors
		// up to it.
		this.count = values.length;
	}

	public void setTextSize(float textSize)
	{
		this.textSize = textSize;
	}

	public void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}

	public void setStroke(boolean enabled, float width, int color)
	{
		this.strokeEnabled = enabled;
		this.strokeWidth = width;
		this.strokeColor = color;
	}

	public void setColors(int[] colors)
	{
		this.colors = colors;
	}

	public void setCenter(int x, int y){
		this.pieCenterX = x;
		this.pieCenterY = y;
	}
	
	public void setRadius(int radius)
	{
		this.radius = radius;
	}
	
	public void setLabelOffset(int offset)
	{
		this.labelOffset = offset;
	}
	
	public void setAspectRatio(float aspectRatio)
	{
		this.aspectRatio = aspectRatio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingLeft() - getPaddingRight();

		// With only the width fixed, the height spec becomes exactly twice the radius; with only
		// the height fixed, the width is the height times aspectRatio rounded, so 200 and 1.5 give
		// 300.
		if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && aspectRatio != 0.0f) {
			height = (int) (width / aspectRatio + 0.5f);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(radius*2, MeasureSpec.EXACTLY);
		} else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && aspectRatio != 0.0f) {
			width = (int) (height * aspectRatio + 0.5f);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		}
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		
		// The center is half the measured size, and onDraw uses it for the circle, the gradient
		// and the labels.
		viewCenterY = getMeasuredHeight()/2;
		viewCenterX = getMeasuredWidth()/2;
	}
}
