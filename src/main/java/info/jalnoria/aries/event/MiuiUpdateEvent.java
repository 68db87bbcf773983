/*
 * Immutable event pairing an AppUpdateInfo with an action string. Both are fixed at construction
 * and are only exposed through getters.
 */
package info.jalnoria.aries.event;

import info.jalnoria.aries.bean.AppUpdateInfo;

/**
 * 检查到新版本，action 为发起检查时的广播 action
 */
public class MiuiUpdateEvent {
    private AppUpdateInfo info;
    private String action;

    public MiuiUpdateEvent(AppUpdateInfo info, String action) {
        this.info = info;
        this.action = action;
    }

    public AppUpdateInfo getInfo() {
        return info;
    }

    public String getAction() {
        return action;
    }
}
