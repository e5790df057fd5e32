/*
 * Shows a searchable list of schools for a region and handles picks from it. When the launching
 * intent's type is getschool, onCreateActivity binds a LocateListAdapter over schools, and
 * loadSchools requests the region's list through the network manager. SchoolListCallback and
 * SchoolSearchCallback receive the results, and dismissLoading is package-visible so code outside
 * this class can close the dialog. Typing enables the search button and the clear icon; an empty
 * field restores the full list. A search from the button or the keyboard hides the soft keyboard
 * and queries by keyword only when both the region id and the keyword are non-empty.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:选择学校
 */
@SuppressWarnings("unused")
public class ChooseInfoActivity extends BaseActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Views and lists below without a modifier are package-visible, so other classes in this
     * package can reach them.
     */
    TextView titleView;
    LinearLayout noNetLayout;
    TextView tipView;
    Button refreshButton;
    ListView listView;
    private TextView searchButton;
    private EditText searchInput;
    private ImageView clearButton;
    TextView remindView;
    TextView remindTwoView;
    View bottomView;
    /**
     * Created only for the getschool type.
     */
    LocateListAdapter adapter = null;
    /**
     * schools holds the full list. filteredSchools refers to the list currently shown, and it is
     * set to the very same object as schools whenever the filter is cleared.
     */
    List<SchoolInfo> schools = new ArrayList<SchoolInfo>();
    List<SchoolInfo> filteredSchools = new ArrayList<SchoolInfo>();
    String type = "";
    private String regionId = "";
    private LoadingDialog loadingDialog;

    @Override
    public void onBackPressed() {
        EventPlatformLogUtil.logBackClick(this);
        super.onBackPressed();
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The layout must be set before setupViews, because every findViewById there depends on
        // it.
        this.setContentView(R.layout.chooseinfo_activity);
        Intent intent = this.getIntent();
        try {
            type = intent.getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupViews();
        // Only the getschool type sets the title, region id and adapter, and starts a load.
        if (type.equals("getschool")) {
            titleView.setText("选择学校");
            regionId = intent.getStringExtra("regionId");
            adapter = new LocateListAdapter(this, schools, 1);
            listView.setAdapter(adapter);
            loadSchools(regionId);
        }
    }

    private void setupViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.search_select_city_et);
        clearButton = (ImageView) findViewById(R.id.search_school_clear_iv);
        searchButton = (TextView) findViewById(R.id.school_search_txt);
        // Starts disabled; afterTextChanged enables it once the field holds text.
        searchButton.setEnabled(false);
        remindView = (TextView) findViewById(R.id.search_remind_txt);
        remindTwoView = (TextView) findViewById(R.id.search_remind_txt_two);
        bottomView = findViewById(R.id.search_bottom_iv);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);
        listView = (ListView) findViewById(R.id.listview);
        titleView = (TextView) findViewById(R.id.subj_title);
        noNetLayout = (LinearLayout) findViewById(R.id.layout_nonet);
        tipView = (TextView) findViewById(R.id.txt_tip);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        // Item clicks go to a listener built with this activity.
        listView.setOnItemClickListener(new SchoolItemClickListener(this));
    }

    private void loadSchools(String regionId) {
        // Empties the full list before every request, including one started by refresh.
        schools.clear();
        showLoading();
        ManagerRegistry.getInstance().getNetworkManager().querySchools(regionId, new SchoolListCallback(this));
    }

    private void searchSchools(String regionId, String keyword) {
        showLoading();
        // Keyword searches leave schools untouched, so clearing the query can bring back the full
        // list.
        ManagerRegistry.getInstance().getNetworkManager().querySchoolsByKeyword(regionId,keyword,new SchoolSearchCallback(this));
    }

    public void onDestroyActivity() {
    }

    public void onPauseActivity() {
    }

    public void onResumeActivity() {
    }

    public boolean onMessage(Message msg) {
        return false;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                finish();
                break;
            case R.id.search_school_clear_iv:
                // Clears the query and shows the full list again, pointing filteredSchools at
                // schools.
                searchInput.setText("");
                adapter.setItems(schools);
                filteredSchools = schools;
                break;
            case R.id.school_search_txt:
                EventPlatformLogUtil.logSearchClick(this);
                InputMethodManager imm1 = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                // Hides the soft keyboard only when the input method is active, before the search
                // starts.
                if (imm1.isActive()) {
                    imm1.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                String cityKeyWord = searchInput.getText().toString();
                // A search needs both a region id and a keyword; with either one empty the click
                // only hides the keyboard.
                if (!StringUtils.isEmpty(regionId) && !StringUtils.isEmpty(cityKeyWord)) {
                    searchSchools(regionId, cityKeyWord);
                }
                break;
            case R.id.btn_refresh:
                // Refresh reloads only for the getschool type with a known region id; any other
                // case does nothing.
                if (type.equals("getschool")) {
                    if (!StringUtils.isEmpty(regionId)) {
                        loadSchools(regionId);
                    }
                }
                break;
        }
    }

    private void showLoading() {
        // Created lazily once and reused across loads and searches.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show("正在努力加载...");
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public String getPageTag() {
        return "main.ChooseInfoActivity";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty is true for null or zero length, so a field holding only spaces counts
        // as text. Emptying the field hides the reminder texts and bottom image, restores the full
        // list and disables search.
        if (TextUtils.isEmpty(s)) {
            remindView.setVisibility(View.GONE);
            remindTwoView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            adapter.setItems(schools);
            filteredSchools = schools;
            clearButton.setVisibility(View.GONE);
            searchButton.setEnabled(false);
        } else {
            // Any text shows the clear icon and enables the search button; the search itself runs
            // only on a click or an editor action.
            clearButton.setVisibility(View.VISIBLE);
            searchButton.setEnabled(true);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // Acts on an action without a key event, or only on the down half of an accompanying key
        // event, so the matching up event does not start a second search.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            // Every listed action id, including NONE and UNSPECIFIED, runs the same search as the
            // search button; any other id leaves result false.
            switch (actionId) {
                case EditorInfo.IME_ACTION_GO:
                case EditorInfo.IME_ACTION_DONE:
                case EditorInfo.IME_ACTION_NONE:
                case EditorInfo.IME_ACTION_SEARCH:
                case EditorInfo.IME_ACTION_SEND:
                case EditorInfo.IME_ACTION_UNSPECIFIED:
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);

                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    String cityKeyWord = searchInput.getText().toString();
                    if (!StringUtils.isEmpty(regionId) && !StringUtils.isEmpty(cityKeyWord)) {
                        searchSchools(regionId, cityKeyWord);
                    }
                    // Returns true only for handled actions and down events, which consumes them.
                    result = true;

                    break;
            }

        }

        return result;
    }

}
