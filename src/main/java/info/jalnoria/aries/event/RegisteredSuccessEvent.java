/*
 * Event with no fields; only its type carries meaning to a receiver.
 */
package info.jalnoria.aries.event;

/**
 * 选择房源页 finish事件
 */
public class RegisteredSuccessEvent {
	public RegisteredSuccessEvent() {

	}
}
