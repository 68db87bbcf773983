/*
 * Holds one boolean that is passed in as flag and returned by isZan_flag; there is no setter, so
 * the value stays fixed.
 */
package info.jalnoria.aries.event.eneighbor;

import com.meituan.robust.ChangeQuickRedirect;

public class Eneighbor_Zan_Event {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean Zan_flag;

    public boolean isZan_flag() {
        return Zan_flag;
    }

    public Eneighbor_Zan_Event(boolean flag) {
        this.Zan_flag = flag;
    }
}
