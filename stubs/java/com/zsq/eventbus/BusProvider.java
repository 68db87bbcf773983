// Stand-in for the zsq event bus (com.zsq.eventbus): the app's one bus.
package com.zsq.eventbus;

public final class BusProvider {

    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
