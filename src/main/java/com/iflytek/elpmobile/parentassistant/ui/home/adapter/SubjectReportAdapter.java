/*
 * Shows one score row per subject: total score, the class average, highest score and ratio, and
 * grade-level figures when showGrade is set or the subject is flagged VIP. The layout is chosen
 * from showGrade when a row is first inflated. For a VIP subject in the plain layout, the grade
 * text views are looked up and their containers hidden. Binding then fills the text for the
 * current item.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.model.UserExamData;

import java.util.ArrayList;
import java.util.List;

public class SubjectReportAdapter extends BaseAdapter {
	private List<UserExamData> items = new ArrayList<UserExamData>() ;
	private boolean showGrade=false;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * showGrade is fixed for the adapter's life, so every newly inflated row uses the same layout
	 * choice.
	 */
	public SubjectReportAdapter(Context context,List<UserExamData> items,boolean showGrade) {
		this.showGrade=showGrade;
		this.items=items;
		this.context=context;
		inflater= LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int agr0) {
		return items.get(agr0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubjectReportViewHolder holder;
		UserExamData subjectDetial= (UserExamData) getItem(position);
		if (convertView == null) {
			holder=new SubjectReportViewHolder();
			// The layout, and which holder fields are filled, are decided only here when a row is
			// first inflated. A recycled row keeps the choice made for the item it was created
			// for.
			if(showGrade){
				convertView= inflater.inflate(R.layout.subject_report_item_layout, null);
				holder.gradeAvgScore      = (TextView) convertView.findViewById(R.id.tv_grade_avgScore);
				holder.gradeRatio      = (TextView) convertView.findViewById(R.id.tv_grade_ratio);
				holder.gradeHighScore      = (TextView) convertView.findViewById(R.id.tv_grade_highScore);
			}else{
				convertView= inflater.inflate(R.layout.report_subject_item, null);
			}
			// In the plain layout, a VIP subject gets references to the three grade text views,
			// and the three grade containers are set to GONE.
			if(subjectDetial.isShowVip()){
				if(!showGrade){
					holder.gradeAvgScore      = (TextView) convertView.findViewById(R.id.tv_grade_avgScore);
					holder.gradeRatio      = (TextView) convertView.findViewById(R.id.tv_grade_ratio);
					holder.gradeHighScore      = (TextView) convertView.findViewById(R.id.tv_grade_highScore);
					convertView.findViewById(R.id.layout_grade_avgScore).setVisibility(View.GONE);
					convertView.findViewById(R.id.layout_grade_highScore).setVisibility(View.GONE);
					convertView.findViewById(R.id.layout_grade_ratio).setVisibility(View.GONE);
				}
			}
			holder.classRatio      = (TextView) convertView.findViewById(R.id.tv_class_ratio);
			holder.classHighScore      = (TextView) convertView.findViewById(R.id.tv_class_highScore);
			holder.classAvgScore      = (TextView) convertView.findViewById(R.id.tv_class_avgScore);
			holder.totalScore      = (TextView) convertView.findViewById(R.id.tv_total_score);
			holder.subjectName      = (TextView) convertView.findViewById(R.id.tv_subject_name);
			convertView.setTag(holder);
		}else{
			holder=(SubjectReportViewHolder) convertView.getTag();
		}
		// All the setText calls share one try, so an exception from any getter, for example a null
		// rank object, skips the rest of that row's binding. The exception is printed and the row
		// is still returned.
		try {
			// Grade text views are made visible and filled for showGrade rows and for VIP rows.
			if(showGrade || subjectDetial.isShowVip())
			{
				holder.gradeAvgScore  .setVisibility(View.VISIBLE);
				holder.gradeHighScore  .setVisibility(View.VISIBLE);
				holder.gradeRatio .setVisibility(View.VISIBLE);
				holder.gradeAvgScore  .setText(subjectDetial.getGradeRank().getAvgScore());
				holder.gradeHighScore  .setText(subjectDetial.getGradeRank().getHighScore());
				holder.gradeRatio  .setText(subjectDetial.getGradeRank().getRatio());
			}
			holder.classRatio .setText(subjectDetial.getClassRank().getRatio());
			holder.classHighScore .setText(subjectDetial.getClassRank().getHighScore());
			holder.classAvgScore .setText(subjectDetial.getClassRank().getAvgScore());
			holder.totalScore .setText(subjectDetial.getScore());
			// Appending an empty string turns a null name into the text null instead of passing
			// null to setText.
			holder.subjectName .setText(subjectDetial.getSubjectName()+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	public static class SubjectReportViewHolder{
		TextView totalScore,gradeHighScore,gradeAvgScore,gradeRatio;
		TextView classHighScore,classAvgScore,classRatio,subjectName;
		LinearLayout gradeRatioLayout,gradeAvgScoreLayout,gradeHighScoreLayout;
	}
}
