// Stand-in for the Easemob 2.x IM SDK: receives events from the IM server.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
