/*
 * Describes one discounted product card: a title, an image, the original price, the current price
 * and a link, all as strings, so prices keep the text form they were given and must be parsed
 * before any arithmetic.
 */
package info.jalnoria.aries.bean;

/**
 * 爱生活特价商品
 */
public class LoveLifeSpecialProduct {
    private String title;
    private String img;
    private String price;
    /**
     * Held next to price; nothing here checks that it is lower.
     */
    private String currentPrice;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
