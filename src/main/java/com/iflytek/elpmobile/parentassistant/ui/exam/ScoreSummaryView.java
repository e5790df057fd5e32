/*
 * TextView that shows a two-line score summary, a bold title over a smaller description, centred
 * with 30 dp of horizontal padding converted to pixels.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;

public class ScoreSummaryView extends TextView {

	public ScoreSummaryView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setPadding(DensityUtil2.dip2px(getContext(), 30), 0, DensityUtil2.dip2px(getContext(), 30), 0);
	}

	public void setSummary(String strTitle, String strDesc){
		// Each part gets a TextAppearanceSpan covering its whole length, and the newline between
		// them stays unstyled, so the title and the description keep separate styles.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		SpannableString title = new SpannableString(strTitle);
		title.setSpan(new TextAppearanceSpan(getContext(), R.style.white_20_bold), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ssb.append(title);
		ssb.append("\n");

		SpannableString desc = new SpannableString(strDesc);
		desc.setSpan(new TextAppearanceSpan(getContext(), R.style.white_11), 0, desc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ssb.append(desc);

		setText(ssb);
	}

}
