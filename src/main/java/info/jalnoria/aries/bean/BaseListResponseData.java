/*
 * Base class for paged list results: next tells whether another page exists, and count holds the
 * total. It defaults to false and 0 until set.
 */
package info.jalnoria.aries.bean;

/**
 * 分页列表数据的基类：是否还有下一页、总数
 */
public class BaseListResponseData {
    private boolean next;
    private int count;

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
