/*
 * Holds one boolean fixed at construction; although setDefaultVillage sounds like a method, it is
 * a field, and it is read only through isSetDefaultVillage.
 */
package info.jalnoria.aries.event;

import com.meituan.robust.ChangeQuickRedirect;

public class Village2YiLifeEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean setDefaultVillage;
    public Village2YiLifeEvent(boolean setDefaultVillage){
        this.setDefaultVillage=setDefaultVillage;
    }
    public boolean isSetDefaultVillage() {
        return setDefaultVillage;
    }

}
