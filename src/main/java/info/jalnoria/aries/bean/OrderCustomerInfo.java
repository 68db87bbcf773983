package info.jalnoria.aries.bean;

/**
 * 洗车订单的客户信息（界面只持有它，尚未读写任何字段）
 */
public class OrderCustomerInfo {
}
