/*
 * Fixed once constructed: icon, title and id are set only by the constructor and exposed through
 * getters, with no setters.
 */
package info.jalnoria.aries.bean.my;

/**
 * "我的"页面的功能入口
 */
public class MyRecyViewItem {
    private int icon;
    private String title;
    private int id;

    public MyRecyViewItem(int icon, String title, int id) {
        this.icon = icon;
        this.title = title;
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
