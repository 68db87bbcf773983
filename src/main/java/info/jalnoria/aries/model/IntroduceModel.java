/*
 * Mutable holder for one staff entry with name, type, phone and image strings; each is null until
 * its setter runs, and no value is checked or reformatted on the way in or out.
 */
package info.jalnoria.aries.model;

/**
 * 社区物业人员（myCommunityInfoAction 的 staffs 项）
 */
public class IntroduceModel {
    private String strName;
    private String strType;
    private String strTel;
    private String strImage;

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String getStrTel() {
        return strTel;
    }

    public void setStrTel(String strTel) {
        this.strTel = strTel;
    }

    public String getStrImage() {
        return strImage;
    }

    public void setStrImage(String strImage) {
        this.strImage = strImage;
    }
}
