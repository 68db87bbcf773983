package info.jalnoria.aries.event;

/**
 * 停止滑动的时候，发送这个事件清空已记录的滑动位置。
 */
public class ClearExcludePositionEvent {
}
