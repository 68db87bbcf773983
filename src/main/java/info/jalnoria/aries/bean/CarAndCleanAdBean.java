/*
 * Pairs an image address with a link address for one car-wash advertisement; both are null until
 * set.
 */
package info.jalnoria.aries.bean;

/**
 * 洗车首页广告
 */
public class CarAndCleanAdBean {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
