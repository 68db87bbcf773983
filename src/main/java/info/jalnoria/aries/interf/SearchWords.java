/*
 * Callback interface with one method that receives the query text.
 */
package info.jalnoria.aries.interf;

/**
 * 搜索关键字回调
 */
public interface SearchWords {
    void onSearch(String query);
}
