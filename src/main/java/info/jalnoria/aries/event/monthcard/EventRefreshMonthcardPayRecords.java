/*
 * Carries one public boolean that callers can reassign; the constructor always overwrites its
 * false initializer.
 */
package info.jalnoria.aries.event.monthcard;

public class EventRefreshMonthcardPayRecords {
    public EventRefreshMonthcardPayRecords(boolean refreshdata) {
        this.refreshdata = refreshdata;
    }

    public boolean refreshdata=false;

}
