/*
 * Holds one boolean that is passed in as flag, stored in WritePost_Success_flag and returned by
 * isWritePost_Success_flag; there is no setter, so it stays fixed.
 */
package info.jalnoria.aries.event.eneighbor;

import com.meituan.robust.ChangeQuickRedirect;

public class Eneighbor_WritePost_Success_Event {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean WritePost_Success_flag;

    public boolean isWritePost_Success_flag() {
        return WritePost_Success_flag;
    }
    public Eneighbor_WritePost_Success_Event(boolean flag) {
        this.WritePost_Success_flag = flag;
    }
}
