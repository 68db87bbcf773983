/*
 * Keeps the same list reference that was given to the constructor and returns it from getImgs, so
 * callers share one list.
 */
package info.jalnoria.aries.event;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ListStringEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<String> imgs;
    public ListStringEvent( List<String> imgs){
        this.imgs=imgs;
    }
    public List<String> getImgs() {
        return imgs;
    }
}
