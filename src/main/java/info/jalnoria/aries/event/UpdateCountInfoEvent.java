/*
 * Event with no fields; sending an instance is the whole message.
 */
package info.jalnoria.aries.event;

public class UpdateCountInfoEvent {
}
