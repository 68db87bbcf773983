/*
 * Holds one boolean fixed at construction and read through islogin_NCircle, a method with the same
 * name as the field; there is no setter, so it never changes.
 */
package info.jalnoria.aries.event;

import com.meituan.robust.ChangeQuickRedirect;

public class NeighborCircleEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean islogin_NCircle;
    public NeighborCircleEvent(boolean islogin_NCircle){
        this.islogin_NCircle=islogin_NCircle;
    }
    public boolean islogin_NCircle() {
        return islogin_NCircle;
    }
}
