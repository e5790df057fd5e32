/*
 * Drop-down list of schools shown under the top bar of a given anchor view, with the current
 * child's school preselected. showPopup opens it and flips the drop icon. A row tap goes through
 * SchoolItemClickListener to the registered SchoolSelectListener and closes the popup, and any
 * dismissal resets the icon through SchoolPopupDismissListener. The adapter, icon, list and
 * listener are package-private for those helpers.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.home.adapter.VacationSchoolAdapter;
import com.iflytek.elpmobile.parentassistant.ui.home.model.VacationSchoolInfo;

import java.util.ArrayList;
import java.util.List;

public class SchoolPopupWindow extends PopupWindow implements View.OnClickListener {

    private View anchorView;
    private Context context;
    private RelativeLayout topBar;
    private ListView listView;

    VacationSchoolAdapter adapter;
    ImageView dropIcon;
    List<VacationSchoolInfo> schools = new ArrayList<>();

    public interface SchoolSelectListener {
        void onSchoolSelected(VacationSchoolInfo schoolInfo);
    }
    SchoolSelectListener listener;

    public SchoolPopupWindow(Context context, List<VacationSchoolInfo> schools, View anchor) {
        super(context);
        this.context = context;
        // The caller's list is kept as is, not copied; both the adapter and the click handler read
        // positions from it.
        this.schools = schools;
        this.anchorView = anchor;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.vacation_schoolinfo_popwindow, null, false);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        // Focusable lets the popup take key events; the content is then measured once with no size
        // limits.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setOnDismissListener(new SchoolPopupDismissListener(this));
        // topBar and dropIcon come from the anchor view, so it must contain layout_topbar and
        // img_drop.
        topBar = (RelativeLayout)anchorView.findViewById(R.id.layout_topbar);
        listView = (ListView)view.findViewById(R.id.subject_list);
        adapter = new VacationSchoolAdapter(context, schools);
        dropIcon = (ImageView) anchorView.findViewById(R.id.img_drop);
        String schoolCode = GlobalVariables.getUserInfo().getCurrChild().getUser().getSchool().getSchoolId();
        // Every school whose code equals the child's school id is marked; if several match, the
        // last one wins, and if none does, no selection is set here.
        for (int i = 0; i < schools.size(); ++i) {
            if (schools.get(i).getSchoolCode().equals(schoolCode)) {
                adapter.setSelectedPosition(i);
            }
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SchoolItemClickListener(this));
    }



    @Override
    public void onClick(View v) {

    }

    public void dismissPopup() {
        // Acts only while the popup is showing; the icon reset here repeats what the dismiss
        // listener does.
        if (isShowing()) {
            dismiss();
            dropIcon.setBackgroundResource(R.drawable.study_analysis_bottom_slide);
        }
    }

    public void showPopup() {
        // Anchors below topBar with no offset and shows the top-slide icon while open.
        showAsDropDown(topBar, 0, 0);
        dropIcon.setBackgroundResource(R.drawable.study_analysis_top_slide);
    }

    public void setSchoolSelectListener(SchoolSelectListener listener) {
        this.listener = listener;
    }
}
