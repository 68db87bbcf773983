/*
 * Holds one boolean given to the constructor and read through isFlashIndex; there is no setter, so
 * the value never changes afterward.
 */
package info.jalnoria.aries.event;

import com.meituan.robust.ChangeQuickRedirect;

public class FlashMyIndexEvent {
   public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isFlashIndex;

    public FlashMyIndexEvent(boolean isFlashIndex) {
        this.isFlashIndex = isFlashIndex;
    }

    public boolean isFlashIndex() {
        return isFlashIndex;
    }
}
