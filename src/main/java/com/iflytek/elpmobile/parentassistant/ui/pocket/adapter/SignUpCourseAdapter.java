/*
 * Binds courses open for sign-up to list rows and handles each row's sign-up button. getView fills
 * in the subject, name, time range, current and struck-through original price, sign-up count and a
 * teacher grid for the course. It also sets the button's label, colour and clickability from the
 * purchase state and the seat limit. Each button carries its course as a tag and shares this
 * adapter as its click listener. onClick sends free courses to signUp, which posts an order behind
 * a loading dialog, and sends paid ones to the payment screen.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.pocket.model.PocketCourse;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PocketClassPaySuccessActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayContainer;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.NoScrollGridView;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SignUpCourseAdapter extends BaseAdapter implements View.OnClickListener {
    Context context;

    public SignUpCourseAdapter(Context context) {
        this.context = context;
        // The context must be an Activity: the constructor casts it to build the loading dialog,
        // and onSuccess casts it again to open the success screen.
        loadingDialog = new LoadingDialog((Activity) this.context);
    }

    LoadingDialog loadingDialog;

    private List courses;

    public void setCourses(List courses) {
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    public PocketCourse getCourse(int position) {
        return (PocketCourse) courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int p, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pocket_list_item, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
            // The listener is attached only when the row is inflated. Recycled buttons keep it and
            // find their current course through the tag that is set on every bind.
            mViewHolder.signUpButton.setOnClickListener(this);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        PocketCourse course = getCourse(p);
        // The subject text is the grade name with the subject name appended directly after it, or
        // the grade name alone when the subject is empty.
        if (StringUtils.isEmpty((CharSequence) course.getSubjectName())) {
            mViewHolder.subjectView.setText(course.getGradeName());
        } else {
            mViewHolder.subjectView.setText(course.getGradeName() + course.getSubjectName());
        }

        mViewHolder.nameView.setText(course.getName());

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

        String beginTime = "";
        String endTime = "";

        // Begin and end hold epoch milliseconds as text. An empty value leaves its half of the
        // range blank, and a non-numeric one makes Long.valueOf throw.
        if (!TextUtils.isEmpty(course.getBeginTime())) {
            beginTime = dateFormat.format(new Date(Long.valueOf(course.getBeginTime())));
        }
        if (!TextUtils.isEmpty(course.getEndTime())) {
            endTime = dateFormat.format(new Date(Long.valueOf(course.getEndTime())));
        }
        mViewHolder.timeView.setText(beginTime + " ~ " + endTime);

        // Prices get two decimals and no grouping: 5 becomes 5.00 and 1234.5 becomes 1234.50.
        DecimalFormat df = new DecimalFormat("##0.00");

        String discountPrice = df.format(course.getDiscountPrice());
        String price = df.format(course.getPrice());

        mViewHolder.discountPriceView.setText("¥" + discountPrice);

        SpannableString spanString = new SpannableString("¥" + price);
        // The span covers the currency sign plus every price character. For example, "120.00" has
        // length 6, so the span covers all 7 characters of "¥120.00". The paint flag on the next
        // line also strikes through the whole view text.
        spanString.setSpan(new StrikethroughSpan(), 0, price.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mViewHolder.originalPriceView.setText(spanString);
        mViewHolder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mViewHolder.studentCountView.setText("已有" + course.getBuyCount() + "人报名");
        // A bought course shows the bought label even when it is full, because that check comes
        // first. A maxJoinCount of 0 means no seat limit; otherwise 30 buyers for 30 seats gives
        // 30 >= 30 and marks it sold out. Every branch sets the colour, text and clickability,
        // because the button may come from a recycled row.
        if (course.getIsBuy()) {
            mViewHolder.signUpButton.setBackgroundColor(0xffa1acb7);
            mViewHolder.signUpButton.setText("已报名");
            mViewHolder.signUpButton.setClickable(false);
        } else if (course.getMaxJoinCount() != 0 && course.getBuyCount() >= course.getMaxJoinCount()) {
            mViewHolder.signUpButton.setBackgroundColor(0xffa1acb7);
            mViewHolder.signUpButton.setText("已抢光");
            mViewHolder.signUpButton.setClickable(false);
        } else {
            mViewHolder.signUpButton.setBackgroundColor(0xff00b9bb);
            mViewHolder.signUpButton.setText("立即报名");
            mViewHolder.signUpButton.setClickable(true);
        }
        // The tag is stored on each bind so onClick reads the course now shown in this row, not
        // the one the view was first inflated for.
        mViewHolder.signUpButton.setTag(course);
        // The grid is replaced when teachers exist and cleared otherwise, so a recycled row never
        // keeps an earlier course's teachers.
        if (course.getTeacherInfoList() != null && course.getTeacherInfoList().size() > 0) {
            TeacherAdapter adapter = new TeacherAdapter(context);
            adapter.setTeachers(course.getTeacherInfoList());
            mViewHolder.teacherGrid.setAdapter(adapter);
        } else {
            mViewHolder.teacherGrid.setAdapter(null);
        }
        mViewHolder.specialView.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sign) {
            PocketCourse course = (PocketCourse) v.getTag();
            // The choice uses getCurrentPrice, not the discount or original price shown in the
            // row; zero or less counts as free.
            if (course.getCurrentPrice() <= 0) {
                //免费课程直接报名
                signUp(course);
            } else {
                PocketClassPayActivity.start(context, course);
            }
        }
    }

    private void signUp(final PocketCourse course) {
        loadingDialog.show("正在报名~");
        NetworkManager networkManager = (NetworkManager) ManagerRegistry.getInstance().getManager(IManager.ManagerType.NETWOTK);
        // Posts an order with the user's token, the alipay pay-type name, the course id and the
        // current child id.
        networkManager.commitCoursePayOrder(GlobalVariables.getUserInfo().getToken(), PayContainer.PayType.alipay.toString(), course.getId(), GlobalVariables.getUserInfo().getCurrChildId(), new Callbacks.ObjectStatusCallback() {
            @Override
            public void onResult(boolean tokenInvalid, String info) {
                loadingDialog.dismiss();
                // When the callback reports an invalid token, signUp is called again from the
                // start, which shows the dialog and posts the order once more.
                if (tokenInvalid) {
                    signUp(course);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The error message is shown for 2000 ms, and then the dialog is dismissed.
                ToastUtils.showText(context, errorMsg,
                        2000);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Object result) {
                loadingDialog.dismiss();
                // The list is not refreshed here, so a row's bought state changes only when the
                // caller supplies new data.
                PocketClassPaySuccessActivity.start((Activity) context, course);
            }
        });
    }

    class ViewHolder {
        TextView subjectView;
        TextView nameView;
        TextView timeView;
        NoScrollGridView teacherGrid;

        TextView discountPriceView;
        TextView originalPriceView;
        TextView studentCountView;
        ImageView specialView;
        Button signUpButton;

        ViewHolder(View convertView) {
            subjectView = (TextView) convertView.findViewById(R.id.tv_subjectname);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            timeView = (TextView) convertView.findViewById(R.id.tv_time);
            teacherGrid = (NoScrollGridView) convertView.findViewById(R.id.gv_teacher);
            discountPriceView = (TextView) convertView.findViewById(R.id.tv_discount_price);
            originalPriceView = (TextView) convertView.findViewById(R.id.tv_original_price);
            studentCountView = (TextView) convertView.findViewById(R.id.tv_student_numbers);
            specialView = (ImageView) convertView.findViewById(R.id.iv_special);
            signUpButton = (Button) convertView.findViewById(R.id.btn_sign);
        }
    }
}
