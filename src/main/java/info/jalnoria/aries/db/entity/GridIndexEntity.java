package info.jalnoria.aries.db.entity;

/**
 * 首页缓存的功能图标（getAppIconList 的一项）
 */
public class GridIndexEntity {
    public String code;
    public String name;
    public String icon;
    /** 角标文字 */
    public String hotype;
    public String url;
    /** 打开网页时带的身份：1 带 userId，2 带 token */
    public int userIdFlag;
    /** 打开网页是否需要登录，1 为是 */
    public int loginFlag;
    /** 网页是否显示返回按钮 */
    public int goBack;
}
