/*
 * Event type with no fields; its arrival alone is the signal.
 */
package info.jalnoria.aries.event;

public class CommunityNotifyUpdateEvent {
	//CommunityNotifyUpdateEvent尽量保持简单，作为通知使用和传递可能用到的数据。
}
