/*
 * Holds one entry's display data as plain strings: icon, supplier, slogan and event text, plus two
 * link fields, eventurl and url. Setters store values as given, and getters return them unchanged.
 */
package info.jalnoria.aries.bean;

/**说明：
 * json 格式 车&高端生活&品融街
 */
public class CarAndCleanAndBrandStreetBean {

    /**
     * 图标URL
     */
    private String icon;
    private String supplier;
    private String slogan;
    private String event;
    /**
     * eventurl and url are separate properties, and neither is parsed or checked for form here.
     */
    private String eventurl;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEventurl() {
        return eventurl;
    }
    public void setEventurl(String eventurl) {
        this.eventurl = eventurl;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }
    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }
    public void setEvent(String event) {
        this.event = event;
    }

    public String getIcon() {
        return icon;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getEvent() {
        return event;
    }

}
