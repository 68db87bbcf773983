/*
 * Holds a boolean flag and a name string, each with its own getter and setter, and the constructor
 * takes no arguments; until they are set, the flag reads false and the name reads null.
 */
package info.jalnoria.aries.event;

import com.meituan.robust.ChangeQuickRedirect;

public class FlashMyVillageEvent {

   public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isFlashVillage() {
        return flashVillage;
    }

    public void setFlashVillage(boolean flashVillage) {
        this.flashVillage = flashVillage;
    }

    private boolean flashVillage;
    private String defauleName;

    public String getDefauleName() {
        return defauleName;
    }

    public void setDefauleName(String defauleName) {
        this.defauleName = defauleName;
    }
}
