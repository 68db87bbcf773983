package info.jalnoria.aries.bean;

/**
 * 洗车订单的服务项目（界面只持有它，尚未读写任何字段）
 */
public class OrderItemInfo {
}
