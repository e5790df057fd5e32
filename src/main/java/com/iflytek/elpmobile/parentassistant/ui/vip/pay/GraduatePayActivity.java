/*
 * Shows a graduation notice for the current child. initView fills three text views from fixed
 * text, the child's name and a pair of school-stage names chosen by the child's grade code. The
 * header's left view finishes the activity, and the remaining lifecycle hooks are empty.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;

/**
 * 毕业状态
 */
public class GraduatePayActivity extends BaseActivity implements View.OnClickListener
{
    private RelativeLayout headLeftView;
    private TextView studentNameText,detailText,wishText;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_graduate_pay);

        initView();
    }

    private void initView() {
        headLeftView = (RelativeLayout) findViewById(R.id.head_left_view);
        headLeftView.setOnClickListener(this);

        studentNameText = (TextView) findViewById(R.id.pay_student_name_txt);
        detailText = (TextView) findViewById(R.id.pay_detail_txt);
        wishText = (TextView) findViewById(R.id.pay_wish_txt);

        String childName = GlobalVariables.getUserInfo().getCurrChildName();
        //前阶段
        String preGradeName = null;
        //后阶段
        String nextGradeName = null;
        String gradeCode = GlobalVariables.getUserInfo().getCurrChild().getGradeCode();
        // Only grade codes 09 and 12 choose a stage pair. For any other code both names stay null,
        // and Java string concatenation writes each one as the text null in the message.
        if ("09".equals(gradeCode)) {//初中
            preGradeName = "\u521d\u4e2d";
            nextGradeName = "\u9ad8\u4e2d";
        } else if ("12".equals(gradeCode)) {//高中
            preGradeName = "\u9ad8\u4e2d";
            nextGradeName = "\u5927\u5b66";
        }

        // The child's name is prefixed to fixed text; the name is read once and reused in all
        // three messages.
        studentNameText.setText(childName+"\u5df2\u987a\u5229\u6bd5\u4e1a\u5566");
        detailText.setText("\u65e0\u9700\u518d\u8d2d\u4e70\u77e5\u5b66\u5b9d\u5957\u9910\u4e86\u54e6~");
        // The message repeats the child's name three times and places the earlier stage name
        // before the later one, both set by the grade-code branch.
        wishText.setText("\u611f\u8c22"+childName+"\u7684\u652f\u6301\uff0c\u8ba9\u77e5\u5b66\u5b9d\u6709\u673a\u4f1a\u966a\u4f34"+childName+"\u8d70\u8fc7\n\u9752\u8471\u7684"+preGradeName+"\u5c81\u6708\uff0c\u77e5\u5b66\u5b9d\u795d"+childName+"\u8fdb\u5165\u7406\u60f3\u7684"+nextGradeName+"\uff0c\u5f00\n\u542f\u65b0\u7684\u9752\u6625\u7bc7\u7ae0~");
    }

    @Override
    public void onClick(View v) {
        if(v == headLeftView) {
            finish();
        }
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public boolean onMessage(Message msg) {
        // Returns false for every message.
        return false;
    }

    @Override
    public String getPageTag() {
        return "ui.vip.pay.GraduatePayActivity";
    }
}
