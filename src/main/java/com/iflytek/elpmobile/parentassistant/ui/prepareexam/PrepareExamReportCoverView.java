/*
 * Builds the report cover from the current child in GlobalVariables and a report name given by the
 * caller.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;

public class PrepareExamReportCoverView extends LinearLayout {

	/**
	 * The name is only used once, in bindContent, during construction.
	 */
	public PrepareExamReportCoverView(Context context, String name) {
		super(context);
		bindContent(name);
	}

	/**
	 * Inflates with attachToRoot true so the layout's views become children of this LinearLayout,
	 * which lets findViewById below find them.
	 */
	private void bindContent(String name) {
		LayoutInflater.from(getContext()).inflate(
				R.layout.prepare_exam_report_cover_view, this, true);
		TextView reportName = (TextView) findViewById(R.id.prepare_exam_report_name);
		TextView reportSubtitle = (TextView) findViewById(R.id.prepare_exam_report_subtitle);
		ImageView reportLogo = (ImageView) findViewById(R.id.prepare_exam_report_logo);
		TextView reportIntroduce = (TextView) findViewById(R.id.prepare_exam_report_introduce);

		// Needs a current user and child; the child's name prefixes the report name and appears in
		// the subtitle and introduction.
		String childName = GlobalVariables.getUserInfo().getCurrChildName();
		reportName.setText(childName+name);
		reportSubtitle.setText("基于"+childName+"本学期所有考试进行的分析");
		// VIP children get the standard logo drawable; other children get the not_vip one.
		reportLogo.setImageResource(GlobalVariables.getUserInfo().getCurrChild().isVIP()?R.drawable.prepare_exam_report_logo:R.drawable.prepare_exam_report_logo_not_vip);
		reportIntroduce.setText(childName+"马上就要期末考试了，如何能够拿高分？"+
				"一份有针对性的期末备考方案是非常有必要的。"+
				"智学网在综合了"+childName+"这一学期所有考试的错题情况和未掌握的知识点的基础上，"+
				"加入了对每个知识点的讲解和练习题，帮助"+childName+"全方位备考期末考试。");
	}
}
