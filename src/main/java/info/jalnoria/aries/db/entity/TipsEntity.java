/*
 * Plain data holder for one cached home-page scrolling notice, kept as its text.
 */
package info.jalnoria.aries.db.entity;

/**
 * 首页缓存的滚动公告
 */
public class TipsEntity {
    public String content;
}
