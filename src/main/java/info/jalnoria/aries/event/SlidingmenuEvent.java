/*
 * Event with a single boolean from the constructor, read through isOpen; it has no setter.
 */
package info.jalnoria.aries.event;

/**
 * 滑动事件
 */
public class SlidingmenuEvent {
	private boolean isOpen;

	public SlidingmenuEvent(boolean ischat) {
		this.isOpen = ischat;
	}

	public boolean isOpen() {
		return isOpen;
	}
}
