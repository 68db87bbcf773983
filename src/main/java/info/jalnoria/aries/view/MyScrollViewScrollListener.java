/*
 * Callback receiving a MyScrollView's new and old scroll offsets.
 */
package info.jalnoria.aries.view;

public interface MyScrollViewScrollListener {

    /**
     * 获取滚动条状态
     */
    public void onScrollChanged(MyScrollView myScrollView, int l, int t, int oldl, int oldt);

}
