/*
 * A horizontal pager container that lays its children side by side, each as wide as the container,
 * drags them with horizontal swipes and animates to a whole page with a Scroller. Touch events go
 * through a GestureDetector: onScroll moves the content, onFling picks the next page, and
 * onTouchEvent snaps to the nearest page on release when no fling happened. onInterceptTouchEvent
 * takes mostly horizontal moves away from child views. currId holds the current page index, and
 * optional listeners receive page changes and scroll offsets.
 */
package info.jalnoria.aries.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class BasePageView extends ViewGroup {
	
	private Scroller scroller;
    private float startX;
    private float startY;
    /**
     * Set by onFling and read then cleared on ACTION_UP, so a release that follows a fling does
     * not snap a second time.
     */
    private boolean isFling = false;
    private Context ctx;
    private GestureDetector detector;
    public BasePageView(Context context){
            this(context, null);
    }
    public BasePageView(Context context, AttributeSet attrs){
            super(context, attrs);
    		this.ctx = context;
    		init();
    }
    
	private void init(){
        scroller = new Scroller(ctx);
        detector = new GestureDetector(ctx, new GestureDetector.OnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                       
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
                	// Reports the offset from before this drag step is applied, and reports
                	// nothing while the offset is exactly (0,0).
                	if(pageScrolllistener!=null){
                        if(getScrollX()!=0||getScrollY()!=0){
                        	pageScrolllistener.onPageScroll(getScrollX(), getScrollY());
                        }
                	}
                		
                       
                        // A single child never drags. On the first page only a leftward finger
                        // movement is applied, and on the last page only a rightward one. The
                        // direction is judged from the whole gesture (e1 to e2), while distanceX
                        // is only the latest step.
                        if(getChildCount()!=1){
                                if(currId==0){
                              
                                        if(e2.getX()<e1.getX()){
                                                scrollBy((int)distanceX, 0);
                                        }
                                }else if(currId==getChildCount()-1){
                                   
                                        if(e2.getX()>e1.getX()){
                                                scrollBy((int)distanceX, 0);
                                        }
                                }else{
                                  
                                        scrollBy((int)distanceX, 0);
                                }                                
                        }
                       
                        return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                       
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                float velocityY) {
                		// A fling changes page only if the finger travelled more than 100 pixels
                		// horizontally. A positive velocityX means the finger moved right, so the
                		// previous page is chosen; anything else snaps to the nearest page.
                		float flingLong=Math.abs(e1.getX()-e2.getX());
                        isFling = true;
                        if(velocityX > 0 && currId > 0&&flingLong>100){
                                moveToDest(currId-1);
                        }else if(velocityX < 0 && currId < getChildCount()-1&&flingLong>100){
                                moveToDest(currId+1);
                        }else{
                                moveToDest();
                        }
                        return false;
                }

                @Override
                public boolean onDown(MotionEvent e) {
                        return false;
                }
               
        });
       
}

