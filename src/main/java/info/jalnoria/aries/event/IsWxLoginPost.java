/*
 * Event wrapping one boolean, read through isFinish and set by the constructor or setIsFinish.
 */
package info.jalnoria.aries.event;

public class IsWxLoginPost {
	public boolean IsFinish;

	public IsWxLoginPost(boolean finish) {
		IsFinish = finish;
	}

	public boolean isFinish() {
		return IsFinish;
	}

	public void setIsFinish(boolean isFinish) {
		IsFinish = isFinish;
	}
}
