/*
 * Describes one home-screen entry saved to a database: a name, a controller string, a selection
 * marker held as text and a display order.
 */
package info.jalnoria.aries.bean;

/**
 * 保存到数据库的首页栏目
 */
public class SaveSqlItemInfo {
    private String name;
    private String controller;
    private String selected;
    /**
     * A boxed Integer, so it can be null when no order was stored; unboxing a null value throws a
     * NullPointerException.
     */
    private Integer order;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getController() {
        return controller;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
}
