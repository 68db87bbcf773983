/*
 * Holds one boolean, isFlash, set by the constructor and read through a getter with the same name;
 * it cannot change afterward.
 */
package info.jalnoria.aries.event.visitor;

import com.meituan.robust.ChangeQuickRedirect;

public class FlashRecordsListEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isFlash;
    public FlashRecordsListEvent(boolean isFlash){
        this.isFlash=isFlash;
    }
    public boolean isFlash() {
        return isFlash;
    }

}
