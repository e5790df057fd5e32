/*
 * Loads the paper packages for one branch of VacationHomeWorkMainActivity and shows the price. The
 * response string is parsed as a JSON object, and its subjects field is decoded with Gson into
 * paperPackageList. A non-empty list refreshes the paper view, and an empty one shows the no-data
 * layout. Request failures and parse errors both hide the pager and the pay layout.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

class VacationSubjectCallback implements ObjectStatusCallback {
    final VacationHomeWorkMainActivity activity;
    final String paperId;

    VacationSubjectCallback(VacationHomeWorkMainActivity activity, String paperId) {
        this.activity = activity;
        this.paperId = paperId;
    }

    @Override
    public void onResult(boolean data, String message) {
        // A true onResult reloads packages for the same paperId given at construction.
        if (data) {
            activity.loadPaperPackages(paperId);
        }
    }

    @Override
    public void onSuccess(Object data) {
        activity.loadingDialog.dismiss();
        try {
            Gson gson = new Gson();
            String jsonStr = data.toString();
            JSONObject object = new JSONObject(jsonStr);
            // getString throws when subjects is missing, which sends control to the catch block.
            activity.paperPackageList = (ArrayList) gson.fromJson(object.getString("subjects"), new VacationPaperPackageListType(this).getType());

            if (activity.paperPackageList != null && activity.paperPackageList.size() > 0) {
                activity.refreshPaperView();
                activity.noDataLayout.setVisibility(View.GONE);
                activity.viewPager.setVisibility(View.VISIBLE);
            } else {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.noDataText.setText("老师正在布置，请稍后访问");
                activity.viewPager.setVisibility(View.GONE);
                activity.payLayout.setVisibility(View.GONE);
            }

            // The price is read in hundredths and formatted with two decimals: 1990 becomes 19.90
            // and 5 becomes 0.05. Without a prices field, contentText keeps its earlier text.
            if (object.has("prices")) {
                int prices = object.getInt("prices");
                DecimalFormat df = new DecimalFormat("##0.00");
                String price = df.format(prices / 100f);
                price = "仅需" + price + "元";
                SpannableString spannableString = new SpannableString(price);
                // Both spans start at index 2, past the two-character prefix, so the colour and
                // bold cover the amount and the unit.
                spannableString.setSpan(new ForegroundColorSpan(0xffff7a3f), 2, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.contentText.setText(spannableString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.noDataLayout.setVisibility(View.VISIBLE);
            activity.noDataText.setText("数据解析有误，点击刷新~");
            activity.viewPager.setVisibility(View.GONE);
            activity.payLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        activity.loadingDialog.dismiss();
        // Failures are handled the same way as for the school list: code 513 shows the server
        // message plus a retry hint, and other codes get a fixed text.
        if (code == 513) {
            activity.noDataText.setText(message + "\n" + "点击刷新~");
        } else {
            activity.noDataText.setText("服务器繁忙，请稍后再试。\n点击刷新~");
        }
        activity.noDataLayout.setVisibility(View.VISIBLE);
        activity.viewPager.setVisibility(View.GONE);
        activity.payLayout.setVisibility(View.GONE);
    }
}
