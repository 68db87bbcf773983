/*
 * Pairs a numeric id with the display name of a part that can be chosen for a repair.
 */
package info.jalnoria.aries.bean;

/**
 * 报修部位
 */
public class RepairPart {
    private int id;
    private String partName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }
}
