/*
 * Holds one invoice title record as four mutable properties. The int id defaults to 0 when unset,
 * and the three strings are free text with no format checks here, so email and mobile must be
 * validated before they are set.
 */
package info.jalnoria.aries.bean.propertyPay;

/**
 * 电子发票抬头：id、抬头名称、邮箱、手机号
 */
public class PropertyInvoiceBean {

    private int id;
    private String userName;
    private String email;
    private String mobile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
