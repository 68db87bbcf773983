/*
 * Pairs a car type name with a selection flag that defaults to false, so each new item starts
 * unselected until setSelected(true) is called. Nothing here keeps only one item selected.
 */
package info.jalnoria.aries.bean.carfee;

/**
 * 月卡车辆类型（getCarType 的项），selected 为列表中的选中状态
 */
public class MonthtypeBean {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
