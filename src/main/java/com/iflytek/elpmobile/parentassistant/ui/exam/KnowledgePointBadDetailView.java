/*
 * Shows the knowledge points a child has not mastered as a 16-column asymmetric table, together
 * with a count and an optional message. getContentView inflates the layout and configures the
 * grid's row height, columns and dividers. showBadKnowledge turns the point list into a header row
 * plus, for each point, a name cell (6 columns), a score cell (3) and a mastery-rate cell (7),
 * estimating row height from the measured name width. setGridItems then wraps those items in
 * adapters and attaches them. Move events are swallowed so that the table does not scroll on its
 * own.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.KnowledgeAnalysis;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ScoreUtils;
import com.iflytek.elpmobile.parentassistant.ui.exam.tableview.KnowledgePointAsymmetricGridView;
import com.iflytek.elpmobile.parentassistant.ui.exam.tableview.KnowledgePointAsymmetricItem;
import com.iflytek.elpmobile.parentassistant.ui.exam.tableview.KnowledgePointMasterRateAsymmetricItem;
import com.iflytek.elpmobile.parentassistant.ui.exam.tableview.KnowledgePointMasterRateTitleAsymmetricItem;
import com.iflytek.elpmobile.parentassistant.ui.exam.tableview.adapter.AsymmetricItemAdapter;
import com.iflytek.elpmobile.parentassistant.ui.exam.tableview.adapter.KnowledgePointAdapter;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointBadDetailView extends ExamBaseView{

	protected KnowledgePointAsymmetricGridView gridView;
	protected TextView masterTextLeft;
	protected TextView masterTextRight;
	protected LinearLayout titleLayout;

	protected LinearLayout contentLayout;

	private RelativeLayout badScoreLayout;
	private TextView badScoreDetailText;
	private TextView badScoreText;
	private TextView badScoreNumText;

	/**
	 * Reused item list, created in getContentView and cleared on each showBadKnowledge call.
	 */
	private List<AsymmetricItem> gridItems;
	/**
	 * Height of one grid row in pixels (px90); showBadKnowledge also uses it to turn estimated
	 * text lines into row counts.
	 */
	private int gridItemHeight ;

	public KnowledgePointBadDetailView(Context context) {
		super(context);
	}

	public KnowledgePointBadDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override protected View getContentView() {
		gridItems = new ArrayList<AsymmetricItem>();

		View parent = LayoutInflater.from(getContext()).inflate(R.layout.exam_knowledgepoint_layout, null);
		titleLayout = (LinearLayout)parent.findViewById(R.id.ll_kowledgepoint_title);
		masterTextLeft = (TextView) parent.findViewById(R.id.exam_knowledgepoint_master_text_left);
		masterTextLeft.setText("未掌握的知识点");
		masterTextLeft.setTextColor(Color.parseColor("#ed7449"));
		masterTextLeft.setVisibility(View.VISIBLE);

		masterTextRight = (TextView) parent.findViewById(R.id.exam_knowledgepoint_master_text_right);
		masterTextRight.setText("后期需要重点关注~");
		masterTextRight.setTextColor(Color.parseColor("#9d9d9d"));
		masterTextRight.setVisibility(View.VISIBLE);

		badScoreLayout = (RelativeLayout) parent.findViewById(R.id.rlStatisticsBadScore);
		badScoreLayout.setVisibility(View.VISIBLE);
		badScoreDetailText = (TextView) parent.findViewById(R.id.txtStatisticsBadScoreDetail);
		badScoreText = (TextView) parent.findViewById(R.id.txtStatisticsBadScore);
		badScoreNumText = (TextView) parent.findViewById(R.id.txtStatisticsBadScoreNum);

		gridView = (KnowledgePointAsymmetricGridView) parent.findViewById(R.id.exam_knowledgepoint_asymmetric_gridview);
		gridItemHeight = getResources().getDimensionPixelSize(R.dimen.px90) ;
		gridView.setRowHeight(gridItemHeight);
		// 16 columns is exactly 6 + 3 + 7, the widths of the three cells in every row.
		gridView.setColumnCount(16);
		gridView.setBackgroundColor(Color.parseColor("#ececec"));
		gridView.setDivider(getResources().getDrawable(R.drawable.knowledgepoint_baddetail_asymmetric_gridview_item_divider_vertical));//列分割线
		gridView.setHorizontalDividerResource(R.drawable.knowledgepoint_baddetail_asymmetric_gridview_item_divider_horizontal);//行分割线
		gridView.setBorderResource(R.drawable.knowledgepoint_baddetail_asymmetric_gridview_item_divider_vertical);//左右边框
		return parent;
	}

	/**
	 * errorText must not be null because its length is read in both branches. badPointNum is shown
	 * as given and is not taken from the list size.
	 */
	public void showBadKnowledge(List<KnowledgeAnalysis.KnowledgePoint> badPointsExtList,int badPointNum,String errorText){
		if(badPointsExtList==null||badPointsExtList.size()==0){
			titleLayout.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
			// An empty message leaves badScoreText at whatever visibility the layout gives it.
			if(errorText.length()!=0){
				badScoreText.setVisibility(View.VISIBLE);
				badScoreText.setText(errorText);
			}
			badScoreDetailText.setText("孩子掌握的不是很好的知识点有"+badPointNum+"个");
			badScoreNumText.setText(String.valueOf(badPointNum));
		}else{
			TextPaint textPaint=new TextPaint();
			textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.px24));
			// Width of one grid column unit; the name column spans six of them.
			float spaceWidth=gridView.getUnitWidth();
			gridItems.clear();
			// Header row, using the same 6/3/7 column split as the data rows.
			gridItems.add(new KnowledgePointAsymmetricItem(6, 1, "知识点"));
			gridItems.add(new KnowledgePointAsymmetricItem(3, 1, "所占分值"));
			gridItems.add(new KnowledgePointMasterRateTitleAsymmetricItem(7, 1, "我的掌握率","本市平均掌握率"));
			for(int i=0;i<badPointsExtList.size();i++){
				if(badPointsExtList.get(i)!=null){
					// Only the last segment of a ">>"-separated path is shown; for example
					// "A>>B>>C" becomes "C", and a name without ">>" is shown whole.
					String strTemp[]= badPointsExtList.get(i).getKnowledgeName().split(">>");
					String name= strTemp[strTemp.length - 1];
					textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.px24));
					// Estimated number of text lines: (text width + px48 padding) divided by the
					// six-unit column width, plus one, truncated. For example, 300px of text, 48px
					// padding and a 40px unit give 348 / 240 + 1 = 2.45, which becomes 2 lines.
					int move = (int) ((textPaint.measureText(name) + getResources().getDimensionPixelSize(R.dimen.px48)) / (spaceWidth*6) + 1);
					// Converts lines to rows by integer division: if px30 is 30 and the row height
					// is 90, then 2 lines give 60 / 90 + 1 = 1 row and 3 lines give 90 / 90 + 1 =
					// 2 rows.
					int row = move * getResources().getDimensionPixelSize(R.dimen.px30)/gridItemHeight + 1;
					double value = badPointsExtList.get(i).getScore();
					int mine = badPointsExtList.get(i).getMasterRate();
					int average = badPointsExtList.get(i).getCityAverageMasterRate();
					// All three cells of a point use the same row span, so the columns stay
					// aligned.
					gridItems.add(new KnowledgePointAsymmetricItem(6, row, name));
					gridItems.add(new KnowledgePointAsymmetricItem(3, row, ScoreUtils.formatScore((float) value)));
					gridItems.add(new KnowledgePointMasterRateAsymmetricItem(7, row, mine,average));
				}
			}
			if(errorText.length()!=0){
				badScoreText.setVisibility(View.VISIBLE);
				badScoreText.setText(errorText);
			}
			badScoreDetailText.setText("孩子掌握的不是很好的知识点有"+badPointNum+"个");
			badScoreNumText.setText(String.valueOf(badPointNum));
			setGridItems(gridItems);
		}
	}

	/**
	 * A new adapter pair is created on every call; AsymmetricGridViewAdapter places the items by
	 * their column and row spans.
	 */
	public void setGridItems(List<AsymmetricItem> gridItems){
		AsymmetricItemAdapter adapter = new KnowledgePointAdapter(getContext(),gridItems);
		adapter.setTextColor(0xFF4b4b4b);
		adapter.setBackgroundColor(Color.WHITE);
		AsymmetricGridViewAdapter gridAdapter = new AsymmetricGridViewAdapter(getContext(), gridView, adapter);
		gridView.setAdapter(gridAdapter);
	}

	@Override
	protected ExamReportType getViewType() {
		return ExamReportType.KnowledgePointBadDetail;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Swallowing move events keeps the table from scrolling while taps still get through.
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

}
