/*
 * Carries one public boolean; the constructor always replaces its false initializer.
 */
package info.jalnoria.aries.event.propertypay;

public class RefreshHouseListEvent {
    public RefreshHouseListEvent(boolean refreshdata) {
        this.refreshData = refreshdata;
    }

    public boolean refreshData=false;

}
