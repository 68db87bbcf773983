package info.jalnoria.aries.db.entity;

/**
 * 首页缓存的轮播图
 */
public class BannerImgEntity {
    /** 图片地址 */
    public String strImage;
    /** 点击跳转地址 */
    public String strUrl;
}
