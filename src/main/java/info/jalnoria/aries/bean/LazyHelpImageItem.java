/*
 * Describes one banner or recommendation entry: an image source, a link target, a title, two
 * prices held as text, a sort key and a type code.
 */
package info.jalnoria.aries.bean;

/**
 * 轮播/广告图片及商品推荐项
 */
public class LazyHelpImageItem {
    private String src;
    private String href;
    private String title;
    private String price;
    /**
     * Keeps its underscore name, so the accessors are getCurrent_price and setCurrent_price.
     */
    private String current_price;
    /**
     * Plain int sort key; any ordering is applied by callers.
     */
    private int sort;
    private int type;

    /**
     * Leaves every field null or 0; the second constructor fills only src and href for entries
     * that need just an image and a link.
     */
    public LazyHelpImageItem() {
    }

    public LazyHelpImageItem(String src, String href) {
        this.src = src;
        this.href = href;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
