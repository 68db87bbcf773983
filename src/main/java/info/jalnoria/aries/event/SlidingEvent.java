/*
 * Event holding one boolean, set by the constructor and read through isOpen.
 */
package info.jalnoria.aries.event;

/**
 * 邻里圈关注列表上滑事件
 */
public class SlidingEvent {
	private boolean isOpen;

	public SlidingEvent(boolean ischat) {
		this.isOpen = ischat;
	}

	public boolean isOpen() {
		return isOpen;
	}
}
