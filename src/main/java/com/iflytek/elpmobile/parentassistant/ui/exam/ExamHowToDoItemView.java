/*
 * A row view that inflates the exam_how_to_do_middle_item layout into itself and shows a lagging
 * subject's name, a score and an image. Its button passes the stored subject string to an
 * OnSubjectClickListener. setSubject should therefore run before the button is tapped, because a
 * click sends whatever subject is held at that moment, or null if none was set.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;

public class ExamHowToDoItemView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = ExamHowToDoItemView.class.getSimpleName();

    private TextView lagBehindSubject;
    private TextView lagBehindBtn;
    private ImageView lagBehindImg;
    private TextView lagScore;
    private String subject;
    private OnSubjectClickListener listener;

    public void setListener(OnSubjectClickListener listener) {
        this.listener = listener;
    }

    public ExamHowToDoItemView(Context context) {
        this(context, null);
    }

    public ExamHowToDoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflating with this view as the root attaches the layout's children directly to it, so the
     * findViewById lookups below search this view. The button gets this view as its click handler,
     * which routes taps to onClick.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.exam_how_to_do_middle_item, this);
        lagBehindSubject = (TextView) findViewById(R.id.exam_how_to_lag_hehind_subject);
        lagBehindBtn = (TextView) findViewById(R.id.exam_how_to_do_lag_behind_btn);
        lagBehindBtn.setOnClickListener(this);
        lagBehindImg = (ImageView) findViewById(R.id.exam_how_to_do_lag_behind_img);
        lagScore = (TextView) findViewById(R.id.exam_how_to_lag_score);
    }

    public void setLagBehindImage(int resId) {
        lagBehindImg.setImageDrawable(getResources().getDrawable(resId));
    }

    /**
     * The dp margin depends on the score: 87.5 below 100 and 85.5 from 100 up. It is applied only
     * for one device model string; on other devices the layout's own margin stays. The text is the
     * float's string form, so a score of 95 shows as 95.0.
     */
    public void setScore(float score) {
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) lagScore.getLayoutParams();
        String model = android.os.Build.MODEL;
        float leftMargin = score < 100 ? 87.5f : 85.5f;
        if (model != null && model.equals("HTC D816d")) {
            rp.leftMargin = DensityUtil2.dip2px(getContext(), leftMargin);
        }
        lagScore.setText(score + "");
    }

    public void setSubject(String subject) {
        this.subject = subject;
        lagBehindSubject.setText(subject);
    }

    public interface OnSubjectClickListener {
        public void onSubjectClick(String subject);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored, and if no listener is set the tap does nothing.
        if (v == lagBehindBtn) {
            if (listener != null) {
                listener.onSubjectClick(subject);
            }
        }
    }
}
