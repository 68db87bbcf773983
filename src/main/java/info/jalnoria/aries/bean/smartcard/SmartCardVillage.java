/*
 * Pairs an int community id with its display name. The id defaults to 0 and the name to null when
 * unset.
 */
package info.jalnoria.aries.bean.smartcard;

/**
 * 可申请一卡通的小区
 */
public class SmartCardVillage {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
