/*
 * Wraps a full-width single-choice ListView in a focusable PopupWindow. Each call to show builds a
 * new adapter, marks the checked row and drops the list below the anchor. The caller's listener
 * decides what a click does, including whether to dismiss, because the popup does not close itself
 * on a click.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.album;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 单选列表弹窗，显示在锚点视图下方，点中一项时交给调用方的监听
 */
public class ChoicePopWindow extends PopupWindow
{
	private Context context;
	private ListView listView;

	/**
	 * @param animationStyle 弹出动画的样式，0 表示没有动画
	 */
	public ChoicePopWindow(Context context, int animationStyle)
	{
		super(context);
		this.context = context;
		listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setBackgroundColor(0xFFFFFFFF);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(animationStyle);
		// 可获得焦点并带背景，点外部或按返回键时关闭
		setFocusable(true);
		// PopupWindow needs a non-null background before outside touches and Back will close it; a
		// transparent ColorDrawable meets that without drawing anything.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	/**
	 * 列出 items，勾选 checkedIndex 一项，显示在 anchor 下方
	 */
	public void show(View anchor, String[] items, int checkedIndex, AdapterView.OnItemClickListener listener)
	{
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items));
		// This runs after setAdapter so that the check applies to the new rows; in single-choice
		// mode it replaces any earlier check.
		listView.setItemChecked(checkedIndex, true);
		listView.setOnItemClickListener(listener);
		showAsDropDown(anchor);
	}

	/**
	 * Both screen-size helpers read the display metrics of the given context at call time, so they
	 * follow the current orientation of its resources.
	 */
	public static int getScreenWidth(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
