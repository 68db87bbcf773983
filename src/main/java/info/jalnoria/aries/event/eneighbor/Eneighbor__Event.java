/*
 * Holds one boolean set by the constructor and read through isFlag; there is no setter, so the
 * value stays fixed.
 */
package info.jalnoria.aries.event.eneighbor;

import com.meituan.robust.ChangeQuickRedirect;

public class Eneighbor__Event {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public Eneighbor__Event(boolean flag) {
        this.flag = flag;
    }
}
