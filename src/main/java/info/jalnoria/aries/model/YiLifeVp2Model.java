/*
 * Pairs a display name with an int iconRes value, both set once in the constructor; with no
 * setters, they stay as constructed.
 */
package info.jalnoria.aries.model;

import com.meituan.robust.ChangeQuickRedirect;

public class YiLifeVp2Model {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String iName;
    private int iconRes;

    public YiLifeVp2Model(String str,int iconRes) {
        this.iName = str;
        this.iconRes = iconRes;
    }

    public String getiName() {
        return iName;
    }

    public int getIconRes() {
        return iconRes;
    }
}
