/*
 * Shows the students found for a quick registration as cards and lets the parent pick one before
 * moving on. The list arrives as a serializable extra, and each entry becomes a card sharing one
 * click listener. selectedIndex starts at -1 and must reach 0 or more before the next-step button
 * does anything. Submitting reads the phone, school and child-name extras, takes the chosen
 * child's id, and calls confirmChild with a ChildRegisterCallback under a loading dialog.
 * showConfirmDialog opens a non-cancelable dialog whose two buttons are wired to the cancel and
 * appeal actions.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.ui.base.CommonActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.register.model.RegisterChildInfo;
import com.iflytek.elpmobile.parentassistant.ui.main.register.view.RegisterChooseChildItem;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.ScreenUtil;

import java.util.List;

public class ChooseChildActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Package-visible index into children for the chosen card; -1 means none is chosen.
     */
    int selectedIndex = -1;
    private List<RegisterChildInfo> children;
    private LoadingDialog loadingDialog;

    /**
     * A single listener instance serves every card.
     */
    private View.OnClickListener childClickListener = new ChildCardClickListener(this);

    /**
     * Both dialog callbacks are built once with this activity and reused by each showConfirmDialog
     * call.
     */
    private DialogUtils.DialogCallback cancelListener = new ChooseChildCancelAction(this);
    private DialogUtils.DialogCallback confirmListener = new ChooseChildAppealAction(this);

    @SuppressWarnings("unchecked")
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        // Unchecked cast of the serializable extra; the list must be present before setupViews
        // iterates it.
        children = (List<RegisterChildInfo>) getIntent().getSerializableExtra("childList");
        setupViews();
    }

    private void setupViews() {
        subjectTitle.setText("便捷注册");
        showFoundHint();
        nextStepButton.setOnClickListener(this);
        nextStepButton.setText("下一步");
        treatyLayout.setVisibility(View.VISIBLE);

        // Cards are added in list order, one per entry.
        for (RegisterChildInfo childInfo : children) {
            RegisterChooseChildItem chooseChildItem = new RegisterChooseChildItem(this);
            chooseChildItem.bindChildInfo(childInfo);
            chooseChildItem.setOnClickListener(childClickListener);
            mainContainer.addView(chooseChildItem);
        }
    }

    private void showFoundHint() {
        blackHint.setVisibility(View.VISIBLE);
        // Reads children.get(0), so the list must hold at least one entry, and the first child's
        // name stands for all of them. Example: three entries give a hint with 3 and that name.
        // The five styles pair with the five text segments by index.
        ScreenUtil.applyTextStyles(blackHint,
                new String[]{"共找到 ", String.valueOf(children.size()), " 个名为 ", children.get(0).getName(), " 的学生，请准确选择您的孩子，并点击“下一步”"},
                new int[]{R.style.gray_d5_12, R.style.white_12, R.style.gray_d5_12, R.style.white_12, R.style.gray_d5_12});

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == nextStepButton) {
            // Clicks are ignored until a card has set a non-negative index.
            if (selectedIndex >= 0) {
                submitSelection();
            }
        }
    }

    private void submitSelection() {
        String phoneNum = getIntent().getStringExtra("phoneNum");
        String schoolId= getIntent().getStringExtra("schoolId");
        String childName = getIntent().getStringExtra("childName");
        // selectedIndex must be a valid position in children at this point.
        String childId = children.get(selectedIndex).getId();
        showLoading();
        ManagerRegistry.getInstance().getNetworkManager().confirmChild(
                phoneNum, schoolId, childName, childId,
                new ChildRegisterCallback(this,phoneNum,schoolId,childName,childId));
    }

    /**
     * Package-visible so other classes in this package can open it; the text joins the child-name
     * extra with string resources, and the dialog closes only through its buttons.
     */
    final void showConfirmDialog() {
        String childName = getIntent().getStringExtra("childName");
        DialogUtils.showTextDialogNotCancelable(mContext, "",
                getResources().getString(R.string.appeal_cancel),
                getResources().getString(R.string.appeal_confirm),
                "学生" + childName + getResources().getString(R.string.appeal_content),
                cancelListener, confirmListener);
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show("正在努力加载...");
    }

    /**
     * Package-visible so other classes in this package can close the dialog; does nothing if
     * showLoading never ran.
     */
    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
