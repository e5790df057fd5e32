/*
 * Shows the confirmation screen after a pocket course purchase. It reads the course from the
 * intent and displays its begin and end epoch-millisecond times as full dates joined by "——". It
 * notifies `PocketMainActivity` through the activity manager in two cases: message 3007 with no
 * payload when "go to my course" is tapped, before finishing, and message 3004 carrying the course
 * from `onDestroyActivity`.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.pocket.PocketMainActivity;
import com.iflytek.elpmobile.parentassistant.ui.pocket.model.PocketCourse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PocketClassPaySuccessActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout backButton;
    private Button courseButton;
    private String beginTime;
    private TextView timeView;
    private String endTime;
    private PocketCourse course;
    /**
     * `CLEAR_TOP` with `SINGLE_TOP` means that if an instance is already in the task, the
     * activities above it are removed and that instance receives the intent, instead of a new one
     * being created.
     */
    public static void start(Activity context, PocketCourse course){
        Intent starter = new Intent(context,PocketClassPaySuccessActivity.class);
        /**
         * 如果已经存在一个一样的activity
         */
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        starter.putExtra("course",course);
        context.startActivity(starter);
    }

    @Override
    public String getPageTag() {
        return "ui.vip.pay.PocketClassPaySuccessActivity";
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pocket_paysuccess);
        // Any exception, such as a missing course, is printed and swallowed. The times then stay
        // null, `isEmpty` skips parsing, and the screen shows "null——null".
        try {
            Intent intent = getIntent();
            course = (PocketCourse) intent.getSerializableExtra("course");

            beginTime = course.getBeginTime();

            endTime = course.getEndTime();
        }catch(Exception e){
            e.printStackTrace();
        }

        initViews();
    }
    public void initViews(){
        backButton = (LinearLayout)findViewById(R.id.btn_back);
        courseButton = (Button)findViewById(R.id.btn_gotomycourse);
        backButton.setOnClickListener(this);
        courseButton.setOnClickListener(this);
        SimpleDateFormat sdf = new  SimpleDateFormat("yyyy年MM月dd日");
        // Only `beginTime` is checked, so `endTime` must also be numeric whenever `beginTime` is
        // non-empty.
        if(!TextUtils.isEmpty(beginTime)) {
            Long beginlong = Long.valueOf(beginTime);
            Long endlog = Long.valueOf(endTime);
             beginTime = sdf.format(new Date(beginlong));
            endTime =sdf.format(new Date(endlog));
        }
        timeView = (TextView) findViewById(R.id.txt_time);
        timeView.setText(beginTime+"——"+endTime);
    }

    @Override
    public void onPauseActivity() {

    }
    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onDestroyActivity() {
        // Sent on every destroy, whichever button led here, carrying the course as read from the
        // intent.
        Message msg = Message.obtain();
        msg.what=3004;
        msg.obj = course;
        ManagerRegistry.getInstance().getActivityManager().sendMessage(PocketMainActivity.class, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_gotomycourse:

                Message msg = Message.obtain();
                // Carries no payload; the activity finishes right after sending it.
                msg.what=3007;

                ManagerRegistry.getInstance().getActivityManager().sendMessage(PocketMainActivity.class, msg);

                finish();
                break;
        }

    }
}
