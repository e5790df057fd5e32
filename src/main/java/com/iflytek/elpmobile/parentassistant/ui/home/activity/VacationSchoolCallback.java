/*
 * Loads the vacation homework schools for VacationHomeWorkMainActivity and sets up the screen from
 * the chosen school. The JSON string is parsed into schoolInfoList. More than one school enables a
 * SchoolPopupWindow dropdown, and a single school disables it. The chosen school's task types
 * become branches, the first branch's papers are requested, and the view pager is built. An empty
 * list, a parse error or a request failure shows the no-school layout with a text and hides the
 * scroll view.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.view.View;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.ui.home.model.VacationBranchInfo;
import com.iflytek.elpmobile.parentassistant.ui.home.model.VacationSchoolInfo;
import com.iflytek.elpmobile.parentassistant.ui.home.view.SchoolPopupWindow;

import java.util.ArrayList;

class VacationSchoolCallback implements ObjectStatusCallback {
    final VacationHomeWorkMainActivity activity;

    VacationSchoolCallback(VacationHomeWorkMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean data, String message) {
        // A true onResult triggers loadSchoolInfo again, and false does nothing here.
        if (data) {
            activity.loadSchoolInfo();
        }
    }

    @Override
    public void onSuccess(Object data) {
        activity.loadingDialog.dismiss();
        try {
            Gson gson = new Gson();
            String jsonStr = (String) data;
            // Any exception in the try block, such as data that is not a String or malformed JSON,
            // is caught and shows the parse-error text.
            activity.schoolInfoList = (ArrayList) gson.fromJson(jsonStr, new VacationSchoolListType(this).getType());

            if (activity.schoolInfoList != null && activity.schoolInfoList.size() > 0) {
                if (activity.schoolInfoList.size() > 1) {
                    activity.dropDown = new SchoolPopupWindow(activity, activity.schoolInfoList, activity.rootView);
                    activity.dropDown.setSchoolSelectListener(activity);
                    // The schoolId is compared against getSchoolCode of each listed school, not
                    // against any id field.
                    String schoolId = GlobalVariables.getUserInfo().getCurrChild().getUser().getSchool().getSchoolId();
                    // Use the child's school when listed, otherwise the first one
                    activity.schoolInfo = (VacationSchoolInfo) activity.schoolInfoList.get(0);
                    // The loop stops at the first match, so duplicate codes pick the earliest
                    // entry. For example, with schools A, B, C and a match on B, B is chosen.
                    for (int i = 0; i < activity.schoolInfoList.size(); i++) {
                        if (((VacationSchoolInfo) activity.schoolInfoList.get(i)).getSchoolCode().equals(schoolId)) {
                            activity.schoolInfo = (VacationSchoolInfo) activity.schoolInfoList.get(i);
                            break;
                        }
                    }
                    activity.dropImage.setVisibility(View.VISIBLE);
                    activity.dropLayout.setClickable(true);
                } else {
                    activity.schoolInfo = (VacationSchoolInfo) activity.schoolInfoList.get(0);
                    activity.dropImage.setVisibility(View.GONE);
                    activity.dropLayout.setClickable(false);
                }
                // branchList is cleared first so a reload does not stack branches from the
                // previous school.
                activity.branchList.clear();
                // With two or more task types, only LIKE and WENKE are added, in that order, and
                // NORMAL is skipped. With exactly one type, whichever of NORMAL, LIKE or WENKE it
                // is becomes the single branch.
                if (activity.schoolInfo.getTaskTypes().size() > 1) {
                    if (activity.schoolInfo.getTaskTypes().containsKey("LIKE")) {
                        activity.addBranch("LIKE");
                    }
                    if (activity.schoolInfo.getTaskTypes().containsKey("WENKE")) {
                        activity.addBranch("WENKE");
                    }
                } else {
                    if (activity.schoolInfo.getTaskTypes().containsKey("NORMAL")) {
                        activity.addBranch("NORMAL");
                    }
                    if (activity.schoolInfo.getTaskTypes().containsKey("LIKE")) {
                        activity.addBranch("LIKE");
                    }
                    if (activity.schoolInfo.getTaskTypes().containsKey("WENKE")) {
                        activity.addBranch("WENKE");
                    }
                }
                // The first branch added decides which papers load first, before the pager is set
                // up.
                activity.loadPaperPackages(((VacationBranchInfo) activity.branchList.get(0)).getBranchTaskId());
                activity.setupViewPager();
                activity.noSchoolDataLayout.setVisibility(View.GONE);
                activity.scrollView.setVisibility(View.VISIBLE);
            } else {
                activity.noSchoolDataText.setText("老师正在布置，请稍后访问");
                activity.noSchoolDataLayout.setVisibility(View.VISIBLE);
                activity.scrollView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.noSchoolDataText.setText("数据解析有误，点击刷新~");
            activity.noSchoolDataLayout.setVisibility(View.VISIBLE);
            activity.scrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        activity.loadingDialog.dismiss();
        // Code 513 shows the server's own message with a retry hint, and every other code gets a
        // fixed text instead. Either way the no-school layout is shown and the scroll view hidden.
        if (code == 513) {
            activity.noSchoolDataText.setText(message + "\n" + "点击刷新~");
        } else {
            activity.noSchoolDataText.setText("服务器繁忙，请稍后再试。\n点击刷新~");
        }
        activity.noSchoolDataLayout.setVisibility(View.VISIBLE);
        activity.scrollView.setVisibility(View.GONE);
    }
}
