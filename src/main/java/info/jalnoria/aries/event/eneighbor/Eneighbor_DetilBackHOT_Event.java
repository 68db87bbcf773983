/*
 * Carries four int values set by the constructor; the fields are public and not final, so any code
 * holding the object can read or overwrite them directly.
 */
package info.jalnoria.aries.event.eneighbor;

public class Eneighbor_DetilBackHOT_Event {
    public Eneighbor_DetilBackHOT_Event(int redHeartCounts, int redHeartFlags, int clickPosition, int replyCounts) {
        this.redHeartCounts = redHeartCounts;
        this.redHeartFlags = redHeartFlags;
        this.clickPosition = clickPosition;
        this.replyCounts=replyCounts;
    }

    public int redHeartCounts;
    public int redHeartFlags;
    public int clickPosition;
    public int replyCounts;
}
