/*
 * Pairs a payload of any type with an int tag, both fixed at construction; receivers switch on
 * getTagInt() and cast getData().
 */
package info.jalnoria.aries.jshandler;

/**
 * EventBus 事件：数据 + 事件类型（EnumEventTag 的 ordinal）
 */
public class SDBaseEvent {
    private Object data;
    private int tagInt;

    public SDBaseEvent(Object data, int tagInt) {
        this.data = data;
        this.tagInt = tagInt;
    }

    public Object getData() {
        return data;
    }

    public int getTagInt() {
        return tagInt;
    }
}
