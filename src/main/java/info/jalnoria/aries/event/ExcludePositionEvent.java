/*
 * Captures a view's on-screen rectangle at construction time as four float edges.
 */
package info.jalnoria.aries.event;

import android.view.View;

/**
 * 在这个类里面获得一个需要屏蔽滑动的控件的位置
 */
public class ExcludePositionEvent {
	private float t;
	private float b;
	private float l;
	private float r;

	/**
	 * The edges are screen coordinates taken once. A 200x100 view at (40, 300) gives l=40, r=240,
	 * t=300, b=400, and later moves of the view are not reflected.
	 */
	public ExcludePositionEvent(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);//getLocationOnScreen这种方法获取到的left,,right,top,bottom与实际的left,,right,top,bottom不相等，有一点误差，但是X和Y都是正确的，
		t = location[1];
		b = t + v.getHeight();
		l = location[0];
		r = l + v.getWidth();
	}

	public float getT() {
		return t;
	}

	public float getB() {
		return b;
	}

	public float getL() {
		return l;
	}

	public float getR() {
		return r;
	}


	@Override
	public String toString() {
		return "ExcludePositionEvent [t=" + t + ", b=" + b + ", l=" + l + ", r=" + r + "]";
	}
}
