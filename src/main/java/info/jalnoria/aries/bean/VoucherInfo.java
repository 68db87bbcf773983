/*
 * Holds one voucher with its value, serial, expiry, applicability, timing, usage and sharing
 * details, plus image and link addresses. It implements Serializable, so an instance can go
 * through Java serialization with all its fields. Property names keep the underscore style of
 * their fields, so the accessors read like getCan_use and getShare_image_url.
 */
package info.jalnoria.aries.bean;

import java.io.Serializable;

/**
 * 代金券
 */
public class VoucherInfo implements Serializable {
    private String name;
    /**
     * Amount kept as text; parse it before any arithmetic.
     */
    private String money;
    private String sn;
    private String exp;
    private String applicable;
    private String get_time;
    private String consume_time;
    private String use_type;
    /**
     * Type code as an int; a new instance holds 0.
     */
    private int type;
    /**
     * The usable and shareable states are int codes rather than booleans, so callers compare them
     * against numbers.
     */
    private int can_use;
    private int can_share;
    private String desc_line1;
    private String image_url;
    /**
     * A link string held as given, next to the image and share links.
     */
    private String deal_url;
    /**
     * The four share fields together describe what is shared: the link, the title, the text and
     * the image.
     */
    private String share_url;
    private String share_title;
    private String share_content;
    /**
     * This is the last share field; get_style after it is a public field with no accessor, so it
     * is read and written directly.
     */
    private String share_image_url;

    /** 领取方式 */
    public String get_style;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getApplicable() {
        return applicable;
    }

    public void setApplicable(String applicable) {
        this.applicable = applicable;
    }

    public String getGet_time() {
        return get_time;
    }

    public void setGet_time(String get_time) {
        this.get_time = get_time;
    }

    public String getConsume_time() {
        return consume_time;
    }

    public void setConsume_time(String consume_time) {
        this.consume_time = consume_time;
    }

    public String getUse_type() {
        return use_type;
    }

    public void setUse_type(String use_type) {
        this.use_type = use_type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCan_use() {
        return can_use;
    }

    public void setCan_use(int can_use) {
        this.can_use = can_use;
    }

    public int getCan_share() {
        return can_share;
    }

    public void setCan_share(int can_share) {
        this.can_share = can_share;
    }

    public String getDesc_line1() {
        return desc_line1;
    }

    public void setDesc_line1(String desc_line1) {
        this.desc_line1 = desc_line1;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getDeal_url() {
        return deal_url;
    }

    public void setDeal_url(String deal_url) {
        this.deal_url = deal_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_image_url() {
        return share_image_url;
    }

    public void setShare_image_url(String share_image_url) {
        this.share_image_url = share_image_url;
    }
}
