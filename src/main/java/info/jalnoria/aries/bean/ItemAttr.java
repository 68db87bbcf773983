/*
 * Packs an item's id with int resource references for its icon and text. The four-argument
 * constructor also sets a background color.
 */
package info.jalnoria.aries.bean;

/**
 * 自己使用 recycleview 时使用的实体bean
 */
public class ItemAttr {
    private int id;
    private int iconSrc;
    private int textSrc;

    /**
     * Stays 0 when the three-argument constructor is used, unless setBgColor is called later.
     */
    private int bgColor;
    private int textSub;

    /**
     * Leaves bgColor at its default 0.
     */
    public ItemAttr(int id, int iconSrc, int textSrc){

        this.id=id;
        this.iconSrc=iconSrc;
        this.textSrc=textSrc;
    }
    public ItemAttr(int id, int iconSrc, int textSrc,int bgColor){

        this.id=id;
        this.iconSrc=iconSrc;
        this.textSrc=textSrc;
        this.bgColor=bgColor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * textSrc has no setter, so it is fixed once the constructor sets it.
     */
    public int getTextSrc() {
        return textSrc;
    }

    public int getIconSrc() {
        return iconSrc;
    }

    public void setIconSrc(int iconSrc) {
        this.iconSrc = iconSrc;
    }


    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    @Override
    public String toString() {
        return "ItemAttr{" +
                "id=" + id +
                ", iconSrc=" + iconSrc +
                ", textSrc=" + textSrc +
                ", bgColor=" + bgColor +
                ", textSub=" + textSub +
                '}';
    }
}
