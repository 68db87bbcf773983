/*
 * Holds one voucher's display and sharing data as private fields, each with a plain getter and
 * setter that do no checking. It is serializable and extends the bean VoucherInfo, which is the
 * type the share screen reads from its Intent extra, so an instance of this class can be passed
 * under that key. toString gives a readable dump for logging.
 */
package info.jalnoria.aries.ui.Voucher;

import java.io.Serializable;

/**
 * 代金券类
 */
public class Voucherinfo extends info.jalnoria.aries.bean.VoucherInfo implements Serializable {

    /**
     * 券的id
     */
    private String id;

    /**
     * 券 名称
     */
    private String name;

    /**
     * 券的副标题1行
     */

    private String desc_line1;
    /**
     * 券的副标题2行
     */

    private String desc_line2;
    /**
     * 券的副标题3行
     */
    private String desc_line3;

    /**
     *券的的主图片
     */
    private String image_url;

    /**
     * 券的分享链接
     */
    private String share_url;

    /**
     * 分享的标题
     */
    private String share_title;

    /**
     * 分享的内容
     */

    private String share_content;

    /**
     * 打开商家的链接
     */
    private String deal_url;

    /**
     * 券的分享的图片的 链接地址
     */

    private String share_image_url;


    /**
     * 券是否 可以用
     */

    private int can_use;

    /**
     * Usability is stored as an int rather than a boolean, so callers decide which numbers mean
     * usable; the setter accepts any value.
     */
    public int getCan_use() {
        return can_use;


    }

    public void setCan_use(int can_use) {
        this.can_use = can_use;

    }

    /**
     * 隐藏或者显示分享和关注 0表示隐藏 ，1表示显示
     */
    private int hideOrShow;

    /**
     * 是否分享
     */
    private int can_share;

    public String getId() {
        return id;


    }

    public void setId(String id) {
        this.id = id;


    }

    public String getName() {
        return name;


    }

    public void setName(String name) {
        this.name = name;


    }

    public String getDesc_line1() {
        return desc_line1;


    }

    public void setDesc_line1(String desc_line1) {
        this.desc_line1 = desc_line1;


    }

    public String getDesc_line2() {
        return desc_line2;


    }

    public void setDesc_line2(String desc_line2) {
        this.desc_line2 = desc_line2;


    }

    public String getDesc_line3() {
        return desc_line3;


    }

    public void setDesc_line3(String desc_line3) {
        this.desc_line3 = desc_line3;


    }

    public String getImage_url() {
        return image_url;


    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;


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

    public String getDeal_url() {
        return deal_url;


    }

    public void setDeal_url(String deal_url) {
        this.deal_url = deal_url;


    }

    /**
     * Returns the raw flag; nothing keeps it within the two documented values, so any other number
     * passes through unchanged.
     */
    public int getHideOrShow() {
        return hideOrShow;


    }

    public void setHideOrShow(int hideOrShow) {
        this.hideOrShow = hideOrShow;


    }

    public String getShare_image_url() {
        return share_image_url;


    }

    public void setShare_image_url(String share_image_url) {
        this.share_image_url = share_image_url;


    }

    /**
     * Sharing permission is likewise kept as an unchecked int flag, and this field is left out of
     * toString.
     */
    public int getCan_share() {
        return can_share;


    }

    public void setCan_share(int can_share) {
        this.can_share = can_share;


    }

    /**
     * Lists every String field in single quotes plus hideOrShow. can_use and can_share are not
     * included, and a null field prints as the text null between the quotes.
     */
    @Override
    public String toString() {
        return "Voucherinfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", desc_line1='" + desc_line1 + '\'' +
                ", desc_line2='" + desc_line2 + '\'' +
                ", desc_line3='" + desc_line3 + '\'' +
                ", image_url='" + image_url + '\'' +
                ", share_url='" + share_url + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_content='" + share_content + '\'' +
                ", deal_url='" + deal_url + '\'' +
                ", share_image_url='" + share_image_url + '\'' +
                ", hideOrShow=" + hideOrShow +
                '}';


    }
}
