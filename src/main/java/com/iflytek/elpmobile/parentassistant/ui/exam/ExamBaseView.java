/*
 * Gives every exam report card the same frame: a styled title, an optional subtitle and summary
 * lines, a divider, a container for the card's own content, and a loading overlay with progress
 * and retry. Subclasses supply the content view and a report type. The loading methods move the
 * overlay between loading, loaded and failed states. A retry tap shows progress again and passes
 * that report type to the RetryLoadListener so the caller can reload that card.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;

public abstract class ExamBaseView extends FrameLayout implements View.OnClickListener {

	private TextView mTitle;
	private TextView mSubTitle;
	private ImageView mDivider;
	private LinearLayout mSummaryLayout;
	private TextView mSummary;
	private TextView mSubSummary;
	private FrameLayout mContainer;
	private View mLoadView;
	private LinearLayout mLoadProgress;
	
	protected LinearLayout mLoadRetry;
	/**
	 * Null until setILoadRetryExamReportDataListener is called; until then, a retry tap only
	 * switches the overlay.
	 */
	protected RetryLoadListener mLoadRetryListener;

	public ExamBaseView(Context context) {
		super(context);
		initViews();
	}

	public ExamBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.exam_base_view, this, true);
		mTitle = (TextView) findViewById(R.id.exam_base_title);
		mSubTitle = (TextView) findViewById(R.id.exam_base_subtitle);
		mSummaryLayout = (LinearLayout) findViewById(R.id.exam_base_summary_layout);
		mSummary = (TextView) findViewById(R.id.exam_base_summary);
		mSubSummary = (TextView) findViewById(R.id.exam_base_subsummary);
		mDivider = (ImageView) findViewById(R.id.exam_base_devider);
		mContainer = (FrameLayout) findViewById(R.id.exam_base_container);
		// getContentView runs here, inside the superclass constructor and before subclass fields
		// are initialized. The views found above (title, subtitle, summary, divider, container)
		// are usable from it, but the loading views below are still null.
		mContainer.addView(getContentView());
		mLoadView = findViewById(R.id.exam_base_loading);
		mLoadProgress = (LinearLayout)findViewById(R.id.exam_loading);
		mLoadRetry = (LinearLayout)findViewById(R.id.exam_load_retry);
		mLoadRetry.setOnClickListener(this);
	}

	protected void setTitle(String title) {
		setTitle(new String[]{title}, new int[]{R.style.exam_view_title_style});
		mTitle.setPadding(0, 0, 0, DensityUtil2.dip2px(getContext(), 20));
	}

	/**
	 * Both parts go into the single title TextView, each with its own text style; mSubTitle is
	 * left untouched.
	 */
	protected void setTitle(String mainTitle, String subTitle) {
		setTitle(new String[]{mainTitle, subTitle}, new int[]{R.style.exam_view_title_style1, R.style.exam_view_title_style2});
		mTitle.setPadding(0, 0, 0, DensityUtil2.dip2px(getContext(), 20));
	}

	/**
	 * titles and styles are parallel arrays, so styles must be at least as long as titles. Each
	 * part gets its own span, so one style does not spread into the next part.
	 */
	private void setTitle(String titles[], int[] styles) {
		mTitle.setVisibility(VISIBLE);
		SpannableStringBuilder sb = new SpannableStringBuilder();
		for (int i = 0; i < titles.length; i++) {
			SpannableString ss = new SpannableString(titles[i]);
			ss.setSpan(new TextAppearanceSpan(getContext(), styles[i]), 0, titles[i].length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			sb.append(ss);
		}
		mTitle.setText(sb);
	}

	/**
	 * Moves the 20dp bottom gap from the title to the subtitle. Calling a setTitle overload
	 * afterwards puts the gap back on the title.
	 */
	protected void setSubTitle(String subTitle) {
		mSubTitle.setVisibility(VISIBLE);
		mSubTitle.setText(subTitle);

		mSubTitle.setPadding(0, 0, 0, DensityUtil2.dip2px(getContext(), 20));
		mTitle.setPadding(0, 0, 0, 0);
	}

	protected void setSummary(String summary, String subSummary) {
		// TextUtils.isEmpty treats null as empty, so passing null for both hides the whole block.
		if (TextUtils.isEmpty(summary) && TextUtils.isEmpty(subSummary)) {
			mSummaryLayout.setVisibility(GONE);
		} else {
			mSummaryLayout.setVisibility(VISIBLE);
			mSummary.setText(summary);
			mSubSummary.setText(subSummary);
			mSummary.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
			mSubSummary.setVisibility(TextUtils.isEmpty(subSummary) ? GONE : VISIBLE);
		}
	}

	/**
	 * 显示加载页面
	 */
	public void showExamReportLoading(){
		mLoadView.setVisibility(View.VISIBLE);
		mLoadProgress.setVisibility(View.VISIBLE);
	}
	/**
	 * 加载成功
	 */
	public void LoadDataSuccesss(){
		mLoadView.setVisibility(View.GONE);
		mLoadProgress.setVisibility(View.GONE);
	}
	/**
	 * 加载失败
	 */
	public void LoadDataFail(){
		// On failure the overlay stays, but the progress row is swapped for the retry row, whose
		// taps reach onClick.
		mLoadView.setVisibility(View.VISIBLE);
		mLoadProgress.setVisibility(View.GONE);
		mLoadRetry.setVisibility(View.VISIBLE);
	}
	/**
	 * 加载重试
	 */
	protected void LoadRetry(){
		// Progress is shown before the listener runs, so the overlay reads as loading while the
		// caller fetches again.
		mLoadProgress.setVisibility(View.VISIBLE);
		mLoadRetry.setVisibility(View.GONE);
		if (null != mLoadRetryListener) {
			mLoadRetryListener.onLoadRetryData(getViewType());
		}
	}
	/**
	 * 设置重试加载数据的接口
	 */
	public void setILoadRetryExamReportDataListener(RetryLoadListener listener){
		mLoadRetryListener = listener;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.exam_load_retry:
			LoadRetry();
			break;
		}
	}

	protected abstract View getContentView();
	
	protected abstract ExamReportType getViewType();

	public void hideDivider() {
		mDivider.setVisibility(GONE);
	}

	public void showDivider() {
		mDivider.setVisibility(VISIBLE);
	}
}
