/*
 * Holds one contact's name and phone number as two strings with plain accessors, with no
 * validation or normalizing.
 */
package info.jalnoria.aries.bean.visitor;

/**
 * 邀请访客列表中的联系人
 */
public class AddContactsBean {

    private String cName;
    private String cTel;

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcTel() {
        return cTel;
    }

    public void setcTel(String cTel) {
        this.cTel = cTel;
    }
}
