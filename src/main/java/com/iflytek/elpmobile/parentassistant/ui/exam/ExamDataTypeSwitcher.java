/*
 * Builds a segmented tab control in code, with class, grade and entrance tabs; the entrance tab
 * stays hidden until showEntranceTab is called. A tap styles the chosen tab as selected and the
 * others as plain. It then reports the chosen ExamDataType to the SwitchListener, if one is set.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamDataType;

public class ExamDataTypeSwitcher extends RelativeLayout implements View.OnClickListener {

    private TextView classTab;
    private TextView gradeTab;
    private TextView entranceTab;
    private SwitchListener listener;

    public interface SwitchListener{
        public void onDataTypeChanged(ExamDataType type);
    }

    public ExamDataTypeSwitcher(Context context) {
        super(context);
        initViews();
    }

    public ExamDataTypeSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Row height comes from the px68 dimension and the row is centered in this layout. Each
        // tab gets a fixed px180 width and the full row height.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.px68));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setBackgroundResource(R.drawable.exam_report_switcher_bg);
        addView(container, params);

        // One params object is shared by all three tabs, since they have the same size.
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.px180), LayoutParams.MATCH_PARENT);
        classTab = createTab();
        classTab.setText("本班");
        container.addView(classTab, childParams);

        gradeTab = createTab();
        gradeTab.setText("本年级");
        container.addView(gradeTab, childParams);

        entranceTab = createTab();
        entranceTab.setText("联考区");
        container.addView(entranceTab, childParams);

        // A GONE tab takes no space, so the row holds two tabs until showEntranceTab is called.
        entranceTab.setVisibility(View.GONE);
        // Runs before any listener can be set, so the initial class selection is styled without a
        // callback.
        updateSelection(ExamDataType.TypeClass);
    }

    /**
     * Each tab sends its clicks to this view's onClick; the size 14 is in scaled pixels, the
     * default unit of setTextSize.
     */
    private TextView createTab() {
        TextView textView = new TextView(getContext());
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(this);
        return textView;
    }

    public void showEntranceTab(){
        entranceTab.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if(view == classTab){
            updateSelection(ExamDataType.TypeClass);
        }
        else if(view == gradeTab){
            updateSelection(ExamDataType.TypeGrade);
        }
        else if(view == entranceTab){
            updateSelection(ExamDataType.TypeEntrance);
        }
    }

    /**
     * The selected tab gets the select background and white text. The other two, including a
     * hidden one, get a transparent background and #666666 text.
     */
    private void updateSelection(ExamDataType type) {
        if(type == ExamDataType.TypeClass) {
            classTab.setBackgroundResource(R.drawable.exam_report_switcher_select_bg);
            classTab.setTextColor(Color.WHITE);

            gradeTab.setBackgroundColor(Color.TRANSPARENT);
            gradeTab.setTextColor(Color.parseColor("#666666"));

            entranceTab.setBackgroundColor(Color.TRANSPARENT);
            entranceTab.setTextColor(Color.parseColor("#666666"));
        }
        else if(type == ExamDataType.TypeGrade) {
            gradeTab.setBackgroundResource(R.drawable.exam_report_switcher_select_bg);
            gradeTab.setTextColor(Color.WHITE);

            classTab.setBackgroundColor(Color.TRANSPARENT);
            classTab.setTextColor(Color.parseColor("#666666"));

            entranceTab.setBackgroundColor(Color.TRANSPARENT);
            entranceTab.setTextColor(Color.parseColor("#666666"));
        }
        else if(type == ExamDataType.TypeEntrance){
            entranceTab.setBackgroundResource(R.drawable.exam_report_switcher_select_bg);
            entranceTab.setTextColor(Color.WHITE);

            classTab.setBackgroundColor(Color.TRANSPARENT);
            classTab.setTextColor(Color.parseColor("#666666"));

            gradeTab.setBackgroundColor(Color.TRANSPARENT);
            gradeTab.setTextColor(Color.parseColor("#666666"));
        }

        // Called on every update, after the styling, whether or not the type changed.
        if(listener != null){
            listener.onDataTypeChanged(type);
        }
    }

    public void setListener(SwitchListener listener){
        this.listener = listener;
    }
}
