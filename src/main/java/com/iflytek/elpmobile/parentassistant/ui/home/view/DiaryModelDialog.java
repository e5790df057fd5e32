/*
 * A bottom-anchored, full-width dialog that lists the diary model strings from a resource array
 * and reports the chosen one. Row taps go to ModelItemClickListener, which updates selectedIndex
 * and the adapter's highlight. OK passes models[selectedIndex] to the registered
 * OnModelSelectedListener and dismisses; Cancel only dismisses.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.adapter.DiaryModelAdapter;

public class DiaryModelDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View contentView;
    private ListView modelList;
    private Button cancelButton;
    private Button okButton;

    private String[] models;
    /**
     * Starts at 0, so pressing OK without tapping a row selects the first model. It is
     * package-private because ModelItemClickListener writes it.
     */
    int selectedIndex = 0;

    private OnModelSelectedListener listener;

    /**
     * Package-private so ModelItemClickListener can move its highlight. It is created after
     * initView because modelList is looked up there.
     */
    DiaryModelAdapter adapter;

    public DiaryModelDialog(Context context) {
        super(context, R.style.MyDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        models = this.context.getResources().getStringArray(R.array.diary_model);
        initView();

        adapter = new DiaryModelAdapter(context, models);
        modelList.setAdapter(adapter);
        modelList.setOnItemClickListener(new ModelItemClickListener(this));

    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.diary_model_dialog, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // Zeroing the decor padding together with a MATCH_PARENT width lets the dialog span the
        // full screen width at the bottom, and it enters and leaves with the popup animation
        // style.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.popupwindow_animation);

        modelList = (ListView) contentView.findViewById(R.id.lv_model);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        okButton = (Button) contentView.findViewById(R.id.btn_ok);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // listener is called without a null check, so setOnModelSelectedListener has to be
                // called before the user can press OK.
                listener.onModelSelected(models[selectedIndex]);
                dismiss();
                break;
        }
    }

    public void setOnModelSelectedListener(OnModelSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnModelSelectedListener {
        void onModelSelected(String model);
    }
}
