/*
 * Shows mastered knowledge points as tag-like cells in an asymmetric grid, each cell only as wide
 * as its name needs. getContentView sets the section title, inflates the layout and styles the
 * grid. setGoodKnowledgePoints works out each cell's column span from the measured text and passes
 * the items to setGridItems, which attaches a drawable-backed adapter. A null or empty list hides
 * the whole content area.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.KnowledgeAnalysis;
import com.iflytek.elpmobile.parentassistant.ui.exam.tableview.KnowledgePointAsymmetricGridView;
import com.iflytek.elpmobile.parentassistant.ui.exam.tableview.KnowledgePointAsymmetricItem;
import com.iflytek.elpmobile.parentassistant.ui.exam.tableview.adapter.AsymmetricItemAdapter;
import com.iflytek.elpmobile.parentassistant.ui.exam.tableview.adapter.KnowledgePointDrawableAdapter;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointGoodView extends ExamBaseView {

	protected KnowledgePointAsymmetricGridView gridView;
	protected TextView masterTextLeft;
	protected TextView masterTextRight;

	protected TextView titleView;


	/**
	 * Inflated content root, kept so that it can be hidden when there are no points.
	 */
	private View contentLayout;
	public KnowledgePointGoodView(Context context) {
		super(context);
	}

	public KnowledgePointGoodView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View getContentView() {
		setTitle("知识点掌握情况");
		hideDivider();

		contentLayout=LayoutInflater.from(getContext()).inflate(R.layout.exam_knowledgepoint_good_layout, null);
		masterTextLeft = (TextView) contentLayout.findViewById(R.id.exam_knowledgepoint_master_text_left);
		masterTextLeft.setText("已掌握的知识点");
		masterTextLeft.setTextColor(Color.parseColor("#06c1ae"));
		masterTextLeft.setVisibility(View.VISIBLE);

		masterTextRight = (TextView) contentLayout.findViewById(R.id.exam_knowledgepoint_master_text_right);
		masterTextRight.setText("请继续保持呦~");
		masterTextRight.setTextColor(Color.parseColor("#9d9d9d"));
		masterTextRight.setVisibility(View.VISIBLE);

		gridView = (KnowledgePointAsymmetricGridView) contentLayout.findViewById(R.id.exam_knowledgepoint_asymmetric_gridview);
		// Every cell is one row of this height; long names are narrowed to the row width and never
		// wrap onto more rows.
		gridView.setRowHeight(getResources().getDimensionPixelSize(R.dimen.px68));

		gridView.setDivider(getResources().getDrawable(R.drawable.knowledgepoint_good_asymmetric_gridview_item_divider_vertical));//列分割线
		gridView.setHorizontalDividerResource(R.drawable.knowledgepoint_good_asymmetric_gridview_item_divider_horizontal);//行分割线
		gridView.setBorderResource(R.drawable.knowledgepoint_good_asymmetric_gridview_item_divider_vertical);//左右边框
		gridView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.px20));
		return contentLayout;
	}

	/**
	 * Null entries in the list are skipped and do not produce a cell.
	 */
	public void setGoodKnowledgePoints(List<KnowledgeAnalysis.KnowledgePoint> knowledgePointList){
		if(knowledgePointList==null||knowledgePointList.size()==0){
			contentLayout.setVisibility(GONE);
		}else{
			contentLayout.setVisibility(VISIBLE);
			TextPaint textPaint=new TextPaint();
			textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.px24));
			// Item spacing is set before the unit width is read and the cells are sized.
			gridView.setItemSpacing(getResources().getDimensionPixelOffset(R.dimen.px20));
			float spaceWidth=gridView.getUnitWidth();
			List<AsymmetricItem> gridItems=new ArrayList<>();
			for(int i=0;i<knowledgePointList.size();i++){
				if(knowledgePointList.get(i)!=null){
					String strTemp[]= knowledgePointList.get(i).getKnowledgeName().split(">>");
					String name= strTemp[strTemp.length - 1];
					// Column span is the text width divided by the unit width, plus one,
					// truncated; for example, 100px over a 30px unit gives 3.33 + 1, which becomes
					// 4 columns. Unlike the bad-point table, no padding is added.
					int move = (int) (textPaint.measureText(name) / (spaceWidth)+1);
					// Capping at the column count keeps a long name from asking for a wider span
					// than one row holds.
					if(move>gridView.getColumnCount()){
						move = gridView.getColumnCount();
					}
					gridItems.add(new KnowledgePointAsymmetricItem(move, 1, name));
				}
			}
			setGridItems(gridItems);
		}

	}

	public void setGridItems(List<AsymmetricItem> gridItems){
		AsymmetricItemAdapter adapter = new KnowledgePointDrawableAdapter(getContext(),gridItems);
		adapter.setTextColor(0xFF4b4b4b);
		adapter.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_knowledgepoint_item_stroke));
		AsymmetricGridViewAdapter gridAdapter = new AsymmetricGridViewAdapter(getContext(), gridView, adapter);
		gridView.setAdapter(gridAdapter);
	}

	@Override
	protected ExamReportType getViewType() {
		return ExamReportType.KnowledgePointGood;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Swallowing move events keeps the grid from scrolling while taps still reach the cells.
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
