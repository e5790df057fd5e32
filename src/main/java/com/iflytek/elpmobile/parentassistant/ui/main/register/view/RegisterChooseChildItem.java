/*
 * Inflates one row of the child-selection list in the registration flow and fills it from a
 * RegisterChildInfo. The constructors inflate the layout into this view and cache its child views.
 * bindChildInfo then writes the child's fields into the four text views, and setSelected swaps the
 * check icon. initViews must run before either method, since both use the cached views.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.main.register.model.RegisterChildInfo;

/**
 * 注册流程下选择子女元素
 */
public class RegisterChooseChildItem extends RelativeLayout {

    /** 是否选中 */
    private ImageView selectIcon;
    /** 姓名 */
    private TextView nameView;
    /** 用户名 */
    private TextView usernameView;
    /** 班级 */
    private TextView classNameView;
    /** 学校 */
    private TextView schoolNameView;

    public RegisterChooseChildItem(Context context) {
        super(context);
        initViews();
    }

    public RegisterChooseChildItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflating with attachToRoot true adds the layout's views under this RelativeLayout, so the
     * findViewById calls below search those views.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.register_choose_child_item, this, true);
        this.selectIcon = (ImageView) this.findViewById(R.id.register_choose_child_item_select);
        this.nameView = (TextView) this.findViewById(R.id.register_choose_child_item_name);
        this.usernameView = (TextView) this.findViewById(R.id.register_choose_child_item_username);
        this.classNameView = (TextView) this.findViewById(R.id.register_choose_child_item_classname);
        this.schoolNameView = (TextView) this.findViewById(R.id.register_choose_child_item_schoolname);
    }

    /**
     * Only the icon changes here. The superclass method is not called, so the view's own selected
     * state, and any selector drawables that depend on it, are left as they were.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selectIcon.setImageResource(selected ? R.drawable.register_list_selected : R.drawable.register_list_default);
    }

    /**
     * 展示子女信息
     * @param childInfo 子女信息
     */
    public void bindChildInfo(RegisterChildInfo childInfo) {
        this.nameView.setText(childInfo.getName());
        // The child's code value is what appears in the username view.
        this.usernameView.setText(childInfo.getCode());
        this.classNameView.setText(childInfo.getClassName());
        this.schoolNameView.setText(childInfo.getSchoolName());
    }
}
