/*
 * Callback contract through which list rows report taps and loading state.
 */
package info.jalnoria.aries.adapter.neighbor;

/**
 * 邻家首页各类型list条目点击回调
 */
public interface ListAdapterSelectCallback {
    void setLoading(boolean isLoading);
    void onItemSelected(int position);
}
