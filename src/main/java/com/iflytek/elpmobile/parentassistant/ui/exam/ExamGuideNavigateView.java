/*
 * Lays out subject icons in a horizontal row and pages through them four at a time. bindSubjects
 * builds one fixed-width ImageView per subject and looks up its drawable in a static map keyed by
 * subject name plus "pre" for the selected subject or "nor" for the rest; names not in the map get
 * no image. Paging scrolls by the difference between the target offset and the last recorded
 * scroll position. Widths are unknown before layout, so the first onDraw measures them and applies
 * any page set earlier.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;

import java.util.HashMap;
import java.util.List;

public class ExamGuideNavigateView extends LinearLayout {

	/**
	 * Page p starts at item p * 4.
	 */
	public static final int itemsPerPage = 4;
	/**
	 * Each name has a "nor" and a "pre" key; several different names share the same drawables.
	 */
	private static HashMap<String, Integer> guideImageMap = new HashMap<String, Integer>();

	static {
		guideImageMap.put("\u5168\u79d1nor", R.drawable.exam_guide_all_nor);
		guideImageMap.put("\u5168\u79d1pre", R.drawable.exam_guide_all_pre);
		guideImageMap.put("\u8bed\u6587nor", R.drawable.exam_guide_chinese_nor);
		guideImageMap.put("\u8bed\u6587pre", R.drawable.exam_guide_chinese_pre);
		guideImageMap.put("\u6570\u5b66nor", R.drawable.exam_guide_mathmatics_nor);
		guideImageMap.put("\u6570\u5b66pre", R.drawable.exam_guide_mathmatics_pre);
		guideImageMap.put("\u82f1\u8bednor", R.drawable.exam_guide_english_nor);
		guideImageMap.put("\u82f1\u8bedpre", R.drawable.exam_guide_english_pre);
		guideImageMap.put("\u5386\u53f2nor", R.drawable.exam_guide_history_nor);
		guideImageMap.put("\u5386\u53f2pre", R.drawable.exam_guide_history_pre);
		guideImageMap.put("\u5730\u7406nor", R.drawable.exam_guide_geogrophy_nor);
		guideImageMap.put("\u5730\u7406pre", R.drawable.exam_guide_geogrophy_pre);
		guideImageMap.put("\u653f\u6cbbnor", R.drawable.exam_guide_politics_nor);
		guideImageMap.put("\u653f\u6cbbpre", R.drawable.exam_guide_politics_pre);
		guideImageMap.put("\u7269\u7406nor", R.drawable.exam_guide_physics_nor);
		guideImageMap.put("\u7269\u7406pre", R.drawable.exam_guide_physics_pre);
		guideImageMap.put("\u5316\u5b66nor", R.drawable.exam_guide_chemistry_nor);
		guideImageMap.put("\u5316\u5b66pre", R.drawable.exam_guide_chemistry_pre);
		guideImageMap.put("\u751f\u7269nor", R.drawable.exam_guide_biology_nor);
		guideImageMap.put("\u751f\u7269pre", R.drawable.exam_guide_biology_pre);
		guideImageMap.put("\u6587\u7efcnor", R.drawable.exam_guide_liberal_arts_nor);
		guideImageMap.put("\u6587\u7efcpre", R.drawable.exam_guide_liberal_arts_pre);
		guideImageMap
				.put("\u7406\u7efcnor", R.drawable.exam_guide_science_integration_nor);
		guideImageMap
				.put("\u7406\u7efcpre", R.drawable.exam_guide_science_integration_pre);
		guideImageMap.put("\u793e\u601d\u54c1nor", R.drawable.exam_guide_politics_nor);
		guideImageMap.put("\u793e\u601d\u54c1pre", R.drawable.exam_guide_politics_pre);
		guideImageMap.put("\u79d1\u5b66nor", R.drawable.exam_guide_science_nor);
		guideImageMap.put("\u79d1\u5b66pre", R.drawable.exam_guide_science_pre);
		guideImageMap.put("\u5386\u53f2\u4e0e\u793e\u4f1anor", R.drawable.exam_guide_history_nor);
		guideImageMap.put("\u5386\u53f2\u4e0e\u793e\u4f1apre", R.drawable.exam_guide_history_pre);
		guideImageMap.put("\u8bed\u65872nor", R.drawable.exam_guide_chinese_nor);
		guideImageMap.put("\u8bed\u65872pre", R.drawable.exam_guide_chinese_pre);
		guideImageMap.put("\u6570\u5b662nor", R.drawable.exam_guide_mathmatics_nor);
		guideImageMap.put("\u6570\u5b662pre", R.drawable.exam_guide_mathmatics_pre);
		guideImageMap.put("\u4fe1\u606f\u6280\u672fnor", R.drawable.exam_guide_it_nor);
		guideImageMap.put("\u4fe1\u606f\u6280\u672fpre", R.drawable.exam_guide_it_pre);
	}

	List<SubjectInfo> subjects;
	String selectedSubjectName;
	/**
	 * Kept in step with subjects: item i shows subjects.get(i).
	 */
	private ImageView[] itemViews;
	private int pageIndex;

	// 当前屏幕能滚动的区域的实际宽度
	private int viewWidth;

	// 每个图标的实际宽度
	private int itemWidth;

	// 最近一次绘制时的横向滚动偏移量，翻页时据此计算需要滚动的距离
	private int scrollX;

	/**
	 * Set on the first draw that has items and never cleared, so the widths are measured only
	 * once.
	 */
	private boolean laidOut;

	public ExamGuideNavigateView(Context context) {
		this(context, null);
	}

	public ExamGuideNavigateView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setHorizontalScrollBarEnabled(false);
		setOrientation(LinearLayout.HORIZONTAL);
		setWillNotDraw(false);

	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Passes the enabled state on to every icon, so a disabled row also stops icon clicks.
		if (itemViews != null) {
			for (ImageView view : itemViews) {
				view.setEnabled(enabled);
			}
		}
	}

	public void bindSubjects(List<SubjectInfo> subjects,
			String selectedSubjectName) {

		// Old icons are removed before rebuilding; subjects must not be null.
		removeAllViews();
		this.subjects = subjects;
		this.selectedSubjectName = selectedSubjectName;
		itemViews = new ImageView[this.subjects.size()];
		for (int ii = 0; ii < itemViews.length; ii++) {
			itemViews[ii] = new ImageView(this.getContext());
			itemViews[ii].setScaleType(ImageView.ScaleType.CENTER);
			// Every icon gets the same fixed width, which is why onDraw can measure only the first
			// one.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ExamLayoutDimens.getPx145(),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			itemViews[ii].setLayoutParams(params);

			String subjectName = this.subjects.get(ii).getName();
			// Exact name equality decides the selected icon; a null selectedSubjectName marks none
			// as selected.
			if (subjectName.equals(this.selectedSubjectName)) {
				if (guideImageMap.containsKey(subjectName + "pre"))
					itemViews[ii]
							.setImageResource(guideImageMap.get(subjectName
									+ "pre"));
			} else {
				if (guideImageMap.containsKey(subjectName + "nor"))
					itemViews[ii]
							.setImageResource(guideImageMap.get(subjectName
									+ "nor"));
			}

			addView(itemViews[ii]);
			itemViews[ii]
					.setOnClickListener(new GuideNavigateClickListener(this, ii));
		}
		// Each new binding starts on the first page.
		setPageIndex(0);
	}

	public void showNextPage() {
		if (itemViews != null) {
			Log.d("ExamGuideNavigateView", "nextPage mPageIndex = " + pageIndex
					+ " mItems.length = " + itemViews.length);
			// Advances only if some item lies past the current page: with 9 items, page 1 moves to
			// page 2 because 9 > 8, but page 2 stays because 9 > 12 is false.
			if (itemViews.length > (pageIndex + 1) * itemsPerPage) {
				setPageIndex(pageIndex + 1);
			}
		}
	}

	public void showPreviousPage() {
		if (itemViews != null && pageIndex > 0) {
			setPageIndex(pageIndex - 1);
		}
	}

	public void setPageIndex(int i) {
		pageIndex = i;
		if (laidOut) { // 当前屏幕的滚动区域宽度和每个图标的实际宽度现在已经测量完毕了，可以根据offset精确定位要滚动到的位置
			// Scrolling by target minus scrollX lands on the absolute target: with itemWidth 145
			// and page 1, the target is 580, so from scrollX 0 it scrolls 580.
			scrollBy(computeScrollOffset(pageIndex * itemsPerPage), 0);
		} else {
			// Before layout only the page is stored; the redraw triggers onDraw, which applies the
			// scroll once widths are known.
			invalidate();
		}
	}

	SubjectChangeListener subjectChangeListener;

	public void setSubjectChangeListener(SubjectChangeListener listener) {
		subjectChangeListener = listener;
	}

	private int computeScrollOffset(int index) {
		// Gives the distance still needed to reach item index, measured from the last recorded
		// position.
		return index * itemWidth - scrollX;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemViews != null) {
			if (!laidOut) { // 当前屏幕的滚动区域宽度和每个图标的实际宽度现在已经测量完毕了，可以根据offset精确定位要滚动到的位置
				viewWidth = this.getWidth();
				// Assumes all icons share the first icon's width.
				itemWidth = itemViews[0].getWidth();
				laidOut = true;
				scrollBy(computeScrollOffset(pageIndex * itemsPerPage), 0); // 目标移动距离=目标定位-当前定位:itemWidth
																	// *
																	// (pageIndex
																	// *
																	// itemsPerPage)
																	// -
																	// scrollX
			}
			// Recorded after every draw so the next setPageIndex computes its distance from the
			// current position.
			scrollX = getScrollX(); // 记录当前定位
		}
	}

}