@Override
protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child i covers x from width*i to width*(i+1). For example, with a width of 1080, page 2
        // spans 2160 to 3240, and scrolling selects which one is visible.
        for(int i=0;i<getChildCount();i++){
                View view = getChildAt(i);
                view.layout(getWidth()*i, 0, getWidth()*(i+1), getHeight());
        }
}

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for(int i=0;i<getChildCount();i++){
                View view = getChildAt(i);
                // Each child is measured with the container's own specs, so it takes the
                // container's full size.
                view.measure(widthMeasureSpec, heightMeasureSpec);
        }
}
private int  currId = 0;
private void moveToDest(){
        // Rounds to the nearest page. For example, with a width of 1080 and scrollX 1700,
        // (1700+540)/1080 gives 2. Results past the last child are clamped down to it.
        int resId = (getScrollX() + getWidth()/2)/getWidth(); 
        if(resId >= getChildCount()){
                resId = getChildCount()-1;
        }
        moveToDest(resId);
}
private void moveToDest(int resId){
         // The listener is notified before currId is updated.
         if(currId!=resId){
           onPageChanged(resId);
                 }
        currId = resId;
        // startScroll takes a relative distance, so this is the gap from the current offset to the
        // target page's left edge.
        int dest = getWidth()*resId-getScrollX();
        scroller.startScroll(getScrollX(), getScrollY(), dest, 0, 500);
        
        invalidate();
}
//组件直接跳转到某页
public void moveToPage(int pageNum){
    if(currId!=pageNum){
         onPageChanged(pageNum);
       }
    // The animation starts from currId's page position rather than the live scrollX, and pageNum
    // is used as given.
    int start=currId*getWidth();
    int dest = 0;	
    if(currId>pageNum){
     dest=getWidth()*pageNum-start;
	}
	else
	{
	 dest=getWidth()*pageNum-start;
	}
    scroller.startScroll(start, 0, dest, 0, 500);
    currId = pageNum;
     invalidate(); 
}
/**
 * The last scroller position that was reported, so the listener only fires when the position
 * changes.
 */
private int tempComputeScrollX = 0;
private int tempComputeScrollY = 0;
@Override
public void computeScroll() {
        // Reads the scroller's position before computeScrollOffset advances it, so the reported
        // value is the one from the previous frame.
        if(pageScrolllistener!=null){
            if(scroller.getCurrX()!=tempComputeScrollX||scroller.getCurrY()!=tempComputeScrollY){
            	tempComputeScrollX=scroller.getCurrX();
            	tempComputeScrollY=scroller.getCurrY();
            	pageScrolllistener.onPageScroll(scroller.getCurrX(), scroller.getCurrY());
	        }
	}
        // While the animation runs, the view moves to the new x and invalidates, which triggers
        // another computeScroll on the next draw; y stays at 0.
        if(scroller.computeScrollOffset()){
                int x = scroller.getCurrX();
                scrollTo(x, 0);
                invalidate();
        }
}
@Override
public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the detector. Returning true keeps the rest of the gesture coming to
        // this view.
        detector.onTouchEvent(event);
        switch(event.getAction()){
        case MotionEvent.ACTION_UP:
                if(!isFling){
                        moveToDest();
                }
                isFling = false;
                break;
        case MotionEvent.ACTION_DOWN:
               
                break;
        }
        return true;
}
@Override
public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = false;
        switch(ev.getAction()){
        case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // The down event reaches the detector here because, once a later move is
                // intercepted, onTouchEvent never sees it, and onScroll and onFling need it as e1.
                detector.onTouchEvent(ev);
                
                break;
        case MotionEvent.ACTION_MOVE:
                float x2 = ev.getX();
                float y2 = ev.getY();
                float fx = Math.abs(startX - x2);
                float fy = Math.abs(startY - y2);
                // Intercepts only when the horizontal travel from the down point is larger than
                // the vertical travel; ties stay with the children.
                if(fx > fy) {
                        b = true;
                }
                break;
        case MotionEvent.ACTION_UP:
                break;
        }
        return b;
}

private OnPageChangedListener pageChangedlistener;

private OnPageScrollListener pageScrolllistener;



private void onPageChanged(int num){
        if(pageChangedlistener!=null){
                pageChangedlistener.onPageChanged(num);
        }
}
public interface OnPageChangedListener{
        void onPageChanged(int num);
}
/**
 * A null listener is ignored, so a listener that has been set cannot be removed by passing null.
 */
public void setOnPageChangedListener(OnPageChangedListener listener){
        if(listener!=null){
                this.pageChangedlistener = listener;
        }
}

public void setOnPageScrollListener(OnPageScrollListener listener){
    if(listener!=null){
            this.pageScrolllistener= listener;
    }
}
public interface OnPageScrollListener{
     void onPageScroll(int ScrollX,int ScrollY);
     
}

}
