// Stand-in for the 7moor customer-service IM SDK: the answer to getWebchatScheduleConfig.
package com.moor.imkf;

import com.moor.imkf.model.entity.ScheduleConfig;

public interface GetGlobleConfigListen {
    void getSchedule(ScheduleConfig config);

    void getPeers();
}
