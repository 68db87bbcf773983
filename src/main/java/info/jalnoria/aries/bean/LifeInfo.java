package info.jalnoria.aries.bean;

/**
 * 生活服务信息（界面只持有它，尚未读写任何字段）
 */
public class LifeInfo {
}
