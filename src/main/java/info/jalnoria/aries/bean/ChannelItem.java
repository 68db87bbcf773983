/*
 * Serializable bean for one home-page channel entry. name and controller are private behind
 * accessors, while order, selected, itemInfo, user_id, VersionCode and icon are public fields that
 * callers can also set directly. The three argument constructors fill different subsets, and any
 * field a constructor skips stays null.
 */
package info.jalnoria.aries.bean;

import java.io.Serializable;

/**
 * 首页频道实体类
 */
public  class ChannelItem implements Serializable {

    private String name;

    private String controller;

    /**
     * Boxed Integer, so an entry built without an order holds null rather than 0.
     */
    public Integer order;
    /**
     * 是否选中
     */
    public String selected;

    public String itemInfo;

    public String user_id;

    /**
     * Fixed value keeps earlier serialized forms readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -6465237897027410019L;

    public String VersionCode;
    /** 栏目图标地址 */
    public String icon;

    public ChannelItem()
    {

    }

    public String getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(String itemInfo) {
        this.itemInfo = itemInfo;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getVersionCode() {
        return VersionCode;
    }

    /**
     * Writes the capitalized VersionCode field.
     */
    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getController() {
        return controller;
    }

    public void setController(String id) {
        this.controller = id;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    /**
     * name, itemInfo, user_id and VersionCode stay null, and order ends up holding orderId.
     */
    public ChannelItem(int id, String controller, int orderId, String selected) {
        this.order = id;
        this.controller = controller;
        this.order = orderId;
        this.selected = selected;
    }
    /**
     * Takes order before selected, the reverse of the five-argument constructor below.
     */
    public ChannelItem(String name, String controller, Integer order, String  selected,String itemInfo, String  user_id,String version_code) {
        this.name = name;
        this.controller = controller;
        this.order = order;
        this.selected = selected;
        this.itemInfo = itemInfo;
        this.user_id=user_id;
        this.VersionCode=version_code;
    }
    /**
     * itemInfo, user_id and icon stay null.
     */
    public ChannelItem(String name, String controller, String  selected, Integer order,String version_code) {
        this.name = name;
        this.controller = controller;
        this.selected = selected;
        this.order= order;
        this.VersionCode=version_code;

    }

    @Override
    public String toString() {
        // Lists every field except icon.
        return "ChannelItem{" +
                "name='" + name + '\'' +
                ", controller='" + controller + '\'' +
                ", order=" + order +
                ", selected='" + selected + '\'' +
                ", itemInfo='" + itemInfo + '\'' +
                ", user_id='" + user_id + '\'' +
                ", VersionCode='" + VersionCode + '\'' +
                '}';
    }
}
