/*
 * Pairs a help topic title with its image address string. A single address has no comma, so
 * splitting on commas still yields a one-element array.
 */
package info.jalnoria.aries.bean.my;

/**
 * 使用帮助列表的一项（getHelpList 的 helpList）
 */
public class HelpListBean {
    private String title;
    /** 帮助图片地址，多张时以逗号分隔 */
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
