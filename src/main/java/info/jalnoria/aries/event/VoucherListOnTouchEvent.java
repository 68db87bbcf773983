/*
 * Immutable event with a single show flag, set at construction and read through isShow.
 */
package info.jalnoria.aries.event;

/**
 * 代金券列表滑动：true 为下拉（显示顶部），false 为上滑
 */
public class VoucherListOnTouchEvent {
    private boolean show;

    public VoucherListOnTouchEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
