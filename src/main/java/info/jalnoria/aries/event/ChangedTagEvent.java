package info.jalnoria.aries.event;

/**
 * 当修改关注列表之后
 * 并且在接收到这个通知的时候清空fragment的所有真实数据
 */
public class ChangedTagEvent {
}
