/*
 * Holds one boolean that is fixed at construction and read through isStatus; there is no setter,
 * so an instance never changes.
 */
package info.jalnoria.aries.event;

import com.meituan.robust.ChangeQuickRedirect;

public class AuthtoMyhouseEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean status;
    public AuthtoMyhouseEvent(boolean status){
        this.status=status;
    }
    public boolean isStatus() {
        return status;
    }
}
