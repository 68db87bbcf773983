/*
 * Holds one past visitor's name and mobile number; both are null until their setters run.
 */
package info.jalnoria.aries.activity.ownerzone.visitor;

/**
 * 历史访客（historyVisitorList 的一项）
 */
public class ContactsBean {

    private String name;
    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
