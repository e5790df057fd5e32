/*
 * An emoji picker panel. A ViewPager shows one 7-column GridView per page of EmojiManager.pages,
 * framed by a transparent blank page at each end, with a row of dot indicators below it. A tap on
 * a cell inserts that emoji into the bound EditText, or for the delete cell removes a whole emoji
 * key or one character before the cursor. EmojiManager.load must run before construction, and
 * setInputEditText must be called before any tap.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.emoji.EmojiItem;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.emoji.EmojiManager;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.emoji.EmojiViewPagerAdapter;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.emoji.FaceAdapter;

import java.util.ArrayList;
import java.util.List;

/**   
 * 添加表情工具
 *  
 */  
  
public class ToolAddEmoji  extends LinearLayout implements AdapterView.OnItemClickListener {
	private EmojiSelectListener emojiListener;
	private Context context;  
	ViewPager viewPager; 
	private EditText editText;
    private View faceChooseLayout; 
	/**
	 * Index into adapters. It starts at 0 while the pager shows position 1, because position 0 is
	 * the leading blank page.
	 */
	int currentPage = 0;
	private List<List<EmojiItem>> emojiPages;
	private ArrayList<View> pageViews;
	private List<FaceAdapter> adapters;
	private LinearLayout pageContainer;
	ArrayList<ImageView> dotViews;

	
	
	public interface EmojiSelectListener{
		public void onEmojiSelect(EmojiItem emoji);
		public void onEmojiDelete();
	} //end listener
	
	public ToolAddEmoji(Context context) {
		super(context);
		 this.context = context;   
         init();   
	} //end constructor
	
	public ToolAddEmoji(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;   
		init();   
	} //end constructor
	
	
	public void setEmojiListener(EmojiSelectListener emojiListener) {
		this.emojiListener = emojiListener;
	} //end method
	
	public void setInputEditText(EditText editText) {
		this.editText = editText;
	}
	
	public void setInputEditTexts(EditText editText ,  EditText sub_editText) {
		this.editText = editText;
	}
	
	private void init(){
		View addEmojiView = LayoutInflater.from(context).inflate(R.layout.emoji_layout, null);   
		viewPager = (ViewPager)addEmojiView.findViewById(R.id.vp_contains);  
		pageContainer = (LinearLayout) addEmojiView.findViewById(R.id.iv_image);
		faceChooseLayout = addEmojiView.findViewById(R.id.ll_facechoose);
	      
		// This shares the manager's list. If load has not run, it is empty and only the two blank
		// pages appear.
		emojiPages = EmojiManager.getInstance().pages;
        initPages();
        initDots();
        initViewPager();
	
		addView(addEmojiView);   
	}//end method

	/**
	 * 加载页
	 */
	private void initPages() {
		pageViews = new ArrayList<View>();
		View nullView1 = new View(context);
		// 设置透明背景
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		// The blank end pages carry no adapter, so pager position n shows adapters.get(n - 1).
		pageViews.add(nullView1);

		adapters = new ArrayList<FaceAdapter>();
		for (int i = 0; i < emojiPages.size(); ++i) {
			GridView view = new GridView(context);
			FaceAdapter adapter = new FaceAdapter(context, emojiPages.get(i));
			view.setAdapter(adapter);
			adapters.add(adapter);
			view.setOnItemClickListener(this);
			// Seven columns fit the 21 cells of each page into 3 rows.
			view.setNumColumns(7);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			
			LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(  
	                 LinearLayout.LayoutParams.MATCH_PARENT,  
	                 LinearLayout.LayoutParams.WRAP_CONTENT); 
			view.setLayoutParams(params);
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		} // end for
		
		//加载最后一页
		View nullView2 = new View(context);
		// 设置透明背景
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
	}//end method

	/**
	 * 点
	 */
	private void initDots() {
		dotViews = new ArrayList<ImageView>();

		// There is one dot per pager view, so 3 emoji pages give 5 dots, with the 2 end dots
		// hidden.
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView iv = new ImageView(context);
			iv.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(  
					ViewGroup.LayoutParams.WRAP_CONTENT,   
					ViewGroup.LayoutParams.WRAP_CONTENT)); 
			mLayoutParams.leftMargin = 10;
			mLayoutParams.rightMargin = 10;
			// LayoutParams sizes are raw pixels, so the dot is 8 px square with 10 px on each
			// side.
			mLayoutParams.width = 8;
			mLayoutParams.height = 8;
			
			pageContainer.addView(iv,mLayoutParams);
			
			//屏蔽两端点
			if(i == 0 || i == pageViews.size() - 1){
				iv.setVisibility(View.GONE);
			} //end if
	
			//初始化
			if (i == 1) {
				// Dot 1 starts highlighted to match the initial pager position set in
				// initViewPager.
				iv.setBackgroundResource(R.drawable.d2);
			} // end if
			dotViews.add(iv);
		} // end for
	}//end method

	private void initViewPager(){
		viewPager.setAdapter(new EmojiViewPagerAdapter(pageViews));
		// The pager opens on the first emoji page, not on the leading blank page.
		viewPager.setCurrentItem(1);
		currentPage = 0;
		viewPager.setOnPageChangeListener(new EmojiPageChangeListener(this));
	} //end method
	
	public void updateDots(int position){
		// The loop starts at 1, so the hidden leading dot is never set. The dot whose index equals
		// the pager position is highlighted.
		for (int i = 1; i < dotViews.size(); i++) {
			if (position == i) {
				dotViews.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				dotViews.get(i).setBackgroundResource(R.drawable.d1);
			}
		} // end for
	} //end method
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is the cell index within the grid, looked up in the adapter for the page held
		// in currentPage.
		EmojiItem emoji = (EmojiItem) adapters.get(currentPage).getItem(position);

		if (emoji.getResId() == R.drawable.face_del_icon) {
            
			//getSelectionStart返回选中区域开始位置坐标
			int selection = editText.getSelectionStart();
	        Log.i("emoji_panel", "selection ==" + selection + "   icursor==" + Selection.getSelectionStart(editText.getText()));
	        String text = editText.getText().toString();
	        // With the cursor at 0 there is nothing before it, so the tap does nothing.
	        if (selection > 0) {
	            String text2 = text.substring(0, selection);
	            // For text "hi[smile]" with the cursor at 9, text2 ends in "]" and the last "[" is
	            // at 2. If "[smile]" is a known key, characters 2 to 9 are deleted together.
	            if ("]".equals(text2.substring(text2.length() - 1))) {
	                int start = text2.lastIndexOf("[");
	                int end = selection;
	                if (start >= 0) {
	                	String emojiKey = text.substring(start, end);
	                	if(EmojiManager.getInstance().hasEmoji(emojiKey)){
	                		editText.getText().delete(start, end);
	                		return;
	                	} //end if
	                } //end if
	               
	            }//end if  
	            
	            // Otherwise only the character before the cursor goes. For example, "a]" with no
	            // matching key loses just the "]".
	            editText.getText().delete(selection - 1, selection);
	        } //end if 
		} //end if 
		
		// The delete cell and blank cells have no key, so only real emoji reach this block. The
		// listener is told before the text changes.
		if (!TextUtils.isEmpty(emoji.getKey())) {
			if (emojiListener != null)
				emojiListener.onEmojiSelect(emoji);
			EmojiManager manager = EmojiManager.getInstance();
			manager.insertEmoji(getContext(), emoji.getResId(), emoji.getKey(),
					editText);
		}//end if
		
	}//end method
}
