/*
 * Draws a ring gauge around two lines of centred text. setData sets the styled name and score
 * text, picks the arc colour, turns the score's share of the total into a sweep angle, then
 * invalidates. onDraw paints a light full ring and then a coloured arc of that angle ending at the
 * top. onMeasure keeps the view square so the ring fits.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.LoseScoreDifficultyData;

/**
 * 失分难度比例
 */
public class LoseScoreDifficultyChart extends TextView {
    /**
     * Arc length in degrees; it stays 0 until setData runs, so until then only the grey ring
     * shows.
     */
    private float sweepAngle;
    private int ringColor = Color.parseColor("#eeeeee");
    private int arcColor;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoseScoreDifficultyChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public LoseScoreDifficultyChart(Context context) {
        this(context, null);
    }

    public void setData(LoseScoreDifficultyData.DifficultyScore difficultyScore) {
        String title = difficultyScore.getName();
        String score = "" + difficultyScore.getScore() + "";

        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spannableStringTitle = new SpannableString(title);
        spannableStringTitle.setSpan(new TextAppearanceSpan(getContext(), R.style.gray_66_9), 0, spannableStringTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(spannableStringTitle);
        builder.append("\n");
        SpannableString spannableStringScore = new SpannableString(score);
        spannableStringScore.setSpan(new TextAppearanceSpan(getContext(), R.style.gray_66_7), 0, spannableStringScore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(spannableStringScore);
        setText(builder);

        if ("".equals(title)) {
            arcColor = Color.parseColor("#7bbefd");
        } else if ("".equals(title)) {
            arcColor = Color.parseColor("#f9d50f");
        } else {
            arcColor = Color.parseColor("#ff6b6b");
        }

        // A zero total gives 0 rather than a division by zero. With fractional values, 30 out of
        // 120 gives 360 × 0.25 = 90 degrees.
        sweepAngle = difficultyScore.getTotalValue() == 0 ? 0 : 360 * ((difficultyScore.getScoreValue() / difficultyScore.getTotalValue()));
        Log.d("LoseScoreDifficultyChart", "setData mAngle = " + sweepAngle + " getLostScoreFloat = " + difficultyScore.getScoreValue() + " getLostTotalScoreFloat = " + difficultyScore.getTotalValue());


        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a sixth of the width, and the radius is pulled in by half a stroke so the
        // ring's outer edge meets the view edge. A width of 120 gives a stroke of 20 and a radius
        // of 50, so the ring reaches out to 60.
        float strokeWidth = getWidth() / 6f;
        //最小圆的半径长度
        float radius = getWidth() / 2f - strokeWidth / 2f;
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;

        // save/restore keeps the coming rotation to the arc alone. drawArc starts at three o'clock
        // and sweeps clockwise, so rotating by -90 - sweepAngle makes the arc end exactly at
        // twelve o'clock and extend anticlockwise from there.
        canvas.save();

        //画最小圆
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ringColor);
        canvas.drawCircle(x, y, radius, paint);

        //画扇形
        canvas.rotate(-90f - sweepAngle, x, y);
        paint.setColor(arcColor);
        // The bounds use the height, which equals the width after onMeasure, so the arc lies on
        // the ring drawn above.
        canvas.drawArc(new RectF(strokeWidth / 2f, strokeWidth / 2, getWidth() - strokeWidth / 2f, getHeight() - strokeWidth / 2f),
                0, sweepAngle, false, paint);

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is forced to the measured width so the circle is never clipped.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
