package info.jalnoria.aries.jshandler;

/**
 * 网页通过 AppJsHandler 发出的事件类型，SDBaseEvent 里存的是它的 ordinal
 */
public enum EnumEventTag {
    /** 网页请求调起第三方支付 */
    EVENT_PAY_SDK;

    public static EnumEventTag valueOf(int tagInt) {
        return values()[tagInt];
    }
}
