package info.jalnoria.aries.event;

/**
 * 当修改小区后 ，发一个这个通知给需要知道小区已改 做界面更新等事的fragment
 * 并且在接收到这个通知的时候清空这个fragment的所有真实数据
 */
public class ChangedCommunityEvent {
}
