/*
 * Sliding pane that can exempt one screen rectangle, given as an ExcludePositionEvent, from its
 * swipe gesture. While the pane is closed, touches inside that rectangle are not intercepted and
 * reach the children. Once the pane is open, interception works as usual.
 */
package info.jalnoria.aries.view;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import info.jalnoria.aries.event.ExcludePositionEvent;

public class SlidingLayout extends SlidingPaneLayout{
	private ExcludePositionEvent event;

	public SlidingLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SlidingLayout(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isOpen()?super.onInterceptTouchEvent(ev):isInclude(ev)?false:super.onInterceptTouchEvent(ev);
	}
	
	public void setExcludePosition(ExcludePositionEvent event){
		this.event = event;
	}
	
	public void clearExcludePosition(){
		this.event = null;
	}
	
	private boolean isInclude(MotionEvent me){
		// Uses raw screen coordinates with strict bounds, so a touch exactly on an edge is not
		// excluded. With no rectangle set, nothing is excluded.
		return event != null && me.getRawX() > event.getL() && me.getRawX() < event.getR()
				&& me.getRawY() > event.getT() && me.getRawY() < event.getB();
	}
}
