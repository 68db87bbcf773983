/*
 * Draws five star slots across the view's width: the first level slots yellow and the rest dark.
 * setStar stores the count and redraws.
 */
package info.jalnoria.aries.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import info.jalnoria.aries.R;

public class StarLevel extends View {
	private int level = 0;
	Bitmap yellow = BitmapFactory.decodeResource(getResources(),R.drawable.star_yellow);
	Bitmap dark = BitmapFactory.decodeResource(getResources(),R.drawable.star_dark);
	
	public StarLevel(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	    for(int i=0;i<level;i++){
	        // Slot i starts at x = width*i/5 in integer math. For example, width 250 puts slot 3
	        // at x 150.
	        canvas.drawBitmap(yellow,getWidth()*i/5,0,null);
	    }
	    
	    for(int i=level;i<5;i++){
	        canvas.drawBitmap(dark,getWidth()*i/5,0,null);
	    }
	}
	
	public void setStar(int level){
		this.level = level;
		invalidate();
	}

}
