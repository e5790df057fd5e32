/*
 * A horizontally scrolling AdapterView that lays out the adapter's views side by side and moves
 * them with a Scroller driven by a GestureDetector. Each onLayout pass reads the scroller into
 * currentX, clamps it to 0..maxX, and turns the change since prevX into a shift dx. With that
 * shift it removes children that leave the screen into a recycler queue, adds views on both sides
 * using recycled ones as convertView, and places the children from leftEdge. Scroll state is
 * shared between touch callbacks and layout, so those methods synchronize on the view.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class MyHorizontalListView extends AdapterView {

	OnItemSelectedListener onItemSelectedListener;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;
	public boolean scrollEnabled = true;
	
	public MyHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		reset();
	}
	
	@Override
	public Adapter getAdapter() {
		return getListAdapter();
	}
	
	@Override
	public void setAdapter(Adapter adapter) {
		setListAdapter((ListAdapter)adapter);
	}

    //----------------------------------- 参数/fields -----------------------------------------//
	
	private GestureDetector gestureDetector;
	/**
	 * Replaced by every reset(), so no other object should keep a reference to it.
	 */
	protected Scroller scroller;
	
	/**
	 * currentX is the target offset of the whole strip in pixels; prevX is the offset used by the
	 * last layout, and their difference is each pass's dx.
	 */
	protected int currentX;
	protected int prevX;
	
	/**
	 * Position just before the first attached child, so child 0 holds firstIndex + 1; -1 means
	 * child 0 is position 0. lastIndex is the next position to add on the right, equal to the
	 * count once every item is attached.
	 */
	int firstIndex = -1;
	private int lastIndex =0;
	
	
	/**
	 * Unknown until fillRight measures the last position, so scrolling right is unbounded until
	 * then.
	 */
	private int maxX = Integer.MAX_VALUE;

	/**
	 * Left x of the first child relative to this view; it goes negative as content scrolls left.
	 */
	private int leftEdge = 0;
	private Queue<View> recycler = new LinkedList<View>();

	
	
	protected ListAdapter adapter;
	/**
	 * Set by the observer and consumed by the next onLayout, which rebuilds the children but keeps
	 * the offset.
	 */
	boolean dataChanged = false;
    
    private DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			invalidate();
			requestLayout();
		}


		@Override
		public void onInvalidated() {
			// Unlike onChanged, this drops the scroll position and starts from the first item
			// again.
			reset();
			invalidate();
			requestLayout();
		}
    };
    
    
    //--------------------------------- flinging(滚动中) ----------------------------//
    
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return MyHorizontalListView.this.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return MyHorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
			int position = positionAt(e);
			if (position < 0 ||onItemLongClickListener == null) {
				return;
			}
			// The listener gets the child on screen and the adapter's id for the position.
			onItemLongClickListener.onItemLongClick(MyHorizontalListView.this, getChildAt(position - firstIndex - 1), position, adapter.getItemId(position));
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			synchronized(MyHorizontalListView.this){
				// A zero-duration scroll makes the next computeScrollOffset jump straight to
				// currentX + distanceX; distanceX is positive when the finger moves left, which
				// raises the offset.
				scroller.startScroll(currentX, 0, (int)distanceX, 0, 0);
			}
			requestLayout();
			return true;
		}
		
		@Override
		public void onShowPress(MotionEvent e) {
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int position = positionAt(e);
			if (position < 0 || onItemClickListener == null) {
				return false;
			}
			onItemClickListener.onItemClick(MyHorizontalListView.this, getChildAt(position - firstIndex - 1), position, adapter.getItemId(position));
			return true;
		}

		// adapter position of the child under the touch point, or -1
		private int positionAt(MotionEvent e) {
			for (int index = 0; index < getChildCount(); index++) {
				View child = getChildAt(index);
				if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
					// Example: firstIndex 4 and the touch over child 0 gives position 5.
					return firstIndex + 1 + index;
				}
			}
			return -1;
		}
	};
	
	protected boolean onDown(MotionEvent e) {
		// Stops a running fling so a new touch holds the strip in place.
		scroller.forceFinished(true);
		return true;
	}
	
	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized(MyHorizontalListView.this){
			// velocityX is negated because a leftward fling (negative velocity) must raise the
			// offset; the fling is bounded to 0..maxX.
			scroller.fling(currentX, 0, (int)-velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}
	
	/**
	 * Clears scroll state only; callers also remove the children themselves, as rebuild() and
	 * onLayout do.
	 */
	synchronized void reset(){
		firstIndex = -1;
		lastIndex = 0;
		leftEdge =0;
		prevX =0;
		currentX=0;
		maxX=Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(),gestureListener);
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener=listener;
	}
	
	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}
	
	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	public ListAdapter getListAdapter() {
		return adapter;
	}


	@Override
	public View getSelectedView() {
		return null;
	}


	public void setListAdapter(ListAdapter adapter) {
		if(this.adapter!=null){
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(dataSetObserver);
		rebuild();
	}
	
	final synchronized void rebuild() {
		reset();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
	}
	
	
	private void addAndMeasure(View child,int index){
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}
		// The true flag lets the adapter's layout params be applied without triggering a new
		// layout request from inside onLayout.
		addViewInLayout(child, index, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(),MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}
	
	@Override
	protected synchronized void onLayout(boolean changed, int left, int top,int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		
		if(dataChanged){
			// Example: prevX 300. reset() zeroes it, currentX is set back to 300, so dx is -300
			// and the list is refilled from position 0 and shifted 300 px left.
			int offset = prevX;
			reset();
			removeAllViewsInLayout();
			currentX=offset;
			dataChanged = false;
		}
		
		// Advances the running scroll or fling and reports whether it is still moving.
		if(scroller.computeScrollOffset()){
			
			currentX = scroller.getCurrX();
		}
		
		if(currentX<=0){
			currentX=0;
			scroller.forceFinished(true);
		}
		if(currentX>=maxX){
			currentX=maxX;
			scroller.forceFinished(true);
		}
		
		
		// Example: prevX 100, currentX 160 gives dx -60, moving every child 60 px left.
		int dx =(int)(prevX - currentX);
		// Removal runs first so its views are in the recycler for the fill, and both run before
		// placing because they use the edges shifted by dx.
		removeOffscreenViews(dx);
		fillList(dx);
		
		positionChildren(dx);
		
		
		prevX = currentX;
		// Keeps requesting layouts on later frames until the animation finishes, which is what
		// animates flings and smooth scrolls.
		if(!scroller.isFinished()){
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}

	}
	private void fillList(final int dx) {
		View edgeChild = getChildAt(getChildCount()-1);
		int rightEdge = edgeChild!=null?edgeChild.getRight():0;
		fillRight(rightEdge, dx);
		edgeChild = getChildAt(0);
		int leftEdge = edgeChild!=null?edgeChild.getLeft():0;
		fillLeft(leftEdge, dx);
	}
	
	private void fillRight(int rightEdge,final int dx){
		// The edge is tested with dx added because the children have not been moved yet.
		while((rightEdge+dx) < getWidth() && lastIndex < adapter.getCount()){
			View newRight = adapter.getView(lastIndex, recycler.poll(), this);
			addAndMeasure(newRight, -1);
			rightEdge += newRight.getMeasuredWidth();
			
			if(lastIndex==adapter.getCount()-1){
				// Example: prevX 0, the last item's right edge at 1200 and width 1080 give maxX
				// 120, the furthest the strip can scroll.
				maxX = prevX+rightEdge - getWidth();
			}
			if(maxX<0){
				maxX=0;
			}
			++lastIndex;
		}
	}
	
	private void fillLeft(int leftEdgeOfView,final int dx){
		
		// Stops at position 0, since firstIndex -1 means nothing remains on the left.
		while((leftEdgeOfView+dx) > 0 && firstIndex>=0){
			View newLeft = adapter.getView(firstIndex, recycler.poll(),this);
			addAndMeasure(newLeft, 0);
			leftEdgeOfView -= newLeft.getMeasuredWidth();
			--firstIndex;
			// Moves the start point left by the new view's width so positionChildren draws it
			// before the old first child.
			this.leftEdge-= newLeft.getMeasuredWidth();
		}
		
	}
	
	private void removeOffscreenViews(final int dx){
		
		View firstChild = getChildAt(0);
		while(firstChild!=null && firstChild.getRight()+dx <=0){
			// Shifting leftEdge by the removed width keeps the remaining children where they were.
			leftEdge += firstChild.getMeasuredWidth();
			recycler.offer(firstChild);
			removeViewInLayout(firstChild);
			++firstIndex;
			firstChild = getChildAt(0);
			
		}
		View lastChild = getChildAt(getChildCount()-1);
		while(lastChild!=null && lastChild.getLeft()+dx >= getWidth()){
			recycler.offer(lastChild);
			removeViewInLayout(lastChild);
			// Decrementing lastIndex lets fillRight request these positions again when they scroll
			// back in.
			--lastIndex;
			lastChild=getChildAt(getChildCount()-1);
			
		}
	}
	
	private void positionChildren(int dx){
		int childCount = getChildCount();
		if(childCount>0){
			// dx is applied once here, after removal and filling have adjusted leftEdge for added
			// and removed children.
			leftEdge+=dx;
			int left = leftEdge;
			for(int i =0;i<childCount;++i){
				View child =getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				
				child.layout(left, 0, left+childWidth, child.getMeasuredHeight());
				left+=childWidth+child.getPaddingRight();
			}
		}
	}
	
	
	
	
	public synchronized void smoothScrollTo(int x){
		// Uses the Scroller's default duration; the target is not clamped here, but onLayout
		// clamps it to 0..maxX.
		scroller.startScroll(currentX, 0, x-currentX, 0);
		requestLayout();
	}
	
	
	public synchronized void smoothScrollBy(int dx){
		scroller.startScroll(currentX, 0, dx, 0);
		requestLayout();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The non-short-circuit | sends every event to the gesture detector, even when a child
		// consumed it.
		return (super.dispatchTouchEvent(ev) | gestureDetector
				.onTouchEvent(ev));
	}

}
