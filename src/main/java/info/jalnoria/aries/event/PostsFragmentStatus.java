/*
 * Event with one public boolean, show, set by the constructor.
 */
package info.jalnoria.aries.event;

/**
 * 帖子item显示隐藏事件
 */
public class PostsFragmentStatus {

	public boolean show;

	public PostsFragmentStatus(boolean show) {
		this.show = show;
	}
}
