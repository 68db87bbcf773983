/*
 * Mutable event carrying a name and a phone, both set through setters and null until set.
 */
package info.jalnoria.aries.event.visitor;

/**
 * 保存新的受邀访客
 */
public class KeepContactsEvent {
    private String name;
    private String tel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
