package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 评论编辑框
 *
 */
public class ComentEditText extends EditText{

	private ClearListener clearListener;
	private Rect clearBounds;
	private Drawable clearDrawable;


	public ComentEditText(Context context) {
		super(context);
		init();
	}//end constructor
	
	public ComentEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}//end constructor
	
	public ComentEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}//end constructor
	
	
	/**
	 * The text watcher is attached once per instance, in every constructor path.
	 */
	private void init(){
		setupHook();
		addTextChangedListener(new TextWatcherAdapter(this));
	}//end method
	
	
	public void setupHook() {  
	    
	}//end method
	
	@Override   
    protected void onDetachedFromWindow() {   
        super.onDetachedFromWindow();   
        this.clearDrawable = null;   
        this.clearBounds = null;   
    }//end method   
      
    
      
    @Override   
    public boolean onTouchEvent(MotionEvent event) {   
          
        // The clear zone is tested only while a right drawable has been set through
        // setCompoundDrawables.
        if (this.clearDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {   
            this.clearBounds = this.clearDrawable.getBounds();   
            int x = (int) event.getX();   
            // The hit zone is the right edge spanning three drawable widths, measured in the
            // view's own coordinates.
            if (x > getWidth() - clearBounds.width()*3) {   
            	// The clear listener, when one has been set, is told before the text is cleared.
            	if (clearListener != null) clearListener.onClear();
                
                setText("");   
                // The event is turned into a cancel so the touch does not also move the cursor or
                // trigger a click.
                event.setAction(MotionEvent.ACTION_CANCEL);   
            }//end if  
        }//end if  
        return super.onTouchEvent(event);   
    }//end method  
    
    
    @Override   
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {   
        // A null right drawable keeps the previous one, so the clear zone stays active.
        if (right != null) this.clearDrawable = right;   
        super.setCompoundDrawables(left, top, right, bottom);   
    }//end method

    public void setClearListener(ClearListener clearListener) {
		this.clearListener = clearListener;
	}//end method

	public interface ClearListener{
    	public void onClear();
    }
}
