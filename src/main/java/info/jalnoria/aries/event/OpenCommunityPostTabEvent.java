/*
 * Event holding one integer tag, set in the constructor and changeable through setPostTag.
 */
package info.jalnoria.aries.event;

/**
 * 打开社区tab页面事件
 */
public class OpenCommunityPostTabEvent {
	public int PostTag;

	public OpenCommunityPostTabEvent(int tag) {
		PostTag = tag;
	}

	public int getPostTag() {
		return PostTag;
	}

	public void setPostTag(int postTag) {
		PostTag = postTag;
	}
}
