/*
 * Holds one boolean that is passed in as flag, stored in Zan_Detil_Flash_flag and returned by
 * isZan_Detil_Flash_flag; there is no setter, so it stays fixed.
 */
package info.jalnoria.aries.event.eneighbor;

import com.meituan.robust.ChangeQuickRedirect;

public class Eneighbor_Zan_Detil_Flash_Event {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean Zan_Detil_Flash_flag;

    public Eneighbor_Zan_Detil_Flash_Event(boolean flag) {
        this.Zan_Detil_Flash_flag = flag;
    }
    public boolean isZan_Detil_Flash_flag() {
        return Zan_Detil_Flash_flag;
    }
}
