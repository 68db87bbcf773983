package info.jalnoria.aries.db.entity;

/**
 * 首页缓存的广告图
 */
public class AdvImgEntity {
    /** 图片地址 */
    public String strImage;
    /** 点击跳转地址 */
    public String strUrl;
}
