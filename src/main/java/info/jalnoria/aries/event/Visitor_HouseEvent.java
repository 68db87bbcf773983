/*
 * Holds one boolean, isRegister, fixed at construction and read through a getter with the same
 * name; there is no setter, so it never changes.
 */
package info.jalnoria.aries.event;

import com.meituan.robust.ChangeQuickRedirect;

public class Visitor_HouseEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isRegister;
    public Visitor_HouseEvent(boolean isRegister){
        this.isRegister=isRegister;
    }
    public boolean isRegister() {
        return isRegister;
    }
}
