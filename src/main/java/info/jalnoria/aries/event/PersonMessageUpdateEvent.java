package info.jalnoria.aries.event;

/**
 * 我的信息修改通过这个事件发出，新信息主页面接受之后显示小红点
 */
public class PersonMessageUpdateEvent {
}
