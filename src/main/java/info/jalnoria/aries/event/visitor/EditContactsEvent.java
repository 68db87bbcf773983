/*
 * Mutable event built through setters. It carries a visitor's name and phone, a delete flag and a
 * list position. Unset fields default to null, false and 0, so position 0 looks the same as a
 * position never set.
 */
package info.jalnoria.aries.event.visitor;

/**
 * 编辑或删除受邀访客
 */
public class EditContactsEvent {
    private String name;
    private String tel;
    private boolean delete;//是否删除
    private int clickPosition;//列表中的位置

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

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }
}
