/*
 * Holds one boolean given to the constructor and read through isFlag; there is no setter, so the
 * value never changes.
 */
package info.jalnoria.aries.event.eneighbor;

import com.meituan.robust.ChangeQuickRedirect;

public class Eneighbor_Login_Event {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public Eneighbor_Login_Event(boolean flag) {
        this.flag = flag;
    }
}
