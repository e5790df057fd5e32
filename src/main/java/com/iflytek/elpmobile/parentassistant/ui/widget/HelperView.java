/*
 * Helper strip inflated from helper_view with two underlined text links: the help link opens
 * AppHelpActivity and the hotline link shows a CallPhoneDialog, both dispatched by view id in
 * onClick. An optional HelperView colour attribute, when set to a non-transparent value, recolours
 * both links, the hotline label and the divider.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.main.AppHelpActivity;

public class HelperView extends LinearLayout implements View.OnClickListener{
    private Context mContext;

    private int textColor;

    public HelperView(Context context) {
        super(context);
        initView(null);
    }

    public HelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    /**
     * Both constructors end here; without attributes the layout's own colours stay in place.
     */
    private void initView(AttributeSet attrs) {
        mContext = getContext();
        View.inflate(mContext, R.layout.helper_view, this);
        TextView txtHelp = (TextView) findViewById(R.id.btn_help);
        txtHelp.setOnClickListener(this);
        TextView txtHotline = (TextView) findViewById(R.id.btn_call_hotline);
        txtHotline.setOnClickListener(this);

        applyLinkStyle(txtHotline);
        applyLinkStyle(txtHelp);

        TextView txtHotlineLabel = (TextView)findViewById(R.id.txt_hotline);
        View divider = findViewById(R.id.divider);
        if (attrs != null) {
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.HelperView);
            if(typedArray != null) {
                // Index 0 is the first attribute of HelperView. Transparent serves as the
                // "not set" value, so an explicit transparent colour is ignored.
                textColor = typedArray.getColor(0, Color.TRANSPARENT);

                if(textColor != Color.TRANSPARENT) {
                    txtHelp.setTextColor(textColor);
                    txtHotlineLabel.setTextColor(textColor);
                    txtHotline.setTextColor(textColor);
                    divider.setBackgroundColor(textColor);
                }
            }
        }
    }

    /**
     * setFlags replaces all paint flags with the underline flag, which also clears anti-aliasing,
     * so it is switched back on afterwards.
     */
    private void applyLinkStyle(TextView in){
        in.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        in.getPaint().setAntiAlias(true);
    }

    private void showHotlineDialog(){
        CallPhoneDialog callPhoneDialog = new CallPhoneDialog(mContext);
        callPhoneDialog.show();
    }

    private void openHelpPage(){
        // The cast requires this view's context to be an Activity.
        Intent intent = new Intent(mContext, AppHelpActivity.class);
        ((Activity)mContext).startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        switch (v.getId()){
            case R.id.btn_call_hotline:{
                showHotlineDialog();
                break;
            }
            case R.id.btn_help:{
                openHelpPage();
                break;
            }
        }
    }
}
