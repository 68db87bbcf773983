package info.jalnoria.aries.bean;

/**
 * 洗车订单信息（界面只持有它，尚未读写任何字段）
 */
public class CarCleaningOrderInfo {
}
