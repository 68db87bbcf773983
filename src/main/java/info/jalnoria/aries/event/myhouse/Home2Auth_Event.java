/*
 * Holds one boolean, isCityDataLoadSuccess, set by the constructor and changeable later through
 * setCityDataLoadSuccess; the constructor calls its parameter flag but stores it in that field.
 */
package info.jalnoria.aries.event.myhouse;

import com.meituan.robust.ChangeQuickRedirect;

public class Home2Auth_Event {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isCityDataLoadSuccess;

    public Home2Auth_Event(boolean flag) {
        this.isCityDataLoadSuccess = flag;

    }

    public boolean isCityDataLoadSuccess() {
        return isCityDataLoadSuccess;
    }

    public void setCityDataLoadSuccess(boolean cityDataLoadSuccess) {
        isCityDataLoadSuccess = cityDataLoadSuccess;
    }
}
