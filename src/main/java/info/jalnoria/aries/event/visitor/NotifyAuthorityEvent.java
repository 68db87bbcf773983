/*
 * Holds one boolean that can be changed; it reads false until setFlash is called, and the
 * constructor takes no arguments.
 */
package info.jalnoria.aries.event.visitor;

import com.meituan.robust.ChangeQuickRedirect;

public class NotifyAuthorityEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isFlash() {
        return isFlash;
    }

    public void setFlash(boolean flash) {
        isFlash = flash;
    }

    private boolean isFlash;

}
