/*
 * Holds one boolean that is passed to the constructor as flag, stored in Res_Success_flag and read
 * through isRes_Success_flag; it cannot change afterward.
 */
package info.jalnoria.aries.event.eneighbor;

import com.meituan.robust.ChangeQuickRedirect;

public class Eneighbor_Res_Success_Event {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean Res_Success_flag;

    public boolean isRes_Success_flag() {
        return Res_Success_flag;
    }
    public Eneighbor_Res_Success_Event(boolean flag) {
        this.Res_Success_flag = flag;
    }
}
