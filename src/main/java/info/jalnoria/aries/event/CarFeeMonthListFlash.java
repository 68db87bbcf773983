/*
 * Holds one boolean that can be changed; it is false by Java default until setRefresh_month sets
 * it, and the constructor takes no arguments.
 */
package info.jalnoria.aries.event;

import com.meituan.robust.ChangeQuickRedirect;

public class CarFeeMonthListFlash {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isRefresh_month() {
        return refresh_month;
    }

    public void setRefresh_month(boolean refresh_month) {
        this.refresh_month = refresh_month;
    }

    private boolean refresh_month;

}
