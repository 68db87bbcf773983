/*
 * Holds one boolean fixed at construction; the getter has the same name as the field,
 * islogin_Mall, and there is no setter, so nothing can change it.
 */
package info.jalnoria.aries.event;

import com.meituan.robust.ChangeQuickRedirect;

public class ChangeMallEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean islogin_Mall;
    public ChangeMallEvent(boolean islogin_Mall){
        this.islogin_Mall=islogin_Mall;
    }
    public boolean islogin_Mall() {
        return islogin_Mall;
    }
}
