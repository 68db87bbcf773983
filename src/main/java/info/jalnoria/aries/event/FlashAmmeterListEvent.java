/*
 * Holds one boolean, flashPage, that can be changed; it is false by Java default until
 * setFlashPage is called, and the implicit constructor takes no arguments.
 */
package info.jalnoria.aries.event;

import com.meituan.robust.ChangeQuickRedirect;

public class FlashAmmeterListEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isFlashPage() {
        return flashPage;
    }

    public void setFlashPage(boolean flashPage) {
        this.flashPage = flashPage;
    }

    private boolean flashPage;

}
